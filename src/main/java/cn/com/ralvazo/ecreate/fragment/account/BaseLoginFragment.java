package cn.com.ralvazo.ecreate.fragment.account;

import android.os.Message;

import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.model.Model;

public abstract class BaseLoginFragment extends BaseFragment {

    protected abstract String getUsername();
    protected abstract String getPassword();

    protected void login() {
        Model.login(getContext(), mHandler, getUsername(), getPassword());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            // 登录成功
            case 4:
                loginSuccess();
                break;
            default:
                break;
        }
    }

    protected void loginSuccess() {
        if(getActivity() != null) {
            sendLocalBroadcast("LOGIN");
            getActivity().setResult(61440);
            onLogin();
            getActivity().finish();
        }
    }

    protected abstract void onLogin();
}
