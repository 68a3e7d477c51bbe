/*
 * Sends GET and POST requests through one shared static AsyncHttpClient, so its settings apply to
 * every call; results arrive at the NetCallVBack handler passed in.
 */
package com.cynerel.slidingmenu.gymate.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class RequestUtils {

    public static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Get请求
     */
    public static void ClientGet(String url,NetCallVBack asyncHttpResponseHandler){
        client.get(url, asyncHttpResponseHandler);
    }

    /**
     * Post请求
     */
    public static void ClientPost(String url,RequestParams params,NetCallVBack asyncHttpResponseHandler){
        client.post(url,params,asyncHttpResponseHandler);
    }
}
