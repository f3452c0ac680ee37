/*
 * RecyclerView item decoration that takes the theme's listDivider drawable and reserves space
 * under each item of a vertical LinearLayoutManager list: either a fixed 5 pixels or the divider's
 * height plus 20. onDraw paints nothing itself and only confirms the layout manager type.
 * drawVertical and drawHorizontal paint the divider after every visible child when called.
 * Horizontal lists get no offsets.
 */
package com.quavitec.motakamelinventory.Utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * The only attribute read in the constructor; index 0 in the styled array is listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;
    boolean NoMargin=false;
    private Drawable mDivider;

    /**
     * noMargin selects the small fixed offset. The TypedArray is recycled once the drawable is
     * read, as the framework requires.
     */
    public DividerDecoration(Context context,boolean noMargin) {
        NoMargin=noMargin;
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    /**
     * Any layout manager that is not a LinearLayoutManager or a subclass of it, such as
     * GridLayoutManager, fails here with an IllegalStateException.
     */
    private int getOrientation(RecyclerView parent) {
        try {

            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();


        } catch (ClassCastException e) {
            throw new IllegalStateException("DividerDecoration can only be used with a LinearLayoutManager.", e);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Only verifies the layout manager; no divider is drawn here
        getOrientation(parent);
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The divider starts just below the child's bottom margin and is clipped to the
            // parent's padded area. For example, child bottom 100, margin 4 and a 2-pixel divider
            // give a span of 104 to 106.
            final int dividerTop = Math.max(top, child.getBottom() + params.bottomMargin);
            final int dividerBottom = Math.min(bottom, dividerTop + mDivider.getIntrinsicHeight());
            mDivider.setBounds(left, dividerTop, right, dividerBottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int dividerLeft = Math.max(left, child.getRight() + params.rightMargin);
            // In horizontal lists the divider's intrinsic height is used as its width.
            final int dividerRight = Math.min(right, dividerLeft + mDivider.getIntrinsicHeight());
            mDivider.setBounds(dividerLeft, top, dividerRight, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Offsets go only on the bottom edge: NoMargin gives 5, and otherwise a 2-pixel divider
        // gives 22.
        if (getOrientation(parent) == VERTICAL_LIST) {
            if (NoMargin)
                outRect.set(0, 0, 0, 5);


            else
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight() + 20);

        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
