/*
 * Dialog click handler that saves the chosen list position as the selected language and then shows
 * the lyrics again.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.pellania.mantracollection.LyricsActivity;

public class LanguageDialogListener implements DialogInterface.OnClickListener {

    public final LyricsActivity activity;

    public LanguageDialogListener(LyricsActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putInt("selectedLanguagePos", which);
        // commit writes synchronously, so the new position is stored before showLyrics runs.
        editor.commit();
        activity.showLyrics();
        dialog.dismiss();
    }
}
