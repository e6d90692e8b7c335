/*
 * Stand-in for the androidx cardview library (see README): the served library has no Delegate with
 * cardBackground and view, no mUserSetMinWidth/mUserSetMinHeight and no static
 * superSetMinimumWidth/Height, which app.cardview.CardViewImpl reaches. Only what CardViewImpl and
 * the layouts need: the card's background, minimum size and padding come from CardViewImpl.
 */
package androidx.cardview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.cardview.CardViewImpl;
import app.cardview.CardViewRef;

public class CardView extends FrameLayout {
    private static final CardViewImpl IMPL = new CardViewImpl();

    static {
        IMPL.initStatic();
    }

    /** Minimums of the layout's own, which CardViewImpl only raises; none is set here. */
    public int mUserSetMinWidth;
    public int mUserSetMinHeight;
    public final Delegate mCardViewDelegate = new Delegate(this);

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The library's defaults: a white card, 2dp corners and 2dp elevation.
        IMPL.initialize(mCardViewDelegate, context, ColorStateList.valueOf(Color.WHITE),
                2 * density, 2 * density, 2 * density);
    }

    public static void superSetMinimumWidth(CardView view, int minWidth) {
        view.setMinimumWidth(minWidth);
    }

    public static void superSetMinimumHeight(CardView view, int minHeight) {
        view.setMinimumHeight(minHeight);
    }

    public static class Delegate implements CardViewRef {
        public Drawable cardBackground;
        public final CardView view;

        Delegate(CardView cardView) {
            view = cardView;
        }

        public boolean getPreventCornerOverlap() {
            return true;
        }

        public void setShadowPadding(int left, int top, int right, int bottom) {
            view.setPadding(left, top, right, bottom);
        }
    }
}
