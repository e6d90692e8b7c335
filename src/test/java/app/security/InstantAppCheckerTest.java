package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstantAppCheckerTest {

    @Test
    public void thisAppIsNotAnInstantAppAndTheAnswerIsCached() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        InstantAppChecker checker = new InstantAppChecker(context);

        assertFalse(checker.isInstantApp());
        assertSame(context.getApplicationContext(), InstantAppCache.cachedContext);
        assertEquals(Boolean.FALSE, InstantAppCache.cachedIsInstantApp);
        assertEquals(context.getPackageName(), checker.getPackageInfo(context.getPackageName(), 0).packageName);
        assertEquals(context.getPackageName(), checker.getAppInfo(context.getPackageName(), 0).packageName);
    }
}
