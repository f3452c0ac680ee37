/*
 * Stand-in for com.bvapp:arcmenulibrary's com.bvapp.arcmenulibrary.widget.FloatingActionButton
 * (the library is served by no registry here): a round icon button, with only the members this
 * project's callers use (MainActivity.DefineMenu, ArcMenu). Written for this project's callers.
 */
package com.bvapp.arcmenulibrary.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

public class FloatingActionButton extends ImageView {

    /** Diameter in dp. */
    public static final int SIZE_NORMAL = 56;

    private final GradientDrawable circle = new GradientDrawable();
    private int diameter;

    public FloatingActionButton(Context context) {
        super(context);
        circle.setShape(GradientDrawable.OVAL);
        setBackground(circle);
        setScaleType(ScaleType.CENTER);
        setClickable(true);
        setElevation(6 * getResources().getDisplayMetrics().density);
        setSize(SIZE_NORMAL);
    }

    /** sizeDp: the diameter in dp, e.g. SIZE_NORMAL. */
    public void setSize(int sizeDp) {
        diameter = Math.round(sizeDp * getResources().getDisplayMetrics().density);
    }

    public void setIcon(int resId) {
        setImageResource(resId);
    }

    /** Fills the circle with color (the corners stay transparent). */
    @Override
    public void setBackgroundColor(int color) {
        circle.setColor(color);
    }

    /** The diameter in pixels; ArcMenu lays its buttons out at this size. */
    public int getIntrinsicHeight() {
        return diameter;
    }
}
