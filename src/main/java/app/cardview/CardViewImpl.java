/*
 * Keeps a card's look in a RoundRectDrawable that is stored on the CardView.Delegate and set as
 * the view's background, and turns the delegate's getters and setters into reads and writes of
 * that drawable's fields. Any change to radius, elevation, max elevation or corner overlap ends in
 * updatePadding, which raises the view's minimum size and pushes the drawable's padding to the
 * delegate as shadow padding. initStatic installs one static corner painter, shared by every
 * RoundRectDrawable, that draws rounded rectangles from quarter-circle wedges and straight strips.
 */
package app.cardview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.cardview.widget.CardView;

public class CardViewImpl implements CardViewDelegate {
    /**
     * Scratch rectangle reused by the corner painter on every draw so that no new RectF is
     * allocated per frame.
     */
    public final RectF bounds = new RectF();

    @Override
    public float getRadius(CardViewRef cardView) {
        return getCardBackground(cardView).cornerRadius;
    }

    @Override
    public void setRadius(CardViewRef cardView, float radius) {
        RoundRectDrawable cardBackground = getCardBackground(cardView);
        if (radius < 0.0F) {
            throw new IllegalArgumentException("Invalid radius " + radius + ". Must be >= 0");
        }
        // Rounds to the nearest whole pixel by adding 0.5 and truncating: 3.4 becomes 3 and 3.5
        // becomes 4.
        float rounded = (int) (radius + 0.5F);
        // The drawable is only marked dirty and redrawn when the rounded radius actually changes,
        // but padding is recomputed in every case.
        if (cardBackground.cornerRadius != rounded) {
            cardBackground.cornerRadius = rounded;
            cardBackground.dirty = true;
            cardBackground.invalidateSelf();
        }
        updatePadding(cardView);
    }

    @Override
    public ColorStateList getBackgroundColor(CardViewRef cardView) {
        return getCardBackground(cardView).background;
    }

    @Override
    public float getMaxElevation(CardViewRef cardView) {
        return getCardBackground(cardView).rawMaxShadowSize;
    }

    @Override
    public void initialize(CardViewRef cardView, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation) {
        RoundRectDrawable backgroundDrawable = new RoundRectDrawable(context.getResources(), backgroundColor, radius, elevation, maxElevation);
        // A ClassCastException is thrown here if the delegate is not a CardView.Delegate.
        CardView.Delegate ref = (CardView.Delegate) cardView;
        backgroundDrawable.addPaddingForCorners = ref.getPreventCornerOverlap();
        backgroundDrawable.invalidateSelf();

        // The drawable must be stored on the delegate before updatePadding runs, because
        // updatePadding reads it back through getCardBackground.
        ref.cardBackground = backgroundDrawable;
        ref.view.setBackgroundDrawable(backgroundDrawable);
        updatePadding(ref);
    }

    @Override
    public void setBackgroundColor(CardViewRef cardView, ColorStateList color) {
        RoundRectDrawable cardBackground = getCardBackground(cardView);
        cardBackground.setBackground(color);
        cardBackground.invalidateSelf();
    }


    @Override
    public float getElevation(CardViewRef cardView) {
        return getCardBackground(cardView).rawShadowSize;
    }

    @Override
    public void initStatic() {
        // The painter is static on RoundRectDrawable, so installing it affects every card drawn
        // afterwards and not only one view.
        RoundRectDrawable.painter = new RoundRectDrawable.CornerPainter() {
            @Override
            public void drawRoundRect(Canvas canvas, RectF rect, float radius, Paint paint) {
                float diameter = 2 * radius;
                // Below a radius of 1 the corners are skipped and only the centre rectangle is
                // drawn, which then covers almost the whole rect.
                if (radius >= 1f) {
                    float innerBounds = radius + .5f;
                    float edgeShadowTop = -innerBounds;

                    RectF bounds = CardViewImpl.this.bounds;
                    // A square of half-size radius + 0.5 centred on the origin; the 180 to 270
                    // degree arc of it is the top-left quarter wedge.
                    bounds.set(edgeShadowTop, edgeShadowTop, innerBounds, innerBounds);
                    int restoreCount = canvas.save();
                    canvas.translate(rect.left + innerBounds, rect.top + innerBounds);
                    canvas.drawArc(bounds, 180, 90, true, paint);

                    // Each translate runs along the current, already rotated x axis, so the same
                    // wedge lands on the next corner clockwise. For a rect of 0,0,100,60 with
                    // radius 10 the centres are (10.5,10.5), then +79 right to (89.5,10.5), then
                    // +39 down to (89.5,49.5), then +79 left to (10.5,49.5).
                    canvas.translate(rect.width() - diameter - 1, 0);
                    canvas.rotate(90);
                    canvas.drawArc(bounds, 180, 90, true, paint);

                    canvas.translate(rect.height() - diameter - 1, 0);
                    canvas.rotate(90);
                    canvas.drawArc(bounds, 180, 90, true, paint);

                    canvas.translate(rect.width() - diameter - 1, 0);
                    canvas.rotate(90);
                    canvas.drawArc(bounds, 180, 90, true, paint);


                    // Undoes all the translations and rotations, so the strips below are drawn in
                    // the caller's coordinates.
                    canvas.restoreToCount(restoreCount);
                    //draw top and bottom pieces
                    canvas.drawRect(rect.left + innerBounds - 1f, rect.top, rect.right - innerBounds + 1f, rect.top + innerBounds, paint);

                    // The top and bottom strips reach 1 pixel further into each corner than the
                    // wedge centres, so they overlap the arcs. The centre rectangle then spans the
                    // full width between top + radius and bottom - radius; with the example above
                    // it covers y 10 to 50, overlapping both strips.
                    canvas.drawRect(rect.left + innerBounds - 1f, rect.bottom - innerBounds, rect.right - innerBounds + 1f, rect.bottom, paint);
                }

                // center rect
                canvas.drawRect(rect.left, rect.top + radius, rect.right, rect.bottom - radius, paint);
            }
        };
    }

    @Override
    public void setElevation(CardViewRef cardView, float value) {
        RoundRectDrawable cardBackground = getCardBackground(cardView);
        // Changes only the current shadow size and passes the existing maximum back unchanged.
        cardBackground.setShadowSize(value, cardBackground.rawMaxShadowSize);
        updatePadding(cardView);
    }

    @Override
    public void onPreventCornerOverlapChanged(CardViewRef cardView) {
        RoundRectDrawable cardBackground = getCardBackground(cardView);
        CardView.Delegate ref = (CardView.Delegate) cardView;
        cardBackground.addPaddingForCorners = ref.getPreventCornerOverlap();
        cardBackground.invalidateSelf();
        updatePadding(ref);
    }

    @Override
    public void setMaxElevation(CardViewRef cardView, float value) {

        RoundRectDrawable cardBackground = getCardBackground(cardView);
        // Mirror of setElevation: keeps the current shadow size and replaces only the maximum.
        cardBackground.setShadowSize(cardBackground.rawShadowSize, value);
        updatePadding(cardView);
    }

    @Override
    public float getMinWidth(CardViewRef cardView) {
        RoundRectDrawable cardBackground = getCardBackground(cardView);
        // The minimum width is twice (max shadow + inset) plus twice the larger of the max shadow
        // and half the max shadow plus radius plus inset. With max shadow 4, inset 2 and radius 8
        // this gives 12 + 2 × max(4, 12) = 36.
        float f = (cardBackground.rawMaxShadowSize + cardBackground.insetShadow) * 2;
        float max1 = Math.max(cardBackground.rawMaxShadowSize, cardBackground.rawMaxShadowSize / 2 + (cardBackground.cornerRadius + cardBackground.insetShadow));

        return f + (max1 * 2);
    }

    @Override
    public float getMinHeight(CardViewRef cardView) {
        RoundRectDrawable cardBackground = getCardBackground(cardView);

        // Same as the width formula but with the max shadow scaled by 1.5 vertically. With the
        // same inputs this gives (6 + 2) × 2 + 2 × max(4, 3 + 10) = 42.
        float f = (cardBackground.rawMaxShadowSize * 1.5f + cardBackground.insetShadow) * 2;
        float max1 = Math.max(cardBackground.rawMaxShadowSize, cardBackground.rawMaxShadowSize * 1.5f / 2 + (cardBackground.cornerRadius + cardBackground.insetShadow));

        return f + (max1 * 2);
    }

    @Override
    public void refreshBackground(CardViewRef cardView) {
    }

    public final RoundRectDrawable getCardBackground(CardViewRef cardView) {
        // Every delegate method reaches the drawable through this cast, so the drawable set in
        // initialize must still be the delegate's cardBackground.
        return (RoundRectDrawable) ((CardView.Delegate) cardView).cardBackground;
    }

    public void updatePadding(CardViewRef cardView) {
        Rect boundsPadding = new Rect();
        // The drawable fills the Rect with its own padding, which is later handed to the delegate
        // unchanged.
        getCardBackground(cardView).getPadding(boundsPadding);
        int minWidth = (int) Math.ceil(this.getMinWidth(cardView));
        int minHeight = (int) Math.ceil(this.getMinHeight(cardView));
        CardView.Delegate ref = (CardView.Delegate) cardView;
        CardView view = ref.view;
        // The computed minimum is only applied when it exceeds the minimum the user set, so a
        // larger user value is never lowered.
        if (minWidth > view.mUserSetMinWidth) {
            CardView.superSetMinimumWidth(view, minWidth);
        }
        if (minHeight > view.mUserSetMinHeight) {
            CardView.superSetMinimumHeight(view, minHeight);
        }


        // Shadow padding is pushed after the minimum sizes, using the padding read from the
        // drawable at the start.
        ref.setShadowPadding(boundsPadding.left, boundsPadding.top, boundsPadding.right, boundsPadding.bottom);
    }
}
