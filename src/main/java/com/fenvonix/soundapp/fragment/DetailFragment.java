/*
 * Plays one bundled raw sound chosen by index and lets the user pause it, step to the neighbouring
 * sounds, seek with a bar, share it as a file, or install it as the ringtone, notification or
 * alarm tone. The index selects matching entries in two string arrays: display names and raw
 * resource names. Playback state is held in mediaPlayer, ringtonePosition and the seek bar's
 * progress, and a Handler reposts UpdateSongTime every 100 ms to refresh the times and progress
 * while playing. Setting a tone first asks for confirmation, then copies the resource to an app
 * folder on external storage, registers it with MediaStore and passes the resulting Uri to
 * RingtoneManager.
 */
package com.fenvonix.soundapp.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvonix.soundapp.R;
import com.fenvonix.soundapp.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

@SuppressLint("ValidFragment")
public class DetailFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private String title = "";
    private String desc = "";
    TextView txtName;
    private MediaPlayer mediaPlayer = null;
    /**
     * Index of the sound loaded into mediaPlayer, or -1 when none is loaded; ringhtonePlay
     * compares it with the requested index to decide whether the old player must be discarded.
     */
    private int ringtonePosition = -1;
    /**
     * Set in onCreateView to a folder named after the app under the external storage root, ending
     * with a slash; both the share and tone paths copy files here.
     */
    private String saveSoundPath = "";
    private ImageButton ibtnSetRingtone, ibtnAlarm, ibtnNoti, ibtnShare, ivPlay, ibtnPrev, ibtnNext;
    /**
     * Created when the fragment is constructed, so posted runnables run on that thread's looper
     * and can update the views.
     */
    private Handler myHandler = new Handler();
    private LinearLayout llytSeekbarMp3;
    private SeekBar seekBarRingtone;
    /**
     * Parallel arrays: the same index names a sound in ringList and its raw resource in
     * rawSoundList.
     */
    private String ringList[];
    private String rawSoundList[];
    private TextView tvEndTime, tvCurrentTime;
    private int currPosition;
    /**
     * Index of the sound on screen; the previous and next buttons move it, and the play, share and
     * tone actions all read it.
     */
    private int position;

    /**
     * When the system recreates the fragment through this constructor, title is empty and position
     * is 0.
     */
    public DetailFragment() {

    }

    /**
     * Values are kept only in fields, not in arguments, so they hold only for this instance.
     */
    public DetailFragment(String title, int position) {
        this.title = title;
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_detail, container, false);
        findViewById(view);

        Utils.ShowFullAds(getActivity());
        ringList = getResources().getStringArray(R.array.namesArray);
        rawSoundList = getResources().getStringArray(R.array.rawSoundList);
        saveSoundPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + getString(R.string.app_name) + "/";
        // txtName is bound inside findViewById, so this must come after that call.
        txtName.setText(title);

        return view;
    }

    /**
     * Binds the views, shows the banner only when online, creates an idle MediaPlayer so later
     * isPlaying and stop calls have an object, and routes the seek bar and all seven buttons to
     * this fragment.
     */
    private void findViewById(View view) {
        LinearLayout banner1 = view.findViewById(R.id.banner1);

        if (Utils.isOnline(getActivity())) {
            banner1.setVisibility(View.VISIBLE);
            Utils.BannerAdLoad(0, banner1, getActivity());
        } else {
            banner1.setVisibility(View.GONE);
        }

        mediaPlayer = new MediaPlayer();
        txtName = view.findViewById(R.id.txtName);

        seekBarRingtone = view.findViewById(R.id.seekBarRingtone);
        ivPlay = view.findViewById(R.id.ivPlay);
        ibtnPrev = view.findViewById(R.id.ibtnPrev);
        ibtnNext = view.findViewById(R.id.ibtnNext);
        ibtnShare = view.findViewById(R.id.ibtnShare);
        ibtnSetRingtone = view.findViewById(R.id.ibtnSetRingtone);
        ibtnNoti = view.findViewById(R.id.ibtnNoti);
        ibtnAlarm = view.findViewById(R.id.ibtnAlarm);
        llytSeekbarMp3 = view.findViewById(R.id.llytSeekbarMp3);
        tvCurrentTime = view.findViewById(R.id.tvCurrentTime);
        tvEndTime = view.findViewById(R.id.tvEndTime);

        seekBarRingtone.setOnSeekBarChangeListener(this);
        ivPlay.setOnClickListener(this);
        ibtnPrev.setOnClickListener(this);
        ibtnNext.setOnClickListener(this);
        ibtnShare.setOnClickListener(this);
        ibtnSetRingtone.setOnClickListener(this);
        ibtnNoti.setOnClickListener(this);
        ibtnAlarm.setOnClickListener(this);

    }

    /**
     * Shares the title, desc and a store link as plain text; if no app can handle ACTION_SEND the
     * exception is swallowed and nothing happens.
     */
    private void ShareDetail() {
        String ShareDetail = title + "\n\n" + desc;
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    ShareDetail
                            + "\n\nApp Link:- "
                            + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "share via"));
        } catch (ActivityNotFoundException e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback so the sound does not keep playing after the fragment is gone.
        stopRing();
    }

    /**
     * Stops the player and replaces it, resets progress and ringtonePosition so the next play
     * loads from scratch, and removes pending UpdateSongTime posts so the loop no longer touches
     * the views.
     */
    private void stopRing() {
        mediaPlayer.stop();
        mediaPlayer = new MediaPlayer();
        seekBarRingtone.setProgress(0);
        myHandler.removeCallbacksAndMessages(UpdateSongTime);
        myHandler.removeCallbacks(UpdateSongTime);
        myHandler = new Handler();
        ringtonePosition = -1;
    }

    @Override
    public void onClick(View v) {
        if (v == ivPlay) {
            ringhtonePlay(position);
        } else if (v == ibtnPrev) {
            //previous
            position--;
            // At index 0 the index stays 0, so ringhtonePlay sees the loaded index again and
            // toggles: pressing previous while the first sound plays pauses it.
            if (position < 0) {
                position = 0;
            }
            txtName.setText(ringList[position]);
            ringhtonePlay(position);
        } else if (v == ibtnNext) {
            //next
            position++;
            // Past the end the index is put back and nothing plays: with 10 names at index 9,
            // position becomes 10, fails this check and returns to 9.
            if (position < ringList.length) {
                txtName.setText(ringList[position]);
                ringhtonePlay(position);
            } else {
                position = ringList.length - 1;
            }
        } else if (v == ibtnShare) {
            shareRingtone(position);
        } else if (v == ibtnSetRingtone) {
            // Tone actions only open a confirmation dialog; setRingtone runs from its Yes button.
            showDialog("ringtone");
        } else if (v == ibtnNoti) {
            showDialog("noti");
        } else if (v == ibtnAlarm) {
            showDialog("alarm");
        }
    }

    /**
     * Toggles play and pause for the index. A progress of 0 means a fresh player must be loaded;
     * any other progress means a paused player is resumed where it stopped.
     */
    private void ringhtonePlay(int position) {
        // When another sound was loaded, it is stopped and dropped and progress is reset to 0,
        // which forces the reload below; -1 means nothing was loaded, so the first call skips
        // this.
        if (mediaPlayer != null && ringtonePosition != -1 && ringtonePosition != position) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer = new MediaPlayer();
            ivPlay.setImageResource(R.mipmap.ic_play);
            seekBarRingtone.setProgress(0);
        }
        ringtonePosition = position;
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                ivPlay.setImageResource(R.mipmap.ic_play);
            } else {
                // Progress also returns to 0 when a sound ends, through the completion listener or
                // UpdateSongTime, so the next press reloads from the start.
                if (seekBarRingtone.getProgress() == 0) {
                    mediaPlayer = new MediaPlayer();
                    Uri mp3 = Uri.parse("android.resource://"
                            + getActivity().getPackageName() + "/raw/"
                            + rawSoundList[position]);

                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    mediaPlayer.setDataSource(getActivity(), mp3);

                    // Synchronous prepare, so start can follow directly.
                    mediaPlayer.prepare();

                    seekBarRingtone.setProgress(0);
                    // Max is 100 because progress is set as a percentage of the duration.
                    seekBarRingtone.setMax(100);
                }
                mediaPlayer.start();
                ivPlay.setImageResource(R.mipmap.ic_pause);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts the refresh loop; UpdateSongTime reposts itself only while playing, so after a
        // pause the loop ends at its next check.
        myHandler.postDelayed(UpdateSongTime, 100);
        // Attached on every call because the player object may have been replaced above.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                seekBarRingtone.setProgress(0);
                ivPlay.setImageResource(R.mipmap.ic_play);
                tvCurrentTime.setText("0:00");
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        myHandler.removeCallbacks(UpdateSongTime);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Stops refresh while seeking, turns the bar's percentage into milliseconds with
        // Utils.progressToTimer, seeks, and restarts refresh.
        myHandler.removeCallbacks(UpdateSongTime);
        int totalDuration = mediaPlayer.getDuration();
        int currentPosition = Utils.progressToTimer(
                seekBar.getProgress(), totalDuration);
        // forward or backward to certain seconds
        mediaPlayer.seekTo(currentPosition);

        // update timer progress again
        UpdateProgress();
    }

    private void UpdateProgress() {
        myHandler.postDelayed(UpdateSongTime, 100);
    }

    /**
     * While playing, writes the end and current times and the progress percentage, then reposts
     * itself after 100 ms; when not playing it does nothing and does not repost, ending the loop.
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            if (mediaPlayer.isPlaying()) {
                long totalDuration = mediaPlayer.getDuration();
                long currentDuration = mediaPlayer.getCurrentPosition();

                tvEndTime.setText("" + Utils.milliSecondsToTimer(totalDuration));
                tvCurrentTime.setText("" + Utils.milliSecondsToTimer(currentDuration));

                int progress = Utils.getProgressPercentage(
                        currentDuration, totalDuration);
                seekBarRingtone.setProgress(progress);
                myHandler.postDelayed(this, 100);

                // Treats equal formatted current and end times as the end of the sound and
                // restores the stopped look; progress 0 makes the next play press reload.
                if (tvCurrentTime.getText().toString().equals(tvEndTime.getText().toString()) && seekBarRingtone.getProgress() > 0) {
                    seekBarRingtone.setProgress(0);
                    ivPlay.setImageResource(R.mipmap.ic_play);
                    tvCurrentTime.setText("0:00");
                }
            }
        }
    };

    /**
     * Copies the raw resource to saveSoundPath as <display name>.mp3 unless already there, then
     * offers it through an ACTION_SEND chooser with the store link as text; copy errors are only
     * logged and the share still goes ahead.
     */
    private void shareRingtone(int position) {

        File file = new File(saveSoundPath, ringList[position] + ".mp3");

        if (!file.exists()) {
            try {
                File folder = new File(saveSoundPath);
                if (!folder.exists()) {
                    // mkdir creates only the last folder level.
                    folder.mkdir();
                }
                InputStream in = getResources().openRawResource(
                        getResources().
                                getIdentifier
                                        (
                                                rawSoundList[position],
                                                "raw", getActivity().getPackageName())
                );
                FileOutputStream out = new FileOutputStream(
                        saveSoundPath + "/" + ringList[position] + ".mp3"
                );

                byte[] buff = new byte[1024];
                int read = 0;

                try {
                    // Copies in 1 KB chunks until read returns -1.
                    while ((read = in.read(buff)) > 0) {
                        out.write(buff, 0, read);
                    }
                } finally {
                    // Closing in finally releases both streams even when a read or write throws.
                    in.close();
                    out.close();
                }
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
    }

    /**
     * Needs permission to write system settings; without it checkSystemWritePermission opens the
     * settings screen and nothing else is done, so the user must ask again after granting. Here
     * the copy is named after the raw resource name.
     */
    private void setRingtone(int position, String type) {
        if (checkSystemWritePermission()) {
            File ringtone = new File(saveSoundPath, rawSoundList[position] + ".mp3");

            if (!ringtone.exists()) {
                try {
                    File folder = new File(saveSoundPath);
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    InputStream in = getResources().openRawResource(
                            getResources().getIdentifier(rawSoundList[position],
                                    "raw", getActivity().getPackageName())
                    );
                    FileOutputStream out = new FileOutputStream(
                            saveSoundPath + "/" + rawSoundList[position] + ".mp3"
                    );

                    byte[] buff = new byte[1024];
                    int read = 0;

                    try {
                        while ((read = in.read(buff)) > 0) {
                            out.write(buff, 0, read);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                } catch (Exception e) {
                    Log.e("Error: ", e.getMessage());
                }
            }

            ContentValues values = new ContentValues();
            // The file path column is written only before Android 10; from Android 10 on, the
            // bytes are copied through the content resolver below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.DATA, ringtone.getAbsolutePath());
            }
            values.put(MediaStore.MediaColumns.TITLE, "ring");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, ringtone.length());
            values.put(MediaStore.Audio.AudioColumns.ARTIST, R.string.app_name);
            // The row is flagged as ringtone, notification and alarm whatever type was asked for.
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

            // Chooses the MediaStore audio table that matches the file's path.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtone.getAbsolutePath());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Before Android 10, an existing row for the same path is deleted so the insert
                // below makes a single fresh row.
                getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + ringtone.getAbsolutePath() + "\"", null);
            }
            Uri newUri = getActivity().getContentResolver().insert(uri, values);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    // From Android 10 on, the new row has no file yet, so the copied file's bytes
                    // are streamed into it.
                    OutputStream out = getActivity().getContentResolver().openOutputStream(newUri);
                    try {
                        Files.copy(ringtone.toPath(), out);
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    Log.e("Error: ", e.getMessage());
                }
            }

            // type chooses which default is changed and which toast appears; other values change
            // nothing, and a thrown error is only printed, with no toast.
            try {
                if (type.equals("ringtone")) {
                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                    Utils.showToast("Ringtone Set Successfully");
                } else if (type.equals("noti")) {
                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_NOTIFICATION, newUri);
                    Utils.showToast("Notification tone Set Successfully");
                } else if (type.equals("alarm")) {
                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_ALARM, newUri);
                    Utils.showToast("Alarm tone Set Successfully");
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Maps the type to a question; the dialog cannot be dismissed without choosing, and Yes passes
     * the same type with position read at click time.
     */
    private void showDialog(final String type) {
        String msg = "";
        if (type.equals("ringtone")) {
            msg = "Do you want to set as Ringtone ?";
        } else if (type.equals("noti")) {
            msg = "Do you want to set as Notification ?";
        } else if (type.equals("alarm")) {
            msg = "Do you want to set as Alarm ?";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                if (type.equals("ringtone")) {
                    setRingtone(position, "ringtone");
                } else if (type.equals("noti")) {
                    setRingtone(position, "noti");
                } else if (type.equals("alarm")) {
                    setRingtone(position, "alarm");
                }
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });

        final AlertDialog alert = builder.create();
        alert.setTitle("Confirmation");
        alert.show();
    }


    /**
     * Before API 23 the permission is granted at install, so this returns true. From API 23 on,
     * when writing is not allowed, it opens this app's system page for modifying settings and
     * returns false.
     */
    private boolean checkSystemWritePermission() {
        boolean retVal = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            retVal = Settings.System.canWrite(getActivity());
            if (retVal == false) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                startActivity(intent);
            }
        }
        return retVal;
    }


}
