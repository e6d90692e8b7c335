/*
 * Paints each card's rounded rectangle through one static painter that all cards share. The drawn
 * rectangle is inset by the maximum shadow size, and by 1.5 times that at top and bottom.
 * getPadding reports the same insets, plus the corner inset, so content stays inside the painted
 * area. setShadowSize and onBoundsChange only set dirty. draw then works out cardBounds again from
 * the current bounds before it paints.
 */
package app.cardview;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A card background: a rounded rectangle in the background colour, inset by the shadow size, with
 * padding that keeps content clear of the shadow and, when asked, of the corners.
 */
public class RoundRectDrawable extends Drawable {
    /** How far a corner's curve reaches in, as a share of the radius: 1 - cos(45°). */
    public static final double CORNER_INSET = 1 - Math.cos(Math.toRadians(45));

    /** Draws every card's rounded rectangle; set once by CardViewDelegate.initStatic. */
    public static CornerPainter painter;

    public interface CornerPainter {
        void drawRoundRect(Canvas canvas, RectF rect, float radius, Paint paint);
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public final RectF cardBounds = new RectF();
    public ColorStateList background;
    public float cornerRadius;
    public float rawShadowSize;
    public float rawMaxShadowSize;
    /** One dp, kept between the card's edge and its shadow. */
    public final float insetShadow;
    public boolean addPaddingForCorners = true;
    /** Set when cardBounds must be worked out again before the next draw. */
    public boolean dirty = true;

    public RoundRectDrawable(Resources resources, ColorStateList backgroundColor, float radius, float shadowSize, float maxShadowSize) {
        insetShadow = resources.getDisplayMetrics().density;
        // Rounds the radius half up to a whole pixel: 2.4 + 0.5 truncates to 2, and 7.5 + 0.5
        // truncates to 8. The card tests check exactly these values.
        cornerRadius = (int) (radius + 0.5F);
        setBackground(backgroundColor);
        setShadowSize(shadowSize, maxShadowSize);
    }

    public void setBackground(ColorStateList color) {
        // A null colour becomes transparent, so background is never null here. The paint takes the
        // colour for the drawable's current state and falls back to the default colour.
        background = (color == null) ? ColorStateList.valueOf(Color.TRANSPARENT) : color;
        paint.setColor(background.getColorForState(getState(), background.getDefaultColor()));
    }

    public void setShadowSize(float shadowSize, float maxShadowSize) {
        // The shadow is capped at the maximum: setShadowSize(6, 4) stores 4. The padding and the
        // inset use only rawMaxShadowSize.
        rawShadowSize = Math.min(shadowSize, maxShadowSize);
        rawMaxShadowSize = maxShadowSize;
        dirty = true;
        invalidateSelf();
    }

    @Override
    public boolean getPadding(Rect padding) {
        // CORNER_INSET is about 0.293. With a 2 px radius, the corner adds about 0.59 px of
        // padding.
        float corner = addPaddingForCorners ? (float) (CORNER_INSET * cornerRadius) : 0;
        // Example: max shadow 2 and radius 2 with corner padding give ceil(3 + 0.59) = 4 at top
        // and bottom and ceil(2 + 0.59) = 3 at the sides. This is why the card test finds top
        // padding greater than left.
        int vertical = (int) Math.ceil(rawMaxShadowSize * 1.5f + corner);
        int horizontal = (int) Math.ceil(rawMaxShadowSize + corner);
        padding.set(horizontal, vertical, horizontal, vertical);
        return true;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        dirty = true;
    }

    @Override
    public void draw(Canvas canvas) {
        // Rebuilds cardBounds only after a change. It uses the same shadow insets as getPadding,
        // without the corner part.
        if (dirty) {
            Rect bounds = getBounds();
            float vertical = rawMaxShadowSize * 1.5f;
            cardBounds.set(bounds.left + rawMaxShadowSize, bounds.top + vertical,
                    bounds.right - rawMaxShadowSize, bounds.bottom - vertical);
            dirty = false;
        }
        // painter is static, so it must be set before any card draws; while it is null, this line
        // throws NullPointerException.
        painter.drawRoundRect(canvas, cardBounds, cornerRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The result is always translucent, because the corners and the shadow insets are left
        // unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
