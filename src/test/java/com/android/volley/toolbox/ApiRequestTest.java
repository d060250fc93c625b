/*
 * Checks, under Robolectric and with no server, how GsonRequest and MultiPartRequest turn
 * APIParams into HTTP requests and how replies become APIResult values. The COMMENTS type and
 * params() feed every test: the first covers GET and POST encoding, the second reply parsing and
 * result codes, and the third the multipart body byte by byte.
 */
package com.android.volley.toolbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.renrilin.zaiganma.api.APIParams;
import com.renrilin.zaiganma.api.APIResult;
import com.renrilin.zaiganma.api.APIResultHasMoreList;
import com.renrilin.zaiganma.models.ZComment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/** The request and reply rules that every APIAgent call rests on. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    /**
     * TypeToken keeps the full generic type, so Gson can fill the nested list with ZComment
     * objects rather than plain maps.
     */
    private static final Type COMMENTS = new TypeToken<APIResult<APIResultHasMoreList<ZComment>>>() {
    }.getType();

    private static APIParams params() {
        APIParams params = new APIParams("http://app-server.example/api/status_comment/list");
        params.addHeader("Sessid", "token-1");
        params.setParams("status_id", "7");
        // Chinese text, spaces and an ampersand exercise percent-encoding, and show that the
        // ampersand does not split the field in two.
        params.setParams("text", "你好 & bye");
        return params;
    }

    @Test
    public void getPutsParamsInTheQueryAndPostInAFormBody() throws Exception {
        GsonRequest<Object> get = GsonRequest.getInstance(Request.Method.GET, COMMENTS, params(), null, null);
        assertTrue(get.getUrl().startsWith("http://app-server.example/api/status_comment/list?"));
        assertTrue(get.getUrl().contains("status_id=7"));
        // In the query string, the UTF-8 bytes are percent-encoded and a space becomes %20.
        assertTrue(get.getUrl().contains("text=%E4%BD%A0%E5%A5%BD%20%26%20bye"));
        assertEquals("token-1", get.getHeaders().get("Sessid"));

        GsonRequest<Object> post = GsonRequest.getInstance(Request.Method.POST, COMMENTS, params(), null, null);
        assertEquals("http://app-server.example/api/status_comment/list", post.getUrl());
        String body = new String(post.getBody(), StandardCharsets.UTF_8);
        assertTrue(body.contains("status_id=7"));
        // The form body encodes a space as + instead, as form URL encoding prescribes; the
        // ampersand is %26 in both.
        assertTrue(body.contains("text=%E4%BD%A0%E5%A5%BD+%26+bye"));
        assertTrue(post.getBodyContentType().startsWith("application/x-www-form-urlencoded"));
        assertEquals("token-1", post.getHeaders().get("Sessid"));
    }

    @Test
    public void repliesAreReadPlainOrGzippedAndTheCodeDecidesTheOutcome() throws Exception {
        String json = "{\"code\":0,\"message\":\"好\",\"data\":{\"has_more\":1,\"list\":[{\"id\":3,\"text\":\"hi\"}]}}";
        GsonRequest<APIResult<APIResultHasMoreList<ZComment>>> request =
                GsonRequest.getInstance(Request.Method.GET, COMMENTS, params(), null, null);

        // The one-argument NetworkResponse has status 200 and no headers, so the bytes are read as
        // plain text.
        APIResult<APIResultHasMoreList<ZComment>> plain = request.parseNetworkResponse(
                new NetworkResponse(json.getBytes(StandardCharsets.UTF_8))).result;
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Encoding", "gzip");
        // The same JSON gzipped, with Content-Encoding set to gzip so the request unpacks it
        // before parsing.
        APIResult<APIResultHasMoreList<ZComment>> unzipped = request.parseNetworkResponse(
                new NetworkResponse(200, zipped.toByteArray(), headers, false)).result;

        // Both paths must give the same result: code 0 is success, and has_more 1 means more
        // pages.
        for (APIResult<APIResultHasMoreList<ZComment>> result : new APIResult[]{plain, unzipped}) {
            assertTrue(result.success());
            assertFalse(result.notLogin());
            assertTrue(result.getData().hasMore());
            assertEquals("hi", result.getData().getList().get(0).getText());
        }

        APIResult<APIResultHasMoreList<ZComment>> lastPage = request.parseNetworkResponse(new NetworkResponse(
                "{\"code\":0,\"data\":{\"has_more\":2,\"list\":[]}}".getBytes(StandardCharsets.UTF_8))).result;
        // has_more 2 reads as no more pages, so only 1 counts as more.
        assertFalse(lastPage.getData().hasMore());

        APIResult<?> expired = request.parseNetworkResponse(new NetworkResponse(
                "{\"code\":401,\"message\":\"请先登录\"}".getBytes(StandardCharsets.UTF_8))).result;
        // Code 401 means the session is not logged in, and it is not a success.
        assertTrue(expired.notLogin());
        assertFalse(expired.success());

        APIResult<?> failed = request.parseNetworkResponse(new NetworkResponse(
                "{\"code\":1,\"message\":\"验证码错误\"}".getBytes(StandardCharsets.UTF_8))).result;
        // Any other code, here 1, is a plain failure whose message comes back from
        // getErrorMessage.
        assertFalse(failed.success() || failed.notLogin());
        assertEquals("验证码错误", failed.getErrorMessage());

        // A body that is not JSON gives a Response with no result and a ParseError.
        Response<?> broken = request.parseNetworkResponse(new NetworkResponse("<html>".getBytes(StandardCharsets.UTF_8)));
        assertNull(broken.result);
        assertTrue(broken.error instanceof com.android.volley.ParseError);
    }

    @Test
    public void multipartCarriesTheFieldsAndTheFileBytes() throws Exception {
        File file = File.createTempFile("upload", ".jpg");
        // Bytes such as 0xFF, which are not valid UTF-8, show whether the file is copied raw
        // rather than through a text encoding.
        byte[] image = {(byte) 0xFF, (byte) 0xD8, 0, 1, 2, (byte) 0xFF, (byte) 0xD9};
        Files.write(file.toPath(), image);
        MultiPartRequest<Object> request = MultiPartRequest.getInstance(COMMENTS, params(), null, null);
        request.addUploadString("text", "配图");
        request.addUploadFile("file", file);

        assertEquals(Request.Method.POST, request.getMethod());
        assertEquals("token-1", request.getHeaders().get("Sessid"));
        // Strips everything up to "boundary=" to leave the boundary string that the body uses.
        String boundary = request.getBodyContentType().replaceAll(".*boundary=", "");
        assertTrue(request.getBodyContentType().startsWith("multipart/form-data"));
        byte[] body = request.getBody();
        // ISO-8859-1 maps each byte to exactly one char, so string indexes equal byte offsets into
        // body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        // The field value is compared as its UTF-8 bytes, read back in the same one-byte-per-char
        // way.
        assertTrue(text.contains("name=\"text\"\r\n\r\n" + new String("配图".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1) + "\r\n"));
        int start = text.indexOf("filename=\"" + file.getName() + "\"");
        // The file content starts after the blank line that ends the part's headers, four bytes
        // past the first CRLF CRLF after the filename.
        int content = text.indexOf("\r\n\r\n", start) + 4;
        byte[] sent = new byte[image.length];
        System.arraycopy(body, content, sent, 0, image.length);
        assertArrayEquals(image, sent);
        // The body ends with the closing marker, the boundary between two pairs of dashes,
        // followed by CRLF.
        assertTrue(text.endsWith("--" + boundary + "--\r\n"));
    }
}
