/*
 * A full-view animation of 70 copies of one flower drawable that fall from above the top edge.
 * onSizeChanged builds, for each copy, a random horizontal offset and a TranslateAnimation with a
 * random start delay, wrapped in an AnimatedDrawable. onDraw draws every copy at its offset and
 * then invalidates itself, so the view redraws frame after frame.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.pellania.mantracollection.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FlowerView extends View {
    public final List<Drawable> drawables = new ArrayList<Drawable>();
    public final Drawable	flower;
    public int[][]			offsets;
    /**
     * The number of entries onDraw reads from drawables and offsets; it is set to 70 once
     * onSizeChanged has filled both.
     */
    public int				count;

    public FlowerView(Context context) {

        super(context);
        count = 2;
        setFocusable(true);
        setFocusableInTouchMode(true);
        Resources res = context.getResources();
        flower = res.getDrawable(R.drawable.flower);
        // The bounds are set once on the shared drawable; all 70 wrappers draw this same object.
        flower.setBounds(0, 0, flower.getIntrinsicWidth(), flower
                .getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            Drawable drawable = drawables.get(i);
            canvas.save();
            canvas.translate(offsets[i][0], offsets[i][1]);
            drawable.draw(canvas);
            canvas.restore();
        }
        // Invalidating from inside onDraw requests the next frame straight away, which keeps the
        // animations moving.
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Random r = new Random();
        LinearInterpolator interpolator = new LinearInterpolator();
        Animation an;

        count = 70;
        offsets = new int[count][];
        drawables.clear();
        for (int i = 0; i < count; i++) {
            // Horizontal drift within about ±h/10. For h = 1000, xstart lies between -99 and 100,
            // while ystart is 2000, which carries each flower well past the bottom edge.
            int xstart = h / 10 - r.nextInt(h / 5);
            int ystart = h + 1000;

            an = new TranslateAnimation(0.0f, xstart, -100.0f, ystart);

            an.setDuration(5000);
            an.initialize(20, 20, 20, 20);

            an.setInterpolator(interpolator);
            // Each flower starts at a random x between 0 and w - 31, and 30 pixels above the top.
            offsets[i] = new int[] {
                    r.nextInt(w - 30), -30
            };
            drawables.add(new AnimatedDrawable(flower, an));

            // The start offset is a random delay below 5 × h milliseconds (under 5000 ms for h =
            // 1000), which staggers the 5-second falls.
            an.setStartOffset(r.nextInt(h * 5));
            an.startNow();

        }
    }
}
