/*
 * While expanded, swaps the height spec for a very large AT_MOST one, so GridView measures every
 * row and takes their total height. The spec is shared with ExpandableHeightListview.
 */
package com.pellania.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that, once expanded, measures to the full height of its rows, so it can sit whole
 * inside a ScrollView. Not expanded, it measures as usual.
 */
public class ExpandableHeightGridView extends GridView {
    public boolean expanded = false;

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        // Only sets the flag, so the change shows at the next measure pass.
        this.expanded = expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec always passes through unchanged; only the height is replaced.
        super.onMeasure(widthMeasureSpec, expanded ? ExpandableHeightListview.unboundedHeight() : heightMeasureSpec);
    }
}
