/*
 * Sends form-encoded POST requests through one OkHttpClient and returns the response body as text.
 * post is synchronized, so calls on one instance run one at a time. close evicts the pooled
 * connections.
 */
package cz.jalmevel.http;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.importer.Parameter;
import org.importer.Parameters;

public class SingleThreadHttpClient {

    private final OkHttpClient client = new OkHttpClient();
    private final HttpInterceptor interceptor;

    public SingleThreadHttpClient(HttpInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public synchronized String post(String url, Parameters parameters) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (Parameter parameter : parameters) {
            form.add(parameter.getName(), parameter.getValue());
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        // The interceptor is optional; it sees the builder after the URL and form body are set, so
        // it can still replace either.
        if (interceptor != null) {
            interceptor.intercept(request);
        }
        return client.newCall(request.build()).execute().body().string();
    }

    public void close() {
        client.connectionPool().evictAll();
    }
}
