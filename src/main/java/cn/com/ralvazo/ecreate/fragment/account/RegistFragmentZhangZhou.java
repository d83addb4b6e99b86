/*
 * Builds a registration form with username, nickname, password, confirmation and validation-code
 * fields, and keeps the register button enabled only while the agreement box is ticked and the
 * first four fields hold text. Every text change in those four fields and every checkbox change
 * re-runs checkBtn, and onResume runs it once more so the button matches whatever the fields
 * contain when the page returns. Pressing the button sends the field values and the inherited
 * mHandler to Model.regist. The overridden getters return field contents, trimming only the
 * username.
 */
package cn.com.ralvazo.ecreate.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.AgreementActivity;
import cn.com.ralvazo.ecreate.model.Model;
import cn.com.ralvazo.ecreate.utils.LogUtils;
import cn.com.ralvazo.ecreate.utils.UIKit;

public class RegistFragmentZhangZhou extends BaseRegistFragment implements View.OnClickListener, TextWatcher {

    static final String KEY_CODE = "code";

    private EditText mEtUsername, mEtNick;
    private EditText mEtPassword, mEtPswConfitrm;
    private EditText mEtVc;

    private CheckBox mCbAgreement;

    private View mBtnOk;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_regist_zhang_zhou, container, false);

        mEtUsername = (EditText) root.findViewById(R.id.et_username);
        mEtNick = (EditText) root.findViewById(R.id.et_nick);

        mEtPassword = (EditText) root.findViewById(R.id.et_password);
        mEtPswConfitrm = (EditText) root.findViewById(R.id.et_password_confirm);

        mEtVc = (EditText) root.findViewById(R.id.et_validate_code);
        mBtnOk = root.findViewById(R.id.btn_regist);

        mCbAgreement = (CheckBox) root.findViewById(R.id.cb_xieyi);

        // Button taps go to onClick, which picks the action by view id.
        mBtnOk.setOnClickListener(this);
        // The hint receives the password bounds as format arguments, but no length check on the
        // password is made in this class.
        mEtPassword.setHint(getString(R.string.txt_hint_input_new_psw, Model.MIN_PASSWORD, Model.MAX_PASSWORD));

        // Each of these four fields is paired with its own delete icon; the validation-code field
        // gets none.
        UIKit.linkEditAndDel(mEtUsername, root.findViewById(R.id.iv_del_username));
        UIKit.linkEditAndDel(mEtNick, root.findViewById(R.id.iv_del_nick));
        UIKit.linkEditAndDel(mEtPassword, root.findViewById(R.id.iv_del_password));
        UIKit.linkEditAndDel(mEtPswConfitrm, root.findViewById(R.id.iv_del_password_confirm));

        // The full sentence is the tip string formatted with the agreement phrase, and the phrase
        // is also passed on its own, with a normal and a click color and this fragment as
        // listener; onClick has a branch for the tv_agreement id that opens AgreementActivity.
        UIKit.addClickText((TextView) root.findViewById(R.id.tv_agreement),
                getString(R.string.txt_readed_agreement_tip, getString(R.string.txt_readed_agreement)),
                getString(R.string.txt_readed_agreement),
                ContextCompat.getColor(getContext(), R.color.fontcolor_gray_5b),
                ContextCompat.getColor(getContext(), R.color.fontColor_click),
                this);

        // Only these four fields feed checkBtn, so typing in the validation-code field never
        // changes the button state.
        mEtUsername.addTextChangedListener(this);
        mEtNick.addTextChangedListener(this);
        mEtPassword.addTextChangedListener(this);
        mEtPswConfitrm.addTextChangedListener(this);
        mCbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBtn();
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set only when a delegate is present; with a null mBaseDelegate this step is
        // skipped.
        if (null != mBaseDelegate) mBaseDelegate.setFragmentTitle(getString(R.string.txt_regist));
    }

    @Override
    public void onResume() {
        super.onResume();
        checkBtn();
    }

    /**
     * The && chain stops at the first failing test, so an unticked box disables the button at
     * once; for example, box ticked, username "a" and nickname empty gives a disabled button.
     * Password and confirmation are only checked for being non-empty here, not compared.
     */
    private void checkBtn() {
        LogUtils.d(LOG_TAG, "checkBtn==>" + mCbAgreement.isChecked());
        mBtnOk.setEnabled(mCbAgreement.isChecked()
                && !TextUtils.isEmpty(mEtUsername.getText().toString())
                && !TextUtils.isEmpty(mEtNick.getText().toString())
                && !TextUtils.isEmpty(mEtPassword.getText().toString())
                && !TextUtils.isEmpty(mEtPswConfitrm.getText().toString())
                );
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_regist == id) {
            regist();
        } else if (R.id.tv_agreement == id) {
            // 查看协议
            getContext().startActivity(new Intent(getContext(), AgreementActivity.class));
        }
    }

    @Override
    protected String getUsername() {
        // Trimming turns " bob " into "bob", and a username of only spaces becomes empty; password
        // and code are returned as typed, so leading spaces count.
        return mEtUsername.getText().toString().trim();
    }

    @Override
    protected String getPassword() {
        return mEtPassword.getText().toString();
    }

    @Override
    protected String getCode() {
        return mEtVc.getText().toString();
    }

    @Override
    protected void onRegist() {

    }

    @Override
    protected void regist() {
        // Nickname and confirmation are read untrimmed; only the username passes through the
        // trimming getter.
        String nick = mEtNick.getText().toString();
        String pswC = mEtPswConfitrm.getText().toString();

        Model.regist(getContext(), mHandler, getUsername(), nick, getPassword(), pswC);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on each edit, so the button state follows every keystroke.
        checkBtn();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
