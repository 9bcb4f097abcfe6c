package dorrovio.libgdx.core.screens;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.taltafen.core.game.MyGame;

import java.util.HashMap;
import java.util.Map;

import dorrovio.libgdx.core.game.GameDorrovio;
import dorrovio.libgdx.core.utils.MyLog;

public class ScreenManager {

    private static ScreenManager INSTANCE_SCREEN_MANAGER = null;

    /****************************************************/

    private GameDorrovio mGame;

    private HashMap<Class, ScreenBase> mListScreensClass;
    private ScreenBase mPreviousScreen;

    /****************************************************/
    private ScreenManager() {
    }

    /**
     * Replaces any existing instance without disposing the screens it holds.
     */
    public static ScreenManager newInstance() {
        INSTANCE_SCREEN_MANAGER = new ScreenManager();
        return INSTANCE_SCREEN_MANAGER;
    }

    public static ScreenManager getInstance() {
        if (INSTANCE_SCREEN_MANAGER == null) {
            synchronized (ScreenManager.class) {
                if (INSTANCE_SCREEN_MANAGER == null) {
                    newInstance();
                }
            }
        }
        return INSTANCE_SCREEN_MANAGER;
    }

    /****************************************************/

    public ScreenBase getPreviousScreen() {
        return mPreviousScreen;
    }

    /**
     * Swaps current and previous, so calling it twice returns to the first screen. Does nothing
     * when no previous screen is recorded.
     */
    public void showPreviousScreen() {
        final ScreenBase screenToShow = getPreviousScreen();
        if (screenToShow != null) {
            mPreviousScreen = (ScreenBase) mGame.getScreen();
            mGame.setScreen(screenToShow);
        }
    }


    /****************************************************/


    public void initialize(GameDorrovio game) {
        mGame = game;
        mListScreensClass = new HashMap<>();
    }

    public GameDorrovio getGame() {
        return mGame;
    }

    /****************************************************/

    public ScreenBase show(ScreenBase screenToShow) {
        return show(screenToShow, false);
    }

    public ScreenBase show(ScreenBase screenToShow, boolean resetScreen) {
        return show(screenToShow, resetScreen, null);
    }

    /**
     * The constructor types are not passed on, so this overload always builds through the default
     * constructor lookup.
     */
    public ScreenBase show(Class className, boolean resetScreen, TransitionsScreen transitionsScreen, Class... constructors) {
        return show(className, resetScreen, transitionsScreen);
    }

    public ScreenBase show(final ScreenBase screenToShow, boolean resetScreen, TransitionsScreen transitionsScreen) {
        return show((Object) screenToShow, resetScreen, transitionsScreen);
    }

    /**
     * Utilise cette manager pour changer l'écran actif de votre game,
     * les écrans sont conservés en mémoire dans le Hashmap
     *
     * @param screenBaseObjectOrClass : votre écran, ou le nom de la classe de votre écran
     * @param resetScreen             : si l'écran demandée existe déjà en mémoire, et que c'est a True,
     *                                cette fonction détruit l'écran en mémoire et en créé un nouveau,
     *                                sinon, si l'écran demandée n'existe pas, alors elle l'ajoute en mémoire
     * @param transitionsScreen       : Si non null, c'est les transitions à utilisé quand on change d'écran
     * @return si success, un ScreenBase, sinon null
     */
    public ScreenBase show(Object screenBaseObjectOrClass, boolean resetScreen, TransitionsScreen transitionsScreen) {
        // Must run before the lookup below: it records the screen currently shown as the previous
        // one, which the out transition and showPreviousScreen rely on.
        getPreviousScreenAndSetTransitionOut(screenBaseObjectOrClass, transitionsScreen);
        ScreenBase screenToShow = getScreenFromListOrGenerateItIfIsNotInList(screenBaseObjectOrClass, resetScreen);
        setTransitionsOnScreensAndSetScreen(screenToShow, transitionsScreen);
        return screenToShow;
    }

    /**
     * Defines the transitions (effects),
     * then changes the current screen displayed, after the out transition
     * of the previous screen if it has one
     *
     * @param screen
     * @param transitionsScreen
     */
    private void setTransitionsOnScreensAndSetScreen(final ScreenBase screen, final TransitionsScreen transitionsScreen) {
        if (transitionsScreen != null) {
            screen.setTransitionsScreen(transitionsScreen);
        }

        // When the previous screen runs an out transition, the switch is delayed by its
        // durationEffect through an action on its UI stage, so the new screen is only set after
        // the effect has played. Only the screen on show acts its stage: for another one the
        // switch is made at once.
        if (mPreviousScreen != null && mPreviousScreen == mGame.getScreen() && mPreviousScreen.transitionOut()) {
            mPreviousScreen.mStageUI.addAction(
                    Actions.delay(mPreviousScreen.getTransitionsScreen().durationEffect,
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    mGame.setScreen(screen);
                                }
                            }))
            );
        } else {
            mGame.setScreen(screen);
        }
    }

    private ScreenBase getPreviousScreenAndSetTransitionOut(Object screenBaseObjectOrClass, final TransitionsScreen transitionsScreen) {
        // The current screen becomes the previous one when none is recorded, or when the requested
        // screen is of another class; asking again for the shown class keeps the older previous
        // screen.
        if(mPreviousScreen == null) {
            mPreviousScreen = (ScreenBase) mGame.getScreen();
        } else if (screenBaseObjectOrClass instanceof Class) {
            // Assumes a screen is already set on the game when a previous screen exists;
            // getScreen() returning null here throws.
            if (screenBaseObjectOrClass != mGame.getScreen().getClass()) {
                mPreviousScreen = (ScreenBase) mGame.getScreen();
            }
        } else if (screenBaseObjectOrClass.getClass() != mGame.getScreen().getClass()) {
            mPreviousScreen = (ScreenBase) mGame.getScreen();
        }

        // The transition is applied to the outgoing screen too, so its out effect matches the one
        // given for this switch (there is none before the game's first screen).
        if (transitionsScreen != null && mPreviousScreen != null) {
            mPreviousScreen.setTransitionsScreen(transitionsScreen);
        }
        return mPreviousScreen;
    }

    /**
     * Screens are cached by class, so at most one instance per class is kept; passing an instance
     * replaces the cached one of its class.
     */
    private ScreenBase getScreenFromListOrGenerateItIfIsNotInList(Object screenBaseObjectOrClass, boolean resetIfExists, Class... constructors)
    {
        ScreenBase screen;
        if (screenBaseObjectOrClass instanceof Class) {
            screen = mListScreensClass.get((Class) screenBaseObjectOrClass);
        } else {
            screen = mListScreensClass.get(screenBaseObjectOrClass.getClass());
        }

        if (resetIfExists || screen == null) {
            // A cached instance that is the one asked for is kept, not disposed.
            if (screen != null && screen != screenBaseObjectOrClass && !screen.isDisposed()) {
                // With a running out transition the old screen is flagged to dispose itself once
                // the effect ends, since disposing it now would cut the effect short.
                if (screen.getTransitionsScreen().durationEffect > 0) {
                    screen.shouldDisposeWhenTransitionOutIsFinished = true;
                } else {
                    dispose(screenBaseObjectOrClass);
                }
            }

            // A fresh instance is built by reflection here; if construction fails, null is cached
            // and returned.
            if (screenBaseObjectOrClass instanceof Class) {
                screen = getScreenFromClass((Class) screenBaseObjectOrClass, constructors);
                mListScreensClass.put((Class) screenBaseObjectOrClass, screen);
            } else {
                screen = (ScreenBase) screenBaseObjectOrClass;
                mListScreensClass.put(screenBaseObjectOrClass.getClass(), screen);
            }
        }
        return screen;
    }

    /**
     * Show the loading screen and then show the target screen.
     * */
    public void showLoadingScreenThenShow(ScreenBase screenToShow) {
        LoadingScreen.setScreenToLaunch(screenToShow);
        show(LoadingScreen.class);
    }

    /**
     * Disposes every cached screen, then drops the singleton; the next getInstance() returns a new
     * manager that needs initialize() again.
     */
    public void dispose() {
        for (Map.Entry<Class, ScreenBase> mapEntry : mListScreensClass.entrySet()) {
            if (mapEntry.getValue() != null && !mapEntry.getValue().isDisposed()) {
                mapEntry.getValue().dispose();
            }
        }
        INSTANCE_SCREEN_MANAGER = null;
    }

    /*********************************************************************************************/
    /**                                     Reflection                                          **/
    /*********************************************************************************************/

    public ScreenBase getScreenFromClass(Class screenClass, Class... constructors) {
        ScreenBase screen = null;
        try {
            // With explicit parameter types, the game is still the only argument, so those types
            // must describe a single parameter accepting it.
            if (constructors.length > 0) {
                screen = (ScreenBase) screenClass.getConstructor(constructors).newInstance(mGame);
            } else if (mGame instanceof MyGame && screenClass != LoadingScreen.class) {
                screen = (ScreenBase) screenClass.getConstructor(MyGame.class).newInstance(mGame);
            } else {
                screen = (ScreenBase) screenClass.getConstructor(GameDorrovio.class).newInstance(mGame);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.error("getScreenFromClass tClass=" + screenClass.getName() + " constructors=" + constructors.length + "  error1=" + e.toString());
            // Falls back to the GameDorrovio constructor; if that fails too, null is returned and
            // only logged.
            try {
                screen = (ScreenBase) screenClass.getConstructor(GameDorrovio.class).newInstance(mGame);
            } catch (Exception e2) {
                e2.printStackTrace();
                MyLog.error("getScreenFromClass tClass=" + screenClass.getName() + " constructors=" + constructors.length + "  error2=" + e2.toString());
            }
        }
        return screen;
    }

    /*********************************************************************************************/
    /**                                     NoStack                                             **/
    /*********************************************************************************************/

    /**
     * Allows to change the screen without putting the object in the ScreenManager Hashmap
     *
     * @param screenToShow
     * @return
     */
    public ScreenBase showNoStack(Class screenToShow, Class... constructors) {
        // The screen is neither cached nor recorded as previous, so show() and
        // showPreviousScreen() do not see it.
        ScreenBase screen = getScreenFromClass(screenToShow, constructors);
        mGame.setScreen(screen);
        return screen;
    }

    public ScreenBase showNoStack(ScreenBase screenToShow) {
        mGame.setScreen(screenToShow);
        return screenToShow;
    }

    /*********************************************************************************************/

    /**
     * Allows to add a object to the ScreenManager Hashmap
     *
     * @param screenToShow
     * @param reset
     * @return
     */
    public ScreenBase putInList(ScreenBase screenToShow, boolean reset) {

        // An existing entry for the class is kept unless reset is true.
        if (mListScreensClass.get(screenToShow.getClass()) == null || reset) {
            mListScreensClass.put(screenToShow.getClass(), screenToShow);
        }
        return screenToShow;
    }

    public ScreenBase putInList(Class screenToShow, boolean reset, Class... constructors) {
        ScreenBase screen;
        if (mListScreensClass.get(screenToShow) != null && !reset) {
            screen = mListScreensClass.get(screenToShow);
        } else {
            screen = getScreenFromClass(screenToShow, constructors);
            mListScreensClass.put(screenToShow, screen);
        }

        return screen;
    }

    /*********************************************************************************************/

    public ScreenBase show(Class className, Class... constructors) {
        return show(className, false, null, constructors);
    }

    public ScreenBase show(Class className, boolean resetScreen, Class... constructors) {
        return show(className, resetScreen, null, constructors);
    }

    public void showLoadingScreenThenShow(Class screenToShow, Class... constructors) {
        LoadingScreen.setScreenToLaunch(screenToShow, constructors);
        show(LoadingScreen.class, GameDorrovio.class);
    }

    /****************************************************************************************/
    /*                                      DISPOSE                                         */
    /****************************************************************************************/

    private boolean dispose(Object screenBaseObjectOrClass)
    {
        return (screenBaseObjectOrClass instanceof Class) ? dispose((Class)screenBaseObjectOrClass) : dispose((ScreenBase) screenBaseObjectOrClass);
    }

    /**
     * @param screenClass
     * @return true si l'écran a bien été trouvé dans la list d'écran, sinon false
     */
    public boolean dispose(Class screenClass) {
        boolean wasSuccess = false;
        if (mListScreensClass.containsKey(screenClass)) {
            ScreenBase screenToDispose = mListScreensClass.get(screenClass);
            if (screenToDispose != null) {
                if (!screenToDispose.isDisposed()) {
                    screenToDispose.dispose();
                }
                mListScreensClass.remove(screenClass);
                wasSuccess = true;
            }
        }
        return wasSuccess;
    }

    public boolean dispose(ScreenBase screenBase) {
        // Screens not in the cache are still disposed directly; the result is always true.
        if(!dispose(screenBase.getClass())) {
            if(!isDisposed(screenBase)) {
                screenBase.dispose();
            }
        }
        return true;
    }

    /*********************************************************************************************/
    /**                                      isXXX()                                            **/
    /*********************************************************************************************/

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean isDisposed(Class screenClass)
    {
        final ScreenBase screenBase = mListScreensClass.get(screenClass);
        // A class with no cached screen counts as not disposed.
        return (screenBase != null) ? isDisposed(screenBase) : false;
    }

    public boolean isDisposed(ScreenBase screen) {
        return screen.isDisposed();
    }
}
