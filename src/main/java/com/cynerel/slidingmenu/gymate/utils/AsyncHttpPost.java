/*
 * Sends a POST with form parameters to a URI through a new AsyncHttpClient and stores the body of
 * a successful response in the temp field from within the success callback.
 */
package com.cynerel.slidingmenu.gymate.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class AsyncHttpPost {
    private String temp;//异步请求返回的数据
    public String asynchttpPost(String uri, RequestParams params){
        // A new client is built on every call, so no settings or connections are shared between
        // posts.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(uri, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                temp = response;
            }

            @Override
            public void onFailure(Throwable error) {
                // A failure only calls the base handler, so temp keeps whatever it held before.
                super.onFailure(error);
            }

        });
        return temp;
    }
}
