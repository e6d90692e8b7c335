package app.moreapps;

import android.content.Context;

/**
 * Keeps one context, which is set only by the constructor.
 */
public class ContextHolder {
    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
