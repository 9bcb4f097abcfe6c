package dorrovio.android.libgdx.core.sounds;

import android.content.Context;
import android.media.AudioManager;

import dorrovio.android.utils.ApiTools;

/**
 * Sound helpers of the Android library: mutes or unmutes the music stream (the one Beep plays on).
 */
public class SoundTools {

    @SuppressWarnings("deprecation")
    public static void mute(Context context, boolean mute) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (ApiTools.isMuteCompatible()) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
        } else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        }
    }
}
