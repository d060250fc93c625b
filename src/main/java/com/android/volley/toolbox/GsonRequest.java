/*
 * Builds Volley requests whose JSON reply Gson turns into an object of the given Type. getInstance
 * folds the APIParams into the URL for GET, while getHeaders and getParams read the same APIParams
 * when Volley sends. parseNetworkResponse hands the bytes to the static parse, which
 * MultiPartRequest also uses. Parsing runs on Volley's worker thread, and deliverResponse then
 * passes the result to the listener.
 */
package com.android.volley.toolbox;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.renrilin.zaiganma.api.APIParams;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * A request whose JSON reply is parsed with Gson into the given type. GET sends the params in the
 * query string, other methods send them form-encoded in the body. The headers come from the
 * APIParams; a gzip reply is unpacked before parsing.
 */
public class GsonRequest<T> extends Request<T> {
    /**
     * One Gson is shared by every request. Gson instances are thread-safe, so parallel parses may
     * use it.
     */
    private static final Gson GSON = new Gson();

    private final Type type;
    private final APIParams params;
    private final Response.Listener<T> listener;

    protected GsonRequest(int method, String url, Type type, APIParams params,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.type = type;
        this.params = params;
        this.listener = listener;
    }

    /**
     * Only GET gets its params appended to the URL. Uri.Builder encodes each key and value, so a
     * url ending in /list with page=2 becomes /list?page=2. Other methods keep the bare URL and
     * send the params through getParams.
     */
    public static <T> GsonRequest<T> getInstance(int method, Type type, APIParams params,
                                                 Response.Listener<T> listener,
                                                 Response.ErrorListener errorListener) {
        String url = params.getUrl();
        if (method == Method.GET && !params.getParams().isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
        }
        return new GsonRequest<T>(method, url, type, params, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return params.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params.getParams();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return parse(response, type);
    }

    /**
     * Any failure comes back as a ParseError: a broken gzip stream, an unknown charset, or JSON
     * that doesn't match the type. Volley then calls the error listener instead of the listener.
     */
    static <T> Response<T> parse(NetworkResponse response, Type type) {
        try {
            byte[] data = response.data;
            // The network hands its headers on in a case-insensitive map.
            String encoding = response.headers == null ? null : response.headers.get("Content-Encoding");
            // Only a gzip Content-Encoding is unpacked. Any other or absent value leaves the bytes
            // as they came.
            if ("gzip".equalsIgnoreCase(encoding)) {
                data = IOUtils.toByteArray(new GZIPInputStream(new ByteArrayInputStream(data)));
            }
            // The charset comes from Content-Type and falls back to UTF-8 when none is named.
            String json = new String(data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result = GSON.fromJson(json, type);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException | RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
