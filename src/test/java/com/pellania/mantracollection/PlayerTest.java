/*
 * Drives Player under Robolectric with every track reported as 80 seconds long, and plays by
 * advancing the main looper's clock. Player.player is a static MediaPlayer that Player replaces on
 * reload, so tests compare instances with assertSame and assertNotSame. The tests cover the track
 * display and play and pause, and the repetition counter against the limit chosen by countPos.
 * They also cover the repeat dialog, the bells, conch and flowers, pausing on a ringing call, the
 * lyrics link, banners and back, and cleanup on destroy.
 */
package com.pellania.mantracollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.FlowerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private Context context;

    @Before
    public void tracksLastEightySeconds() {
        context = RuntimeEnvironment.getApplication();
        // Every source reports 80000 ms and no preparation delay, so the total time reads 01:20.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(80_000, 0));
    }

    /**
     * setup() takes the activity through resume, ready for taps.
     */
    private ActivityController<Player> open(int position) {
        return Robolectric.buildActivity(Player.class,
                new Intent(context, Player.class).putExtra("ITEM_POS", position)).setup();
    }

    private static String text(Player player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /** Lets the main looper's clock, which the tick task and the track both follow, run on. */
    private static void playFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void showsTheTrackAndPlaysAndPauses() {
        Player player = open(2).get();
        // Position 2 shows img10, the same out-of-order mapping as lyrics10 in LyricsActivityTest.
        assertEquals(R.drawable.img10, shadowOf(((ImageView) player.findViewById(R.id.ivBG)).getDrawable()).getCreatedFromResId());
        assertEquals("00:00", text(player, R.id.songCurrentTime));
        assertEquals("01:20", text(player, R.id.songTotalTime));
        // Before playing, tvCount shows the repetition limit: 11 here, with no countPos saved.
        assertEquals("11", text(player, R.id.tvCount));

        ImageView play = player.findViewById(R.id.ivPlay);
        play.performClick();
        // One tap starts playback and swaps the icon to pause; a second tap reverses both.
        assertTrue(Player.player.isPlaying());
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        playFor(2);
        assertEquals("00:01", text(player, R.id.songCurrentTime));
        play.performClick();
        assertFalse(Player.player.isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void countsEachMarkerOnceAndStopsPastTheLimit() {
        // countPos 1 selects a limit of 3.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("countPos", 1).commit();
        Player player = open(0).get();
        assertEquals("3", text(player, R.id.tvCount));
        player.findViewById(R.id.ivPlay).performClick();
        // Kept so a reload can be detected as a new instance.
        MediaPlayer first = Player.player;

        // Markers 00:00, 00:14 and 00:28 count once each, however many ticks show them.
        playFor(41);
        // Still the same player, still playing, after three counts.
        assertEquals("3", text(player, R.id.tvCount));
        assertTrue(first.isPlaying());

        // The limit is "3": the 00:42 marker stops playback and reloads the track.
        playFor(2);
        // The reload swaps in a new, stopped player and resets repeatCount to 0; the label reads 3
        // and the icon returns to play.
        assertNotSame(first, Player.player);
        assertFalse(Player.player.isPlaying());
        assertEquals(0, player.repeatCount);
        assertEquals("3", text(player, R.id.tvCount));
        assertEquals(R.drawable.ic_play, shadowOf(((ImageView) player.findViewById(R.id.ivPlay)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void infiniteLimitKeepsCountingAcrossLoops() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("countPos", 7).commit();
        Player player = open(0).get();
        // countPos 7 is the unlimited choice.
        assertEquals("∞", text(player, R.id.tvCount));
        player.findViewById(R.id.ivPlay).performClick();
        MediaPlayer playing = Player.player;

        // Six markers in the first 80 s loop, then 00:00 and 00:14 of the second.
        playFor(95);
        // 6 + 2 = 8. The track loops in place, so the player instance never changes.
        assertEquals("8", text(player, R.id.tvCount));
        assertSame(playing, Player.player);
        assertTrue(playing.isPlaying());
    }

    @Test
    public void singleCountTrackCountsOnlyAtTheStartOfEachLoop() {
        // Track 4 counts only when the 80 s track starts over: 1 at 79 s, then 2 at 81 s, after
        // the loop at 80 s.
        Player player = open(4).get();
        player.findViewById(R.id.ivPlay).performClick();
        playFor(79);
        assertEquals("1", text(player, R.id.tvCount));
        playFor(2);
        assertEquals("2", text(player, R.id.tvCount));
    }

    @Test
    public void repeatChoiceIsSavedShownAndRestartsTheTrack() {
        Player player = open(0).get();
        player.findViewById(R.id.ivPlay).performClick();
        MediaPlayer playing = Player.player;

        player.findViewById(R.id.tvCount).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog offers eight choices, positions 0 to 7.
        assertEquals(8, dialog.getListView().getAdapter().getCount());
        // Position 6 is the limit 108.
        dialog.getListView().performItemClick(null, 6, 6);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(context).getInt("countPos", -1));
        assertEquals("108", text(player, R.id.tvCount));
        // Choosing a limit reloads the track as a new, stopped player and closes the dialog.
        assertNotSame(playing, Player.player);
        assertFalse(Player.player.isPlaying());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bellsConchAndFlowersAnswerTaps() {
        Player player = open(0).get();
        View bell = player.findViewById(R.id.ivBell2);
        bell.performClick();
        MediaPlayer firstBell = player.bellSound;
        // A second tap makes a new bell player instead of restarting the first, so both ring
        // together.
        bell.performClick();
        assertTrue(firstBell.isPlaying() && player.bellSound.isPlaying());
        assertTrue(bell.getAnimation() != null);
        // Past the 80 s length, both bell players have reached END, the state after release.
        playFor(81);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstBell).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.bellSound).getState());

        player.findViewById(R.id.ivShankh).performClick();
        assertTrue(player.shankhSound.isPlaying());

        // A flower tap adds one FlowerView on top of mainFrame.
        int views = player.mainFrame.getChildCount();
        player.findViewById(R.id.ivFlower).performClick();
        assertEquals(views + 1, player.mainFrame.getChildCount());
        FlowerView flowers = (FlowerView) player.mainFrame.getChildAt(views);
        // Laid out at 480 by 800, it holds 70 drawables, and drawing into a bitmap of that size
        // must not throw.
        flowers.layout(0, 0, 480, 800);
        assertEquals(70, flowers.drawables.size());
        flowers.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aRingingCallPausesAndOnlyThatPauseResumes() {
        Player player = open(0).get();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        player.findViewById(R.id.ivPlay).performClick();

        // A ringing call pauses playback, and the return to idle resumes it because the call made
        // the pause.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(Player.player.isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(Player.player.isPlaying());

        // After the user pauses, a call that rings and ends does not resume playback.
        player.findViewById(R.id.ivPlay).performClick();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(Player.player.isPlaying());
    }

    @Test
    public void lyricsImageOpensThatItemsLyrics() {
        Player player = open(9).get();
        player.findViewById(R.id.ivLyrics).performClick();
        Intent started = shadowOf(player).getNextStartedActivity();
        assertEquals(LyricsActivity.class.getName(), started.getComponent().getClassName());
        // The lyrics image passes this row's Hindi title and its position on to LyricsActivity.
        assertEquals("ओम् हम हनुमते नमो नमः", started.getStringExtra("title"));
        assertEquals(9, started.getIntExtra("itemPos", -1));
    }

    @Test
    public void bannerFallsBackAndBackLeavesWithoutInterstitial() {
        Player player = open(0).get();
        assertSame(player.googleBannerView, player.adContainer.getChildAt(1));
        // No interstitial is loaded, so back finishes the activity at once.
        assertNull(player.interstitialAd);

        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void leavingStopsTheTickAndReleasesThePlayer() {
        ActivityController<Player> controller = open(0);
        Player player = controller.get();
        player.findViewById(R.id.ivPlay).performClick();
        // Pause, stop and destroy in turn must clear the static player and drop the pending tick
        // callback.
        controller.pause().stop().destroy();
        assertNull(Player.player);
        assertFalse(player.mHandler.hasCallbacks(player.mUpdateTimeTask));
    }
}
