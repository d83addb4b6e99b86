/*
 * Builds a themed top bar: a FrameLayout filled with the base theme color that holds one
 * RelativeLayout row of fixed height. Left and right buttons, a centered title text or a title
 * background image are placed into that row. Each slot is keyed by a resource id, and setting a
 * slot first removes the view holding that id, so repeated calls replace rather than stack. Image
 * buttons go through setImageButton, which builds on setIcon. In the layout editor init builds
 * nothing, so the row stays null there.
 */
package cn.com.ralvazo.ecreate.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.utils.UIKit;

public class NavigationBar extends FrameLayout {

    /**
     * Row holding every slot view; init creates it once and every setter uses it.
     */
    RelativeLayout mRootView;

    public NavigationBar(Context context) {
        super(context);
        init(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            // Guard so a repeated init does not add a second row.
            if (mRootView == null) {
                setBackgroundColor(ConfigModel.getBaseColor());
                mRootView = new RelativeLayout(context);
                addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT,
                        context.getResources().getDimensionPixelSize(R.dimen.height_navigation_bar)));
            }
        }
    }

    public void setLeftButton(int resId, OnClickListener listener) {
        ImageView button = setImageButton(R.id.btn_navigation_left, listener);
        button.setImageResource(resId);
    }

    public void setRightButton(int resId, OnClickListener listener) {
        ImageView button = setImageButton(R.id.btn_navigation_right, listener);
        button.setImageResource(resId);
    }

    public void setLeftButton(Bitmap bitmap, OnClickListener listener) {
        ImageView button = setImageButton(R.id.btn_navigation_left, listener);
        button.setImageBitmap(bitmap);
    }

    public void setRightButton(Bitmap bitmap, OnClickListener listener) {
        ImageView button = setImageButton(R.id.btn_navigation_right, listener);
        button.setImageBitmap(bitmap);
    }

    /**
     * The given view's own id is replaced with the right-button id, so later right-button setters
     * and setRightImageVisable find and replace it.
     */
    public void setRightButton(View view, int width, int height, OnClickListener listener) {
        mRootView.removeView(findViewById(R.id.btn_navigation_right));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        view.setId(R.id.btn_navigation_right);
        mRootView.addView(view, lp);
        view.setOnClickListener(listener);
    }


    /**
     * Stretches the left slot to full width and draws the bitmap from its left edge; unlike
     * setLeftButton, no click listener is set.
     */
    public void setLeftIcon(Bitmap bitmap) {
        ImageView icon = setIcon(R.id.btn_navigation_left);
        icon.setScaleType(ImageView.ScaleType.FIT_START);
        icon.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        icon.setImageBitmap(bitmap);
    }

    /**
     * CENTER_INSIDE shrinks a large image to fit the row height but never enlarges a small one;
     * the horizontal padding widens the view on both sides.
     */
    ImageView setImageButton(int id, OnClickListener listener) {
        ImageView button = setIcon(id);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_normal), 0,
                getResources().getDimensionPixelSize(R.dimen.margin_normal), 0);
        button.setOnClickListener(listener);
        return button;
    }


    ImageView setIcon(int id) {
        mRootView.removeView(findViewById(id));
        ImageView icon = new ImageView(getContext());
        icon.setId(id);
        // Full row height, width from the image; with no horizontal rule the left slot sits at the
        // row's left edge, and only the right id gets ALIGN_PARENT_RIGHT.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        if (R.id.btn_navigation_right == id) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        mRootView.addView(icon, lp);
        return icon;
    }

    public void setTitleText(int resId) {
        // Color -1 is 0xFFFFFFFF, opaque white.
        setTitleText(getContext().getString(resId), -1);
    }

    public void setTitleText(int resId, int color) {
        setTitleText(getContext().getString(resId), color);
    }

    public void setTitleText(String title) {
        // Falls back to white when the configured font color equals the bar's background color,
        // which would make the title invisible.
        setTitleText(title, ConfigModel.getNavFontcolor() == ConfigModel.getBaseColor() ? Color.WHITE : ConfigModel.getNavFontcolor());
    }

    public void setTitleText(String title, int color) {
        // Clears any image set by setTitleImage, so a text title and an image title never show
        // together.
        UIKit.setBackground(mRootView, null);
        View view = findViewById(R.id.tv_navigation_title);
        // When the title view already exists, only its text, color and visibility change.
        if (view instanceof TextView) {
            TextView tvTitle = (TextView) view;
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(title);
            tvTitle.setTextColor(color);
        } else {
            removeView(view);
            // Also reached on the first call, when no title view exists yet and view is null.
            TextView tvTitle = new TextView(getContext());
            tvTitle.setText(title);
            tvTitle.setSingleLine();
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvTitle.setTextColor(color);
            tvTitle.setTextSize(20);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Equal side margins keep the centered title clear of the left and right buttons; text
            // size 20 is in sp, the TextView default unit.
            lp.leftMargin = UIKit.getDimension(getResources(), 50);
            lp.rightMargin = UIKit.getDimension(getResources(), 50);
            tvTitle.setId(R.id.tv_navigation_title);
            mRootView.addView(tvTitle, lp);
        }
    }

    public void setTitleImage(Bitmap titleImage) {
        // A null bitmap still removes the title text but leaves the row's current background in
        // place.
        mRootView.removeView(findViewById(R.id.tv_navigation_title));
        if (titleImage != null) {
            UIKit.setBackground(mRootView, new BitmapDrawable(getResources(), titleImage));
        }
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and does nothing if no left view exists; a later
     * setLeftButton creates a new, visible view, so the setting does not carry over.
     */
    public void setLeftImageVisable(int visable) {

        View view = findViewById(R.id.btn_navigation_left);
        if (view != null) {
            view.setVisibility(visable);
        }
    }

    public void setRightImageVisable(int visable) {
        // Same as the left variant but for the right slot, including a custom view set through
        // setRightButton(View, ...).
        View view = findViewById(R.id.btn_navigation_right);
        if (view != null) {
            view.setVisibility(visable);
        }
    }
}
