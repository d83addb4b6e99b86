/*
 * Holds one activity's toast and loading dialog, each created on first use and reused afterwards.
 * A new confirm dialog is built on every call. Its buttons are wrapped so the dialog closes before
 * the caller's listener runs.
 */
package cn.com.ralvazo.ecreate.app;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.dialog.CusomToastDialog;
import cn.com.ralvazo.ecreate.dialog.LoadingDialog;

/**
 * 界面公用的提示、等待框和确认框
 */
public class RalvazoSkinPackage {

    /**
     * All dialogs are built with this activity, so an instance belongs to that activity's
     * lifetime.
     */
    private Activity mActivity;
    private CusomToastDialog mToast;
    private LoadingDialog mProgress;

    public RalvazoSkinPackage(Activity activity) {
        mActivity = activity;
    }

    public void showToastMessage(String message) {
        // Created lazily, so screens that never show a toast never build one.
        if (mToast == null) {
            mToast = new CusomToastDialog(mActivity);
        }
        mToast.show(message);
    }

    public void showProgress(String message) {
        if (mProgress == null) {
            mProgress = LoadingDialog.create(mActivity);
        }
        // The text is set on every call, so a reused dialog shows the latest message.
        mProgress.setText(message);
        mProgress.show();
    }

    public void dismissProgress() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    public void showConfirmDialog(String message, String okText, String cancelText,
                                  final View.OnClickListener okListener, final View.OnClickListener cancelListener) {
        // A new Dialog is built on each call, so two calls in a row show two stacked dialogs.
        final Dialog dialog = new Dialog(mActivity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_confirm);
        ((TextView) dialog.findViewById(R.id.tv_confirm_msg)).setText(message);
        TextView ok = (TextView) dialog.findViewById(R.id.btn_ok);
        TextView cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        ok.setText(okText);
        cancel.setText(cancelText);
        ok.setOnClickListener(new DismissListener(dialog, okListener));
        cancel.setOnClickListener(new DismissListener(dialog, cancelListener));
        dialog.show();
    }

    /**
     * Dismisses the dialog first, then calls the wrapped listener with the clicked button view; a
     * null listener just closes the dialog.
     */
    static class DismissListener implements View.OnClickListener {
        private Dialog mDialog;
        private View.OnClickListener mListener;

        DismissListener(Dialog dialog, View.OnClickListener listener) {
            mDialog = dialog;
            mListener = listener;
        }

        @Override
        public void onClick(View v) {
            mDialog.dismiss();
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
    }
}
