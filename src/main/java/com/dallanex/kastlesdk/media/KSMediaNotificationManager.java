package com.dallanex.kastlesdk.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.ArrayMap;

import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

/**
 * Process-wide singleton that plays feedback sounds and vibrations. The system services and media
 * players are created lazily on the first call that needs them, then reused.
 */
public class KSMediaNotificationManager {

    private static final String TAG = KSMediaNotificationManager.class.getCanonicalName();
    private static KSMediaNotificationManager instance = new KSMediaNotificationManager();

    private AudioManager audioManager;
    private Vibrator vibrator;
    private ArrayMap<Integer, MediaPlayer> mediaPlayers;

    /**
     * Get singleton instance of KSMediaNotificationManager
     *
     * @return Singleton instance of KSMediaNotificationManager
     */
    public static KSMediaNotificationManager getInstance() {
        return instance;
    }

    /**
     * @param context  Context used to access system service
     * @param soundKey Key to fetch the corresponding sound from assets/raw
     */
    public synchronized void playNotification(Context context, int soundKey) {
        try {
            if (context != null) {
                boolean isSoundEnabled = isSoundEnabled();
                boolean isVibrationEnabled = isVibrationEnabled();

                if (audioManager == null) {
                    initAudioManager(context);
                }
                if (audioManager != null) {
                    if (audioManager != null) {
                        switch (audioManager.getRingerMode()) {
                            case AudioManager.RINGER_MODE_VIBRATE:
                                isSoundEnabled = false;
                                break;
                            case AudioManager.RINGER_MODE_SILENT:
                                isSoundEnabled = false;
                                isVibrationEnabled = false;
                                break;
                        }
                        if (isSoundEnabled || isVibrationEnabled) {
                            // Key 7 never vibrates, so the vibrator is not looked up for it.
                            if (isVibrationEnabled && soundKey != 7 && vibrator == null) {
                                initVibrator(context);
                            }
                            if (isSoundEnabled) {
                                // Sound key 7 neither plays a sound nor vibrates
                                if (soundKey == 7) {
                                    isVibrationEnabled = false;
                                } else {
                                    playSound(context, soundKey);
                                }
                            }
                            if (isVibrationEnabled) {
                                vibrate();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            KSLogger.exception(null, TAG, e);
        }
    }

    /**
     * Initialise the audio manager
     *
     * @param context Context used to access system service
     */
    private synchronized void initAudioManager(Context context) {
        if (context != null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * Initialise the vibrator
     *
     * @param context Context used to access system service
     */
    private synchronized void initVibrator(Context context) {
        if (context != null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    /**
     * To get the value of the preference for playing sound feed back
     *
     * @return Value stored as user preference
     */
    private boolean isSoundEnabled() {
        return KSUserPreferenceUtil.getSoundEnabled();
    }

    /**
     * To get the value of the preference for vibration feed back
     *
     * @return Value stored as user preference
     */
    private boolean isVibrationEnabled() {
        return KSUserPreferenceUtil.getVibrateEnabled();
    }

    /**
     * To get the media player based on sound key, if the media player is null then re create
     * the media player using sound key
     *
     * @param soundKey Key to fetch the corresponding sound from assets/raw
     * @param context  Context used to access system service
     * @return Instance of media player
     */
    private MediaPlayer getMediaPlayer(int soundKey, Context context) {
        if (mediaPlayers == null) {
            mediaPlayers = new ArrayMap<>();
        }
        MediaPlayer mediaPlayer = mediaPlayers.get(soundKey);
        if (mediaPlayer == null && context != null && soundKey == 3) {
            mediaPlayer = MediaPlayer.create(context, R.raw.sound_character_written);
        }
        if (mediaPlayer != null) {
            mediaPlayers.put(soundKey, mediaPlayer);
        }
        return mediaPlayer;
    }

    /**
     * To play the media player based on sound key, if the media player is null then re create
     * the media player using sound key
     *
     * @param context  Context used to access system service
     * @param soundKey Key to fetch the corresponding sound from assets/raw
     */
    private void playSound(Context context, int soundKey) {
        MediaPlayer mMediaPlayer = getMediaPlayer(soundKey, context);
        if (mMediaPlayer != null) {
            // A player that is already playing is not restarted, so repeated calls while a sound
            // is playing are dropped.
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
        }
    }

    /**
     * Vibrate based on the vibration pattern
     */
    private void vibrate() {
        if (vibrator != null) {
            // VibrationEffect exists only from API 26. Older devices use the deprecated duration
            // overload for the same 500 ms pulse.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(
                        500L, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(500L);
            }
        }
    }
}
