/*
 * Wraps another Drawable and draws it through the current transformation of an Animation, sampled
 * at each draw. draw saves the canvas, applies the animation's matrix, draws the wrapped drawable
 * and restores the canvas. Size, opacity and paint settings are forwarded to the wrapped drawable.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

public class AnimatedDrawable extends Drawable {
        public Drawable	drawable;
        public Transformation	transformation;
        public Animation	animation;

        public AnimatedDrawable(Drawable drawable, Animation animation) {
            this.drawable = drawable;
            // One Transformation is owned by each wrapper and refilled on every draw.
            this.transformation = new Transformation();
            this.animation = animation;
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                int saveCount = canvas.save();
                if (animation != null) {
                    // The animation is sampled at AnimationUtils' current animation time, so the
                    // position advances only as often as draw is called.
                    animation.getTransformation(AnimationUtils
                            .currentAnimationTimeMillis(), transformation);
                    canvas.concat(transformation.getMatrix());
                }
                drawable.draw(canvas);
                // Restoring to the saved count removes the animation matrix, so it does not leak
                // into later drawing on the same canvas.
                canvas.restoreToCount(saveCount);
            }
        }

        @Override
        public int getIntrinsicHeight() {
            // -1 is the Drawable convention for having no intrinsic size, used when nothing is
            // wrapped.
            return (drawable != null) ? drawable.getIntrinsicHeight() : -1;
        }

        @Override
        public int getIntrinsicWidth() {
            return (drawable != null) ? drawable.getIntrinsicWidth() : -1;
        }

        @Override
        public int getOpacity() {
            // With no wrapped drawable nothing is painted, so the wrapper reports itself as fully
            // transparent.
            return (drawable != null) ? drawable.getOpacity() : PixelFormat.TRANSPARENT;
        }

        @Override
        public void setAlpha(int i) {
            if (drawable != null) {
                // Settings go straight to the wrapped drawable, so every other holder of that same
                // drawable object sees the change too.
                drawable.setAlpha(i);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (drawable != null) {
                drawable.setColorFilter(colorFilter);
            }
        }

        @Override
        public void setDither(boolean b) {
            if (drawable != null) {
                drawable.setDither(b);
            }
        }

        @Override
        public void setFilterBitmap(boolean b) {
            if (drawable != null) {
                drawable.setFilterBitmap(b);
            }
        }
    }
