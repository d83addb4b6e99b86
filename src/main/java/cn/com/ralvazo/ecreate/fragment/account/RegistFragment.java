/*
 * Registration form with username, password, password confirmation and an agreement checkbox. The
 * agreement label greys its text and makes its last four characters a link that opens
 * AgreementActivity. Tapping the register button checks that the agreement is ticked.
 */
package cn.com.ralvazo.ecreate.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.activity.AgreementActivity;
import cn.com.ralvazo.ecreate.app.BaseFragment;
import cn.com.ralvazo.ecreate.model.Model;

public class RegistFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEtUsername;
    private EditText mEtPassword;
    private EditText mEtConfirmPassword;
    private CheckBox mCbAgreement;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regist, container, false);
        mEtUsername = (EditText) view.findViewById(R.id.et_username);
        mEtPassword = (EditText) view.findViewById(R.id.et_password);
        mEtConfirmPassword = (EditText) view.findViewById(R.id.et_confirm_password);
        mCbAgreement = (CheckBox) view.findViewById(R.id.cb_xieyi);
        view.findViewById(R.id.btn_regist).setOnClickListener(this);
        // The hint is filled with the password length limits from Model.
        mEtPassword.setHint(getString(R.string.txt_hint_input_new_psw, Model.MIN_PASSWORD, Model.MAX_PASSWORD));
        TextView tvAgreement = (TextView) view.findViewById(R.id.tv_agreement);
        String xieyi = getString(R.string.txt_readed_agreement);

        // LinkMovementMethod is needed for the ClickableSpan to receive taps. The transparent
        // highlight hides the tap highlight.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableString spanStr = new SpannableString(xieyi);
        // 最后 4 个字符为可点击的协议链接
        spanStr.setSpan(new ForegroundColorSpan(0xff6e6e6e), 0, xieyi.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new Clickable(), xieyi.length() - 4, xieyi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAgreement.setText(spanStr);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(R.id.btn_regist == id) {
            regist();
        }
    }

    /**
     * Shows a prompt and stops when the agreement is not ticked.
     */
    private void regist() {
        if(!mCbAgreement.isChecked()) {
            showMessage(getString(R.string.txt_please_ready_agreement));
            return;
        }
    }

    /**
     * Inner class, so onClick can use the enclosing fragment's activity to open the agreement
     * screen.
     */
    class Clickable extends ClickableSpan {
        public Clickable() {}

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(getActivity(), AgreementActivity.class);
            startActivity(intent);
        }
    }
}
