/*
 * Stand-in for com.bvapp:arcmenulibrary's com.bvapp.arcmenulibrary.ArcMenu (the library is served
 * by no registry here), with only the members this project's callers use (MainActivity.DefineMenu
 * and DefineViews, activity_main). Written for this project's callers. Items open in a column
 * above the round main button, each with its tooltip beside it; there is no arc and no animation.
 */
package com.bvapp.arcmenulibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bvapp.arcmenulibrary.widget.FloatingActionButton;

public class ArcMenu extends LinearLayout {

    private final FloatingActionButton button;
    private OnClickListener listener;
    private boolean open;
    private int closedIcon, openIcon, childSize;
    private boolean tooltipShown;
    private int tooltipBackColor = Color.TRANSPARENT, tooltipTextColor = Color.BLACK;
    private float tooltipCorner, tooltipPadding;
    // Kept only: the library's gravity, tooltip side and animation constants are not reproduced.
    // Items line up at the end side, which flips with the layout direction of the language.
    private int gravity, tooltipSide;
    private int[] anim;

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        super.setGravity(Gravity.END);

        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        button = new FloatingActionButton(context);
        button.setBackgroundColor(theme.getColor(0, Color.GRAY));
        theme.recycle();
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
        addView(button, new LayoutParams(button.getIntrinsicHeight(), button.getIntrinsicHeight()));
    }

    /** Kept for the main button: the menu itself takes no taps outside its buttons. */
    @Override
    public void setOnClickListener(OnClickListener l) {
        listener = l;
    }

    /**
     * A tap on the main button. The listener runs first, so it still sees the old state:
     * isOpen() is false when this tap opens the menu.
     */
    @Override
    public boolean performClick() {
        if (listener != null)
            listener.onClick(this);
        setOpen(!open);
        return true;
    }

    public boolean isOpen() {
        return open;
    }

    private void setOpen(boolean open) {
        this.open = open;
        button.setIcon(open ? openIcon : closedIcon);
        // Every child but the last (the main button) is an item row.
        for (int i = 0; i < getChildCount() - 1; i++)
            getChildAt(i).setVisibility(open ? VISIBLE : GONE);
    }

    /** closedIcon shows while the menu is closed, openIcon while it is open. */
    public void setIcon(int closedIcon, int openIcon) {
        this.closedIcon = closedIcon;
        this.openIcon = openIcon;
        button.setIcon(open ? openIcon : closedIcon);
    }

    /**
     * Adds a row below the earlier ones, just above the main button: the tooltip (when shown) and the item at the child size.
     * A tap on the item runs listener, then closes the menu.
     */
    public void addItem(FloatingActionButton item, String tooltip, final OnClickListener listener) {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setVisibility(open ? VISIBLE : GONE);

        if (tooltipShown) {
            TextView tip = new TextView(getContext());
            tip.setText(tooltip);
            tip.setTextColor(tooltipTextColor);
            GradientDrawable back = new GradientDrawable();
            back.setColor(tooltipBackColor);
            back.setCornerRadius(tooltipCorner * density);
            tip.setBackground(back);
            int padding = Math.round(tooltipPadding * density);
            tip.setPadding(padding, padding, padding, padding);
            LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tipParams.setMarginEnd(Math.round(8 * density));
            row.addView(tip, tipParams);
        }

        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                setOpen(false);
            }
        });
        LayoutParams itemParams = new LayoutParams(childSize, childSize);
        itemParams.bottomMargin = Math.round(8 * density);
        row.addView(item, itemParams);
        addView(row, getChildCount() - 1);
    }

    @Override
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void showTooltip(boolean show) {
        tooltipShown = show;
    }

    public void setToolTipBackColor(int color) {
        tooltipBackColor = color;
    }

    /** In dp. */
    public void setToolTipCorner(float corner) {
        tooltipCorner = corner;
    }

    /** In dp. */
    public void setToolTipPadding(float padding) {
        tooltipPadding = padding;
    }

    public void setToolTipSide(int side) {
        tooltipSide = side;
    }

    public void setToolTipTextColor(int color) {
        tooltipTextColor = color;
    }

    public void setAnim(int openDuration, int closeDuration, int openAnim, int closeAnim, int openInterpolator, int closeInterpolator) {
        anim = new int[]{openDuration, closeDuration, openAnim, closeAnim, openInterpolator, closeInterpolator};
    }

    /** The items' diameter in pixels. */
    public void setChildSize(int size) {
        childSize = size;
    }
}
