/*
 * Static view helpers: dp conversion, colour and image selectors keyed on the disabled state,
 * hiding the soft keyboard, a clear button tied to an EditText, a coloured clickable span in a
 * TextView, and the standard pull-to-refresh labels.
 */
package cn.com.ralvazo.ecreate.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class UIKit {

    /**
     * dp 转 px
     */
    public static int getDimension(Resources resources, int dp) {
        // The cast truncates: 10dp at density 1.5 gives 15px, while 1dp at density 0.75 gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * 可用状态显示normal颜色，不可用（选中）状态显示selected颜色
     */
    public static ColorStateList createColorState(Context context, int normal, int selected) {
        // A state list uses the first matching entry, so the disabled entry must precede the empty
        // catch-all; selected shows while the view is disabled and normal in every other state.
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}}, new int[]{selected, normal});
    }

    /**
     * 可用状态显示normal图片，不可用（选中）状态显示selected图片
     */
    public static Drawable createSelectorByAsset(Context context, String normalAsset, String selectedAsset) {
        StateListDrawable drawable = new StateListDrawable();
        Bitmap selected = BitmapUtils.getBitmapByAssets(context, selectedAsset);
        Bitmap normal = BitmapUtils.getBitmapByAssets(context, normalAsset);
        // Added before the empty state for the same first-match reason, so the disabled image can
        // win.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, new BitmapDrawable(context.getResources(), selected));
        drawable.addState(new int[]{}, new BitmapDrawable(context.getResources(), normal));
        return drawable;
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 输入框有内容时显示删除按钮，点击删除按钮清空输入框
     */
    public static void linkEditAndDel(final EditText editText, final View delView) {
        // Sets the starting visibility so a prefilled field shows the button at once; INVISIBLE
        // keeps the button's space in the layout.
        delView.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.INVISIBLE : View.VISIBLE);
        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers afterTextChanged, which then hides the button.
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                delView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    /**
     * 文字中的clickText部分以clickColor显示，点击时回调listener（参数为textView）
     */
    public static void addClickText(final TextView textView, String text, String clickText, int color, final int clickColor,
                                    final View.OnClickListener listener) {
        SpannableString span = new SpannableString(text);
        // Colours the whole text first; the clickable span then recolours only its own range in
        // updateDrawState.
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the first occurrence becomes clickable: for "Agree to Terms" with clickText
        // "Terms", start is 9 and the span covers 9 to 14; if clickText is absent, no link is
        // added.
        int start = text.indexOf(clickText);
        if (start >= 0) {
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        // The caller's listener receives the TextView as the clicked view.
                        listener.onClick(textView);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(clickColor);
                }
            }, start, start + clickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod routes touches to the ClickableSpan; without it the span would not
        // respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(span);
    }

    public static void initPullView(PullToRefreshBase<?> pullView) {
        Context context = pullView.getContext();
        // Sets the texts for the three stages of the pull: pulling, release to refresh, and
        // refreshing.
        pullView.getLoadingLayoutProxy().setPullLabel(context.getString(R.string.txt_pull_down_refresh));
        pullView.getLoadingLayoutProxy().setReleaseLabel(context.getString(R.string.txt_pull_relese_refresh));
        pullView.getLoadingLayoutProxy().setRefreshingLabel(context.getString(R.string.txt_pull_refreshing));
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
