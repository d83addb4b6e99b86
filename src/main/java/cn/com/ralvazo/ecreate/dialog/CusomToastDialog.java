/*
 * Shows a short text message as a view added straight to the activity's WindowManager at the
 * bottom center. The view fades in over 500 ms. A timer started when it is shown dismisses it 2000
 * ms later, and that dismissal fades the view out over another 500 ms. mContentView is the shared
 * state: non-null means a toast is current. show replaces any current toast at once through
 * dismissNow. dismiss fades out and then calls dismissNow, which removes the view, clears the
 * field and cancels the timer. The activity is held weakly, and every step first checks that it
 * still exists.
 */
package cn.com.ralvazo.ecreate.dialog;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.utils.UIKit;

import java.lang.ref.WeakReference;

/**
 * 自定义Toast
 *
 */

public class CusomToastDialog {
    static final String LOG_TAG = "CusomToastDialog";
    /**
     * Weak, so a pending toast does not keep a finished activity from being collected. getActivity
     * then returns null.
     */
    private WeakReference<Activity> mActivity;
    /**
     * A no-argument Handler binds to the looper of the thread that builds this object, and the
     * auto-dismiss runs there.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            CusomToastDialog.this.dismiss();
        }
    };

    protected View mContentView;
    protected OnShowListener mShowListener;
    protected OnDismissListener mDismissListener;

    public CusomToastDialog(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
    }

    public void show(String ttlString) {
        final Activity activity = getActivity();
        // With no live activity nothing is added, and no listener or timer fires.
        if (activity == null || activity.isFinishing()) return;

        if (mContentView != null) {
            // Replacing the old toast at once also cancels its pending auto-dismiss and fires the
            // dismiss listener.
            dismissNow();
        }

        mContentView = createContentView(activity, ttlString);
        final WindowManager.LayoutParams lp = getWindowLayoutParams();
        // The view starts fully transparent and is lifted from the bottom edge, because the
        // gravity is BOTTOM.
        lp.alpha = 0;
        lp.y = UIKit.getDimension(activity.getResources(), 60);
        activity.getWindowManager().addView(mContentView, lp);

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (float) animation.getAnimatedValue();
                // If the view was removed during the fade, the animation stops instead of updating
                // a detached view. WindowManager rejects a detached view with an exception.
                if (mContentView != null && mContentView.getParent() != null) {
                    activity.getWindowManager().updateViewLayout(mContentView, lp);
                } else {
                    animation.cancel();
                }
            }
        });
        animator.setTarget(mContentView);
        animator.start();

        // Runs after addView, so the listener gets an attached view and the 2000 ms countdown
        // starts with the fade-in.
        onShow();
    }

    /**
     * Builds the toast body: centered black text at size 16 on the toast background, with a
     * minimum size and padding measured through UIKit.getDimension.
     */
    private View createContentView(Context context, String ttlString) {
        TextView textView = new TextView(context);
        textView.setTextSize(16);
        textView.setBackgroundResource(R.drawable.background_toast);
        textView.setTextColor(ContextCompat.getColor(context, R.color.black));
        textView.setGravity(Gravity.CENTER);
        textView.setMinWidth(UIKit.getDimension(context.getResources(), 150));
        textView.setMinHeight(UIKit.getDimension(context.getResources(), 50));
        textView.setPadding(UIKit.getDimension(context.getResources(), 40), UIKit.getDimension(context.getResources(), 20), UIKit.getDimension(context.getResources(), 40), UIKit.getDimension(context.getResources(), 20));
        textView.setText(ttlString);
        return textView;
    }

    /**
     * Fades out over 500 ms, then removes the view. When no view is attached or the activity is
     * gone or finishing, the view is dropped at once instead.
     */
    public void dismiss() {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || mContentView == null || mContentView.getParent() == null) {
            dismissNow();
            return;
        }
        // Reuses the parameters the view was added with, so only alpha changes during the fade.
        final WindowManager.LayoutParams lp = (WindowManager.LayoutParams) mContentView.getLayoutParams();
        // Captured so that a later show replacing mContentView can be detected.
        final View view = mContentView;
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (float) animation.getAnimatedValue();
                // A toast shown since then is not this fade's view, and the fade stops.
                if (mContentView == view && mContentView.getParent() != null) {
                    activity.getWindowManager().updateViewLayout(mContentView, lp);
                    // At fraction 1 the alpha has reached 0, so the view is removed only once it
                    // is invisible.
                    if (animation.getAnimatedFraction() == 1f) {
                        dismissNow();
                    }
                } else {
                    animation.cancel();
                }
            }
        });
        animator.setTarget(mContentView);
        animator.start();
    }

    /**
     * Does nothing when no toast is current, so repeated calls are harmless. The view is detached
     * only if it is attached and the activity is alive, but the field is cleared and onDismiss
     * runs either way.
     */
    public void dismissNow() {
        if (mContentView != null) {
            Activity activity = getActivity();
            if (activity != null && mContentView.getParent() != null) {
                activity.getWindowManager().removeView(mContentView);
            }
            mContentView = null;
            onDismiss();
        }
    }

    public boolean isShowing() {
        // True throughout both fades, since only attachment is checked, not alpha.
        return mContentView != null && mContentView.getParent() != null;
    }

    public void setShowListener(OnShowListener showListener) {
        this.mShowListener = showListener;
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
    }

    protected void onShow() {
        // The countdown includes the 500 ms fade-in, so the text is fully visible for about 1500
        // ms, then fades for 500 ms: about 2500 ms on screen in all.
        mHandler.postDelayed(mRunnable, 2000);
        if (mShowListener != null) {
            mShowListener.onShow(mContentView);
        }
    }

    protected void onDismiss() {
        // Cancels a pending auto-dismiss, so an early dismissNow leaves no stray timer.
        mHandler.removeCallbacks(mRunnable);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(mContentView);
        }
    }

    protected WindowManager.LayoutParams getWindowLayoutParams() {
        // The window cannot be focused or touched, so input passes to the activity underneath.
        // RGBA_8888 keeps the per-pixel alpha that the fades and background use.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.RGBA_8888);
        // Bottom gravity makes lp.y an offset upward from the bottom of the screen.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        return params;
    }

    Activity getActivity() {
        // Null when no activity was given or it has been collected.
        return mActivity == null ? null : mActivity.get();
    }

    public interface OnShowListener {
        void onShow(View view);
    }

    public interface OnDismissListener {
        void onDismiss(View view);
    }
}
