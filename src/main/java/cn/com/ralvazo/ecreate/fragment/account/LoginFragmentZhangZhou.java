/*
 * Login screen. Typed username and password go to the shared login flow in BaseLoginFragment,
 * which also handles success. Two links leave this screen: "register" pushes the registration
 * fragment onto the back stack, and "forgot password" starts FindPasswordActivity.
 */
package cn.com.ralvazo.ecreate.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.account.FindPasswordActivity;
import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.utils.UIKit;

public class LoginFragmentZhangZhou extends BaseLoginFragment implements View.OnClickListener {

    private EditText mEtUsername;
    private EditText mEtPassword;
    private TextView mTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_zhang_zhou, container, false);

        mEtUsername = (EditText) view.findViewById(R.id.et_username);
        mEtPassword = (EditText) view.findViewById(R.id.et_password);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.tv_forget_password).setOnClickListener(this);
        mTv = (TextView) view.findViewById(R.id.tv_regist);

        // Pairs each input with its delete icon in the layout.
        UIKit.linkEditAndDel(mEtUsername, view.findViewById(R.id.iv_del_username));
        UIKit.linkEditAndDel(mEtPassword, view.findViewById(R.id.iv_del_password));

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(mBaseDelegate != null) {
            mBaseDelegate.setFragmentTitle(getString(R.string.txt_login));
        }

        // Builds the "no account" sentence with the register phrase embedded, styled in grey and
        // black, with this fragment as listener. Clicks with id tv_regist are routed to regist()
        // in onClick.
        UIKit.addClickText(mTv,
                getString(R.string.txt_no_account, getString(R.string.txt_just_regist)),
                getString(R.string.txt_just_regist),
                ContextCompat.getColor(getContext(), R.color.fontcolor_gray_5b),
                ContextCompat.getColor(getContext(), R.color.black),
                this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(R.id.btn_login == id) {
            // Inherited: reads getUsername and getPassword and sends the request through mHandler.
            login();
        } else if(R.id.tv_regist == id) {
            regist();
        } else if(R.id.tv_forget_password == id) {
            forgetPsw();
        }
    }

    @Override
    protected String getUsername() {
        // Returned as typed, without trimming.
        return mEtUsername.getText().toString();
    }

    @Override
    protected String getPassword() {
        return mEtPassword.getText().toString();
    }

    /**
     * Empty because BaseLoginFragment already broadcasts the login, sets the result and finishes
     * the activity.
     */
    @Override
    protected void onLogin() {

    }

    /**
     * Added to the back stack, so pressing back returns to this login screen.
     */
    private void regist() {
        getFragmentManager().beginTransaction()
                .addToBackStack(null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.fralay_content,
                        BaseFragment.newInstance(RegistFragmentZhangZhou.class, "注册"),
                        "RegistFragment").commit();
    }

    private void forgetPsw() {
        getContext().startActivity(new Intent(getContext(), FindPasswordActivity.class));
    }

}
