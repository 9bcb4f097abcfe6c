/*
 * Exercises small library helpers: screenshot keys, camera rumble and vibration, labels with a
 * shadow or contour, actor action listeners, and the input, locale, country-code and colour
 * utilities. Code that needs the GL context runs on the game thread through onGame, which hands
 * back whatever the lambda returns. DesktopGame.waitFor lets frames pass in real time. Static
 * state these tests change is put back in finally blocks: the screenshot folder, Gdx.input and the
 * vibrate preference.
 */
package dorrovio.libgdx.core.actor.label;

import com.badlogic.gdx.AbstractInput;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.taltafen.desktop.DesktopGame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import dorrovio.libgdx.core.actor.ActorExtended;
import dorrovio.libgdx.core.assets.AssetsDefault;
import dorrovio.libgdx.core.camera.Rumble;
import dorrovio.libgdx.core.camera.VibrateCamera;
import dorrovio.libgdx.core.color.ColorsList;
import dorrovio.libgdx.core.configuration.PreferencesGameBase;
import dorrovio.libgdx.core.utils.CountryCodes;
import dorrovio.libgdx.core.utils.DrawableUtils;
import dorrovio.libgdx.core.utils.InputUtils;
import dorrovio.libgdx.core.utils.LocaleUtils;
import dorrovio.libgdx.core.utils.MyVibrator;
import dorrovio.libgdx.core.utils.Screenshot;

import static com.taltafen.desktop.DesktopGame.onGame;
import static org.junit.Assert.*;

/** Screenshots, rumble and vibrate, label, actor and small helpers. */
public class LibraryHelpersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void screenshotKeysWritePngFiles() throws Exception {
        DesktopGame.start();
        String folderBefore = Screenshot.FOLDER_SCREENSHOTS;
        // Screenshots go to the temporary folder, so the files listed afterwards are only the ones
        // made by these key presses.
        Screenshot.FOLDER_SCREENSHOTS = folder.getRoot().getPath() + "/";
        // pressedKeys is the private array in AbstractInput that holds key state. Setting an entry
        // in one frame and clearing it in the next acts as a one-frame key press.
        final Field keys = AbstractInput.class.getDeclaredField("pressedKeys");
        keys.setAccessible(true);
        try {
            // One press for each screenshot key, and each press is expected to write one PNG.
            for (final int key : new int[]{Screenshot.KEY_FOR_SCREENSHOT, Screenshot.KEY_FOR_SCREENSHOT_ANDROID}) {
                onGame(() -> ((boolean[]) keys.get(Gdx.input))[key] = true);
                onGame(() -> ((boolean[]) keys.get(Gdx.input))[key] = false);
            }
        } finally {
            Screenshot.FOLDER_SCREENSHOTS = folderBefore;
        }
        java.util.Set<String> sizes = new java.util.TreeSet<String>();
        for (File file : folder.getRoot().listFiles()) {
            java.awt.image.BufferedImage image = ImageIO.read(file);
            // Files whose names contain android are tagged, so the TreeSet holds two entries. One
            // is the back buffer size and the other, tagged android, is 1080x1920.
            sizes.add((file.getName().contains("android") ? "android " : "") + image.getWidth() + "x" + image.getHeight());
        }
        int width = onGame(() -> Gdx.graphics.getBackBufferWidth()), height = onGame(() -> Gdx.graphics.getBackBufferHeight());
        assertEquals(Arrays.asList(width + "x" + height, "android 1080x1920").toString(), sizes.toString());
    }

    @Test
    public void cameraShakesFadeAndVibrateFollowsItsPreference() throws Exception {
        OrthographicCamera camera = new OrthographicCamera();
        Rumble rumble = new Rumble(camera);
        // A tick before any rumble is requested. The camera is only expected to move after
        // rumble(10, 1).
        rumble.tick(0.5f, new Vector2());
        rumble.rumble(10f, 1f);
        rumble.tick(0.5f, new Vector2());
        // The offset must be nonzero but no more than the power of 10 on either axis.
        assertTrue(camera.position.len() > 0 && Math.abs(camera.position.x) <= 10 && Math.abs(camera.position.y) <= 10);
        // 80 ticks of 0.5 s, 40 s in all, run well past the 1 s rumble, so the camera is expected
        // to settle on the given (3, 4).
        for (int i = 0; i < 80; i++) rumble.tick(0.5f, new Vector2(3, 4));
        assertTrue(camera.position.epsilonEquals(3, 4, 0, 0.01f));

        DesktopGame.start();
        final OrthographicCamera shaken = new OrthographicCamera();
        onGame(() -> {
            // Continuous rendering keeps frames coming, so the timed rumble and VibrateCamera
            // advance without any input events.
            Gdx.graphics.setContinuousRendering(true);
            return null;
        });
        DesktopGame.waitFor(0.3f);
        Rumble timed = new Rumble(new OrthographicCamera());
        // Left to the frames from here. The check after 0.9 s expects 0.6, so the 0.1 s steps must
        // stop at six rather than keep growing with time.
        timed.tick(null, 0.5f, 10f);
        DesktopGame.waitFor(0.9f);
        assertEquals("six 0.1 s ticks", 0.6f, timed.current_time, 0.01f);
        onGame(() -> {
            new VibrateCamera(shaken).tick(0.3f, 8f);
            return null;
        });
        Vector3 before = new Vector3(), after = new Vector3(1, 0, 0);
        // Samples the position every 0.3 s, at most 20 times, until two samples match. after
        // starts at (1, 0, 0) so the loop runs at least once, and the camera must end away from
        // the origin and still.
        for (int i = 0; i < 20 && !before.equals(after); i++) {
            DesktopGame.waitFor(0.3f);
            before = after;
            after = onGame(() -> shaken.position.cpy());
        }
        assertTrue("shaken then still at " + after, after.len() > 0 && before.equals(after));

        final List<String> vibrations = new ArrayList<String>();
        // The proxy records each Input call as its name and arguments and returns null for every
        // method.
        final Input input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class[]{Input.class},
                (proxy, method, args) -> vibrations.add(method.getName() + Arrays.deepToString(args)) ? null : null);
        boolean vibrate = PreferencesGameBase.isVibrateActive();
        try {
            onGame(() -> {
                Input real = Gdx.input;
                Gdx.input = input;
                try {
                    // With vibration off, the 40 ms call must not reach Input, which is why the
                    // recorded list starts with the 50 ms call.
                    PreferencesGameBase.setVibrateActive(false);
                    MyVibrator.vibrate(40);
                    PreferencesGameBase.setVibrateActive(true);
                    MyVibrator.vibrate(50);
                    MyVibrator.vibrate(new long[]{0, 10}, -1);
                } finally {
                    Gdx.input = real;
                    // Switched off here, still on the game thread, so later tests start without
                    // continuous frames.
                    Gdx.graphics.setContinuousRendering(false);
                }
                return null;
            });
        } finally {
            // Outside the game-thread block, so the saved preference comes back even if that block
            // throws.
            PreferencesGameBase.setVibrateActive(vibrate);
        }
        assertEquals("[vibrate[50], vibrate[[0, 10], -1]]", vibrations.toString());
    }

    @Test
    public void labelAndActorHelpersDrawAndRun() throws Exception {
        DesktopGame.start();
        onGame(() -> {
            LabelWithShadowOrContour label = new LabelWithShadowOrContour("Score", AssetsDefault.getInstance().getRobotoStyle());
            label.setText("Best");
            assertEquals("Best", label.shadow.getText().toString());
            assertEquals("Best", label.contourBottomRight.getText().toString());
            label.setPosition(100, 200);
            final List<float[]> drawn = new ArrayList<float[]>(); // x, y and colour of each text drawn
            // Captures the first three floats of every vertex run the font draws: x, y and packed
            // colour. This lets each text copy be located and coloured.
            SpriteBatch batch = new SpriteBatch() {
                @Override
                public void draw(Texture texture, float[] vertices, int offset, int count) {
                    drawn.add(Arrays.copyOfRange(vertices, offset, offset + 3));
                    super.draw(texture, vertices, offset, count);
                }
            };
            batch.begin();
            label.draw(batch, 1);
            // The default shadow sits 2 right of and 2 below the label at (100, 200).
            assertEquals(new Vector2(102, 198), new Vector2(label.shadow.getX(), label.shadow.getY()));
            label.setHeight(100);
            // A contour of 3 puts copies at ±3 on each axis: top left at (97, 203) and bottom
            // right at (103, 197).
            label.setContourAndRemoveShadow(Color.RED, 3);
            drawn.clear();
            label.draw(batch, 1);
            assertEquals(new Vector2(97, 203), new Vector2(label.contourTopLeft.getX(), label.contourTopLeft.getY()));
            assertEquals(new Vector2(103, 197), new Vector2(label.contourBottomRight.getX(), label.contourBottomRight.getY()));
            // Entry 4 is taken as the label's own text, drawn after the four contour copies. The
            // first copy must be red, 3 left and 3 up from it.
            float[] text = drawn.get(4);
            assertArrayEquals(new float[]{text[0] - 3, text[1] + 3, Color.RED.toFloatBits()}, drawn.get(0), 0.01f);
            label.setShadowAndRemoveContour(Color.BLUE, 4, 4);
            drawn.clear();
            label.draw(batch, 1);
            batch.end();
            batch.dispose();
            // With a shadow offset of (4, 4), the first draw must be the blue shadow, 4 right of
            // and 4 below the text captured before.
            assertArrayEquals(new float[]{text[0] + 4, text[1] - 4, Color.BLUE.toFloatBits()}, drawn.get(0), 0.01f);

            Texture texture = AssetsDefault.getInstance().getBackButtonTexture();
            TextureRegionDrawable drawable = DrawableUtils.textureToDrawable(texture);
            assertSame(texture, drawable.getRegion().getTexture());
            return null;
        });

        final boolean[] finished = {false};
        ActorExtended actor = new ActorExtended();
        // The move takes 0.2 s. After 0.1 s it is still running, 0.15 s more passes its end, and
        // the extra act(0) gives one more step before the flag and x = 10 are checked.
        actor.addActionWithListener(Actions.moveTo(10, 0, 0.2f), () -> finished[0] = true);
        actor.act(0.1f);
        assertFalse(finished[0]);
        actor.act(0.15f);
        actor.act(0f);
        assertTrue(finished[0] && actor.getX() == 10);

        assertEquals(Integer.valueOf(7), InputUtils.getNumberTyped(Input.Keys.NUM_7));
        assertEquals(Integer.valueOf(0), InputUtils.getNumberTyped(Input.Keys.NUMPAD_0));
        assertFalse(InputUtils.isNumberTyped(Input.Keys.A));
        // The null entry and the repeated fr_FR add nothing, which leaves two names, each written
        // in its own language.
        assertEquals(Arrays.asList("français", "english"), LocaleUtils.getLanguageNamesList("fr", null, "en", "fr_FR"));
        // Only the first locale, de, is checked. toolong is passed as a second code.
        assertEquals("de", LocaleUtils.getLocalesArray("de", "toolong")[0].getLanguage());
        assertEquals("fra", CountryCodes.getISO3166_3("FR"));
        assertEquals("de", CountryCodes.getISO3166_2("DEU"));
        // An unknown three-letter code gives null rather than throwing.
        assertNull(CountryCodes.getISO3166_2("xyz"));
        assertTrue(ColorsList.randomColorsList.contains(ColorsList.getRandomColor()));
    }
}
