/*
 * Sends text fields and files as one multipart/form-data POST body. Callers fill the two maps
 * through addUploadString and addUploadFile before the request is queued. getBody then writes
 * every text part, then every file part, then the closing boundary, with each group in insertion
 * order. Files are read only when getBody runs, not when they are added.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.renrilin.zaiganma.api.APIParams;

import org.apache.commons.io.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A multipart/form-data POST of files and text fields, with the APIParams' headers; the reply is
 * parsed like a GsonRequest's.
 */
public class MultiPartRequest<T> extends Request<T> {
    /**
     * Each request gets a new random boundary, the UUID without its dashes, so it is unlikely to
     * occur inside a field or file. getBodyContentType and getBody must use this same value.
     */
    private final String boundary = "----ZgmBoundary" + UUID.randomUUID().toString().replace("-", "");
    private final Type type;
    private final APIParams params;
    private final Response.Listener<T> listener;
    /**
     * The map keeps insertion order. Adding a name twice replaces the earlier file but keeps its
     * first position.
     */
    private final Map<String, File> files = new LinkedHashMap<String, File>();
    private final Map<String, String> strings = new LinkedHashMap<String, String>();

    protected MultiPartRequest(Type type, APIParams params, Response.Listener<T> listener,
                               Response.ErrorListener errorListener) {
        super(Method.POST, params.getUrl(), errorListener);
        this.type = type;
        this.params = params;
        this.listener = listener;
    }

    public static <T> MultiPartRequest<T> getInstance(Type type, APIParams params,
                                                      Response.Listener<T> listener,
                                                      Response.ErrorListener errorListener) {
        return new MultiPartRequest<T>(type, params, listener, errorListener);
    }

    public void addUploadFile(String name, File file) {
        files.put(name, file);
    }

    public void addUploadString(String key, String value) {
        // A null value is sent as an empty field.
        strings.put(key, value == null ? "" : value);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return params.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> entry : strings.entrySet()) {
                // For a field named a with value 1 and boundary B, this writes the line --B, then
                // the Content-Disposition header naming a, then a blank line, then 1. Each line
                // ends with CRLF.
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                        + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n");
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                        + entry.getKey() + "\"; filename=\"" + entry.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                // The whole file is read into memory and written raw under the octet-stream part
                // header.
                out.write(FileUtils.readFileToByteArray(entry.getValue()));
                write(out, "\r\n");
            }
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // getBody may throw only AuthFailureError, so an unreadable file is wrapped in one and
            // the request fails through the error listener.
            throw new AuthFailureError("cannot read upload file", e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return GsonRequest.parse(response, type);
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
