/*
 * Wraps the platform SpeechRecognizer so callers can start, stop, cancel and destroy voice input
 * and receive filtered text matches through ListenerVoiceResults. Static settings (language,
 * result count, silence lengths, number filters) are read only when the constructor builds the
 * recognizer intent, so they must be set before construction. The constructor registers an
 * anonymous RecognitionListener whose callbacks forward events to the caller and, in
 * keep-listening mode, call start() again after each result or error. The listening, muting and
 * stop flags are static, so every instance in the process shares them. Each control call is queued
 * onto the UI thread.
 */
package dorrovio.android.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Locale;

import dorrovio.android.libgdx.core.convert.TypesVar;
import dorrovio.android.libgdx.core.utils.MyLog;
import dorrovio.android.objects.AlertBox;
import dorrovio.android.utils.UiThreadTools;
import dorrovio.android.utils.listeners.ListenerOnUIThread;

// jib's voice recognizer, handles services, permissions etc

public class VoiceRecognizer {


    //////////////////////////////////////////////////////////////////////////////////////////
    // permission help functions

    public static boolean isPermissionGranted(Context context) {
        // True only when RECORD_AUDIO is granted; without it the recognizer reports
        // ERROR_INSUFFICIENT_PERMISSIONS, which the listener below treats as a permanent stop.
        return android.support.v4.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity) {
        // Asynchronous: the user's answer comes back to the activity's onRequestPermissionsResult
        // with request code 1, so the caller must check there before calling start().
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.RECORD_AUDIO}, 1);
    }


    //////////////////////////////////////////////////////////////////////////////////////////
    // configuration

    // mute the bleep :)

    private static boolean isRecognitionListeningStarted = false;
    /**
     * Tracks whether mute() last muted STREAM_MUSIC, so repeated mute calls with the same value do
     * nothing.
     */
    private static boolean isBeepMute = false;

    /**
     * Static and overwritten by each constructor, so the newest instance decides auto-restart for
     * all of them.
     */
    private static boolean keepListening = false;
    private static boolean stopped = false;     // stop() was signalled

    // only numbers results
    private static boolean ONLY_NUMBERS = false;  // return only numbers results
    /**
     * Only checked when ONLY_NUMBERS is false; if both are set, ONLY_NUMBERS wins.
     */
    private static boolean ESCAPE_NUMBERS = false;  // skip numbers results

    /**
     * One-way switch: nothing here sets the flag back to false.
     */
    public static void setOnlyNumbers() {
        ONLY_NUMBERS = true;
    }

    /**
     * One-way switch: nothing here sets the flag back to false.
     */
    public static void escapeNumbers() {
        ESCAPE_NUMBERS = true;
    }

    /**
     * Formatted like "en_US" and passed as EXTRA_LANGUAGE; changing it after construction has no
     * effect on an existing intent.
     */
    private static String LANGUAGE = Locale.getDefault().toString();

    public static void setLanguage(String language) {
        LANGUAGE = language;
    }

    /**
     * Sent as EXTRA_MAX_RESULTS when the intent is built; the recognizer may return fewer matches.
     */
    private static int MAX_RESULTS = 5;

    public static void setMaxResults(int maxResults) {
        MAX_RESULTS = maxResults;
    }

    /**
     * Silence length in milliseconds after which input counts as complete.
     */
    private static int MAX_TIME_INPUT_SPEECH = 500;

    public static void setMaxTimeInputSpeech(int maxTime) {
        MAX_TIME_INPUT_SPEECH = maxTime;
    }

    /**
     * Computed once at class load as 500 / 2 = 250; a later setMaxTimeInputSpeech call does not
     * change it, so call setMaxTimePossiblyInputSpeech as well if both should move together.
     */
    private static int MAX_TIME_POSSIBLY_INPUT_SPEECH = MAX_TIME_INPUT_SPEECH / 2;

    public static void setMaxTimePossiblyInputSpeech(int maxTime) {
        MAX_TIME_POSSIBLY_INPUT_SPEECH = maxTime;
    }

    /**
     * Reports whether any recognition service is installed; the constructor uses it to decide
     * whether to wire up the listener.
     */
    public static boolean isAvailable(Context context) {
        return android.speech.SpeechRecognizer.isRecognitionAvailable(context);
    }


    /////////////////////////////////////////////////////////////////////////
    // internal variables

    private SpeechRecognizer speechRecognizer;
    private Context mContext;
    /**
     * May be null; every callback checks it before firing.
     */
    private ListenerVoiceResults mListener;
    private Intent recognizerIntent;
    private AudioManager mAudioManager;


    ////////////////////////////////////////////////////////////////////////
    // constructor, show alert if voice recognition fails

    public VoiceRecognizer(Context context, boolean keep_listening, boolean set_partial_results, ListenerVoiceResults listener) {
        // When recognition is unavailable, the recognizer object is still created but gets no
        // listener and no intent, and the caller learns of it only through onError.
        mContext = context;
        mListener = listener;
        // Stored in the shared static, so it replaces the value set by any earlier instance.
        keepListening = keep_listening;

        // audio manager
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        // create speech recognizer
        speechRecognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(mContext);

        // check if is available
        if(!VoiceRecognizer.isAvailable(context)) {

            // not available, alert on context
            if (context instanceof android.app.Activity) {
                // The alert is shown only when the context is an Activity; with any other context
                // the failure is just logged and reported through the listener.
                new AlertBox((android.app.Activity) mContext)
                        .alertSimple("SpeechRecognizer", "Not available");
            }

            MyLog.error("======= VoiceRecognizer - SpeechRecognizer not available");

            if (mListener != null) {
                mListener.onError("SpeechRecognizer not available");
            }
        }
        else {
            // execute set listeners
            speechRecognizer.setRecognitionListener(listenerRecognition);

            // create voice recognizer intent
            createRecognizerIntent(set_partial_results);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // handle beep sounds from speech bleep

    public void mute(boolean set_mute) {
        // Skips work when the requested state is already in effect; because isBeepMute is static,
        // two instances share one mute state.
        if (isBeepMute != set_mute) {
            // API 23 and later use ADJUST_MUTE and ADJUST_UNMUTE with no flags, so no volume UI is
            // shown; older devices fall back to setStreamMute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, set_mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
            } else {
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, set_mute);
            }
            isBeepMute = set_mute;
        }
    }



    /////////////////////////////////////////////////////////////////////////////////////
    // listener for results

    RecognitionListener listenerRecognition = new RecognitionListener() {
        // start() mutes the music stream to hide the start beep; every callback that means the
        // session is running or ending unmutes it, so the stream is not left silent.
        @Override
        public void onReadyForSpeech(Bundle params) {
            VoiceRecognizer.this.mute(false);
        }

        @Override
        public void onBeginningOfSpeech() {
            VoiceRecognizer.this.mute(false);

            // fire listener event
            if (mListener != null) {
                mListener.onBeginSpeech();
            }
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            VoiceRecognizer.this.mute(false);

            // fire listener event
            if (mListener != null) {
                mListener.onEndSpeech();
            }
        }

        // Error codes:
        // android.media.AudioRecord#ERROR_BAD_VALUE
        // android.media.AudioRecord#ERROR_INVALID_OPERATION
        // android.speech.SpeechRecognizer#ERROR_AUDIO
        // android.speech.SpeechRecognizer#ERROR_CLIENT
        // android.speech.SpeechRecognizer#ERROR_INSUFFICIENT_PERMISSIONS
        // android.speech.SpeechRecognizer#ERROR_NETWORK
        // android.speech.SpeechRecognizer#ERROR_NETWORK_TIMEOUT
        // android.speech.SpeechRecognizer#ERROR_NO_MATCH
        // android.speech.SpeechRecognizer#ERROR_RECOGNIZER_BUSY
        // android.speech.SpeechRecognizer#ERROR_SERVER
        // android.speech.SpeechRecognizer#ERROR_SPEECH_TIMEOUT
        @Override
        public void onError(int error) {
            VoiceRecognizer.this.mute(false);

            // Only a missing permission ends keep-listening mode; network, timeout and no-match
            // errors still lead to a restart below.
            switch (error) {
                case android.speech.SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    keepListening = false;
                    stopped = true;
                    break;
                default:
                    break;
            }

            // fire listener event
            if (mListener != null) {
                mListener.onError("Error " + error);
            }

            // Cleared before the restart check because start() skips startListening while this
            // flag is true.
            isRecognitionListeningStarted = false;

            // now start again, listener keeps going?
            if (keepListening && !stopped) {
                // Restarts from inside the callback; for example, ERROR_NO_MATCH with
                // keepListening true and stopped false starts a new session straight away.
                start();
            }

            MyLog.error("error code = " + error);
        }

        @Override
        public void onResults(Bundle results) {
            // Built fresh for each result, so the caller owns the list it receives.
            ArrayList<String> ret = new ArrayList<>();

            // filter the recognized matches
            ArrayList<String> matches = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);

            // Each match is filtered by the number flags; for example, " 42 " gives "42" in
            // numbers-only mode, is dropped in escape mode, and is passed untrimmed when no flag
            // is set.
            for(int p_match=0; p_match < matches.size(); p_match++) {

                if(ONLY_NUMBERS) {
                    // only add numbers
                    if(TypesVar.isInt(TypesVar.stringValue(matches.get(p_match)).trim())) {
                        ret.add(TypesVar.stringValue(matches.get(p_match)).trim());
                    }
                }
                else {
                    if(ESCAPE_NUMBERS) {
                        // escape numbers, they are possible invalid
                        if(!TypesVar.isInt(TypesVar.stringValue(matches.get(p_match)).trim())) {
                            ret.add(TypesVar.stringValue(matches.get(p_match)).trim());
                        }
                    }
                    else {
                        // add everything
                        ret.add(TypesVar.stringValue(matches.get(p_match)));
                    }
                }
            }

            // return data
            if (mListener != null) {
                // Delivered before the restart below, so the listener sees the results before
                // onStartListening fires for the next session.
                mListener.onResults(ret);
            }

            // Cleared before the restart check; otherwise start() would see a session still
            // running and do nothing.
            isRecognitionListeningStarted = false;

            // need to be able to mute again
            VoiceRecognizer.this.mute(false);

            // now start again, listener keeps going?
            if (keepListening && !stopped) {
                // A stop() that arrives before these results sets stopped, so the final results
                // are still delivered but no new session begins.
                VoiceRecognizer.this.start();
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };

    /**
     * Public so the intent can be rebuilt after changing the static settings; it replaces the
     * intent that start() passes to startListening.
     */
    public void createRecognizerIntent(boolean set_partial_results) {
        recognizerIntent = new Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, android.speech.RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Identifies the caller to the recognition service with a fixed package string.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "jib.voice");
        recognizerIntent.putExtra(android.speech.RecognizerIntent.EXTRA_PARTIAL_RESULTS, set_partial_results);
        // Both silence lengths are read here, so later setter calls only take effect after this
        // method runs again.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, MAX_TIME_INPUT_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, MAX_TIME_POSSIBLY_INPUT_SPEECH);
        recognizerIntent.putExtra(android.speech.RecognizerIntent.EXTRA_MAX_RESULTS, MAX_RESULTS);
        recognizerIntent.putExtra(android.speech.RecognizerIntent.EXTRA_LANGUAGE, LANGUAGE);
    }


    ///////////////////////////////////////////////////////////////////
    // start listening (UI Thread)

    public void start() {
        // SpeechRecognizer must be driven from the main thread, so the work is queued there and
        // may run after start() returns.
        UiThreadTools.runOnUIThread(new ListenerOnUIThread() {
            @Override
            public void runOnUIThread() {
                try {
                    MyLog.info("============= VoiceRecognizer - start()");

                    // reset flag
                    stopped = false;

                    if(speechRecognizer != null) {
                        // Prevents a second startListening while a session is active; the flag is
                        // cleared by results, errors, stop, cancel and destroy.
                        if(!isRecognitionListeningStarted) {
                            // Mutes before starting so the recognizer's start beep is not heard;
                            // the next callback unmutes.
                            VoiceRecognizer.this.mute(true);

                            speechRecognizer.startListening(recognizerIntent);

                            // tell the caller that we are starting
                            if (mListener != null) {
                                mListener.onStartListening();
                            }

                            // Set only after startListening returns without throwing; the catch
                            // below resets it instead.
                            isRecognitionListeningStarted = true;
                        }
                    }
                }
                catch(Exception ex) {
                    // Undoes the mute from above, because no recognizer callback will arrive to do
                    // it.
                    VoiceRecognizer.this.mute(false);

                    isRecognitionListeningStarted = false;

                    // fire listener event
                    if(mListener != null) {
                        mListener.onError(ex.toString());
                    }

                    MyLog.log(ex.toString());
                    MyLog.error("============= VoiceRecognizer - start() error : " + ex.toString());
                }
            }
        });
    }


    //////////////////////////////////////////////////////////////////////
    // stop listening (UI Thread)

    public void stop() {
        // Queued like start(), so a stop() issued right after start() runs after it in the UI
        // queue.
        UiThreadTools.runOnUIThread(new ListenerOnUIThread() {
            @Override
            public void runOnUIThread() {

                VoiceRecognizer.this.mute(false);

                MyLog.info("============= VoiceRecognizer - stop()");

                try {
                    if(speechRecognizer != null) {
                        // Ends audio capture but lets the service still deliver results or an
                        // error for the speech already heard.
                        speechRecognizer.stopListening();
                        isRecognitionListeningStarted = false;
                        // Blocks the auto-restart in onResults and onError until the next start()
                        // resets it.
                        stopped = true;
                    }
                }
                catch(Exception ex) {
                    // fire listener event
                    if(mListener != null) {
                        mListener.onError(ex.toString());
                    }

                    MyLog.error("============= VoiceRecognizer - stop(): error : " + ex.toString());
                }
            }
        });
    }



    /////////////////////////////////////////////////////////////////////////
    // cancel (UI Thread)

    public void cancel() {
        // Discards the session without results; keep-listening mode stays active for the next
        // explicit start().
        UiThreadTools.runOnUIThread(new ListenerOnUIThread() {
            @Override
            public void runOnUIThread() {

                VoiceRecognizer.this.mute(false);

                try {
                    if(speechRecognizer != null) {
                        // Unlike stop(), this does not set stopped. A cancelled session sends no
                        // more callbacks, so the flag is cleared here for the next start().
                        speechRecognizer.cancel();
                        isRecognitionListeningStarted = false;
                    }
                }
                catch(Exception ex) {
                    // fire listener event
                    if(mListener != null) {
                        mListener.onError(ex.toString());
                    }

                    MyLog.log(ex.toString());
                }
            }
        });
    }



    //////////////////////////////////////////////////////////////////////
    // destroy voice recognizer

    public void destroy() {
        // After this runs, the recognizer object cannot be reused; a new VoiceRecognizer is needed
        // to listen again.
        UiThreadTools.runOnUIThread(new ListenerOnUIThread() {
            @Override
            public void runOnUIThread() {

                VoiceRecognizer.this.mute(false);

                MyLog.info("============= VoiceRecognizer - destroy()");

                try {
                    if(speechRecognizer != null) {
                        // The field keeps its reference, so later start() calls still pass the
                        // null check and reach the recognizer.
                        speechRecognizer.destroy();
                        isRecognitionListeningStarted = false;
                    }
                }
                catch(Exception ex) {
                    // fire listener event
                    if(mListener != null) {
                        mListener.onError(ex.toString());
                    }

                    MyLog.error("============= VoiceRecognizer - destroy(): error : " + ex.toString());
                }
            }
        });
    }


    /////////////////////////////////////////////////////////////////////
    // public listener interface class for external caller

    public interface ListenerVoiceResults {

        /**
         * Fired from onBeginningOfSpeech when the user starts talking.
         */
        public void onBeginSpeech();

        /**
         * Fired from onEndOfSpeech, before results or an error arrive.
         */
        public void onEndSpeech();

        /**
         * Fired on the UI thread just after startListening succeeds.
         */
        public void onStartListening();

        /**
         * Receives the list filtered by the number flags; it may be empty if every match was
         * filtered out.
         */
        public void onResults(ArrayList<String> results);

        public void onPartialResults(ArrayList<String> results);

        /**
         * Gets either "Error " plus the recognizer code, an exception's text, or "SpeechRecognizer
         * not available".
         */
        public void onError(String error);

    }

}
