/*
 * Plays a camera shake from a libGDX Timer every 1/60 second, each step translating the camera by
 * a random offset whose strength falls linearly from the given power. Each tick() call builds its
 * own VibrateCameraInfos holding the counters and random source, so overlapping shakes keep
 * separate state while moving the same camera.
 */
package dorrovio.libgdx.core.camera;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Timer;

import java.util.Random;

public class VibrateCamera {
    /**
     * A fixed interval: one frame at 60 frames per second.
     */
    public static final float TICK_EVERY_X_SECOND = 1 / 60f;
    private OrthographicCamera mCamera;

    public VibrateCamera(OrthographicCamera camera) {
        mCamera = camera;
    }

    /**
     * Returns at once and the shake runs on later Timer steps; the offsets add up on the camera,
     * since nothing here moves it back.
     */
    public void tick(float duration, final float power) {

        final VibrateCameraInfos vibrateInfos = new VibrateCameraInfos();
        vibrateInfos.duration = duration;
        vibrateInfos.power = power;
        // For example duration 1 gives 59 - 1 = 58 repeats (1 / (1 / 60f) is just under 60), so 59
        // runs.
        vibrateInfos.amountOfTicks = (int) (duration / TICK_EVERY_X_SECOND) - 1;

        Timer.schedule(new Timer.Task() {
                           @Override
                           public void run() {
                               vibrateInfos.amountOfTicksCount += 1;

                               // Strength falls linearly with elapsed time, reaching zero when
                               // currentTime equals duration.
                               vibrateInfos.currentPower = power * ((vibrateInfos.duration - vibrateInfos.currentTime) / vibrateInfos.duration);
                               // nextFloat is in [0, 1), so each offset lies between -currentPower
                               // and just under currentPower.
                               vibrateInfos.x = (vibrateInfos.random.nextFloat() - 0.5f) * 2.f * vibrateInfos.currentPower;
                               vibrateInfos.y = (vibrateInfos.random.nextFloat() - 0.5f) * 2.f * vibrateInfos.currentPower;
                               mCamera.translate(-vibrateInfos.x, -vibrateInfos.y);
                               // Advances by the timer interval, so the last run comes near zero
                               // strength.
                               vibrateInfos.currentTime += TICK_EVERY_X_SECOND;

                               if (vibrateInfos.amountOfTicksCount == vibrateInfos.amountOfTicks) {
                               }
                           }
                       }, 0,
                TICK_EVERY_X_SECOND,
                vibrateInfos.amountOfTicks
        );
    }

    /**
     * Per-call mutable state, read and written only by the Timer task of its tick() call; as an
     * inner class, each instance also holds its enclosing VibrateCamera.
     */
    public class VibrateCameraInfos {
        public float duration;
        public int amountOfTicks;

        public Random random;
        public float x, y;

        public float power;
        public float currentPower;

        public float currentTime;

        public int amountOfTicksCount;

        public VibrateCameraInfos() {
            random = new Random();
            currentTime = 0;
            amountOfTicksCount = 0;
        }
    }
}
