/*
 * Password recovery screen; its initializationView override is empty, so it sets up no layout or
 * views.
 */
package cn.com.ralvazo.ecreate.activity.account;

import android.os.Bundle;

import cn.com.ralvazo.ecreate.app.BaseActivity;

/**
 * 找回密码Activity
 */
public class FindPasswordActivity extends BaseActivity {

    @Override
    protected void initializationView(Bundle savedInstanceState) {}
}
