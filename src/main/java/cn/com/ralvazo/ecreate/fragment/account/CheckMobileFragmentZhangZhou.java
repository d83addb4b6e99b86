/*
 * First registration step: the user enters a mobile number, requests a verification code with a
 * 60-second cooldown, and types the code back. A successful send request returns the expected
 * code, which is stored in mCode. Confirming compares the typed code with mCode; on a match it
 * opens RegistFragmentZhangZhou carrying the number and code. A Runnable on mHandler counts down
 * on the send button until the cooldown ends or the request fails.
 */
package cn.com.ralvazo.ecreate.fragment.account;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.app.tools.WhatSet;
import cn.com.ralvazo.ecreate.model.Model;

/**
 * 检测手机号是否存在，输入验证码
 */
public class CheckMobileFragmentZhangZhou extends BaseFragment implements View.OnClickListener,
        TextWatcher {
    /**
     * Cooldown in milliseconds between code requests (60 seconds).
     */
    static final int CHECK_DELAY = 60000;

    /**
     * 手机号 输入框
     */
    private EditText mEtMoblie;

    /**
     * 验证码 输入框
     */
    private EditText mEtCode;

    /**
     * 验证码 按钮
     */
    private Button mBtnSendCode;

    /**
     * 注册协议 选框
     */
    private CheckBox mCbAgreement;

    /**
     * 确认 按钮
     */
    private View mBtnConfirm;

    private String mMoblieNo;

    /**
     * Code returned on CHECK_PHONE_SUCCESS. While it is null, checkOk keeps the confirm button
     * disabled.
     */
    private String mCode;

    /**
     * 下次 时间
     */
    private long mNextTime;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_mobile_zhangzhou,
                container,
                false);
        mEtMoblie = (EditText) view.findViewById(R.id.et_mobile);
        mEtCode = (EditText) view.findViewById(R.id.et_code);
        mBtnSendCode = (Button) view.findViewById(R.id.btn_send_code);
        mCbAgreement = (CheckBox) view.findViewById(R.id.cb_agreement);
        mBtnConfirm = view.findViewById(R.id.btn_ok);

        mBtnSendCode.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mEtMoblie.addTextChangedListener(this);
        mEtCode.addTextChangedListener(this);

        mCbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkOk();
            }
        });

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(mBaseDelegate != null) {
            mBaseDelegate.setFragmentTitle(getString(R.string.txt_regist));
        }
        checkOk();
    }

    @Override
    public void onDetach() {
        // Stops the countdown so it does not keep rescheduling itself or touching the button after
        // detach.
        mHandler.removeCallbacks(mUpdateCodeText);
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(R.id.btn_send_code == id) {
            clickSendCode(v);
        } else if(R.id.btn_ok == id) {
            clickOk(v);
        }
    }

    /**
     * Disables the button first so the countdown Runnable keeps ticking, then starts the cooldown
     * and sends the request. Its result arrives in handleMessage.
     */
    private void clickSendCode(View v) {
        mBtnSendCode.setEnabled(false);

        mNextTime = System.currentTimeMillis() + CHECK_DELAY;
        mHandler.post(mUpdateCodeText);
        String moblie = mEtMoblie.getText().toString().trim();
        Model.sendRegistCode(getContext(), mHandler, moblie);

    }

    private void checkOk() {
        // Confirm needs all four: a code received from the server, the agreement ticked, and both
        // fields non-blank after trimming.
        mBtnConfirm.setEnabled(mCode != null
                && mCbAgreement.isChecked()
                && !TextUtils.isEmpty(mEtMoblie.getText().toString().trim())
                && !TextUtils.isEmpty(mEtCode.getText().toString().trim()));
    }

    private void clickOk(View v) {
        if(!mCbAgreement.isChecked()) {
            showMessage(getString(R.string.txt_please_agree_agreement));
            return;
        }
        String code = mEtCode.getText().toString().trim();

        // If no code has been received, the click does nothing.
        if(!TextUtils.isEmpty(mCode)) {
            if(!TextUtils.equals(code, mCode)) {
                showMessage(getString(R.string.txt_regist_code_input_error));
                return;
            }

            mEtCode.setText("");
            resetCodeBtn();
            getFragmentManager().beginTransaction()
                    .addToBackStack("").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fralay_content,
                            BaseRegistFragment.newInstanceByMoblie(RegistFragmentZhangZhou.class,
                                    mMoblieNo,
                                    mCode),
                            "RegistFragmentZhangZhou").commitAllowingStateLoss();
            // Cleared after the new fragment has already copied it into its arguments, so
            // returning here requires a new code before confirm works.
            mCode = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkOk();
        // The send button stays disabled during a countdown however the number is edited, because
        // mNextTime is then non-zero.
        mBtnSendCode.setEnabled(mNextTime == 0 && !TextUtils.isEmpty(mEtMoblie.getText().toString().trim()));

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            // 验证码发送成功
            case WhatSet.CHECK_PHONE_SUCCESS:
                onCheckPhone((String) msg.obj);
                break;
            // 请求失败
            case WhatSet.CHECK_PHONE_ERROR:
                if(msg.obj != null) {
                    showMessage((String) msg.obj);
                }
                // A failed send ends the cooldown at once, so the user can retry immediately.
                resetCodeBtn();
                break;
            default:
                break;
        }
    }

    private void onCheckPhone(String code) {
        // Reads the field when the reply arrives, untrimmed, so this is the value passed to the
        // next step.
        mMoblieNo = mEtMoblie.getText().toString();
        mCode = code;
    }

    /**
     * 开始更新 code 按钮上的文字
     */
    private Runnable mUpdateCodeText = new Runnable() {
        @Override
        public void run() {
            if(!mBtnSendCode.isEnabled()) {
                long delta = mNextTime - System.currentTimeMillis();
                if (delta > 0) {
                    mBtnSendCode.setText(getString(R.string.txt_next_can_send_code, delta / 1000));
                    mHandler.postDelayed(mUpdateCodeText, 100);
                } else {
                    resetCodeBtn();
                }
            }
        }
    };

    /**
     * 重置 code 按钮
     */
    private void resetCodeBtn() {
        mNextTime = 0;
        mHandler.removeCallbacks(mUpdateCodeText);
        mBtnSendCode.setEnabled(true);
        mBtnSendCode.setText(getString(R.string.txt_get_yaoqingma));
    }
}
