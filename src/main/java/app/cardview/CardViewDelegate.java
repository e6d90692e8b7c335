/*
 * Declares how a card's background is drawn and how its size follows from it. Every call except
 * initStatic names the CardViewRef it works on, so one implementation can serve any number of
 * cards.
 */
package app.cardview;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * Draws a card's background and keeps its size in step with it, for the card given by each call.
 */
public interface CardViewDelegate {
    void initialize(CardViewRef cardView, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation);

    void setRadius(CardViewRef cardView, float radius);

    float getRadius(CardViewRef cardView);

    void setElevation(CardViewRef cardView, float value);

    float getElevation(CardViewRef cardView);

    void initStatic();

    void setMaxElevation(CardViewRef cardView, float value);

    float getMaxElevation(CardViewRef cardView);

    /**
     * These are the card's minimum size in pixels. MainActivityTest compares them with the card's
     * getMinimumWidth and getMinimumHeight after radius and elevation changes.
     */
    float getMinWidth(CardViewRef cardView);

    float getMinHeight(CardViewRef cardView);

    void onPreventCornerOverlapChanged(CardViewRef cardView);

    void refreshBackground(CardViewRef cardView);

    void setBackgroundColor(CardViewRef cardView, ColorStateList color);

    ColorStateList getBackgroundColor(CardViewRef cardView);
}
