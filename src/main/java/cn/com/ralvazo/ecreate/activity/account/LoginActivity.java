/*
 * Login screen that shows the login fragment in a content frame under a navigation bar, and copies
 * each fragment title onto that bar's title text.
 */
package cn.com.ralvazo.ecreate.activity.account;

import android.os.Bundle;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.BaseActivity;
import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.fragment.account.LoginFragmentZhangZhou;
import cn.com.ralvazo.ecreate.widget.NavigationBar;

/**
 * 登录Activity
 */
public class LoginActivity extends BaseActivity {

    static final String TAG_LOGIN = "LoginFragment";
    public static final String TAG_REGIST = "RegistFragment";

    private NavigationBar mNavigationBar;

    @Override
    protected void initializationView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the one tagged TAG_LOGIN, and it is kept rather than replaced.
        if(savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.fralay_content, BaseFragment.newInstance(LoginFragmentZhangZhou.class, "注册"), TAG_LOGIN).commit();
        }

        mNavigationBar = (NavigationBar) findViewById(R.id.nb_login);
        setBackButton(mNavigationBar);
    }

    @Override
    public void setFragmentTitle(String title) {
        super.setFragmentTitle(title);
        mNavigationBar.setTitleText(title);
    }


}
