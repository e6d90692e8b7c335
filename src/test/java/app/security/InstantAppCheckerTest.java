/*
 * Checks InstantAppChecker under Robolectric. This app is found not to be an instant app, and the
 * answer is stored in InstantAppCache next to the application context. A cached answer for that
 * same context comes back unchanged even when forced to TRUE, while a different cached context
 * makes the checker work out the answer and overwrite the cache.
 */
package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstantAppCheckerTest {

    @Test
    public void thisAppIsNotAnInstantAppAndTheAnswerIsCachedPerContext() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        InstantAppChecker checker = new InstantAppChecker(context);

        assertFalse(checker.isInstantApp());
        // The application context itself is stored, compared by assertSame, rather than the
        // context given to the checker.
        assertSame(context.getApplicationContext(), InstantAppCache.cachedContext);
        assertEquals(Boolean.FALSE, InstantAppCache.cachedIsInstantApp);

        // A cached answer for the same application context is returned as it stands.
        InstantAppCache.cachedIsInstantApp = Boolean.TRUE;
        assertTrue(checker.isInstantApp());
        // One cached for another context is checked again.
        InstantAppCache.cachedContext = new ContextWrapper(context);
        // FALSE again proves the forced TRUE was not used. The cache is then refilled with the
        // application context.
        assertFalse(checker.isInstantApp());
        assertSame(context.getApplicationContext(), InstantAppCache.cachedContext);
        // Both lookups, given this app's own package, return info naming that package.
        assertEquals(context.getPackageName(), checker.getPackageInfo(context.getPackageName(), 0).packageName);
        assertEquals(context.getPackageName(), checker.getAppInfo(context.getPackageName(), 0).packageName);
    }
}
