/*
 * Records one microphone clip to a timestamped file, lets the user replay it, and returns the
 * file's path to the caller. onCreate creates the empty target file first, so every later
 * recording or replay uses the path held in mFilePath. One click handler switches between
 * recording, stopping and replaying. It swaps the record and stop icons and shows either the
 * chronometer while recording or the playback position text while replaying. The replay and add
 * buttons get listeners only after the stop icon is used, and onPause releases any recorder or
 * player still held.
 */
package com.dorralio.livesafesdk.tip;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kbeanie.multipicker.utils.FileUtils;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.common.ThemedActivity;
import com.dorralio.livesafesdk.utils.DateUtils;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class RecordAudioActivity extends ThemedActivity implements View.OnClickListener {
    static long classId = 1992711911L;
    public final static String FILE_PATH_EXTRA = "filePathExtra";
    private TextView mAudioDuration;
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    private static String mFileName, mFilePath;
    private ImageView mRecordAudio, mStopAudio;
    private Button mReplaybtn, mAddAudioBtn, mCancelBtn;
    private Chronometer mChronometer;
    private Handler mHandler = new Handler();
    /**
     * Shows elapsed playback time every 100 ms and reposts itself only while mPlayer is non-null,
     * so nulling mPlayer ends the loop.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            if (mPlayer != null) {
                long totalDuration = mPlayer.getCurrentPosition();
                mAudioDuration.setText("" + DateUtils.milliSecondsToTimer(totalDuration));
                mHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * The caller gets the recorded path back in the result under FILE_PATH_EXTRA when the add
     * button is pressed.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, RecordAudioActivity.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ls_activity_record_audio);
        // Runs before the views are bound so that mFilePath is set before the recorder or player
        // can use it.
        createAudioFile();
        mRecordAudio = (ImageView) findViewById(R.id.record_audio);
        mStopAudio = (ImageView) findViewById(R.id.stop_audio);
        mReplaybtn = (Button) findViewById(R.id.replay_btn);
        mChronometer = (Chronometer) findViewById(R.id.chronometer_timer);
        mAudioDuration = (TextView) findViewById(R.id.audio_duration);
        mAddAudioBtn = (Button) findViewById(R.id.add_audio_btn);
        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(this);
        mRecordAudio.setOnClickListener(this);
        mStopAudio.setOnClickListener(this);
        // Setting the base to now makes the chronometer read 00:00 until recording starts.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        customize();
    }

    /**
     * Releases any earlier player and cancels its polling before making a new one, so two players
     * never run at once. prepare() is synchronous, so start() can follow directly. An IOException
     * is only logged, and the icons stay as the replay branch set them.
     */
    private void startPlaying() {
        if (mPlayer != null) {
            mHandler.removeCallbacks(mUpdateTimeTask);
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mFilePath);
            mPlayer.prepare();
            mPlayer.start();
            updateProgressBar();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // On completion this shows the full clip duration and returns to the record
                    // icon. It stops the player without releasing it, leaving the release to
                    // stopPlaying, startPlaying or onPause.
                    if (mPlayer != null) {
                        long totalDuration = mPlayer.getDuration();
                        mRecordAudio.setVisibility(View.VISIBLE);
                        mStopAudio.setVisibility(View.GONE);
                        mAudioDuration.setText("" + DateUtils.milliSecondsToTimer(totalDuration));
                        mPlayer.stop();
                    }
                }
            });
        } catch (IOException e) {
            Log.e("Record Audio", "prepare() failed");
        }
    }

    private void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Resets the view to a zeroed chronometer. mPlayer is nulled even when it was already null, so
     * the polling task stops on its next run.
     */
    private void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
            mAudioDuration.setVisibility(View.GONE);
            mChronometer.setVisibility(View.VISIBLE);
            mChronometer.stop();
            mChronometer.setBase(SystemClock.elapsedRealtime());
        }
        mPlayer = null;
    }

    /**
     * Configures the recorder in the order MediaRecorder needs: source, output format, output
     * file, then encoder, all before prepare and start. If either call throws, it shows a toast
     * and returns false, so the caller keeps the record icon visible.
     */
    private boolean startRecording() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFilePath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            mRecorder.prepare();
            mRecorder.start();
            mChronometer.start();
            return true;
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
            Log.e("", "prepare() failed");
            Toast.makeText(this, R.string.audio_record_error, Toast.LENGTH_LONG).show();
            return false;
        }
    }

    private void stopRecording() {
        if (mRecorder != null) {
            mAudioDuration.setVisibility(View.GONE);
            mChronometer.setVisibility(View.VISIBLE);
            mChronometer.stop();
            try {
                // MediaRecorder.stop() throws a RuntimeException when no valid audio was captured,
                // for example when stop follows start at once. The exception is only logged, and
                // release still runs.
                mRecorder.stop();
            } catch (RuntimeException e) {
                Log.e("Record Audio", "stop() failed");
            }
            mRecorder.release();
            // The replay and add buttons become active only once a recording has ended.
            mReplaybtn.setOnClickListener(this);
            mAddAudioBtn.setOnClickListener(this);
        }
        mRecorder = null;
    }

    private void handleClick(View view) {
        int id = view.getId();
        if (id == R.id.record_audio) {
            // Resetting the base makes each new take count from zero, and each take overwrites the
            // same file.
            mChronometer.stop();
            mChronometer.setBase(SystemClock.elapsedRealtime());
            if(!startRecording()) {
                return;
            }
            mRecordAudio.setVisibility(View.GONE);
            mStopAudio.setVisibility(View.VISIBLE);
            mAudioDuration.setVisibility(View.GONE);
            mChronometer.setVisibility(View.VISIBLE);

        } else if (id == R.id.stop_audio) {
            mChronometer.stop();
            mStopAudio.setVisibility(View.GONE);
            mRecordAudio.setVisibility(View.VISIBLE);
            // Both calls are null-guarded, so the stop icon ends either a recording or a replay.
            stopRecording();
            stopPlaying();
            mReplaybtn.setOnClickListener(this);
            mAddAudioBtn.setOnClickListener(this);
        } else if (id == R.id.replay_btn) {
            mStopAudio.setVisibility(View.VISIBLE);
            mRecordAudio.setVisibility(View.GONE);
            // Ends any running recording first so the recorder has stopped before the player opens
            // the same file.
            stopRecording();
            startPlaying();
            mChronometer.stop();
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mAudioDuration.setVisibility(View.VISIBLE);
            mChronometer.setVisibility(View.GONE);
        } else if (id == R.id.add_audio_btn) {
            Intent intent = new Intent();
            intent.putExtra(FILE_PATH_EXTRA, mFilePath);
            setResult(RESULT_OK, intent);
            // setResult runs before onBackPressed finishes the activity, so the path is delivered.
            // Cancel leaves the default result.
            onBackPressed();
        } else if (id == R.id.cancel_btn) {
            onBackPressed();
        }
    }

    private void createAudioFile() {
        try {
            // The name has one-second resolution and sits in the app's external music directory.
            // Two launches in the same second share a name, and createNewFile then leaves the
            // existing file as it is.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            mFileName = timeStamp + "zensarix.aac";
            File audioFile;
            String audioDir = FileUtils.getExternalFilesDirectory(Environment.DIRECTORY_MUSIC, this);
            audioFile = new File(audioDir, mFileName);
            audioFile.createNewFile();
            mFilePath = audioFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
    public long getClassId() { return classId; }

    @Override
    public void customize() {
    }

    // Skips the click hook when a subclass reports a different class id
    @Override
    public void onClick(View view) {
        if (getClassId() != classId) { handleClick(view); return; } ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
        handleClick(view);
    }
}
