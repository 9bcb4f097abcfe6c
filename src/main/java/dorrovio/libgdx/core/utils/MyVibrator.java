package dorrovio.libgdx.core.utils;

import com.badlogic.gdx.Gdx;

import dorrovio.libgdx.core.configuration.PreferencesGameBase;

public class MyVibrator {

	public static void vibrate(int milliseconds){
		// When the preference is off, only a warning is logged and no vibration happens.
		if(!PreferencesGameBase.isVibrateActive()){
			MyLog.warning("Vibrate disabled !");
			return;
		}
		Gdx.input.vibrate(milliseconds);
	}

	/**
	 * vibre à partir d'une liste de pattern
	 * @param patern
	 * @param repete_index index: A negative value means "no repetitions".
	 *                       A non-negative value means "repeat the pattern from this index",
	 *                       where 0 means "from the beginning".
	 */
	public static void vibrate(long []patern, int repete_index){
		if(!PreferencesGameBase.isVibrateActive()){
			MyLog.warning("Vibrate disabled !");
			return;
		}
		// A negative repete_index plays the pattern once. Zero or more repeats from that index.
		Gdx.input.vibrate(patern, repete_index);
	}

}
