/*
 * Runs the app under Robolectric as a user would: registers media info so ShadowMediaPlayer can
 * play each raw sound, starts MainActivity, taps rows and sound-screen buttons, and checks the
 * resulting views, copied files, started intents, system settings and ad views. Player time and
 * delayed tasks only advance when idle drives the main looper, so each timed check follows an idle
 * of known length.
 */
package com.fenvonix.soundapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvonix.soundapp.activity.MainActivity;
import com.fenvonix.soundapp.utils.Preferences;
import com.fenvonix.soundapp.utils.Utils;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The sound list and the sound screen, through MainActivity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class SoundAppTest {
    /**
     * Raw resource names in list order; the index is the row, and registerSounds gives row i a
     * length of 4000 + 1000 * i ms.
     */
    static final String[] RAW = {"bell", "chime", "horn"};
    MainActivity activity;

    /** The host's part: each raw sound gets media info, lasting 4, 5 and 6 seconds. */
    @Before
    public void registerSounds() {
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < RAW.length; i++) {
            // ShadowMediaPlayer only prepares sources it has media info for; the second MediaInfo
            // argument is a preparation delay of 0 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                    Uri.parse("android.resource://com.fenvonix.soundapp/raw/" + RAW[i])),
                    new ShadowMediaPlayer.MediaInfo(4000 + 1000 * i, 0));
        }
    }

    static void idle(long ms) {
        // Runs main-looper tasks due within ms of the fake clock; 0 runs only what is due now.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    void openRow(int row) {
        // Clicks the row through the ListView's item-click listener, then idles so the fragment
        // transaction commits.
        shadowOf((ListView) activity.findViewById(R.id.list)).performItemClick(row);
        idle(0);
    }

    void tap(int id) {
        activity.findViewById(id).performClick();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int seekProgress() {
        return ((SeekBar) activity.findViewById(R.id.seekBarRingtone)).getProgress();
    }

    int playIcon() {
        // Reads the resource id the play button's drawable came from, telling the play icon from
        // the pause icon.
        return shadowOf(((ImageButton) activity.findViewById(R.id.ivPlay)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsEveryNameTitledAppName() {
        start();
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        ListView list = activity.findViewById(R.id.list);
        String[] names = activity.getResources().getStringArray(R.array.namesArray);
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void rowOpensItsSoundAndBackReturnsThenLeaves() {
        start();
        openRow(1);
        assertEquals("Chime", text(R.id.txtName));
        // The first Back, from the sound screen, is expected to reload the list; the second, on
        // the list, finishes the activity.
        activity.onBackPressed();
        idle(0);
        assertNull(activity.findViewById(R.id.txtName));
        assertEquals(3, ((ListView) activity.findViewById(R.id.list)).getChildCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playFollowsPausesAndResetsAtEnd() {
        start();
        openRow(1);
        tap(R.id.ivPlay);
        idle(1500);
        // Row 1 is chime, 5000 ms long: after 1500 ms the end reads 0:05, the time 0:01, and
        // progress 1500 * 100 / 5000 = 30, give or take 3.
        assertEquals("0:05", text(R.id.tvEndTime));
        assertEquals("0:01", text(R.id.tvCurrentTime));
        assertEquals(30, seekProgress(), 3);
        assertEquals(R.mipmap.ic_pause, playIcon());

        // Pausing freezes time, so another 1000 ms leaves 0:01 and brings back the play icon.
        tap(R.id.ivPlay);
        idle(1000);
        assertEquals("0:01", text(R.id.tvCurrentTime));
        assertEquals(R.mipmap.ic_play, playIcon());

        tap(R.id.ivPlay);
        // Resuming from about 1500 ms, 5000 ms more passes the end, after which time, progress and
        // icon are back at their start.
        idle(5000);
        assertEquals("0:00", text(R.id.tvCurrentTime));
        assertEquals(0, seekProgress());
        assertEquals(R.mipmap.ic_play, playIcon());
    }

    @Test
    public void releasingSeekBarMovesPlayerToThatShare() {
        start();
        openRow(1);
        tap(R.id.ivPlay);
        idle(200);
        SeekBar seekBar = activity.findViewById(R.id.seekBarRingtone);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Drives the listener by hand as a drag would: start, move to 60, release.
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(60);
        listener.onStopTrackingTouch(seekBar);
        idle(100);
        // 60% of 5000 ms is 3000 ms, so 0:03; with 100 ms more play, 3100 * 100 / 5000 = 62.
        assertEquals("0:03", text(R.id.tvCurrentTime));
        assertEquals(62, seekProgress());
    }

    @Test
    public void previousAndNextPlayNeighbourAndStopAtEnds() {
        start();
        openRow(0);
        // Prev on the first sound keeps it; Next then moves to chime with its own 5000 ms length.
        tap(R.id.ibtnPrev);
        assertEquals("Bell", text(R.id.txtName));
        tap(R.id.ibtnNext);
        idle(100);
        assertEquals("Chime", text(R.id.txtName));
        assertEquals("0:05", text(R.id.tvEndTime));
        tap(R.id.ibtnNext);
        // Next on the last sound, horn at 6000 ms, stays there, so two taps from chime end on
        // horn.
        tap(R.id.ibtnNext);
        idle(100);
        assertEquals("Horn", text(R.id.txtName));
        assertEquals("0:06", text(R.id.tvEndTime));
    }

    @Test
    public void shareCopiesSoundAndOffersIt() throws Exception {
        start();
        openRow(2);
        tap(R.id.ibtnShare);
        File file = new File(Environment.getExternalStorageDirectory(), "Sound App/Horn.mp3");
        try (InputStream raw = activity.getResources().openRawResource(R.raw.horn)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void onlineShowsSavedBannerAndFullScreenAd() throws Exception {
        // Keys are saved before start; the first banner key is expected on both screens and the
        // first full-screen key in the dialog.
        Preferences.setBannerKeyList(new ArrayList<>(Arrays.asList("banner-a", "banner-b")));
        Preferences.setFullScreenKeyList(new ArrayList<>(Arrays.asList("full-a", "full-b")));
        start();
        assertBanner(R.id.llytAddView, "banner-a");
        openRow(0);
        assertBanner(R.id.banner1, "banner-a");
        // The InterstitialAd stub opens a dialog titled with its unit id, so the title names the
        // key used.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("full-a", shadowOf(ad).getTitle().toString());
    }

    void assertBanner(int id, String key) {
        LinearLayout layout = activity.findViewById(id);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(key, ((AdView) layout.getChildAt(0)).getAdUnitId());
        // A height above zero means the AdView stub measured a loaded banner with a size.
        assertTrue(layout.getChildAt(0).getHeight() > 0);
    }

    @Test
    public void offlineHidesBanners() throws Exception {
        Preferences.setBannerKeyList(new ArrayList<>(Arrays.asList("banner-a")));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Utils.isOnline is false, and both banner layouts are expected
        // hidden.
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.llytAddView).getVisibility());
        openRow(0);
        assertEquals(View.GONE, activity.findViewById(R.id.banner1).getVisibility());
    }

    /** Taps the button and answers the dialog; returns the sound each default now names. */
    String setAs(int button, int answer, String setting) throws Exception {
        tap(button);
        ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
        idle(0);
        // A missing setting gives null, which shows that nothing was written.
        String uri = Settings.System.getString(activity.getContentResolver(), setting);
        if (uri == null) {
            return null;
        }
        // The setting holds a URI; its bytes are compared with each raw sound to name the one it
        // points to, or "unknown" when none match.
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(uri))) {
            byte[] bytes = in.readAllBytes();
            for (String raw : RAW) {
                try (InputStream sound = activity.getResources().openRawResource(
                        activity.getResources().getIdentifier(raw, "raw", activity.getPackageName()))) {
                    if (Arrays.equals(sound.readAllBytes(), bytes)) {
                        return raw;
                    }
                }
            }
        }
        return "unknown";
    }

    @Test
    public void yesSetsRingtoneNotificationAndAlarmToTheirOwnSound() throws Exception {
        start();
        openRow(0);
        // Bell sets the ringtone; after Next, chime sets notification and alarm, each on its own
        // setting; answering No leaves the ringtone as bell.
        assertEquals("bell", setAs(R.id.ibtnSetRingtone, DialogInterface.BUTTON_POSITIVE, Settings.System.RINGTONE));
        assertEquals("Ringtone Set Successfully", ShadowToast.getTextOfLatestToast());
        tap(R.id.ibtnNext);
        assertEquals("chime", setAs(R.id.ibtnNoti, DialogInterface.BUTTON_POSITIVE, Settings.System.NOTIFICATION_SOUND));
        assertEquals("Notification tone Set Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("chime", setAs(R.id.ibtnAlarm, DialogInterface.BUTTON_POSITIVE, Settings.System.ALARM_ALERT));
        assertEquals("Alarm tone Set Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("bell", setAs(R.id.ibtnSetRingtone, DialogInterface.BUTTON_NEGATIVE, Settings.System.RINGTONE));
    }

    @Test
    public void withoutWriteSettingsRightOpensThatScreenAndSetsNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sets the WRITE_SETTINGS app op to errored for this app, so it may not change system
        // settings.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        start();
        openRow(1);
        // Nothing is written; the app is expected to open the write-settings screen for its own
        // package instead.
        assertNull(setAs(R.id.ibtnSetRingtone, DialogInterface.BUTTON_POSITIVE, Settings.System.RINGTONE));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:com.fenvonix.soundapp"), intent.getData());
    }

    @Test
    public void timeAndPercentageSumsAtTheirEdges() {
        // Edges of the Utils arithmetic: minute rollover at 60000 ms, a zero total, and a product
        // past int range.
        assertEquals("0:00", Utils.milliSecondsToTimer(0));
        assertEquals("0:59", Utils.milliSecondsToTimer(59999));
        assertEquals("1:00", Utils.milliSecondsToTimer(60000));
        assertEquals("61:05", Utils.milliSecondsToTimer(3665000));
        assertEquals(0, Utils.getProgressPercentage(0, 0));
        assertEquals(50, Utils.getProgressPercentage(2500, 5000));
        assertEquals(100, Utils.getProgressPercentage(5000, 5000));
        assertEquals(0, Utils.progressToTimer(0, 5000));
        assertEquals(5000, Utils.progressToTimer(100, 5000));
        assertEquals(1073741823, Utils.progressToTimer(50, Integer.MAX_VALUE));
    }
}
