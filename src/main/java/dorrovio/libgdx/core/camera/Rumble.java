/*
 * Shakes an OrthographicCamera by random offsets whose strength falls linearly to zero over a set
 * time. Either rumble() arms a shake that tick(dt, pos) plays each frame, easing toward pos once
 * it ends, or the Actor overload plays one from a libGDX Timer. Both paths share the time,
 * current_time and random fields.
 */
package dorrovio.libgdx.core.camera;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Timer;

import java.util.Random;

public class Rumble {
    /**
     * Null until a shake is armed; since time starts at 0, tick(dt, pos) takes only the easing
     * branch before then, which does not use it.
     */
    Random random;
    float x, y;
    private OrthographicCamera mCamera;
    public float time, current_time;
    float power, current_power;

    public Rumble(OrthographicCamera camera) {
        mCamera = camera;
        time = 0f;
        current_time = 0f;
        power = 0f;
        current_power = 0f;
    }

    /**
     * Replays the last shake from full strength with its stored power and time; while time is
     * still 0 it has no effect.
     */
    public void reset() {
        current_time = 0.f;
    }

    /**
     * Restarts the shake from full strength; until then the frame tick only eases the camera.
     */
    public void rumble(float power, float time) {
        random = new Random();
        this.power = power;
        this.time = time;
        this.current_time = 0f;
    }

    public void tick(float dt, Vector2 pos) {
        if (current_time < time) {
            // Linear falloff, for example power 10 and time 2 at current_time 0.5 gives 10 * 1.5 /
            // 2 = 7.5.
            current_power = power * ((time - current_time) / time);
            x = (random.nextFloat() - 0.5f) * 2.f * current_power;
            y = (random.nextFloat() - 0.5f) * 2.f * current_power;
            mCamera.translate(-x, -y);
            current_time += dt;
        } else {
            // Moves 10% of the remaining distance per call and pulls z toward 0; for example, x
            // 100 heading for 0 becomes 90.
            mCamera.position.lerp(new Vector3(pos.x, pos.y, 0f), 0.1f);
        }
    }

    public void tick(Actor actorCenterPoint, final float duration, final float power) {
        this.power = power;
        random = new Random();
        time = duration;
        current_time = 0f;

        // Runs now and then duration * 10 more times 0.1 s apart, so duration 1 gives 11 runs
        // ending near zero strength. It reads the shared fields, so a later rumble() or reset()
        // alters it.
        Timer.schedule(new Timer.Task() {
                           @Override
                           public void run() {
                               current_power = power * ((time - current_time) / time);
                               x = (random.nextFloat() - 0.5f) * 2.f * current_power;
                               y = (random.nextFloat() - 0.5f) * 2.f * current_power;
                               mCamera.translate(-x, -y);
                               current_time += 0.1f;
                           }
                       }, 0,
                0.1f,
                (int) (duration * 10));
    }
}
