/*
 * Full-screen loading dialog that cannot be cancelled, with an image that turns in 30° steps while
 * it is shown. The show and dismiss listener setters are overridden to wrap whatever listener is
 * passed. Show therefore always starts the animator before the caller's listener runs, and dismiss
 * ends it first. Every constructor runs initView, which installs both wrappers, so the animator
 * hooks exist even if callers never set a listener.
 */
package cn.com.ralvazo.ecreate.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;

/**
 * 加载等待
 *
 */

public class LoadingDialog extends Dialog {

    private ImageView mIvLoading;
    private ValueAnimator mLoadingAnimator;

    public static LoadingDialog create(Context context) {
        // Uses the app's R.style.dialog theme.
        return new LoadingDialog(context, R.style.dialog);
    }

    public LoadingDialog(Context context) {
        super(context);
        initView(context);
    }

    protected LoadingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    void initView(Context context) {
        View view = View.inflate(context, R.layout.dialog_progress, null);
        setContentView(view);
        // Called after setContentView, so the window exists and fills the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Back presses and outside touches do not close it, so it must be dismissed in code.
        setCancelable(false);
        mIvLoading = (ImageView) findViewById(R.id.iv_loading);
        // The value runs 0 to 12 linearly over 1500 ms (a null interpolator means linear), giving
        // one 30° step every 125 ms.
        mLoadingAnimator = ValueAnimator.ofInt(0, 12)
                .setDuration(1500);
        mLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mLoadingAnimator.setInterpolator(null);
        mLoadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is an Integer because the animator was built with ofInt.
                int index = (Integer) animation.getAnimatedValue();
                // Step 3 gives 90°. Step 12 gives 360°, which looks the same as 0°, so the loop
                // restarts seamlessly.
                mIvLoading.setRotation(index * 30);
            }
        });

        // installs the wrappers so the animation starts on show and stops on dismiss
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });
        // Passing null still goes through the override, so the dismiss wrapper is installed with
        // no caller listener.
        setOnDismissListener(null);
    }

    public void setText(CharSequence text) {
        // Assumes the dialog_progress layout holds tv_message, set as content in initView.
        TextView tv = (TextView) findViewById(R.id.tv_message);
        tv.setText(text);
    }

    @Override
    public void setOnShowListener(final OnShowListener listener) {
        // Each call replaces the previous wrapper, but the new one starts the animator too, so
        // callers cannot lose the hook.
        super.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                onShowX();

                if (listener != null) {
                    listener.onShow(dialog);
                }
            }
        });
    }

    @Override
    public void setOnDismissListener(final OnDismissListener listener) {
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissX();

                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        });
    }

    void onShowX() {
        mLoadingAnimator.start();
    }

    void onDismissX() {
        // end() stops the infinite repeat and jumps to the final value.
        mLoadingAnimator.end();
    }
}
