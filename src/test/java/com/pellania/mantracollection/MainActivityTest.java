/*
 * Runs MainActivity under Robolectric against a local CatalogServer. The server is fed from a
 * temporary copy of its default data, and the app finds it through the CATALOG_SERVER preference.
 * Background update work is queued instead of run, and start() drains that queue and then the main
 * looper, so each start() is one full launch including the catalog fetch. The tests cover the
 * mantra list, the row and menu intents, the more-apps card and its parsing of saved JSON, and the
 * update prompts, which are driven by editing this app's catalog row. They also cover the card's
 * background sizes.
 */
package com.pellania.mantracollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.cardview.CardViewImpl;
import app.cardview.RoundRectDrawable;
import app.moreapps.UpdateChecker;
import catalog.CatalogServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PACKAGE = "com.pellania.mantracollection";

    /**
     * Holds the background runnables in submission order until start() runs them on the test
     * thread.
     */
    private final Deque<Runnable> background = new ArrayDeque<>();
    private Context context;
    private SharedPreferences prefs;
    private Path data;
    private CatalogServer server;

    @Before
    public void startCatalog() throws Exception {
        // The update check's background work waits here until the test lets it run.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A fresh copy for each test keeps publishUpdate edits away from DEFAULT_DATA and from
        // other tests.
        data = Files.createTempFile("catalog", ".tsv");
        Files.copy(CatalogServer.DEFAULT_DATA, data, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        server = new CatalogServer(0, data).start();
        // Saved before any start(), so the very first launch already fetches from this server.
        prefs.edit().putString(UpdateChecker.CATALOG_SERVER, server.baseAddress()).commit();
    }

    @After
    public void stopCatalog() throws Exception {
        server.stop();
        Files.deleteIfExists(data);
    }

    private MainActivity start() {
        // setup() takes the activity through create, start and resume, during which the update
        // check queues its work.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loop checks for emptiness before each run, so work queued by a running task is
        // drained as well.
        while (!background.isEmpty()) {
            background.poll().run();
        }
        // Then lets results that background work posted back to the main thread take effect before
        // the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Sets this app's own row of the catalog data to versionCode, status and message. */
    private void publishUpdate(int versionCode, int status, String message) throws Exception {
        String tsv = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
        // Matches a tab, the package, two tabs and the rest of that line, since . stops at a
        // newline. It then rewrites the fields after the empty one. Example: publishUpdate(5, 1,
        // "Faster, smaller") makes the row end with the package, an empty field, then 5, 1 and
        // Faster, smaller, each tab-separated.
        tsv = tsv.replaceAll("\t" + PACKAGE + "\t\t.*", "\t" + PACKAGE + "\t\t" + versionCode + "\t" + status + "\t" + message);
        Files.write(data, tsv.getBytes(StandardCharsets.UTF_8));
    }

    /** One more-apps entry with every key that loadMoreApps reads. */
    private static String entry(String packageName, int order) {
        // id is always 1 and my_id carries the sort key, so order checks depend only on my_id.
        return "{\"id\":1,\"my_id\":" + order + ",\"app_name\":\"" + packageName + "\",\"app_icon\":\"\","
                + "\"package_name\":\"" + packageName + "\",\"extra\":\"\"}";
    }

    /**
     * Joins the package names in list order, so "bca" means b, then c, then a.
     */
    private static String packages() {
        StringBuilder names = new StringBuilder();
        for (app.moreapps.AppInfo app : MainActivity.moreApps) {
            names.append(app.packageName);
        }
        return names.toString();
    }

    /**
     * Builds a row straight from the adapter with no convert view, so its contents can be read
     * without laying out the list.
     */
    private static View row(android.widget.AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void launcherListsThirteenMantras() {
        // First proves that MainActivity is the launcher entry of the package.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = start();

        assertNotNull(activity.getSupportActionBar());
        ListView list = activity.findViewById(R.id.myListView);
        // There are thirteen rows. Row 0 shows the Hindi and English titles and has an icon
        // background; row 12 carries the last English title.
        assertEquals(13, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("गायत्री मंत्र", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Gayatri Mantra", ((TextView) first.findViewById(R.id.tvTitle2)).getText().toString());
        assertNotNull(first.findViewById(R.id.ivIcon).getBackground());
        assertEquals("Ik Onkar Satnam", ((TextView) row(list, 12).findViewById(R.id.tvTitle2)).getText().toString());
    }

    @Test
    public void rowTapOpensPlayerAtThatPosition() {
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.myListView);
        // No interstitial has loaded, so the tap only opens Player.
        list.performItemClick(row(list, 4), 4, 4);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Player.class.getName(), started.getComponent().getClassName());
        // The row position travels as ITEM_POS, which PlayerTest also uses to open a track.
        assertEquals(4, started.getIntExtra("ITEM_POS", -1));
        // The static interstitialShown flag stays false.
        assertFalse(MainActivity.interstitialShown);
    }

    @Test
    public void failedFacebookBannerIsReplacedByGoogleBanner() {
        MainActivity activity = start();
        // The ad container has two children, and the Google banner is the second.
        assertEquals(2, activity.adContainer.getChildCount());
        assertSame(activity.googleBannerView, activity.adContainer.getChildAt(1));
    }

    @Test
    public void mainMenuItemsStartTheirIntents() {
        MainActivity activity = start();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();

        // Feedback is a mailto intent, with the app name as subject.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_feedback));
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:" + context.getString(R.string.feedback_email), feedback.getDataString());
        assertEquals(context.getString(R.string.app_name), feedback.getStringExtra(Intent.EXTRA_SUBJECT));

        // Rating opens this package's store page, aimed at the Play Store app.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_rate));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, rate.getDataString());
        assertEquals("com.android.vending", rate.getPackage());

        activity.onOptionsItemSelected(menu.findItem(R.id.action_pp));
        assertEquals(context.getString(R.string.privacy_policy), shadowOf(activity).getNextStartedActivity().getDataString());

        // Share goes through a chooser that wraps the real intent under EXTRA_INTENT. Its text
        // ends with this package's store link.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + PACKAGE));

        // More apps opens the developer's store page.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_moreapps));
        assertEquals("https://play.google.com/store/apps/developer?id=Example%20Developer",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void catalogAppsShowSortedInTheCard() {
        MainActivity activity = start();

        CardView card = activity.findViewById(R.id.recomCardView);
        assertEquals(View.VISIBLE, card.getVisibility());
        GridView grid = activity.findViewById(R.id.GridView1);
        // Three entries come from the default catalog data.
        assertEquals(3, grid.getAdapter().getCount());
        // Highest my_id first; this app itself is not offered.
        assertEquals("Festival Calendar", ((TextView) row(grid, 0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Daily Prayers", ((TextView) row(grid, 1).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Temple Bells", ((TextView) row(grid, 2).findViewById(R.id.tvTitle)).getText().toString());
        // The icon URL can't be fetched here, so the placeholder stays.
        assertEquals(R.drawable.ic_noappicon, shadowOf(((android.widget.ImageView) row(grid, 0).findViewById(R.id.ivIcon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void gridItemOpensThatAppsStorePage() {
        MainActivity activity = start();
        GridView grid = activity.findViewById(R.id.GridView1);
        // Position 1 is Daily Prayers, so its store page opens in the Play Store app.
        grid.performItemClick(row(grid, 1), 1, 1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.dailyprayers", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void unchangedCatalogIsNotSavedAgain() {
        start();
        // After a fetch, the response's cache control, which starts with max-age, is saved under
        // localMoreAppCashe.
        String cacheControl = prefs.getString("localMoreAppCashe", "");
        assertTrue(cacheControl.startsWith("max-age"));
        // Marker values: if the second launch wrote the unchanged catalog back, they would be
        // overwritten.
        prefs.edit().putString("moreapps", "[]").putString("msg", "kept").commit();

        start();
        // Both markers survive the second launch.
        assertEquals("[]", prefs.getString("moreapps", ""));
        assertEquals("kept", prefs.getString("msg", ""));
    }

    @Test
    public void savedListParseHidesEmptyListsSortsAndStopsAtAnEntryMissingAKey() {
        // With the server down the fetch fails, so nothing is saved and the card stays hidden.
        server.stop();
        MainActivity activity = start();
        View card = activity.findViewById(R.id.recomCardView);
        assertEquals(View.GONE, card.getVisibility());
        assertFalse(prefs.contains("moreapps"));

        // An empty saved array also hides the card and leaves moreApps empty.
        prefs.edit().putString("moreapps", "[]").commit();
        assertEquals(View.GONE, start().findViewById(R.id.recomCardView).getVisibility());
        assertTrue(MainActivity.moreApps.isEmpty());

        // Highest my_id first; equal ones keep their order.
        prefs.edit().putString("moreapps", "[" + entry("a", 1) + "," + entry("b", 9) + "," + entry("c", 9) + "]").commit();
        // loadMoreApps works from the saved preference alone, with no launch. With b and c tied at
        // 9 ahead of a at 1, the result is bca.
        MainActivity.loadMoreApps();
        assertEquals("bca", packages());

        // Entry b loses its id key. Only a, read before it, is kept, so c is dropped even though
        // it is complete.
        prefs.edit().putString("moreapps", "[" + entry("a", 1) + "," + entry("b", 9).replace("\"id\":1,", "") + "," + entry("c", 9) + "]").commit();
        MainActivity.loadMoreApps();
        assertEquals("a", packages());

        // Entry c lacks extra. a and b are kept and sorted 9 before 1, giving ab.
        prefs.edit().putString("moreapps", "[" + entry("a", 1) + "," + entry("b", 9) + "," + entry("c", 5).replace(",\"extra\":\"\"", "") + "]").commit();
        MainActivity.loadMoreApps();
        assertEquals("ab", packages());
    }

    @Test
    public void updateInfoIsReadByPositionAndAShortLineSavesNothing() throws Exception {
        publishUpdate(5, 1, "Faster, smaller");
        start();
        // The row arrives as comma-separated fields read by position, so a message with a comma
        // keeps only its first part, Faster.
        assertEquals(5, prefs.getInt("versionCode", 0));
        assertEquals(PACKAGE, prefs.getString("packagename", ""));
        assertEquals(1, prefs.getInt("appstatus", 0));
        assertEquals("Faster", prefs.getString("msg", ""));

        // "[6,package,2,]" splits into three fields.
        publishUpdate(6, 2, "");
        // Too few fields, so nothing is saved and the values from the first launch stay.
        start();
        assertEquals(5, prefs.getInt("versionCode", 0));
        assertEquals("Faster", prefs.getString("msg", ""));
    }

    @Test
    public void optionalUpdateShowsOnNextStart() throws Exception {
        publishUpdate(5, 1, "A new version is available");
        // The first launch only fetches and saves the update.
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The dialog is built from the saved values on the next launch.
        MainActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("A new version is available", shadowOf(dialog).getMessage().toString());
        // The positive button opens this app's store page and closes the optional dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE,
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        start();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only dismisses it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateKeepsItsDialogAndExitCloses() throws Exception {
        publishUpdate(5, 2, "Please update");
        start();
        MainActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Status 2 makes the dialog non-cancelable.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getPackage());
        // Even after opening the Play Store, the forced dialog stays up.
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button, Exit, finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upToDateAppShowsNoDialog() {
        start();
        start();
        // The default data reports version 1 for this app, which is not newer than the installed
        // one, so no dialog appears on either launch.
        assertEquals(1, prefs.getInt("versionCode", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void recommendCardIsDrawnThroughCardViewImpl() {
        MainActivity activity = start();
        CardView card = activity.findViewById(R.id.recomCardView);
        assertTrue(card.getBackground() instanceof RoundRectDrawable);
        // 2 px radius and shadow, 1 px inset: 6 + 2 * max(2, 1 + 3) wide, 8 + 2 * max(2, 1.5 + 3) high.
        assertEquals(14, card.getMinimumWidth());
        assertEquals(17, card.getMinimumHeight());
        Rect padding = new Rect();
        card.getBackground().getPadding(padding);
        // The card's top padding is the drawable's. Top exceeds left because vertical padding uses
        // 1.5 times the max shadow.
        assertEquals(padding.top, card.getPaddingTop());
        assertTrue(padding.top > padding.left);
    }

    @Test
    public void cardRadiusRoundsHalfUpRejectsNegativesAndRaisesTheMinimum() {
        CardView card = start().findViewById(R.id.recomCardView);
        RoundRectDrawable background = (RoundRectDrawable) card.getBackground();
        // A separate CardViewImpl acts on the same card through its mCardViewDelegate.
        CardViewImpl impl = new CardViewImpl();

        impl.setRadius(card.mCardViewDelegate, 2.4f);
        // 2.4 rounds down to 2, as RoundRectDrawable's constructor rounds.
        assertEquals(2f, background.cornerRadius, 0);
        impl.setRadius(card.mCardViewDelegate, 7.5f);
        assertEquals(8f, impl.getRadius(card.mCardViewDelegate), 0);
        // A radius of 8 raises the minimum size from 14 by 17 to 26 by 29.
        assertEquals(26, card.getMinimumWidth());
        assertEquals(29, card.getMinimumHeight());

        try {
            impl.setRadius(card.mCardViewDelegate, -1f);
            org.junit.Assert.fail("a negative radius was accepted");
        } catch (IllegalArgumentException expected) {
            // The rejected call leaves the drawn radius at 8.
            assertEquals(8f, background.cornerRadius, 0);
        }
    }

    @Test
    public void elevationsAreReadBackAndAHigherMaxElevationGrowsTheCard() {
        CardView card = start().findViewById(R.id.recomCardView);
        CardViewImpl impl = new CardViewImpl();

        // Both values read back as set. Growing the max from 2 to 4 grows the minimum size from 14
        // by 17 to 20 by 26.
        impl.setMaxElevation(card.mCardViewDelegate, 4f);
        impl.setElevation(card.mCardViewDelegate, 3f);
        assertEquals(3f, impl.getElevation(card.mCardViewDelegate), 0);
        assertEquals(4f, impl.getMaxElevation(card.mCardViewDelegate), 0);
        // 4 px max shadow, 2 px radius: 10 + 2 * max(4, 2 + 3) wide, 14 + 2 * max(4, 3 + 3) high.
        assertEquals(20, card.getMinimumWidth());
        assertEquals(26, card.getMinimumHeight());
        Rect padding = new Rect();
        card.getBackground().getPadding(padding);
        // The card's top padding follows the larger shadow too.
        assertEquals(padding.top, card.getPaddingTop());
    }
}
