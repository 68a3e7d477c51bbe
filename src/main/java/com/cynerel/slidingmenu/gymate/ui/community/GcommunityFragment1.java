/*
 * Displays a web page in a WebView created in code and placed in fl_container, with a thin
 * horizontal progress bar over it. Page scripts reach this fragment through the name jsObj, and
 * its two annotated methods forward to the host activity's CommunityTabCallBack for date and
 * friend navigation. Link clicks load in the same WebView, and onDetach clears and destroys the
 * view.
 */
package com.cynerel.slidingmenu.gymate.ui.community;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.cynerel.slidingmenu.gymate.R;
import com.cynerel.slidingmenu.gymate.utils.MyApplication;

public class GcommunityFragment1 extends Fragment {
    /**
     * Host activity from onAttach. initView needs it to build the WebView and progress bar, and
     * the script-callable methods cast it to CommunityTabCallBack.
     */
    private Activity mContext;
    private View rootView;
    private FrameLayout flContainer;
    private WebView webView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    ProgressBar bar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gcommunity1, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        flContainer = rootView.findViewById(R.id.fl_container);
        // Built in code rather than inflated, so onDetach can remove it from its parent and
        // destroy it.
        webView = new WebView(mContext);
        //网页占满整个布局
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        //水平进度条
        bar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        //把网页放入布局
        flContainer.addView(webView,params);
        // Integer sizes in LayoutParams are pixels, so the bar is 10 pixels high. It is added
        // after the WebView, so the FrameLayout draws it on top.
        ViewGroup.LayoutParams progressBarParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                10
        );
        //将进度条放进布局
        flContainer.addView(bar, progressBarParams);
        WebSettings settings = webView.getSettings();
        //不支持缩放
        settings.setSupportZoom(false);
        //缩放至屏幕大小
        settings.setLoadWithOverviewMode(true);
        //默认编码
        settings.setDefaultTextEncodingName("utf-8");
        //webview是否使用存储功能
        settings.setDomStorageEnabled(true);
        //允许访问文件
        settings.setAllowFileAccess(true);
        //设置js支持
        settings.setJavaScriptEnabled(true);
        //允许js自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes this fragment to page scripts under the name jsObj; only methods marked
        // @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(this, "jsObj");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress){
                // At 100 the bar hides. Any lower value shows it again if it was hidden and sets
                // its progress, so each new page load brings the bar back; for example, 40 shows
                // it 40% filled.
                if (newProgress == 100){
                    bar.setVisibility(View.INVISIBLE);
                }else{
                    if (View.INVISIBLE == bar.getVisibility()){
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webView里跳转
                //不跳到浏览器那边
                view.loadUrl(url);
                return false;
            }
        });
        //加载URL
        String url = MyApplication.url("http://203.0.113.20/test");
        webView.loadUrl(url);
    }

    @Override
    public void onDetach() {
        // The null check and the null assignment below make a second call do nothing.
        if (webView != null) {
            webView.clearCache(true);
            // Replaces the current page with empty content before the history is cleared and the
            // view is destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDetach();
    }

    //Html回调Java，跳转到好友界面
    @JavascriptInterface
    public void HtmlcallJava1() {
        ((CommunityTabCallBack)mContext).onClickHaoyou();
    }

    //Html回调Java，跳转到约会界面
    @JavascriptInterface
    public void HtmlcallJava() {
        ((CommunityTabCallBack)mContext).onClickYue();
    }
}
