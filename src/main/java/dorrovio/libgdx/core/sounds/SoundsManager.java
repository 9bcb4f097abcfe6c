/*
 * Holds short libGDX Sound effects under string keys, each wrapped with its own default volume,
 * pitch and pan, in one lazily created manager. Sounds come in either as a path, loaded through
 * AssetsFinder, or as ready objects. play(key) reads the stored settings and hands them to
 * play(key, volume, pitch, pan), which does the lookup and calls Sound.play. Both play paths
 * return early when the sound preference is off, unless CHECK_IF_CAN_PLAY_SOUNDS is false.
 */
package dorrovio.libgdx.core.sounds;

import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Map;

import dorrovio.libgdx.core.assets.AssetsFinder;
import dorrovio.libgdx.core.configuration.PreferencesGameBase;
import dorrovio.libgdx.core.utils.MyLog;

public class SoundsManager {

    private static SoundsManager INSTANCE;

    /**
     * Shared by every caller: setting it to false makes all play(key...) calls ignore the sound
     * preference.
     */
    public static boolean CHECK_IF_CAN_PLAY_SOUNDS = true;

    // Contient tous les streams
    HashMap<String, SoundExtended> mListSounds = new HashMap<>();

    /***********************************************************************************************/

    public static SoundsManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SoundsManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SoundsManager();
                }
            }
        }
        return INSTANCE;
    }

    /***********************************************************************************************/

    public Sound getSound(String key) {
        // An unknown key gives null.
        return mListSounds.containsKey(key) ? mListSounds.get(key).sound : null;
    }

    public void addSound(String pathSound) {
        // The path doubles as the key; adding the same path again replaces the entry without
        // disposing the earlier Sound.
        mListSounds.put(pathSound, new SoundExtended(pathSound));
    }

    public void addSound(String key, Sound sound) {
        mListSounds.put(key, new SoundExtended(key, sound));
    }

    public void addSound(String key, String pathSound) {
        // The path is only used to load the sound; later lookups must use key, not the path.
        mListSounds.put(key, new SoundExtended(pathSound));
    }

    // we put the sound (key, value) inside a map. the key become, by default, the object toString()
    // so 'sound.toString()'
    public void addSound(Sound sound) {
        mListSounds.put(sound.toString(), new SoundExtended(sound.toString(), sound));
    }

    public void play(Sound sound) {
        // Looks up by sound.toString(), so it only finds sounds that were added with
        // addSound(Sound).
        play(sound.toString());
    }


    public void play(String key) {
        if (CHECK_IF_CAN_PLAY_SOUNDS && !PreferencesGameBase.isSoundActive()) {
            return;
        }

        SoundExtended soundExtended = mListSounds.get(key);
        if (soundExtended != null) {
            // For example, an entry left at its defaults plays at volume 1, pitch 1 and pan 0. The
            // preference check in the four-argument call then runs a second time.
            play(key, soundExtended.volume, soundExtended.pitch, soundExtended.pan);
        } else {
            MyLog.error("sound key=" + key + " doesn't exist!");
        }
    }

    public void play(String key, float volume) {
        // The default pan passed is 0 (centre), like in SoundExtended.
        play(key, volume, 1, 0);
    }

    public void play(String key, float volume, float pitch) {
        play(key, volume, pitch, 0);
    }

    public void play(String key, float volume, float pitch, float pan) {
        if (CHECK_IF_CAN_PLAY_SOUNDS && !PreferencesGameBase.isSoundActive()) {
            return;
        }

        // As in getSound, an unknown key gives null, and the error below is logged.
        Sound sound = getSound(key);
        if (sound != null) {
            sound.play(volume, pitch, pan);
        } else {
            MyLog.error("sound key=" + key + " doesn't exist!");
        }
    }

    public boolean dispose(String key) {
        boolean wasDisposeSuccess = false;
        // An unknown key returns false; an entry with a null sound stays in the map and false is
        // returned.
        Sound sound = getSound(key);
        if (sound != null) {
            sound.dispose();
            mListSounds.remove(key);
            wasDisposeSuccess = true;
        }
        return wasDisposeSuccess;
    }

    public void dispose() {
        for (Map.Entry<String, SoundExtended> mapEntry : mListSounds.entrySet()) {
            // Disposes every stored sound, then empties the map so that no disposed Sound can be
            // looked up again.
            mapEntry.getValue().sound.dispose();
        }
        mListSounds.clear();
    }

    /**
     * Plays at the Sound's own defaults, outside the map and the preference check; a null sound is
     * ignored without a log.
     */
    public static void _play(Sound sound){
        if (sound != null) {
            sound.play();
        }
    }

    /***********************************************************************************************/
    /**                                          INNER CLASS                                      **/
    /***********************************************************************************************/

    public class SoundExtended {
        /**
         * These fields are not final: changing volume, pitch or pan on a stored entry changes
         * every later play(key) for that key.
         */
        public float volume = 1f;
        public float pitch = 1f;
        public float pan = 0f;
        public Sound sound;
        public String key;

        public SoundExtended(String pathSound) {
            this.sound = AssetsFinder.getInstance().getSound(pathSound);
            this.key = pathSound;
        }

        public SoundExtended(String key, Sound sound) {
            this.sound = sound;
            this.key = key;
        }
    }
}
