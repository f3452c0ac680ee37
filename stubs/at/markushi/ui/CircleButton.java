/*
 * Stand-in for at.markushi.ui.CircleButton (the circlebutton library is served by no registry
 * here): a round image button inflated from dialog_editing_layout, with only what this project's
 * callers use (DialogHelper.editInventoriedItemDialog). Written for this project's callers.
 */
package at.markushi.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The icon comes from android:src; the circle is filled with the theme's colorAccent and replaces
 * any android:background. Disabled buttons are drawn faded.
 */
public class CircleButton extends ImageView {

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(theme.getColor(0, Color.GRAY));
        theme.recycle();
        setBackground(circle);
        setScaleType(ScaleType.CENTER);
        setClickable(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }
}
