/*
 * Keeps named libGDX Music streams in one lazily created map so game code can start, pause and
 * stop them by key instead of holding the objects. Each add overload ends in addMusic(key, music,
 * isLooping), which sets looping before storing the stream. The Music-taking play, pause and stop
 * overloads look the stream up again by its toString() key. The preference-checking play calls sit
 * on top of playMusic, while the static _playMusic works on a stream directly, without the map or
 * the preference.
 */
package dorrovio.libgdx.core.sounds;

import com.badlogic.gdx.audio.Music;

import java.util.HashMap;
import java.util.Map;

import dorrovio.libgdx.core.assets.AssetsFinder;
import dorrovio.libgdx.core.configuration.PreferencesGameBase;
import dorrovio.libgdx.core.utils.MyLog;

public class MusicManager {

    private static MusicManager INSTANCE;

    // Contient tous les streams
    private HashMap<String, Music> mMusics = new HashMap<>();


    /***********************************************************************************************/

    public static MusicManager getInstance() {
        // Created on the first getInstance() call; the second null check inside the lock stops a
        // thread that waited on the lock from replacing an instance another thread has just made.
        if (INSTANCE == null) {
            synchronized (MusicManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MusicManager();
                }
            }
        }
        return INSTANCE;
    }

    /***********************************************************************************************/

    public Music getMusic(String key) {
        return mMusics.get(key);
    }

    public void addMusic(String key, String pathMusic) {
        addMusic(key, AssetsFinder.getInstance().getMusic(pathMusic), true);
    }

    public void addMusic(String key, String pathMusic, boolean isLooping) {
        addMusic(key, AssetsFinder.getInstance().getMusic(pathMusic), isLooping);
    }

    public void addMusic(String key, Music music) {
        addMusic(key, music, true);
    }

    /**
     * Every add overload ends here. A key that is already present has its old stream replaced in
     * the map, and the old stream is neither stopped nor disposed here.
     */
    public void addMusic(String key, Music music, boolean isLooping) {
        music.setLooping(isLooping);
        mMusics.put(key, music);
    }

    // we put the music (key, value) inside a map. the key become, by default, the object toString()
    // so 'music.toString()'
    public void addMusic(Music music) {
        addMusic(music.toString(), music, true);
    }

    public void addMusic(Music music, boolean isLooping) {
        addMusic(music.toString(), music, isLooping);
    }

    /**
     * Only starts the stream when the music preference is on; otherwise the call does nothing and
     * logs nothing.
     */
    public void playMusicIfMusicIsEnable(String key){
        if(PreferencesGameBase.isMusicActive())
            playMusic(key);
    }
    public void playMusicIfMusicIsEnable(Music music){
        if(PreferencesGameBase.isMusicActive())
            playMusic(music);
    }
    public void playMusic(String key) {
        Music music = getMusic(key);
        if (music != null) {
            // A stream that is already playing is left alone, so a repeated call does not call
            // play() on it again.
            if (!music.isPlaying()) {
                music.play();
            }
        } else {
            MyLog.warning("your music is null (key=" + key + "! Did you add it in the manager before play it?");
        }
    }

    /**
     * The lookup uses musicToPlay.toString(), so a stream added under a custom key is reported as
     * missing here.
     */
    public void playMusic(Music musicToPlay) {
        playMusic(musicToPlay.toString());
    }

    public void pauseMusic(String key) {
        Music music = getMusic(key);
        if (music != null) {
            // pause() is only called on a playing stream; a missing key only logs a warning.
            if (music.isPlaying()) {
                music.pause();
            }
        } else {
            MyLog.warning("your music is null (key=" + key + "! Did you add it in the manager before play it?");
        }
    }

    public void pauseMusic(Music musicToPause) {
        pauseMusic(musicToPause.toString());
    }

    public void pauseAllMusic(){
        for (Map.Entry<String, Music> entry : mMusics.entrySet()) {
            Music music = entry.getValue();
            if (music != null && music.isPlaying()) {
                music.pause();
            }
        }
    }

    public void stopMusic(String key) {
        Music music = getMusic(key);
        if (music != null) {
            if (music.isPlaying()) {
                music.stop();
            }
        } else {
            MyLog.warning("your music is null (key=" + key + "! Did you add it in the manager before play it?");
        }
    }

    public void stopMusic(Music musicToStop) {
        stopMusic(musicToStop.toString());
    }

    public void stopAllMusic(){
        for (Map.Entry<String, Music> entry : mMusics.entrySet()) {
            Music music = entry.getValue();
            if (music != null && music.isPlaying()) {
                music.stop();
            }
        }
    }

    public static void _playMusic(Music music){
        if (music != null) {
            if (!music.isPlaying()) {
                music.play();
            }
        } else {
            MyLog.warning("your music is null!");
        }
    }

}
