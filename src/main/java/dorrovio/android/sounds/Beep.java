/*
 * Plays a sine tone through one shared streaming AudioTrack, generated sample by sample on a
 * background thread. Each beep call does its setup on the UI thread: it stops any running beep,
 * arms a TimerNew for the duration and starts the audio thread, which fills and writes buffers
 * while isBeepRunning is true. The timer's onFinish clears that flag and mutes when a context is
 * set, and the audio thread unmutes after stopping the track.
 */
package dorrovio.android.sounds;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import dorrovio.android.libgdx.core.convert.MyTime;
import dorrovio.android.libgdx.core.sounds.SoundTools;
import dorrovio.android.libgdx.core.utils.MyLog;
import dorrovio.android.objects.TimerNew;
import dorrovio.android.objects.listeners.ListenerTimer;
import dorrovio.android.utils.UiThreadTools;
import dorrovio.android.utils.listeners.ListenerOnUIThread;

/**
 * Creates a beep.
 */
public class Beep {

	public static int 
	SAMPLE_RATE_HZ = 44100,
	AMPLITUDE = 10000;

	public static long
	DURATION_DEFAULT = 500;

	public static float
	FREQUENCE_SOUND_DEFAULT = 440,
	COEF_FREQUENCE_DEFAULT = 1;

	private static Thread threadBeep;
	private static TimerNew timerBeep;

	/**
	 * 8·atan(1) equals 2π, since atan(1) is π/4.
	 */
	private static final double TWOPI = 8.0 * Math.atan(1.0);
	private static AudioTrack AUDIO_TRACK;
	public static int BUFFER_SIZE = AudioTrack.getMinBufferSize(SAMPLE_RATE_HZ,
			AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

	/**
	 * Used only for muting and unmuting; while it is null, beeps play without either.
	 */
	private static volatile Context mContext = null;

	/**
	 * The cached track keeps the size it was built with, so call refreshAudioTrack after this for
	 * the new size to apply.
	 */
	public static void refreshBufferSize() {
		BUFFER_SIZE = AudioTrack.getMinBufferSize(SAMPLE_RATE_HZ,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
	}

	public static void setVolumeCorrection(Context context) {
		mContext = context;
	}

	public static void beep() {
		beep(DURATION_DEFAULT,FREQUENCE_SOUND_DEFAULT,COEF_FREQUENCE_DEFAULT);
	}

	public static void beep(long durationMs) {
		beep(durationMs,FREQUENCE_SOUND_DEFAULT,COEF_FREQUENCE_DEFAULT);
	}

	public static void beep(final long durationMs, final float frequence) {
		MyLog.debug("====== Beep.java - durationMs=" + durationMs + " - frequence=" + frequence);
		beep(durationMs,frequence,COEF_FREQUENCE_DEFAULT);
	}

	/**
	 * The overload is picked by argument type: beep(200, 880f) plays 880 Hz, while beep(200, 2.0)
	 * plays the default 440 Hz times 2, also 880 Hz.
	 */
	public static void beep(final long durationMs, final double coefFrequence) {
		MyLog.debug("====== Beep.java - durationMs=" + durationMs + " - coefFrequence=" + coefFrequence);
		beep(durationMs,FREQUENCE_SOUND_DEFAULT,(float)coefFrequence);
	}

	/**
	 * Volatile because it is written outside the audio thread, which reads it on every sample.
	 */
	public static volatile boolean isBeepRunning = false;

	public static void beep(final long durationMs, final float frequence, final float coef) {

		UiThreadTools.runOnUIThread(new ListenerOnUIThread() {
			@Override
			public void runOnUIThread() {
				// A beep still playing is stopped and its thread ended first, so one thread at a
				// time writes the shared track and no earlier timer ends this beep.
				stopBeep();
				try {
					if (threadBeep != null) threadBeep.join();
				} catch (InterruptedException e) {
				}
				timerBeep = new TimerNew(durationMs, new ListenerTimer() {
					@Override
					public void onTick(long millisUntilFinished, long secondsUntilFinished) {}

					@Override
					public void onFinish() {
						// mute
						if(mContext != null) {
							SoundTools.mute(mContext,true);
						}
						isBeepRunning = false;
					}
				});
				// Set before the thread starts so its loop is entered.
				isBeepRunning = true;

				threadBeep = new Thread() {
					public void run() {
						setPriority(MAX_PRIORITY);
						AudioTrack audioTrack = getAudioTrack();
						final short[] buffer = new short[BUFFER_SIZE];
						double angle = 0;

						final double playedFrequence = frequence * coef;

						// Start audio

						audioTrack.play();
						long startTime = MyTime.getCurrentMs();
						MyLog.debug("========== Beep.java - play - BUFFER_SIZE=" + BUFFER_SIZE + " duration=" + durationMs + " - TIME=" + startTime);
						beepLoop:
						while (isBeepRunning) {
							for (int i = 0; i < BUFFER_SIZE; i++) {
								buffer[i] = (short) (AMPLITUDE * Math.sin(angle));
								// Phase step per sample: at 440 Hz and 44100 Hz it is 2π·440/44100
								// ≈ 0.0627 rad, about 100 samples per cycle.
								angle += TWOPI * playedFrequence / SAMPLE_RATE_HZ;
								// Checked on every sample so a beep ends as soon as the flag
								// drops; a part-filled buffer is never written.
								if(!isBeepRunning) {
									break beepLoop;
								}
							}

							audioTrack.write(buffer, 0, BUFFER_SIZE);
						}

						MyLog.debug("========== Beep.java - stop -  duration=" + durationMs + " - realDuration=" + (MyTime.getCurrentMs() - startTime) + " - TIME=" + MyTime.getCurrentMs());

						audioTrack.stop();
						// unmute
						if(mContext != null) {
							SoundTools.mute(mContext,false);
						}
					}
				};

				// The timer starts before the thread, so durationMs also counts the time taken to
				// start the track.
				timerBeep.start();
				threadBeep.start();

			}});
	}

	public static void stopBeep() {
		isBeepRunning = false;
		if(threadBeep != null && threadBeep.isAlive()) {
			// The loop reads only isBeepRunning, so it is clearing the flag that ends playback.
			threadBeep.interrupt();
		}
		if(timerBeep != null && timerBeep.isScheduled()) {
			// Cancelling the timer keeps its onFinish from later clearing the flag of the next
			// beep.
			timerBeep.stop();
		}
		if(mContext != null) {
			SoundTools.mute(mContext,false);
		}
	}

	private static AudioTrack getAudioTrack() {
		if (AUDIO_TRACK == null) {
			AUDIO_TRACK = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE_HZ, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE, AudioTrack.MODE_STREAM);
		}

		return AUDIO_TRACK;
	}

	/**
	 * Refresh {@link AudioTrack}
	 */
	public static void refreshAudioTrack() {
		// getAudioTrack then builds a new track with the current sample rate and BUFFER_SIZE.
		AUDIO_TRACK = null;
		getAudioTrack();
	}

}
