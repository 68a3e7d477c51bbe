package com.cynerel.slidingmenu.gymate.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 网络请求回调: the response handler RequestUtils' get and post requests report to. Callers
 * override the AsyncHttpResponseHandler callbacks they need.
 */
public class NetCallVBack extends AsyncHttpResponseHandler {
}
