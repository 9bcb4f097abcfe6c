package dorrovio.libgdx.core.camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Timer;

import java.util.Random;

public class VibrateCamera {
    /**
     * Read once when the class loads, so this is the frame delta at that moment, not a fixed
     * interval.
     */
    public static final float TICK_EVERY_X_SECOND = Gdx.graphics.getDeltaTime();
    private OrthographicCamera mCamera;

    public VibrateCamera(OrthographicCamera camera) {
        mCamera = camera;
    }

    /**
     * Shakes the camera on a timer with its own state object, so overlapping calls do not share
     * counters.
     */
    public void tick(float duration, final float power) {

        final VibrateCameraInfos vibrateInfos = new VibrateCameraInfos();
        vibrateInfos.duration = duration;
        vibrateInfos.power = power;
        // For example duration 1 and a 0.016 second delta gives 62 - 1 = 61 repeats; a delta of
        // zero makes the division infinite.
        vibrateInfos.amountOfTicks = (int) (duration / TICK_EVERY_X_SECOND) - 1;

        Timer.schedule(new Timer.Task() {
                           @Override
                           public void run() {
                               vibrateInfos.amountOfTicksCount += 1;

                               // Strength falls linearly with elapsed frame time, reaching zero
                               // when currentTime equals duration.
                               vibrateInfos.currentPower = power * ((vibrateInfos.duration - vibrateInfos.currentTime) / vibrateInfos.duration);
                               vibrateInfos.x = (vibrateInfos.random.nextFloat() - 0.5f) * 2.f * vibrateInfos.currentPower;
                               vibrateInfos.y = (vibrateInfos.random.nextFloat() - 0.5f) * 2.f * vibrateInfos.currentPower;
                               mCamera.translate(-vibrateInfos.x, -vibrateInfos.y);
                               // Advances by the frame delta, not the timer interval, so the
                               // falloff follows frame rate.
                               vibrateInfos.currentTime += Gdx.graphics.getDeltaTime();

                               if (vibrateInfos.amountOfTicksCount == vibrateInfos.amountOfTicks) {
                               }
                           }
                       }, 0,
                TICK_EVERY_X_SECOND,
                vibrateInfos.amountOfTicks
        );
    }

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
