/*
 * Account-security menu with two back controls and three entries, all routed through one click
 * listener that switches on the view id. Both back controls close the screen. Find-password opens
 * ForgetPwd. Change-password and private-setting both open PrivateSettingActivity, told apart only
 * by the "flag" extra.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;

/**
 * 账号安全界面
 * 私密设置   修改密码   完善找回密码
 */
public class AccountSafeActivity extends Activity {
    private TextView tvPrivateSetting;  //私密设置
    private TextView tvChangePassword;  //修改密码
    private TextView tvFindPassword;    //完善找回密码
    private ImageView ivBack;   //返回
    private TextView tvBack;    //返回

    //监听点击事件
    private OnViewClickListener clickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content is set after requestWindowFeature because window features must be requested
        // before content is added; the other order throws.
        setContentView(R.layout.activity_account_safe);

        initView();
    }

    /**
     * 初始化界面数据
     */
    private void initView() {
        tvPrivateSetting = (TextView) findViewById(R.id.activity_account_safe_tv_private_setting);  //私密设置
        tvChangePassword = (TextView) findViewById(R.id.activity_account_safe_tv_change_password);  //修改密码
        tvFindPassword = (TextView) findViewById(R.id.activity_account_safe_tv_find_password_back); //完善找回密码
        ivBack = (ImageView) findViewById(R.id.activity_account_safe_iv_back); //返回键
        tvBack = (TextView) findViewById(R.id.activity_account_safe_tv_back); //返回

        // One listener instance serves all five views; adding a new entry needs both a
        // setOnClickListener here and a case in onClick.
        clickListener = new OnViewClickListener();

        //给第一层界面的 几个按钮 添加点击事件
        ivBack.setOnClickListener(clickListener);
        tvBack.setOnClickListener(clickListener);
        tvPrivateSetting.setOnClickListener(clickListener);
        tvChangePassword.setOnClickListener(clickListener);
        tvFindPassword.setOnClickListener(clickListener);

    }

    /**
     * Inner, non-static class so it can call finish and startActivity on the enclosing activity.
     */
    class OnViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The image and the text back control do the same thing: close this screen.
                case R.id.activity_account_safe_iv_back:    //第一层的返回键
                    finish();
                    break;
                case R.id.activity_account_safe_tv_back:    //第一层的返回键
                    finish();
                    break;
                case R.id.activity_account_safe_tv_find_password_back:  //第一层的找回密码
                    Intent intent1 = new Intent(AccountSafeActivity.this, ForgetPwd.class);
                    startActivity(intent1);
                    break;
                case R.id.activity_account_safe_tv_change_password:  //第一层的修改密码
                    // Same target activity as the private-setting entry; only the flag value
                    // "change_pwd" versus "private_setting" differs.
                    startActivity(new Intent(AccountSafeActivity.this, PrivateSettingActivity.class).putExtra("flag","change_pwd"));
                    break;
                case R.id.activity_account_safe_tv_private_setting:  //第一层的私密设置
                    startActivity(new Intent(AccountSafeActivity.this, PrivateSettingActivity.class).putExtra("flag","private_setting"));
                    break;
            }
        }
    }
}
