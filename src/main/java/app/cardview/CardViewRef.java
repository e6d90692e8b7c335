package app.cardview;

/**
 * The card a CardViewDelegate works on. CardView's Delegate implements it and holds the card's
 * background and view.
 */
public interface CardViewRef {
}
