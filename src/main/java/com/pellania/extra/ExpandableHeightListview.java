/*
 * While expanded, replaces the incoming height spec with a very large AT_MOST one, so ListView
 * measures every row and reports their sum. Its spec builder is shared with
 * ExpandableHeightGridView.
 */
package com.pellania.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that, once expanded, measures to the full height of its rows, so it can sit whole
 * inside a ScrollView. Not expanded, it measures as usual.
 */
public class ExpandableHeightListview extends ListView {
    public boolean expanded = false;

    public ExpandableHeightListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        // Does not request a layout, so the change shows at the next measure pass.
        this.expanded = expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, expanded ? unboundedHeight() : heightMeasureSpec);
    }

    /** A height spec that is never the limit: the view takes all the height its content asks. */
    static int unboundedHeight() {
        // A MeasureSpec keeps its mode in the top two bits, so the size must fit in the lower 30
        // bits. Shifting Integer.MAX_VALUE right by 2 is the largest value that fits without
        // spilling into the mode.
        return View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
    }
}
