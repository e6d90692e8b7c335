/*
 * Shows the text for one entry, chosen by a list position passed in the launching Intent and a
 * language index kept in default shared preferences, with a Facebook banner ad below it. onCreate
 * reads the Intent extras and preferences, then calls showLyrics, which reads the stored language
 * again on every call. The options menu opens a language picker that is handed this activity
 * through LanguageDialogListener, and can grow or shrink the text by one sp per press. onDestroy
 * releases the banner, and the Google banner view too when one is set.
 */
package com.pellania.mantracollection;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import app.ui.LanguageDialogListener;
import app.ui.LyricsBannerAdListener;

public class LyricsActivity extends AppCompatActivity {

    public TextView lyricsView;
    public LinearLayout adContainer;
    public AdView bannerAd;

    /**
     * Index of "Hindi" in languages, and the language used when nothing is stored yet.
     */
    public static final int HINDI_POS = 0;

    /**
     * Order matters: an entry's index is the value stored as the language and compared with
     * HINDI_POS.
     */
    public String[] languages = {"Hindi", "English"};
    /**
     * Set by showLyrics from preferences and used as the pre-checked row of the language dialog.
     */
    public int selectedLanguage;

    public SharedPreferences preferences;
    /**
     * Position from the Intent; only 0 to 12 pick a text, and any other value leaves the text view
     * as the layout set it.
     */
    public int itemPos;

    public com.google.android.gms.ads.AdView googleBannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lyrics_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        lyricsView = findViewById(R.id.tvLyrics);

        // Status and navigation bar colours are only available from Lollipop on, so older devices
        // keep the theme's bars and window background.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            Drawable background = getResources().getDrawable(R.drawable.bg1);
            // Without this flag the system ignores the bar colours set on the next two lines.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.black));
            window.setBackgroundDrawable(background);
        }

        // Keeps the display awake for as long as this window is shown, so reading is not cut off
        // by the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);


        // The launching Intent must carry extras, since getExtras() returns null otherwise; a
        // missing "itemPos" reads as 0, the first entry.
        String title = getIntent().getExtras().getString("title");
        itemPos = getIntent().getExtras().getInt("itemPos");

        // Works only because the toolbar was installed as the action bar above; before that
        // getSupportActionBar() would return null.
        getSupportActionBar().setTitle(title);

        // Must run after preferences and itemPos are assigned, because showLyrics reads both.
        showLyrics();

        /****************************** FACEBOOK BANNER AD **************************************/

        adContainer = findViewById(R.id.llAdvertise);

        String placementId = getResources().getString(R.string.FB_Banner_Player);
        // Fixed 50dp-high banner whose placement id comes from a string resource.
        bannerAd = new AdView(this,placementId, AdSize.BANNER_HEIGHT_50);

        LyricsBannerAdListener adListener = new LyricsBannerAdListener(this);

        // The view is attached to the container first, so it is already in place when the ad
        // finishes loading.
        adContainer.addView(bannerAd);

        bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(adListener).build());

    }

    /**
     * Handle selected option on menu item
     * @param item menu item
     * @return true if the item was handled here
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.lyrics:
                //choose english/hindi
                AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.Theme_AppCompat_Light_Dialog_Alert);

                // The current selectedLanguage is passed as the checked row, so the dialog opens
                // with the language now shown.
                builder.setTitle("Select Language")
                        .setSingleChoiceItems(languages, selectedLanguage, new LanguageDialogListener(this))
                        .create().show();
                return true;

            case R.id.fontLarge:
                //get current size of the font
                float currSizePixels = lyricsView.getTextSize();
                // getTextSize() returns pixels while setTextSize(float) takes sp, so pixels are
                // divided by scaledDensity; for example, 48 px at a scaledDensity of 3 is 16 sp,
                // set to 17 sp, or 51 px.
                float currSizeSp = currSizePixels / getResources().getDisplayMetrics().scaledDensity;
                lyricsView.setTextSize(currSizeSp+1);
                return true;

            case R.id.fontSmall:
                float currSizePixels_smaller = lyricsView.getTextSize();
                float currSizeSp_smaller = currSizePixels_smaller / getResources().getDisplayMetrics().scaledDensity;
                // No lower bound is applied, so each press takes off one more sp.
                lyricsView.setTextSize(currSizeSp_smaller-1);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void showLyrics(){
        // Read again on every call, so a new value written under "selectedLanguagePos" shows up
        // the next time this runs; any value other than 0 gives the English text.
        selectedLanguage = preferences.getInt("selectedLanguagePos",HINDI_POS);

        // Positions do not follow the resource numbering: 2, 8, 9 and 10 load lyrics10 to
        // lyrics13, and 11 and 12 load lyrics8 and lyrics9, so this mapping must be kept in step
        // with the order of the list that passes itemPos.
        if(itemPos == 0){
            if(selectedLanguage == HINDI_POS)
                //load hindi
                lyricsView.setText(getResources().getString(R.string.lyrics1_hindi));
            else
                lyricsView.setText(getResources().getString(R.string.lyrics1));
        }
        else if(itemPos == 1){
            if(selectedLanguage == HINDI_POS)
                //load hindi
                lyricsView.setText(getResources().getString(R.string.lyrics2_hindi));
            else
                lyricsView.setText(getResources().getString(R.string.lyrics2));
        }
        else if(itemPos == 2){
            if(selectedLanguage == HINDI_POS)
                //load hindi
                lyricsView.setText(getResources().getString(R.string.lyrics10_hindi));
            else
                lyricsView.setText(getResources().getString(R.string.lyrics10));

        }
        else if(itemPos == 3){
            if(selectedLanguage == HINDI_POS)
                //load hindi
                lyricsView.setText(getResources().getString(R.string.lyrics3_hindi));
            else
                lyricsView.setText(getResources().getString(R.string.lyrics3));
        }
        else if(itemPos == 4){

            if(selectedLanguage == HINDI_POS)
                //load hindi
                lyricsView.setText(getResources().getString(R.string.lyrics4_hindi));
            else
                lyricsView.setText(getResources().getString(R.string.lyrics4));
        }
        else if(itemPos == 5){

            if(selectedLanguage == HINDI_POS)
                //load hindi
                lyricsView.setText(getResources().getString(R.string.lyrics5_hindi));
            else
                lyricsView.setText(getResources().getString(R.string.lyrics5));
        }
        else if(itemPos == 6){

            if(selectedLanguage == HINDI_POS)
                //load hindi
                lyricsView.setText(getResources().getString(R.string.lyrics6_hindi));
            else
                lyricsView.setText(getResources().getString(R.string.lyrics6));
        }
        else if(itemPos == 7){

            if(selectedLanguage == HINDI_POS)
                //load hindi
                lyricsView.setText(getResources().getString(R.string.lyrics7_hindi));
            else
                lyricsView.setText(getResources().getString(R.string.lyrics7));
        }
        else if(itemPos == 8){

            if(selectedLanguage == HINDI_POS)
                //load hindi
                lyricsView.setText(getResources().getString(R.string.lyrics11_hindi));
            else
                lyricsView.setText(getResources().getString(R.string.lyrics11));
        }
        else if(itemPos == 9){

            if(selectedLanguage == HINDI_POS)
                //load hindi
                lyricsView.setText(getResources().getString(R.string.lyrics12_hindi));
            else
                lyricsView.setText(getResources().getString(R.string.lyrics12));
        }
        else if(itemPos == 10){

            if(selectedLanguage == HINDI_POS)
                //load hindi
                lyricsView.setText(getResources().getString(R.string.lyrics13_hindi));
            else
                lyricsView.setText(getResources().getString(R.string.lyrics13));
        }
        else if(itemPos == 11){

            if(selectedLanguage == HINDI_POS)
                //load hindi
                lyricsView.setText(getResources().getString(R.string.lyrics8_hindi));
            else
                lyricsView.setText(getResources().getString(R.string.lyrics8));
        }
        else if(itemPos == 12){

            if(selectedLanguage == HINDI_POS)
                //load hindi
                lyricsView.setText(getResources().getString(R.string.lyrics9_hindi));
            else
                lyricsView.setText(getResources().getString(R.string.lyrics9));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lyrics, menu);
        // Returning the superclass result lets the activity's default handling decide whether the
        // inflated menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // bannerAd is always created in onCreate, so it is destroyed without a null check before
        // the activity itself is torn down.
        bannerAd.destroy();
        if (googleBannerView != null) {
            googleBannerView.destroy();
        }
        super.onDestroy();
    }

}
