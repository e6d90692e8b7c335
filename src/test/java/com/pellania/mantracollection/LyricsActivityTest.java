/*
 * Opens LyricsActivity with a title and a row position under Robolectric. The tests check the
 * title, the Hindi text shown by default, the banner, and the language menu. They also check that
 * the language choice saved in preferences carries over to a fresh screen, that all 13 positions
 * map to their lyrics in both languages, and that the font items change the text size.
 */
package com.pellania.mantracollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LyricsActivityTest {

    /**
     * Every test opens through here with the same title, so only the position varies.
     */
    private LyricsActivity open(int itemPos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LyricsActivity.class)
                .putExtra("title", "महा लक्ष्मी मंत्र").putExtra("itemPos", itemPos);
        LyricsActivity activity = Robolectric.buildActivity(LyricsActivity.class, intent).setup().get();
        // Drains the main looper so that work posted during setup has run before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Menu menu(LyricsActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void showsTheItemsHindiLyricsUnderItsTitle() {
        // Row 2 reads lyrics10, as showLyrics maps positions.
        LyricsActivity activity = open(2);
        assertEquals("महा लक्ष्मी मंत्र", activity.getSupportActionBar().getTitle().toString());
        assertEquals(activity.getString(R.string.lyrics10_hindi), activity.lyricsView.getText().toString());
        // The Google banner is the second child of the ad container.
        assertSame(activity.googleBannerView, activity.adContainer.getChildAt(1));
    }

    @Test
    public void languageChoiceIsSavedAndSwitchesTheText() {
        LyricsActivity activity = open(12);
        // The lyrics menu item opens a list dialog of languages.
        activity.onOptionsItemSelected(menu(activity).findItem(R.id.lyrics));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // List index 1 picks the plain, non-Hindi lyrics; index 0 is Hindi.
        dialog.getListView().performItemClick(null, 1, 1);

        // The default of -1 makes a missing key fail the check.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("selectedLanguagePos", -1));
        // Position 12 maps to lyrics9, now shown without the _hindi suffix.
        assertEquals(activity.getString(R.string.lyrics9), activity.lyricsView.getText().toString());
        // The saved choice holds when the screen opens again.
        assertEquals(activity.getString(R.string.lyrics3), open(3).lyricsView.getText().toString());
    }

    @Test
    public void eachPositionShowsItsOwnLyricsInBothLanguages() {
        // Rows 2 and 8 to 12 read lyrics out of numeric order.
        int[] numbers = {1, 2, 10, 3, 4, 5, 6, 7, 11, 12, 13, 8, 9};
        // One activity serves every case; position and language are changed in place.
        LyricsActivity activity = open(0);
        for (int language = 0; language < 2; language++) {
            // showLyrics reads the saved language on each call, so changing the preference between
            // passes is enough.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("selectedLanguagePos", language).commit();
            for (int position = 0; position < numbers.length; position++) {
                // Setting itemPos and calling showLyrics avoids a new activity for each of the 26
                // cases (13 positions times 2 languages).
                activity.itemPos = position;
                activity.showLyrics();
                // Example: position 8 in language 0 gives lyrics11_hindi.
                String name = "lyrics" + numbers[position] + (language == 0 ? "_hindi" : "");
                // A missing resource name gives id 0, and getString then throws, so a wrong
                // mapping fails loudly.
                int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
                assertEquals(name, activity.getString(id), activity.lyricsView.getText().toString());
            }
        }
    }

    @Test
    public void fontItemsStepTheTextSizeByOneSp() {
        LyricsActivity activity = open(0);
        // getTextSize is in pixels; dividing by scaledDensity turns it back into sp.
        float scaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;
        float sp = activity.lyricsView.getTextSize() / scaledDensity;

        activity.onOptionsItemSelected(menu(activity).findItem(R.id.fontLarge));
        // fontLarge adds one sp.
        assertEquals(sp + 1, activity.lyricsView.getTextSize() / scaledDensity, 0.01);
        activity.onOptionsItemSelected(menu(activity).findItem(R.id.fontSmall));
        activity.onOptionsItemSelected(menu(activity).findItem(R.id.fontSmall));
        // Two fontSmall taps then give sp + 1 - 2 = sp - 1. The 0.01 tolerance absorbs float
        // rounding.
        assertEquals(sp - 1, activity.lyricsView.getTextSize() / scaledDensity, 0.01);
    }
}
