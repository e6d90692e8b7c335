/*
 * Holds one remembered answer. cachedIsInstantApp counts only while cachedContext is the same
 * application context, as InstantAppCheckerTest shows.
 */
package app.security;

import android.content.Context;

/**
 * InstantAppChecker's answer for this app, kept with the application context it was worked out for.
 * Guarded by this class's lock.
 */
public class InstantAppCache {
    public static Context cachedContext;
    public static Boolean cachedIsInstantApp;
}
