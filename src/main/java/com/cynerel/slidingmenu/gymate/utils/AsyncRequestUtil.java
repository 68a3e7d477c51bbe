/*
 * Sends GET or POST requests through one AsyncHttpClient shared by every call on an instance,
 * picking the client method from an int constant. Results are never returned. They reach the
 * caller only through the handler passed in.
 */
package com.cynerel.slidingmenu.gymate.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class AsyncRequestUtil {

    /*常用请求方式*/
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    /**
     * One client per instance is reused across all requests sent from that instance.
     */
    AsyncHttpClient client = new AsyncHttpClient();

    /**
     * 向指定url发送请求
     * @param url
     * @param handler
     * @param method
     */
    public void sendRequest(String url, AsyncHttpResponseHandler handler, int method) {
        // Any method value other than the two constants sends nothing and gives no error, so the
        // handler is never called.
        if (method == METHOD_GET) {
            client.get(url, handler);
        } else if (method == METHOD_POST) {
            client.post(url, handler);
        }
    }

    /**
     * 向指定url发送请求
     * @param url
     * @param handler
     * @param method
     */
    public void sendRequest(String url, AsyncHttpResponseHandler handler, RequestParams params, int method) {
        // The same rule applies here: only METHOD_GET and METHOD_POST send anything, and params
        // are passed to the client in both branches.
        if (method == METHOD_GET) {
            client.get(url, params, handler);
        } else if (method == METHOD_POST) {
            client.post(url, params, handler);
        }
    }

}
