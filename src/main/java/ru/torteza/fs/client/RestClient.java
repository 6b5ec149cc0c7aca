/*
 * Sends signed JSON requests to the fiscal server and decodes JSON replies with Gson. getEntity
 * issues a GET, while postEntity and putEntity share updateEntity for requests with a body. Each
 * builds the path with its query string, adds the id and hash headers, and hands the request to
 * executeHttpRequest, which accepts only a 200 reply carrying the server label header. Both Gson
 * instances use the same date pattern, so dates in requests and replies share one format. Any
 * failure reaches the caller wrapped in an IOException, including one already raised as
 * IOException.
 */
package ru.torteza.fs.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

import ru.torteza.fs.client.errors.CreateClientException;
import ru.torteza.fs.client.util.HashUtil;

class RestClient {

    private static final String HEADER_NAME_ID = "X-Auth-Id";
    private static final String HEADER_NAME_HASH = "X-Auth-Hash";
    private static final String HEADER_SERVER_LABEL_NAME = "X-Fserver-Label";

    private static final String SIGN_HASH_SEPARATOR = ":";
    private static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    private static final String JSON_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS Z";

    /**
     * Built once in the constructor and shared by every request this instance makes.
     */
    private CloseableHttpClient client;

    public RestClient() throws IOException {
        try {
            client = new CustomHttpClientBuilder().build();
        } catch (CreateClientException e) {
            throw new IOException(e);
        }
    }

    <T> T postEntity(Class<T> responseType, String url, String method,
                     int userId, String apiKey, Map<String, String> params, Object requestEntity)
            throws IOException {
        HttpPost httpPost = new HttpPost();
        return updateEntity(responseType, url, method, userId, apiKey, params, requestEntity, httpPost);
    }

    <T> T putEntity(Class<T> responseType, String url, String method,
                    int id, String apiKey, Map<String, String> params, Object requestEntity)
            throws IOException {
        HttpPut httpPut = new HttpPut();
        return updateEntity(responseType, url, method, id, apiKey, params, requestEntity, httpPut);
    }

    private <T> T updateEntity(Class<T> responseType,
                               String url, String method, int userId, String apiKey,
                               Map<String, String> params, Object requestEntity,
                               HttpEntityEnclosingRequestBase httpRequest) throws IOException {
        try {
            String methodWithParams = buildMethodWithParams(method, params);
            // The base URL is concatenated with the path unchanged; URI.create throws
            // IllegalArgumentException on a malformed result, which the catch below turns into
            // IOException.
            httpRequest.setURI(URI.create(url + methodWithParams));

            Gson gson = new GsonBuilder().setDateFormat(JSON_FORMAT_PATTERN).create();
            // Gson writes a null entity as the text null, so a PUT without an entity still sends
            // and signs that four-character body.
            String json = gson.toJson(requestEntity);
            httpRequest.setEntity(new ByteArrayEntity(json.getBytes(DEFAULT_CHARSET)));

            fillHeaders(httpRequest, methodWithParams, userId, apiKey, json);
            return executeHttpRequest(httpRequest, responseType);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    <T> T getEntity(Class<T> responseType,
                    String url, String method, int userId, String apiKey,
                    Map<String, String> params) throws IOException {
        try {
            String methodWithParams = buildMethodWithParams(method, params);
            HttpRequestBase httpRequest = new HttpGet(url + methodWithParams);
            // A GET has no body, so an empty string takes the body's place in the signed value.
            fillHeaders(httpRequest, methodWithParams, userId, apiKey, "");
            return executeHttpRequest(httpRequest, responseType);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String buildMethodWithParams(String method, Map<String, String> params) throws IOException {
        StringBuilder methodWithParams = new StringBuilder();
        methodWithParams.append(method);
        // With no parameters the path comes back without a question mark.
        if (params == null || params.isEmpty()) return methodWithParams.toString();
        try {
            methodWithParams.append('?');
            List<String> result = new ArrayList<>(params.size());
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only values are URL-encoded as UTF-8; keys are used as given and a null value
                // becomes empty, so {a=null, b=x y} yields ?a=&b=x+y.
                result.add(entry.getKey() + "=" +
                        (entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), DEFAULT_CHARSET.name())));
            }
            Iterator<?> iterator = result.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                if (obj != null) methodWithParams.append(obj);
                if (iterator.hasNext()) methodWithParams.append("&");
            }
        } catch (UnsupportedEncodingException e) {
            throw new IOException("Ошибка при подготовке запроса", e);
        }
        return methodWithParams.toString();
    }

    private static void fillHeaders(HttpRequestBase httpRequest,
                                    String methodWithParams, int id, String apiKey, String json) {
        // The hash header carries HashUtil.createSHA256 of the HTTP method name, path with query
        // string, body text, id and api key, joined by colons in that order.
        httpRequest.addHeader("Content-Type", "application/json");
        httpRequest.addHeader(HEADER_NAME_ID, Integer.toString(id));
        String hash = HashUtil.createSHA256(generateStringForHash(httpRequest.getMethod(),
                methodWithParams, json, id, apiKey));
        httpRequest.addHeader(HEADER_NAME_HASH, hash);
    }

    private <T> T executeHttpRequest(HttpRequestBase httpRequest, Class<T> responseType) throws IOException {
        if (client == null) throw new IOException("Http client not initialized");
        // The single pooled connection is released only once the entity is read or consumed, which
        // is why every branch below does one or the other.
        HttpResponse httpResponse = client.execute(httpRequest);
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            // A 200 reply without the X-Fserver-Label header is treated as the fiscal server being
            // unavailable, not as data.
            if (httpResponse.getHeaders(HEADER_SERVER_LABEL_NAME) != null &&
                    httpResponse.getHeaders(HEADER_SERVER_LABEL_NAME).length != 0) {
                String resp = EntityUtils.toString(httpResponse.getEntity(), DEFAULT_CHARSET.name());
                if (resp != null) {
                    Gson gson = new GsonBuilder().setDateFormat(JSON_FORMAT_PATTERN).create();
                    try {
                        // Gson returns null for an empty body, so an empty 200 reply yields a null
                        // result instead of an exception.
                        return gson.fromJson(resp, responseType);
                    } catch (JsonSyntaxException jpe) {
                        throw new IOException("Error parse response", jpe);
                    } catch (Exception e) {
                        throw new IOException("Unknown error", e);
                    }
                } else throw new IOException("Empty response");
            } else {
                EntityUtils.consume(httpResponse.getEntity());
                throw new IOException("Fiscal server not available");
            }
        } else {
            EntityUtils.consume(httpResponse.getEntity());
            // The status line text, for example HTTP/1.1 500 Internal Server Error, becomes the
            // exception message.
            throw new IOException(httpResponse.getStatusLine().toString());
        }
    }

    /**
     * Joins the values' string forms with colons; for GET /day-report/data?report_id=5 with id 7
     * and key k the result is GET:/day-report/data?report_id=5::7:k, where the empty body gives
     * the double colon.
     */
    private static String generateStringForHash(Object... params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.length; i++) {
            if (i > 0) sb.append(SIGN_HASH_SEPARATOR);
            sb.append(params[i]);
        }
        return sb.toString();
    }

}
