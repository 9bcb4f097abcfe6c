package dorrovio.libgdx.core.utils;

import com.badlogic.gdx.Gdx;

import dorrovio.libgdx.core.utils.listeners.ListenerOnMainThread;

public class ThreadTools {

    /**
     * Cette fonction permet d'executer des choses qui se font en asynchrone sur le thread libgdx (principal).
     * @param listener
     */
    public static void runOnMainThread(final ListenerOnMainThread listener){
        // The listener runs later on the render thread, not during this call. Calling this needs
        // Gdx.app to be set.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listener.runOnMainThread();
            }
        });
    }
}
