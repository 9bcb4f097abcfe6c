/*
 * Shows a single shared dialog of clickable logo buttons over a screen and opens the matching web
 * link when one is tapped. Each static show rebuilds the button table with only the enabled
 * buttons, adds it to the screen's dialog stage, fades the stage in and routes input to it. Hiding
 * either happens at once (reset) or through a timed fade, after which the overlay and table are
 * hidden and input goes back to the screen's multiplexer. A button tap starts the fade-out and
 * then opens its link after a delay equal to the fade time.
 */
package dorrovio.libgdx.core.dialog;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeAction;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import dorrovio.libgdx.core.actor.ClickTouchListener;
import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.assets.AssetsDefault;
import dorrovio.libgdx.core.screens.ScreenBase;

public class DialogSocials {

    /**
     * Lazily created by getInstance; all static methods work on this one object, so only one such
     * dialog exists at a time.
     */
    private static DialogSocials INSTANCE;
    /**
     * Screen the dialog was last shown on; hide and the fade effects act on this screen's stage,
     * overlay and multiplexer.
     */
    ScreenBase mScreen;
    private EventListener overlayListener;
    /**
     * Kept so a later show can cancel a fade-out still in progress.
     */
    private SequenceAction outEffect; // get out effect when closing the dialog
    Table tableButtons;
    /**
     * Shared by the fade-in, the fade-out and the URL delay, so changing it keeps the link opening
     * after the fade ends.
     */
    public static float DURATION_IN_OUT = 0.2f; // duration of IN and OUT effect
    /**
     * Chooses which link the developer button opens: true opens the website link, false the
     * developer link from Url.
     */
    public boolean trueForTaltaFenWebsiteFalseForTaltaFenDevMarketPage = false;

    public boolean isShowing = false;
    private static DialogSocials getInstance() {
        if( INSTANCE == null ) {
            INSTANCE = new DialogSocials();
        }
        return INSTANCE;
    }

    public static boolean isShowing() {
        return getInstance().isShowing;
    }

    public static void show(ScreenBase screen) {
        show( screen, true,  true, true, true);
    }

    public static void show(ScreenBase screen, boolean facebookEnable, boolean twitterEnable, boolean googlePlusEnable, boolean taltaFenWebsitesEnable) {

        // Resets any previous display on the previously stored screen before switching to the new
        // one.
        getInstance().hide(true); // reset
        getInstance().mScreen = screen;

        // Buttons are built again on each show, only those whose flag is set.
        if( getInstance().tableButtons != null )
            getInstance().tableButtons.remove();
        {
            // INIT

            Texture
                  facebookTexture = AssetsDefault.getInstance().getFacebookLogo()
                , twitterTexture = AssetsDefault.getInstance().getTwitterLogo()
                , googlePlusTexture = AssetsDefault.getInstance().getGooglePlusLogo()
                , taltaFenTexture = AssetsDefault.getInstance().getTaltaFenLogoForDialog();

            // A fresh table is built each time, so flag changes between calls take effect; the old
            // table was removed from its stage just above.
            getInstance().tableButtons = new Table();

            // facebook button
            if( facebookEnable ) getInstance().addSocialToTable(facebookTexture,
                    new ClickTouchListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);

                                DialogSocials.hide();
                                getInstance().openUrlWhenEffectOutIsFinished( "https://fb.com/example.studio" );

                            }
                        }
            );

            // twitter button
            if( twitterEnable ) getInstance().addSocialToTable( twitterTexture,
                    new ClickTouchListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);

                            DialogSocials.hide();

                            getInstance().openUrlWhenEffectOutIsFinished("http://twitter.com/ExampleStudio" );

                        }
                    }
            );

            // google plus button
            if( googlePlusEnable ) getInstance().addSocialToTable( googlePlusTexture,
                    new ClickTouchListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);

                            DialogSocials.hide();
                            getInstance().openUrlWhenEffectOutIsFinished("http://plus.google.com/000000000000000000000/");
                        }
                    }
            );

            // developer website button
            if( taltaFenWebsitesEnable ) getInstance().addSocialToTable( taltaFenTexture,
                    new ClickTouchListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);

                            DialogSocials.hide();

                            if( getInstance().trueForTaltaFenWebsiteFalseForTaltaFenDevMarketPage )
                                getInstance().openUrlWhenEffectOutIsFinished( Url.TALTAFEN_WEBSITE( false ) );
                            else
                                getInstance().openUrlWhenEffectOutIsFinished( Url.getDeveloperLink() );

                        }
                    }
            );

            // Centers the table on the point (360, 640) in stage coordinates.
            getInstance().tableButtons.setPosition( 360f, 640f, Align.center );

        }

        // Calls the private instance show, not this static method, which attaches the new table
        // and starts the fade-in.
        getInstance().show();

    }

    public void openUrlWhenEffectOutIsFinished( final String url ) {

        // The delay equals the fade-out length, so with the default 0.2 seconds the URL opens just
        // after the dialog has faded away.
        getInstance().mScreen.mStageDialog.addAction(
                sequence(
                          delay(DURATION_IN_OUT)

                        , run( new Runnable() {
                                @Override
                                public void run() {

                                    Url.openURL( url );

                                }
                             })

                      )
        );

    }

    public static void hide() {
        getInstance().hide(false);
    }
    private void show() {

        // Removes a pending fade-out so its end step cannot hide the dialog that is being shown
        // again.
        if( outEffect != null)
            mScreen.mStageDialog.addAction( removeAction( outEffect )); // cancels the hide effect if clics very quickly

        mScreen.mStageDialog.addActor(tableButtons);

        mScreen.mOverlayDialog.addListener(getOverlayListener());

        // Sets the stage fully transparent before the timed fade to 1 is queued, so the fade-in
        // always starts from 0.
        mScreen.mStageDialog.addAction( alpha(0) );
        tableButtons.setVisible(true);

        mScreen.mOverlayDialog.setVisible(true);
        mScreen.mStageDialog.addAction( alpha(1, DURATION_IN_OUT) );

        // From here only the dialog stage receives input until a hide restores the screen's
        // multiplexer.
        Gdx.input.setInputProcessor(mScreen.mStageDialog);

        isShowing = true;

    }

    /**
     * Hides the dialog, with or without the out animation
     * @param hideForReset The dialog is hiding to reset: it is hidden instantly, without the out animation
     */
    private void hide(boolean hideForReset) {
        if( mScreen != null ) {

            // Removes the overlay listener in both modes so a tap on the overlay cannot call hide
            // again.
            if( overlayListener != null )
                mScreen.mOverlayDialog.removeListener(overlayListener);

            if( hideForReset ) {

                mScreen.mOverlayDialog.setVisible(false);

                if( tableButtons != null )
                    tableButtons.setVisible(false);

                Gdx.input.setInputProcessor( mScreen.mInputMultiplexer );


            } else {

                // The overlay, table and input are restored only when this effect ends, after
                // DURATION_IN_OUT seconds.
                mScreen.mStageDialog.addAction(getOutEffect());

            }

        }

        // Cleared at once, even while the fade-out is still running, and also when no screen was
        // ever set.
        isShowing = false;

    }

    /**
     * To add socials buttons (facebook, twitter, google+) to the buttons table, each on its own row
     * @param texture texture of the button
     * @param listener listener called when the button is clicked
     */
    private Actor addSocialToTable( Texture texture, EventListener listener ) {
        // Every button is scaled to 0.8 of 720, i.e. 576 wide, with height keeping the texture's
        // aspect ratio: a 256x128 texture gives factor 2.25, width 576 and height 288.
        float divisor = 720f;
        float factorBase = divisor / texture.getWidth() * 0.8f;
        float width = texture.getWidth() * factorBase;
        float height = texture.getHeight() * factorBase;

        Image image = new Image( texture );
        image.addListener(listener);

        Cell<Image> cell = tableButtons.add(image).width( width ).height( height );
        // Ends the row after each button, so buttons are stacked vertically in the order they are
        // added.
        tableButtons.row();
        return cell.getActor();
    }

    private EventListener getOverlayListener() {
        // A new listener is created on each show and stored so hide can later remove exactly this
        // instance.
        overlayListener = new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                super.clicked( event, x, y );

                DialogSocials.hide();

            }
        };
        return overlayListener;
    }

    private SequenceAction getOutEffect() {

        // Fades the whole dialog stage out, then in one step hides the overlay and table,
        // instantly resets the stage alpha to 1 and returns input to the screen's multiplexer.
        outEffect = Actions.sequence(
                  Actions.alpha( 0, DURATION_IN_OUT)
                , run( new Runnable() {
                    @Override
                    public void run() {

                        mScreen.mOverlayDialog.setVisible(false);
                        tableButtons.setVisible(false);
                        mScreen.mStageDialog.addAction( Actions.alpha(1) );
                        Gdx.input.setInputProcessor(mScreen.mInputMultiplexer);

                    }
                })
        );
        return outEffect;
    }

}
