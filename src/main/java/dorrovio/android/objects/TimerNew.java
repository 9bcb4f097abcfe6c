package dorrovio.android.objects;

import android.os.CountDownTimer;

import dorrovio.android.objects.listeners.ListenerTimer;

/**
 * A countdown of the given length in ms that ticks every second; create it on a thread with a
 * Looper (the UI thread).
 */
public class TimerNew {

    private final ListenerTimer mListener;
    private final CountDownTimer mTimer;
    private boolean scheduled = false;

    public TimerNew(long durationMs, ListenerTimer listener) {
        mListener = listener;
        mTimer = new CountDownTimer(durationMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mListener != null)
                    mListener.onTick(millisUntilFinished, millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                scheduled = false;
                if (mListener != null)
                    mListener.onFinish();
            }
        };
    }

    public void start() {
        scheduled = true;
        mTimer.start();
    }

    public void stop() {
        scheduled = false;
        mTimer.cancel();
    }

    public boolean isScheduled() {
        return scheduled;
    }
}
