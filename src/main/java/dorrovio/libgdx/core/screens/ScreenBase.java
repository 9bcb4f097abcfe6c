/*
 * Provides a base for libGDX screens with a fixed 720x1280 virtual resolution, drawn as three
 * stages in the order game, UI, dialog. Each frame can first clear the screen and draw a
 * background sprite, and a subclass draw hook runs either before or after the game stage. The
 * constructor joins the stages and a key handler in one InputMultiplexer, and show installs it as
 * the input processor before starting the entry transition. Transitions run as scene2d actions,
 * and isTransitionsScreenState blocks a new one until a delayed action on the dialog stage clears
 * it and, if asked, disposes the screen. Helpers add images, text buttons and one back button to
 * the UI stage, and forward achievement and leaderboard calls to the game's ActionResolver when
 * the player is signed in.
 */
package dorrovio.libgdx.core.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.taltafen.core.game.MyGame;

import dorrovio.libgdx.core.actor.ActorUtils;
import dorrovio.libgdx.core.actor.ClickTouchListener;
import dorrovio.libgdx.core.actor.ImageUtils;
import dorrovio.libgdx.core.assets.AssetsDefault;
import dorrovio.libgdx.core.game.GameDorrovio;
import dorrovio.libgdx.core.helpers.ActionResolver;
import dorrovio.libgdx.core.utils.MyLog;

public abstract class ScreenBase implements Screen {

    /**
     * Compile-time switch: while it is false, render never reaches drawLinesDebug.
     */
    private static final boolean DEBUG_SCREEN = false;

    /**
     * Shared by every screen instance and used only by the debug grid, so an instance's dispose
     * does not touch them.
     */
    private static ShapeRenderer debugRenderer = new ShapeRenderer();
    private static SpriteBatch debugBatch = new SpriteBatch();

    /**
     * Lets dispose release the stages only once, even when it is reached several times.
     */
    private boolean isDisposed = false;
    protected Image mBackButton;
    /**
     * Default effect used by show, transitionIn, transitionOut and resetScreen; swapping it with
     * setTransitionsScreen changes every later transition of this screen.
     */
    private TransitionsScreen mTransitionsScreen = new TransitionsScreen();
    public Color backgroundColor;
    public Sprite backgroundSprite;
    /**
     * When false, render skips glClear, so the last frame's pixels stay under the new drawing and
     * backgroundColor has no visible effect.
     */
    public boolean clearRender = true;
    public boolean disableBlendingForBackgroundSprite = false;
    /**
     * True while a transition runs; transitionScreen refuses to start another one until the
     * delayed action resets it.
     */
    public boolean isTransitionsScreenState = false;
    public boolean shouldDisposeWhenTransitionOutIsFinished = false;
    /**
     * True runs the draw hook on top of the game stage, false runs it underneath; either way it
     * runs below the UI and dialog stages.
     */
    protected boolean drawOverStageGame = true;

    protected GameDorrovio mGame;
    /**
     * Placed at (360, 640), the centre of the 720x1280 world, so world (0, 0) is the bottom-left
     * corner of the view.
     */
    public OrthographicCamera mCamera; // not used for UI
    public Viewport mFitViewPortGameResolution;
    public Stage mStageGame, mStageUI, mStageDialog;
    public Image mOverlayDialog;
    public InputMultiplexer mInputMultiplexer;

    /**
     * Only the game stage uses mCamera; the UI and dialog stages get their own FitViewports and
     * cameras, so moving mCamera scrolls the game stage and draw hook output but not the UI.
     */
    public ScreenBase(final GameDorrovio game) {
        MyLog.debug("");
        mGame = game;
        mCamera = new OrthographicCamera();
        mCamera.position.set(360f, 640f, 0);
        mFitViewPortGameResolution = new FitViewport(720f, 1280f, mCamera);
        mStageGame = new Stage(mFitViewPortGameResolution);
        mStageUI = new Stage(new FitViewport(720f, 1280f));
        mStageDialog = new Stage(new FitViewport(720f, 1280f));
        // A half-transparent overlay, hidden until needed; the BLACK_IN and BLACK_OUT transitions
        // reuse it as their fade layer by forcing its alpha to 1 or 0.
        mOverlayDialog = AssetsDefault.getInstance().getOverlayImage(0.5f);
        mOverlayDialog.setVisible(false);
        mStageDialog.addActor(mOverlayDialog);
        mInputMultiplexer = new InputMultiplexer();
        // InputMultiplexer stops at the first processor that handles an event, so the stages get
        // touches in the reverse of their drawing order: dialog, then UI, then game.
        mInputMultiplexer.addProcessor(mStageDialog);
        mInputMultiplexer.addProcessor(mStageUI);
        mInputMultiplexer.addProcessor(mStageGame);
        // Added after the stages, so keyDown reaches it only when no stage handled the key;
        // onKeyPressed sees every key that gets this far, and ESCAPE or BACK also call
        // onBackPressed.
        InputProcessor backProcessor = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                onKeyPressed(keycode);

                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    onBackPressed();
                }
                // Returning false leaves the key unconsumed.
                return false;
            }
        };
        mInputMultiplexer.addProcessor(backProcessor);
    }

    public void setBackgroundColor(Color color) {
        this.backgroundColor = color;
    }

    public void setBackground(Texture texture) {
        this.setBackground(texture, 720f, 1280f);
    }

    /**
     * The sprite keeps its default position, so with the 720x1280 default it covers the whole
     * virtual screen from (0, 0).
     */
    public void setBackground(Texture texture, float widthSize, float heightSize) {
        this.backgroundSprite = new Sprite(texture);
        this.backgroundSprite.setSize(widthSize, heightSize);
    }

    public Image createImage(Texture texture, float x, float y, Float width, Float height, EventListener listener) {
        // The filter is a property of the texture itself, so every other user of this texture also
        // gets linear filtering.
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Image im = new Image(texture);
        // The size applies only when both values are given; otherwise the Image keeps the
        // texture's own size.
        if (width != null && height != null) {
            im.setSize(width, height);
        }
        im.setPosition(x, y);
        if (listener != null)
            im.addListener(listener);
        return im;
    }

    public Image addImageToStageUI(Texture texture, float x, float y, Float width, Float height, EventListener listener) {
        Image im = createImage(texture, x, y, width, height, listener);
        mStageUI.addActor(im);
        return im;
    }

    public Image addImageToStageGame(Texture texture, float x, float y, Float width, Float height, EventListener listener) {
        Image im = createImage(texture, x, y, width, height, listener);
        mStageGame.addActor(im);
        return im;
    }

    public TextButton addTextButtonToStageUI(String text, Skin skin, float x, float y, Float width, Float height, EventListener listener) {
        TextButton tb = new TextButton(text, skin);
        // Unlike createImage, width and height are applied independently, so either one alone can
        // be overridden.
        if (width != null) {
            tb.setWidth(width);
        }
        if (height != null) {
            tb.setHeight(height);
        }
        tb.setPosition(x, y);
        if (listener != null)
            tb.addListener(listener);
        mStageUI.addActor(tb);
        return tb;
    }

    @Override
    public void render(float delta) {
        // With no backgroundColor, the clear colour is whatever was last set on the GL context.
        if (backgroundColor != null) Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a);
        // The coverage buffer bit is added only when the framebuffer uses coverage sampling.
        if (clearRender) Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | ((Gdx.graphics.getBufferFormat().coverageSampling) ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));
        // The background is drawn before this frame's setProjectionMatrix call, so it uses
        // whatever projection the shared batch last had.
        if (backgroundSprite != null) {
            mGame.mSpriteBatch.begin();
            {
                // Blending is switched off only for the background draw and switched back on at
                // once, so later draws on the shared batch still blend.
                if (disableBlendingForBackgroundSprite)
                    mGame.mSpriteBatch.disableBlending();

                backgroundSprite.draw(mGame.mSpriteBatch);

                if (disableBlendingForBackgroundSprite)
                    mGame.mSpriteBatch.enableBlending();
            }
            mGame.mSpriteBatch.end();
        }

        // mCamera.combined is recomputed when the game stage draws, so a camera move can reach
        // this projection one frame after it reaches the game stage.
        mGame.mSpriteBatch.setProjectionMatrix(mCamera.combined);
        mGame.mShapeRenderer.setProjectionMatrix(mCamera.combined);
        if(!drawOverStageGame){
            draw(mGame.mSpriteBatch, mGame.mShapeRenderer, delta);
        }
        // Stage.act() with no argument advances actions by the frame's own delta time, not by the
        // delta passed to render.
        mStageGame.act();
        mStageGame.draw();
        if(drawOverStageGame){
            draw(mGame.mSpriteBatch, mGame.mShapeRenderer, delta);
        }
        mStageUI.act();
        mStageUI.draw();
        // The dialog stage acts last; its actions include the delayed runnable that ends each
        // transition.
        mStageDialog.act();
        mStageDialog.draw();
        if (DEBUG_SCREEN) drawLinesDebug();
    }

    abstract public void draw(SpriteBatch batch, ShapeRenderer shapeRenderer, float delta);

    public void moveCamera(float x, float y) {
        mCamera.position.set(x, y, 0);
    }

    /**
     * Centres on the actor's middle in its parent's coordinates; an actor at (100, 200) sized
     * 50x80 puts the camera at (125, 240).
     */
    public void cameraFollowThisActor(Actor actor) {
        mCamera.position.set(actor.getX() + actor.getWidth() / 2, actor.getY() + actor.getHeight() / 2, 0);
    }

    @Override
    public void resize(int width, int height) {
        // Centring the camera puts mCamera back at (360, 640), replacing any moveCamera position.
        mFitViewPortGameResolution.update(width, height, true);
        mStageUI.getViewport().update(width, height, true);
        mStageDialog.getViewport().update(width, height, true);
    }

    public GameDorrovio getGame() {
        return mGame;
    }

    public ScreenBase getScreen() {
        return this;
    }

    public MyGame getMyGame() {
        // Throws ClassCastException when the game passed to the constructor is not a MyGame.
        return (MyGame) mGame;
    }

    public OrthographicCamera getCamera() {
        return mCamera;
    }

    public Viewport getViewport() {
        return mFitViewPortGameResolution;
    }

    @Override
    public void pause() {
        MyLog.debug("");
    }

    @Override
    public void resume() {
        MyLog.debug("");
    }

    public void showToast(String message, float submitDismissTimer) {
        getGame().showToast(message, submitDismissTimer);
    }

    @Override
    public void show() {
        MyLog.debug("");
        // Replaces any previous input processor, and catching the back key makes Android's BACK
        // arrive at keyDown instead of leaving the app; the entry transition restarts each time
        // the screen is shown.
        Gdx.input.setInputProcessor(mInputMultiplexer);
        Gdx.input.setCatchBackKey(true);
        transitionIn();
    }

    public TransitionsScreen getTransitionsScreen() {
        return mTransitionsScreen;
    }

    public void setTransitionsScreen(TransitionsScreen transitionsScreen) {
        this.mTransitionsScreen = transitionsScreen;
    }

    public boolean transitionIn() {
        return transitionScreen(mTransitionsScreen, true);
    }

    public boolean transitionOut() {
        return transitionScreen(mTransitionsScreen, false);
    }

    /**
     * Returns true only when a transition starts; a null effect, a running transition or a zero
     * duration all return false without changing anything.
     */
    public boolean transitionScreen(final TransitionsScreen transitionsScreen, boolean trueForInFalseForOut) {
        boolean result = false;
        if (transitionsScreen != null && !isTransitionsScreenState && transitionsScreen.durationEffect != 0) {
            isTransitionsScreenState = true;
            switch ((trueForInFalseForOut) ? transitionsScreen.transitionInEffect : transitionsScreen.transitionOutEffect) {
                case FADE_IN:
                    // Alpha is forced to 0 first so the fade starts from invisible; FADE_OUT below
                    // fades from the current alpha instead.
                    mStageGame.getRoot().getColor().a = 0;
                    mStageUI.getRoot().getColor().a = 0;
                    mStageGame.getRoot().addAction(Actions.fadeIn(transitionsScreen.durationEffect));
                    mStageUI.getRoot().addAction(Actions.fadeIn(transitionsScreen.durationEffect));
                    break;
                case FADE_OUT:
                    mStageGame.getRoot().addAction(Actions.fadeOut(transitionsScreen.durationEffect));
                    mStageUI.getRoot().addAction(Actions.fadeOut(transitionsScreen.durationEffect));
                    mStageUI.addAction(Actions.delay(transitionsScreen.durationEffect));
                    break;
                case BLACK_IN:
                    ActorUtils.setAlpha(mOverlayDialog, 1f);
                    mOverlayDialog.setVisible(true);
                    mOverlayDialog.addAction(Actions.fadeOut(transitionsScreen.durationEffect));
                    break;
                case BLACK_OUT:
                    ActorUtils.setAlpha(mOverlayDialog, 0f);
                    mOverlayDialog.setVisible(true);
                    mOverlayDialog.addAction(Actions.fadeIn(transitionsScreen.durationEffect));
                    break;
                case COLOR_IN:
                    // The colour is copied so the fade actions change only the image's tint and
                    // not transitionsScreen's colour; the image goes onto the dialog stage above
                    // everything else.
                    Image imageIn = ImageUtils.generateImage(transitionsScreen.colorIn.cpy(), 720f, 1280f);
                    mStageDialog.addActor(imageIn);
                    imageIn.addAction(Actions.fadeOut(transitionsScreen.durationEffect));
                    break;
                case COLOR_OUT:
                    Image imageOut = ImageUtils.generateImage(transitionsScreen.colorOut.cpy(), 720f, 1280f);
                    ActorUtils.setAlpha(imageOut, 0f);
                    mStageDialog.addActor(imageOut);
                    imageOut.addAction(Actions.fadeIn(transitionsScreen.durationEffect));
                    break;
                default:
                    break;
            }
            // release the transition state (and dispose if asked) once the effect is over
            mStageDialog.addAction(Actions.delay(transitionsScreen.durationEffect * 1.1f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    isTransitionsScreenState = false;
                    // dispose() checks isDisposed, so reaching this more than once only logs. It runs
                    // after the frame, since this action runs while render still has stages to draw.
                    if (shouldDisposeWhenTransitionOutIsFinished) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                dispose();
                            }
                        });
                    }
                }
            })));


            result = true;
        }
        return result;
    }

    abstract public void onKeyPressed(int keycode);

    public void onBackPressed() {
        MyLog.debug("");
    }

    @Override
    public void hide() {
        MyLog.debug("");
    }

    public void resetScreen() {
        // Passes this screen's class and its current transition to ScreenManager.
        ScreenManager.getInstance().show(getClass(), true, this.mTransitionsScreen);
    }

    @Override
    public void dispose() {
        MyLog.debug("ScreenBase dispose()");
        // A second call only logs, so the stages are never disposed twice.
        if (isDisposed()) {
            MyLog.debug("ScreenBase already disposed !");
        } else {
            isDisposed = true;
            mStageGame.dispose();
            mStageUI.dispose();
            mStageDialog.dispose();
        }
    }

    public boolean isDisposed() {
        // Logs on every call, including the check inside dispose.
        MyLog.debug("isDisposed=" + isDisposed);
        return isDisposed;
    }

    /*
        BACK BUTTON
     */

    public void addBackButton(Texture texture, float x, float y, float width, float height) {
        addBackButton(texture, x, y, width, height, null);
    }

    public void addBackButton(Texture texture, float x, float y, float width, float height, final ClickTouchListener listener) {
        // Only the first call creates the button; later calls are ignored while mBackButton
        // exists, whatever their arguments.
        if (mBackButton == null) {
            mBackButton = this.addImageToStageUI(
                    (texture == null) ? AssetsDefault.getInstance().getBackButtonTexture() : texture,
                    x, y, width, height,
                    new ClickTouchListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // A supplied listener replaces the default behaviour, so onBackPressed
                            // is not called when one is given.
                            if (listener != null) {
                                listener.clicked(event, x, y);
                            } else {
                                super.clicked(event, x, y);
                                onBackPressed();
                            }
                        }
                    });
        }
    }

    public void addBackButton(float x, float y, float width, float height, ClickTouchListener listener) {
        addBackButton(null, x, y, width, height, listener);
    }

    public void addBackButton(float x, float y, float width, float height) {
        addBackButton(null, x, y, width, height);
    }

    public void addBackButton() {
        // Default placement: 72x72 at (18, 1190), so the top edge sits at 1262, 18 units below the
        // top of the 1280-high screen and 18 from the left.
        addBackButton(null, 18, 1190, 72, 72);
    }

    public void addBackButton(ClickTouchListener listener) {
        addBackButton(null, 18, 1190, 72, 72, listener);
    }

    public void addBackButton(Texture texture) {
        addBackButton(texture, 18, 1190, 72, 72);
    }

    public void showBackButton(boolean show) {
        if (mBackButton != null)
            mBackButton.setVisible(show);
    }

    public void changeBackButton(Texture texture) {
        // mBackButton stays null until an addBackButton call has created it.
        ImageUtils.changeTexture(mBackButton, texture);
    }


    private void drawLinesDebug() {
        // Draws 13 horizontal lines at y = 0 to 1200 and 8 vertical lines at x = 0 to 700, 100
        // units apart, in mCamera's world coordinates.
        int nbLines = 12;
        Vector2 start, end;
        for (int i = 0; i <= nbLines; i++) {
            start = new Vector2(0, i * 100);
            end = new Vector2(720f, i * 100);
            DrawDebugLine(start, end, mCamera.combined);
        }
        nbLines = 7;
        for (int i = 0; i <= nbLines; i++) {
            start = new Vector2(i * 100, 0);
            end = new Vector2(i * 100, 1280f);
            DrawDebugLine(start, end, mCamera.combined);
            debugBatch.begin();
            // debugBatch never gets a projection here, so the index labels are placed with its own
            // default projection rather than mCamera's.
            AssetsDefault.getInstance().getDefaultFont().draw(debugBatch, "" + i, start.x, start.y);
            debugBatch.end();
        }
    }

    public void DrawDebugLine(Vector2 start, Vector2 end, Matrix4 projectionMatrix) {
        // Each line gets its own begin/end pair, and the line width is set to 1 both before and
        // after.
        Gdx.gl.glLineWidth(1);
        debugRenderer.setProjectionMatrix(projectionMatrix);
        debugRenderer.begin(ShapeRenderer.ShapeType.Line);
        debugRenderer.setColor(Color.WHITE);
        debugRenderer.line(start, end);
        debugRenderer.end();
        Gdx.gl.glLineWidth(1);
    }

    public boolean unlockAchievementIfScoreIsEqualOrHigher(String achievementId, long yourScore, long scoreToBeatOrEqual) {
        boolean returnValue = false;
        // Needs both a signed-in player and a score at least equal to the target; with a target of
        // 100, a score of 150 goes on and 99 returns false.
        if (mGame.mActionResolver.signInOutActions(ActionResolver.SignInOutActions.IS_SIGNED_IN) && yourScore >= scoreToBeatOrEqual) {
            // The games service is told only when the local UserGamer.unlockAchievement call
            // returns true, and that is also the only path that returns true.
            if (GameDorrovio.getUserGamer().unlockAchievement(achievementId)) {
                mGame.mActionResolver.gamesServiceBasicActions(
                        ActionResolver.GamesServicesBasicActionsType.ACHIEVEMENT_UNLOCK,
                        achievementId,
                        null
                );
                returnValue = true;
            }
        }
        return returnValue;
    }

    public boolean incrementAchievement(String achievementId, long incrementValue, long totalValuesToUnlock) {
        boolean returnValue = false;
        // When the player is not signed in, nothing is sent and false is returned.
        if (mGame.mActionResolver.signInOutActions(ActionResolver.SignInOutActions.IS_SIGNED_IN)) {
            mGame.mActionResolver.gamesServiceBasicActions(
                    ActionResolver.GamesServicesBasicActionsType.ACHIEVEMENT_INCREMENT,
                    achievementId,
                    incrementValue
            );
            // The increment is sent to the service first; the return value comes only from the
            // local incrementAchievement result.
            returnValue = GameDorrovio.getUserGamer().incrementAchievement(achievementId, incrementValue, totalValuesToUnlock);
        }
        return returnValue;
    }


    public boolean sendScoreToLeaderboard(String leaderboardId, long score) {
        boolean returnValue = false;
        if (mGame.mActionResolver.signInOutActions(ActionResolver.SignInOutActions.IS_SIGNED_IN)) {
            mGame.mActionResolver.gamesServiceBasicActions(
                    ActionResolver.GamesServicesBasicActionsType.LEADERBOARD_SUBMIT_SCORE,
                    leaderboardId,
                    score
            );

            // True means the submit call was made, not that the service accepted the score.
            returnValue = true;
        }
        return returnValue;
    }

}
