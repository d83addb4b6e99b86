/*
 * Tints the image with a color taken from a ColorStateList for the current drawable state, and
 * picks the color again each time that state changes (for example on press or selection).
 */
package cn.com.ralvazo.ecreate.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ColorImageButtonView extends ImageView {

    private ColorStateList mIconColorStateList;

    public ColorImageButtonView(Context context) {
        super(context);
    }

    public ColorImageButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorImageButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ColorImageButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mIconColorStateList != null) {
            // Falls back to 0 when no state in the list matches, and a color of 0 below means no
            // tint.
            int color = mIconColorStateList.getColorForState(getDrawableState(), 0);
            if (color == 0) {
                clearColorFilter();
            } else {
                // The multiplier has zero RGB channels, so each pixel's RGB becomes exactly color
                // while the image's own alpha keeps the icon's shape, giving a single-color
                // silhouette.
                ColorFilter cf = new LightingColorFilter(0xFF000000, color);
                setColorFilter(cf);
            }
        }
    }

    /**
     * Only stores the list; the tint is applied on the next drawableStateChanged call, not right
     * away.
     */
    public void setIconColorStateList(ColorStateList iconColorStateList) {
        mIconColorStateList = iconColorStateList;
    }
}
