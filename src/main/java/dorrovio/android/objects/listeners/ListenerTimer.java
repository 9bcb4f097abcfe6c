package dorrovio.android.objects.listeners;

/**
 * Countdown of a TimerNew: a tick every second, then the end.
 */
public interface ListenerTimer {
    void onTick(long millisUntilFinished, long secondsUntilFinished);

    void onFinish();
}
