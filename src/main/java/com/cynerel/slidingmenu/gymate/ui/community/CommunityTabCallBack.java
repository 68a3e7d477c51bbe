/*
 * Navigation callbacks that the host activity implements for the community fragments.
 */
package com.cynerel.slidingmenu.gymate.ui.community;

public interface CommunityTabCallBack {
    //返回按钮
    void onClickBack();

    //点击约会跳转到约会界面
    void onClickYue();

    //点击好友跳转到好友界面
    void onClickHaoyou();
}
