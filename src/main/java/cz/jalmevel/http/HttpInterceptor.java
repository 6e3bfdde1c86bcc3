/*
 * Lets a caller change each request builder before SingleThreadHttpClient builds and sends the
 * request.
 */
package cz.jalmevel.http;

import okhttp3.Request;

public interface HttpInterceptor {

    void intercept(Request.Builder request);
}
