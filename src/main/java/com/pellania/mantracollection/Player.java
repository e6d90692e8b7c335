/*
 * Plays one looping chant track picked by the ITEM_POS extra, counts how many times it repeats,
 * and stops once the count passes the limit chosen from repeatLabels. onCreate fills four parallel
 * lists indexed by itemPos, then loadTrack builds the static player. While running, a Handler tick
 * every 100 ms refreshes the time labels, lets updateCount match the current-time label against
 * that track's marker times, and tears down and reloads the track when the limit is passed. The
 * tick, the repeat dialog and loadTrack all share repeatCount, repeatPos and lastMarker. Taps on
 * the bell, shankh and flower images add effects, a ringing call pauses playback, and banner and
 * interstitial ads are loaded.
 */
package com.pellania.mantracollection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

import app.ui.FlowerView;
import app.ui.PlayerBannerAdListener;
import app.ui.PlayerCallback;

import util.TimeFormatter;

/**
 * Most handlers here assume onCreate has finished, because every field they use is set either in
 * onCreate or by loadTrack. The launching intent must carry an int extra ITEM_POS in 0..12.
 */
public class Player extends AppCompatActivity {

    public ImageView bellImage1,bellImage2,shankhImage,flowerImage,playImage,lyricsImage,backgroundImage;
    public TextView countText;
    public int repeatCount = 0;
    public Animation bellAnimation,zoomInAnimation,zoomOutAnimation;
    public MediaPlayer bellSound,shankhSound;
    public FlowerView flowerView;
    public FrameLayout mainFrame;
    /**
     * Choices shown in the repeat dialog. The index into this array, not the label, is what gets
     * saved under countPos and held in repeatPos. Every entry except the last is parsed as an int
     * limit, so any new entry must be digits unless it takes the last place.
     */
    public String[] repeatLabels = {"1","3","5","11","21","51","108","∞"};
    /**
     * Index into repeatLabels. Each loadTrack call reloads it from prefs, with 3 (label 11) as the
     * default.
     */
    public int repeatPos;
    /**
     * Track index taken from ITEM_POS. It selects the entry in all four lists and the case in
     * updateCount, so all of these must keep the same track order.
     */
    public int itemPos;


    //Playing Audio
    public static MediaPlayer player;
    /**
     * Its text is also the input to updateCount, which compares it with marker strings such as
     * 00:14. Counting therefore relies on timeFormatter producing text in that same form, like the
     * 00:00 that loadTrack sets.
     */
    public TextView songCurrentDurationLabel;
    public TextView songTotalDurationLabel;
    public TimeFormatter timeFormatter;
    /**
     * The last marker text already counted, or, for single-count tracks, already passed. It keeps
     * the 100 ms tick from counting the same second about ten times. While it is empty nothing has
     * been counted yet, so 00:00 counts on the first tick.
     */
    public String lastMarker = "";
    /**
     * Created along with the activity, so the ticks it runs touch the views on that same thread.
     */
    public Handler mHandler = new Handler();
    public TelephonyManager telephonyManager;
    /**
     * Set only when a ringing call paused a track that was playing. This way the end of the call
     * resumes only playback the call interrupted, and a track the user paused stays paused.
     */
    public boolean pausedByCall = false;


    //lists
    public ArrayList<Integer> imageList = new ArrayList<Integer>();
    public ArrayList<Integer> audioList = new ArrayList<Integer>();
    public ArrayList<String> listHindi = new ArrayList<String>();
    public ArrayList<String> listEnglish = new ArrayList<String>();

    /**
     * Holds countPos, the saved repeat choice that loadTrack reads and the dialog writes.
     */
    public SharedPreferences prefs;

    //Ads
    public LinearLayout adContainer;
    public com.google.android.gms.ads.AdView googleBannerView;
    public AdView bannerAd;
    /**
     * Starts as null. onBackPressed shows it only after something has assigned it.
     */
    public InterstitialAd interstitialAd = null;

    /**
     * A tick that re-posts itself every 100 ms: it refreshes both time labels, lets updateCount
     * add a repetition, then checks the limit. It keeps running while playback is paused, so the
     * labels hold still and the marker guard stops any re-counting.
     */
    public Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            try {
                // These calls throw when player is null, and the catch below then ends the tick
                // chain by removing any pending post.
                long totalDuration = player.getDuration();
                long currentDuration = player.getCurrentPosition();
                songTotalDurationLabel.setText("" + timeFormatter.format(totalDuration));
                songCurrentDurationLabel.setText("" + timeFormatter.format(currentDuration));

                // This must run before the limit check, so a repetition added on this tick is
                // tested at once.
                updateCount();

                mHandler.postDelayed(this, 100);

                // The infinity label skips the limit, so parseInt only sees numeric labels. The
                // limit is passed only when the count exceeds it. With 11, playback stops on the
                // tick that counts the twelfth marker. With 1 on track 0, 00:00 counts 1 and 00:14
                // counts 2, which stops it.
                if ((repeatLabels[repeatPos] != "∞") && (repeatCount > Integer.parseInt(repeatLabels[repeatPos]))) {
                    player.stop();
                    player.release();
                    player = null;
                    playImage.setImageResource(R.drawable.ic_play);
                    loadTrack();
                    // This cancels the tick posted above. lastMarker is cleared so the next start
                    // counts 00:00 again, and loadTrack has already reset repeatCount to 0 and shown
                    // the saved limit.
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    lastMarker = "";
                }
            } catch (Exception e) {
                // Any failure, such as a null or released player, ends the tick chain instead of
                // posting it again.
                mHandler.removeCallbacks(mUpdateTimeTask);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.player);

        //Change status bar color to Transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later only, the status bar is made transparent over the window
            // background bg1 and the navigation bar is set to black.
            Window w = getWindow();
            Drawable background = getResources().getDrawable(R.drawable.bg1);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // Required to addFlag the background below
            w.setStatusBarColor(getResources().getColor(android.R.color.transparent)); // Here the status bar color can be changed. setStatusBarColor
            w.setNavigationBarColor(getResources().getColor(android.R.color.black));//Here the navigation bar color can be changed. setNavigationBarColor
            w.setBackgroundDrawable(background);
        }

        //Keep the screen on while the player is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //To Assign All Variables
        mainFrame = (FrameLayout) this.findViewById(R.id.flMain);
        // Each lookup assumes the player layout defines that id. A missing id leaves the field
        // null, and the listener setup further down then throws.
        backgroundImage = (ImageView) this.findViewById(R.id.ivBG);
        bellImage1 = (ImageView) this.findViewById(R.id.ivBell1);
        bellImage2 = (ImageView) this.findViewById(R.id.ivBell2);
        flowerImage = (ImageView) this.findViewById(R.id.ivFlower);
        shankhImage = (ImageView) this.findViewById(R.id.ivShankh);
        playImage = (ImageView) this.findViewById(R.id.ivPlay);
        lyricsImage = (ImageView) this.findViewById(R.id.ivLyrics);
        countText = (TextView) this.findViewById(R.id.tvCount);
        songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentTime);
        songTotalDurationLabel = (TextView) findViewById(R.id.songTotalTime);


        // Each list is filled in the same track order. Reordering one list without the others, or
        // without the updateCount cases, pairs a track with the wrong image, title or markers.
        imageList.clear();
        audioList.clear();
        listHindi.clear();
        listEnglish.clear();

        //Adding Background Images
        imageList.add(R.drawable.img1);
        imageList.add(R.drawable.img2);
        imageList.add(R.drawable.img10);
        imageList.add(R.drawable.img3);
        imageList.add(R.drawable.img4);
        imageList.add(R.drawable.img5);
        imageList.add(R.drawable.img6);
        imageList.add(R.drawable.img7);
        imageList.add(R.drawable.img12);
        imageList.add(R.drawable.img13);
        imageList.add(R.drawable.img14);
        imageList.add(R.drawable.img8);
        imageList.add(R.drawable.img9);

        //Adding Audios
        audioList.add(R.raw.gayatri_mantra);
        audioList.add(R.raw.sarva_mangal_mangalye);
        audioList.add(R.raw.laxmi_mantra);
        audioList.add(R.raw.maha_murtunajay);
        audioList.add(R.raw.shiv_mantra);
        audioList.add(R.raw.shriman_narayan);
        audioList.add(R.raw.hare_rama);
        audioList.add(R.raw.ganesha_mantra);
        audioList.add(R.raw.marut_nandan);
        audioList.add(R.raw.om_hun_hanumantey);
        audioList.add(R.raw.shri_ram_jay_ram);
        audioList.add(R.raw.saimantra);
        audioList.add(R.raw.ik_onkar);

        //English Titles
        listEnglish.add("Gayatri Mantra");
        listEnglish.add("Sarva Mangal Mangalye");
        listEnglish.add("Maha Laxmi Mantra");
        listEnglish.add("Maha Murtunajay Mantra");
        listEnglish.add("Shiv Dhun");
        listEnglish.add("Shriman Narayan Dhun");
        listEnglish.add("Hare Krishna Hare Rama");
        listEnglish.add("Ganesh Mantra");
        listEnglish.add("Maaroot Nandan Namo Namah");
        listEnglish.add("Aum Hum Hanumate Chant");
        listEnglish.add("Shree Ram Jay Ram Chant");
        listEnglish.add("Sai Baba Mantra");
        listEnglish.add("Ik Onkar Satnam");

        //Hindi Titles
        listHindi.add("गायत्री मंत्र");
        listHindi.add("सर्व मंगल मांगल्ये");
        listHindi.add("महा लक्ष्मी मंत्र");
        listHindi.add("महा मृत्युंजय मंत्र");
        listHindi.add("शिव धुन");
        listHindi.add("श्रीमन नारायण धून");
        listHindi.add("हरे कृष्ण हरे राम");
        listHindi.add("गणेश मंत्र");
        listHindi.add("मारुत नंदन नमो नमः");
        listHindi.add("\u0913\u092e\u094d हम हनुमते नमो नमः");
        listHindi.add("श्री राम जय राम जय जय राम");
        listHindi.add("साईं बाबा मंत्र");
        listHindi.add("इक ओंकार सतनाम");


        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // getExtras returns null when the intent carries no extras, so this screen must be opened
        // with ITEM_POS set. An index outside 0..12 makes the list lookups below throw.
        Bundle bundle = getIntent().getExtras();
        itemPos = bundle.getInt("ITEM_POS");

        backgroundImage.setImageResource(imageList.get(itemPos));

        // One shankh player serves the whole activity. Every shankh tap reuses it, and onDestroy
        // releases it.
        shankhSound = MediaPlayer.create(this, R.raw.shankhsound);
        zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom_in);
        zoomOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom_out);

        //Setup Player
        timeFormatter = new TimeFormatter();

        // This must run after prefs and timeFormatter are set above, because loadTrack reads both.
        // Only this first player receives the completion listener set below; players made by later
        // loadTrack calls do not get it.
        loadTrack();

        // A single listener class handles all four images and tells them apart by view id.
        bellImage1.setOnClickListener(new ImageTapListener());
        bellImage2.setOnClickListener(new ImageTapListener());
        shankhImage.setOnClickListener(new ImageTapListener());
        flowerImage.setOnClickListener(new ImageTapListener());

        // When the zoom-out ends, the shankh image zooms back in, so a started zoom-out always
        // plays as an out-and-in pair.
        zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                shankhImage.startAnimation(zoomInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        player.setOnCompletionListener(mediaPlayer -> {

            player.start();
            playImage.setImageResource(R.drawable.ic_play);
            mHandler.postDelayed(mUpdateTimeTask, 100);
            player.pause();
        });

        // Starting playback shows the pause icon and posts a tick that drives the labels and the
        // counter. Pausing only swaps the icon and leaves any posted tick running.
        playImage.setOnClickListener(view -> {
            if(player.isPlaying())
            {
                if (player!= null)
                {
                    player.pause();
                    playImage.setImageResource(R.drawable.ic_play);
                }

            }
            else
            {
                if (player!= null)
                {
                    player.start();
                    playImage.setImageResource(R.drawable.ic_pause);
                    mHandler.postDelayed(mUpdateTimeTask, 100);
                }
            }
        });

        // Opens a single-choice list of repeatLabels with the current choice checked. Picking one
        // saves it and shows it, and if a track is loaded it rebuilds the player so the count
        // restarts at 0 under the new limit.
        countText.setOnClickListener(view -> {
            final AlertDialog.Builder builder = new AlertDialog.Builder(Player.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
            builder.setTitle("Repeat Mantra");
            int checked = repeatPos;
            builder.setSingleChoiceItems(repeatLabels, checked, (dialogInterface, i) -> {
                // The choice must be stored before loadTrack runs, because loadTrack reads
                // repeatPos back from countPos instead of keeping the i set here.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("countPos", i);
                editor.commit();
                countText.setText(repeatLabels[i]);
                repeatPos = i;
                // Rebuilding follows the stop path in mUpdateTimeTask: release the player, make a
                // fresh paused one showing the play icon, cancel the tick and clear the marker so
                // counting restarts at 00:00.
                if(player!= null){
                    player.stop();
                    player.release();
                    player = null;
                    playImage.setImageResource(R.drawable.ic_play);
                    loadTrack();
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    lastMarker = "";
                }
                dialogInterface.dismiss();
            });
            builder.create().show();
        });

        // The lyrics screen receives the Hindi title and the track index for the current track.
        lyricsImage.setOnClickListener(view -> startActivity(new Intent(Player.this,LyricsActivity.class).putExtra("title",listHindi.get(itemPos)).putExtra("itemPos",itemPos)));

        // Call-state events drive phoneStateListener, and onDestroy unregisters it with
        // LISTEN_NONE.
        telephonyManager =(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager != null){
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        adContainer = (LinearLayout) findViewById(R.id.llAdvertise);
        // This only checks that some active network exists. If one does, the container is sized to
        // the adaptive banner height for the current screen width before any banner is added.
        final boolean isConnected = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
        if (isConnected){
            final LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getAdSize().getHeightInPixels(this));
            adContainer.setLayoutParams(adParams);
        }

        // The com.facebook.ads banner is added and loaded whatever the connectivity result, with
        // PlayerBannerAdListener receiving its load events.
        bannerAd = new AdView(this, getResources().getString(R.string.FB_Banner_Player), AdSize.BANNER_HEIGHT_50);
        PlayerBannerAdListener listener = new PlayerBannerAdListener(this);
        adContainer.addView(bannerAd);
        bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(listener).build());

        // An interstitial is requested only while MainActivity.interstitialShown is false, and the
        // PlayerCallback built with this activity receives the load result.
        if (!MainActivity.interstitialShown) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getResources().getString(R.string.Interstitial_ID), adRequest, new PlayerCallback(this));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first. After that the interstitial, if one was
        // assigned, is shown from this activity.
        super.onBackPressed();
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }

    }

    /**
     * This creates a fresh looping player for itemPos and resets the count to 0. It does not
     * release an earlier player, so callers stop and release that one first. It needs prefs and
     * timeFormatter already set and itemPos within 0..12.
     */
    public final void loadTrack(){

        //Load Audio
        player = MediaPlayer.create(this, audioList.get(itemPos));

        //Set Audio to Repeat.
        player.setLooping(true);

        //Setting Time.
        songCurrentDurationLabel.setText("00:00");
        // The formatted total is set once per player, while the current-time label is then kept up
        // to date by the tick.
        songTotalDurationLabel.setText(timeFormatter.format(player.getDuration()));


        //Get the repeat pos saved.
        repeatPos = prefs.getInt("countPos", 3);
        // Shows the limit label rather than a count until updateCount writes the first repetition.
        // repeatCount starts again at 0 for each fresh player.
        countText.setText(repeatLabels[repeatPos]);
        repeatCount = 0;
    }

    /**
     * Handles taps on both bells, the shankh and the flower by view id. Taps on any other view are
     * ignored.
     */
    private class ImageTapListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            ImageView image = (ImageView) view;
            if(image.getId() == R.id.ivBell1 || image.getId() == R.id.ivBell2)
            {
                // A new bell MediaPlayer and animation are made on each tap, so repeated taps can
                // sound together; each bell player is released when its sound ends. shankhSound is
                // one shared player.
                bellSound =MediaPlayer.create(Player.this, R.raw.bell);
                bellSound.setOnCompletionListener(MediaPlayer::release);
                bellAnimation= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bellanimation);
                bellSound.start();
                image.startAnimation(bellAnimation);
            }
            else if(image.getId() == R.id.ivShankh)
            {
                shankhSound.start();
            }
            else if(image.getId() == R.id.ivFlower)
            {
                // Every flower tap adds another FlowerView on top of mainFrame.
                flowerView = new FlowerView(Player.this);
                mainFrame.addView(flowerView);
            }
        }
    }

    // Counts one repetition each time playback reaches one of the track's marker times.
    private void updateCount() {

        // Each case lists the marker times for track itemPos. A time counts once per visit: the
        // check against lastMarker stops the roughly ten ticks that show the same second from
        // counting it again, and lastMarker then records that time.
        switch (itemPos) {
            case 0: {
                // Worked example for track 0. Ticks showing 00:00 count 1 and set lastMarker,
                // later ticks still at 00:00 return early, and 00:14 counts 2. After 01:10 the
                // track loops, and the next 00:00 differs from lastMarker, so it counts again.
                if (songCurrentDurationLabel.getText().equals("00:00")) {

                    if (lastMarker.equals("00:00"))
                        return;

                } else if (songCurrentDurationLabel.getText().equals("00:14")) {
                    if (lastMarker.equals("00:14"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("00:28")) {
                    if (lastMarker.equals("00:28"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("00:42")) {
                    if (lastMarker.equals("00:42"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("00:56")) {
                    if (lastMarker.equals("00:56"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("01:10")) {
                    if (lastMarker.equals("01:10"))
                        return;
                } else {
                    // Times that are not markers leave both the count and lastMarker unchanged.
                    return;
                }
                repeatCount = repeatCount + 1;
                countText.setText(String.valueOf(repeatCount));
                lastMarker = songCurrentDurationLabel.getText().toString();
                break;
            }

            case 1: {
                if (songCurrentDurationLabel.getText().equals("00:00")) {

                    if (lastMarker.equals("00:00"))
                        return;

                } else if (songCurrentDurationLabel.getText().equals("00:13")) {
                    if (lastMarker.equals("00:13"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("00:27")) {
                    if (lastMarker.equals("00:27"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("00:40")) {
                    if (lastMarker.equals("00:40"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("00:54")) {
                    if (lastMarker.equals("00:54"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("01:08")) {
                    if (lastMarker.equals("01:08"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("01:21")) {
                    if (lastMarker.equals("01:21"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("01:35")) {
                    if (lastMarker.equals("01:35"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("01:49")) {
                    if (lastMarker.equals("01:49"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("02:03")) {
                    if (lastMarker.equals("02:03"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("02:16")) {
                    if (lastMarker.equals("02:16"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("02:30")) {
                    if (lastMarker.equals("02:30"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("02:44")) {
                    if (lastMarker.equals("02:44"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("02:57")) {
                    if (lastMarker.equals("02:57"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("03:11")) {
                    if (lastMarker.equals("03:11"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("03:25")) {
                    if (lastMarker.equals("03:25"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("03:39")) {
                    if (lastMarker.equals("03:39"))
                        return;
                } else {
                    return;
                }
                repeatCount = repeatCount + 1;
                countText.setText(String.valueOf(repeatCount));
                lastMarker = songCurrentDurationLabel.getText().toString();
                break;
            }
            case 2: {
                if (songCurrentDurationLabel.getText().equals("00:00")) {

                    if (lastMarker.equals("00:00"))
                        return;

                } else if (songCurrentDurationLabel.getText().equals("00:13")) {
                    if (lastMarker.equals("00:13"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("00:24")) {
                    if (lastMarker.equals("00:24"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("00:38")) {
                    if (lastMarker.equals("00:38"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("01:03")) {
                    if (lastMarker.equals("01:03"))
                        return;
                } else {
                    return;
                }
                repeatCount = repeatCount + 1;
                countText.setText(String.valueOf(repeatCount));
                lastMarker = songCurrentDurationLabel.getText().toString();
                break;
            }

            case 3: {
                if (songCurrentDurationLabel.getText().equals("00:00")) {

                    if (lastMarker.equals("00:00"))
                        return;

                } else if (songCurrentDurationLabel.getText().equals("00:20")) {
                    if (lastMarker.equals("00:20"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("00:40")) {
                    if (lastMarker.equals("00:40"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("01:00")) {
                    if (lastMarker.equals("01:00"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("01:20")) {
                    if (lastMarker.equals("01:20"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("01:40")) {
                    if (lastMarker.equals("01:40"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("02:00")) {
                    if (lastMarker.equals("02:00"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("02:20")) {
                    if (lastMarker.equals("02:20"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("02:40")) {
                    if (lastMarker.equals("02:40"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("03:00")) {
                    if (lastMarker.equals("03:00"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("03:20")) {
                    if (lastMarker.equals("03:20"))
                        return;
                } else {
                    return;
                }
                repeatCount = repeatCount + 1;
                countText.setText(String.valueOf(repeatCount));
                lastMarker = songCurrentDurationLabel.getText().toString();
                break;
            }
            // This track counts only at 00:00, once per pass of the looping track. The 00:30
            // marker only moves lastMarker away from 00:00 so the next pass can count 00:00 again.
            // With limit 1 this plays one full pass and stops at the start of the second.
            case 4: {
                if (songCurrentDurationLabel.getText().equals("00:00")) {

                    if (lastMarker.equals("00:00"))
                        return;
                    repeatCount = repeatCount + 1;
                    countText.setText(String.valueOf(repeatCount));

                } else if (songCurrentDurationLabel.getText().equals("00:30")) {
                    if (lastMarker.equals("00:30"))
                        return;
                } else {
                    return;
                }
                lastMarker = songCurrentDurationLabel.getText().toString();
                break;
            }
            // Same single-count pattern as case 4, with 00:30 moving lastMarker off 00:00 between
            // passes.
            case 5: {
                if (songCurrentDurationLabel.getText().equals("00:00")) {

                    if (lastMarker.equals("00:00"))
                        return;
                    repeatCount = repeatCount + 1;
                    countText.setText(String.valueOf(repeatCount));

                } else if (songCurrentDurationLabel.getText().equals("00:30")) {
                    if (lastMarker.equals("00:30"))
                        return;
                } else {
                    return;
                }
                lastMarker = songCurrentDurationLabel.getText().toString();
                break;
            }
            case 6: {
                if (songCurrentDurationLabel.getText().equals("00:00")) {

                    if (lastMarker.equals("00:00"))
                        return;

                } else if (songCurrentDurationLabel.getText().equals("00:25")) {
                    if (lastMarker.equals("00:25"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("00:49")) {
                    if (lastMarker.equals("00:49"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("01:13")) {
                    if (lastMarker.equals("01:13"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("01:38")) {
                    if (lastMarker.equals("01:38"))
                        return;
                } else {
                    return;
                }
                repeatCount = repeatCount + 1;
                countText.setText(String.valueOf(repeatCount));
                lastMarker = songCurrentDurationLabel.getText().toString();
                break;
            }

            case 7: {
                if (songCurrentDurationLabel.getText().equals("00:00")) {

                    if (lastMarker.equals("00:00"))
                        return;

                } else if (songCurrentDurationLabel.getText().equals("00:13")) {
                    if (lastMarker.equals("00:13"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("00:26")) {
                    if (lastMarker.equals("00:26"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("00:40")) {
                    if (lastMarker.equals("00:40"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("00:54")) {
                    if (lastMarker.equals("00:54"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("01:09")) {
                    if (lastMarker.equals("01:09"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("01:50")) {
                    if (lastMarker.equals("01:50"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("02:04")) {
                    if (lastMarker.equals("02:04"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("02:19")) {
                    if (lastMarker.equals("02:19"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("02:33")) {
                    if (lastMarker.equals("02:33"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("03:15")) {
                    if (lastMarker.equals("03:15"))
                        return;
                } else {
                    return;
                }
                repeatCount = repeatCount + 1;
                countText.setText(String.valueOf(repeatCount));
                lastMarker = songCurrentDurationLabel.getText().toString();
                break;
            }
            case 8: {
                if (songCurrentDurationLabel.getText().equals("00:00")) {

                    if (lastMarker.equals("00:00"))
                        return;

                } else if (songCurrentDurationLabel.getText().equals("00:14")) {
                    if (lastMarker.equals("00:14"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("00:29")) {
                    if (lastMarker.equals("00:29"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("00:43")) {
                    if (lastMarker.equals("00:43"))
                        return;
                } else {
                    return;
                }
                repeatCount = repeatCount + 1;
                countText.setText(String.valueOf(repeatCount));
                lastMarker = songCurrentDurationLabel.getText().toString();
                break;
            }

            case 9: {
                if (songCurrentDurationLabel.getText().equals("00:00")) {

                    if (lastMarker.equals("00:00"))
                        return;

                } else if (songCurrentDurationLabel.getText().equals("00:13")) {
                    if (lastMarker.equals("00:13"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("00:26")) {
                    if (lastMarker.equals("00:26"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("00:40")) {
                    if (lastMarker.equals("00:40"))
                        return;
                } else {
                    return;
                }
                repeatCount = repeatCount + 1;
                countText.setText(String.valueOf(repeatCount));
                lastMarker = songCurrentDurationLabel.getText().toString();
                break;
            }

            // Same single-count pattern as case 4, but here 00:11 is the marker that frees 00:00
            // for the next pass.
            case 10: {
                if (songCurrentDurationLabel.getText().equals("00:00")) {

                    if (lastMarker.equals("00:00"))
                        return;
                    repeatCount = repeatCount + 1;
                    countText.setText(String.valueOf(repeatCount));

                } else if (songCurrentDurationLabel.getText().equals("00:11")) {
                    if (lastMarker.equals("00:11"))
                        return;
                } else {
                    return;
                }
                lastMarker = songCurrentDurationLabel.getText().toString();
                break;
            }
            case 11: {
                if (songCurrentDurationLabel.getText().equals("00:00")) {

                    if (lastMarker.equals("00:00"))
                        return;

                } else if (songCurrentDurationLabel.getText().equals("00:13")) {
                    if (lastMarker.equals("00:13"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("00:26")) {
                    if (lastMarker.equals("00:26"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("00:40")) {
                    if (lastMarker.equals("00:40"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("01:21")) {
                    if (lastMarker.equals("01:21"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("01:35")) {
                    if (lastMarker.equals("01:35"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("01:48")) {
                    if (lastMarker.equals("01:48"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("02:02")) {
                    if (lastMarker.equals("02:02"))
                        return;
                } else if (songCurrentDurationLabel.getText().equals("02:29")) {
                    if (lastMarker.equals("02:29"))
                        return;
                } else {
                    return;
                }
                repeatCount = repeatCount + 1;
                countText.setText(String.valueOf(repeatCount));
                lastMarker = songCurrentDurationLabel.getText().toString();
                break;
            }

            // Same single-count pattern as case 4, with 00:30 freeing 00:00 for the next pass.
            case 12: {
                if (songCurrentDurationLabel.getText().equals("00:00")) {

                    if (lastMarker.equals("00:00"))
                        return;
                    repeatCount = repeatCount + 1;
                    countText.setText(String.valueOf(repeatCount));

                } else if (songCurrentDurationLabel.getText().equals("00:30")) {
                    if (lastMarker.equals("00:30"))
                        return;
                } else {
                    return;
                }
                lastMarker = songCurrentDurationLabel.getText().toString();
                break;
            }


        }
    }

    /**
     * Pauses on ringing and resumes on idle. Resuming happens only when the state returns to idle,
     * so an answered call keeps playback paused until the call ends.
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener(){
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // A null player throws here and the exception is ignored, which leaves pausedByCall
            // false so idle resumes nothing.
            try {
                if(state == TelephonyManager.CALL_STATE_RINGING){
                    if(player.isPlaying()){
                        player.pause();
                        pausedByCall = true;
                    }
                }
            } catch (Exception e) {
                // Ignored
            }

            try {
                if(state == TelephonyManager.CALL_STATE_IDLE){
                    if(pausedByCall){
                        // The tick keeps running through a pause, so restarting the player is
                        // enough for the labels and the count to move again.
                        player.start();
                        pausedByCall = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        try {
            // Pending ticks are removed before the release so none of them reads the released
            // player. The try covers a player that is already null.
            mHandler.removeCallbacks(mUpdateTimeTask);
            player.release();
            player = null;
        } catch (Exception e) {
            // Ignored
        }
        if (telephonyManager != null) {
            // Unregistering stops call events from reaching the listener after the activity is
            // gone.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Both shankhSound and bannerAd are assigned in onCreate, which is why they are released
        // without null checks.
        shankhSound.release();
        bannerAd.destroy();
        // googleBannerView may still be null, hence the check.
        if (googleBannerView != null) {
            googleBannerView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Converts the display width from pixels to dp for the adaptive banner. For example, 1080 px
     * at density 3.0 gives 360 dp. The int cast truncates, so 1079 px at 3.0 gives 359 dp.
     */
    public final com.google.android.gms.ads.AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Banner size for the screen width in dp.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
