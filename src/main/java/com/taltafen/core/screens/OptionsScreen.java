/*
 * Builds a settings screen whose checkboxes take their starting state from the static fields of
 * ParametersGame and write back to them when tapped. Board size, mode, difficulty and first mover
 * each behave as a group that keeps one box checked. The three rule boxes toggle on their own,
 * except that Giveaway mode pins force jump on. An info icon opens the credits dialog, and the OK
 * label or back action saves the parameters and returns to the main menu. On Android, a button
 * signs the player in or out of Google services and shows the matching image.
 */
package com.taltafen.core.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.taltafen.core.assets.Assets;
import com.taltafen.core.configuration.ParametersGame;
import com.taltafen.core.configuration.ParametersGame.Level;
import com.taltafen.core.configuration.ParametersGame.Mode;
import com.taltafen.core.configuration.Settings;
import com.taltafen.core.game.MyGame;
import com.taltafen.core.screens.dialogs.CreditDialog;

import java.util.ArrayList;
import java.util.List;

import dorrovio.libgdx.core.actor.ClickTouchListener;
import dorrovio.libgdx.core.actor.ImageUtils;
import dorrovio.libgdx.core.actor.label.LabelUtils;
import dorrovio.libgdx.core.assets.AssetsDefault;
import dorrovio.libgdx.core.assets.Strings;
import dorrovio.libgdx.core.convert.TypesVar;
import dorrovio.libgdx.core.helpers.ActionResolver;
import dorrovio.libgdx.core.screens.ScreenBase;
import dorrovio.libgdx.core.utils.MyLog;
import dorrovio.libgdx.core.utils.OSFunctions;

public class OptionsScreen extends ScreenBase 
{
	/**
	 * Created only on Android. It is kept as a field so the click handler and
	 * refreshGoogleSignInOutButton can swap its texture when the sign-in state changes.
	 */
	Image googleConnectionButton;
	
	/**
	 * The same game passed to the base constructor, used for click sounds and for the action
	 * resolver that handles Google sign-in.
	 */
	public MyGame mGame;
	
	public OptionsScreen(final MyGame game) 
	{
		super(game);
		
		MainMenuScreen.setBackground(this);
		
		// set variables.
		mGame = game;
		// create components
		final CreditDialog credit = new CreditDialog(this);
		// create a table to put the labels & checkboxes in it
		Table tableButtons = new Table();
		// create checkboxes
		final CheckBox standardCheckBox	= new CheckBox("", Assets.getInstance().skin);
		final CheckBox giveawayCheckBox	= new CheckBox("", Assets.getInstance().skin);
		final CheckBox easyCheckBox 		= new CheckBox("", Assets.getInstance().skin);
		final CheckBox normalCheckBox 	= new CheckBox("", Assets.getInstance().skin);
		final CheckBox hardCheckBox 		= new CheckBox("", Assets.getInstance().skin);
		// Every box is created before any listener is attached because the listeners refer to
		// partner boxes; the Giveaway listener, for example, also checks forceJumpCheckBox.
		final CheckBox forceJumpCheckBox= new CheckBox("", Assets.getInstance().skin);
		final CheckBox longMoveCheckBox = new CheckBox("", Assets.getInstance().skin);
		final CheckBox backwardMoveCheckBox = new CheckBox("", Assets.getInstance().skin);
		// A CheckBox flips its own checked state before this listener runs, so the listeners set
		// the parameter, uncheck the partner boxes and re-check the tapped one.
		standardCheckBox.setChecked(ParametersGame.mode == Mode.STANDARD);
		standardCheckBox.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				mGame.playClickSound();
				
				ParametersGame.mode = Mode.STANDARD;
				// Checking the tapped box again undoes its own flip, so a second tap on an already
				// checked Standard box leaves it checked.
				standardCheckBox.setChecked(true);
				giveawayCheckBox.setChecked(false);
			}
		});
		giveawayCheckBox.setChecked(ParametersGame.mode == Mode.GIVEAWAY);
		giveawayCheckBox.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				mGame.playClickSound();
				
				ParametersGame.mode = Mode.GIVEAWAY;
				giveawayCheckBox.setChecked(true);
				// Giveaway always sets force jump on, both in the parameter and in its box; the
				// force jump listener then refuses to turn it off while this mode is active.
				ParametersGame.forceJump = true;
				forceJumpCheckBox.setChecked(true);
				standardCheckBox.setChecked(false);
			}
		});
		// The three level boxes form one group: each listener sets ParametersGame.level and
		// unchecks the other two.
		easyCheckBox.setChecked(ParametersGame.level == Level.BEGINNER);
		easyCheckBox.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				mGame.playClickSound();
				
				ParametersGame.level = Level.BEGINNER;
				easyCheckBox.setChecked(true);
				normalCheckBox.setChecked(false);
				hardCheckBox.setChecked(false);
			}
		});
		normalCheckBox.setChecked(ParametersGame.level == Level.INTERMEDIATE);
		normalCheckBox.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				mGame.playClickSound();
				
				ParametersGame.level = Level.INTERMEDIATE;
				normalCheckBox.setChecked(true);
				easyCheckBox.setChecked(false);
				hardCheckBox.setChecked(false);
			}
		});		
		hardCheckBox.setChecked(ParametersGame.level == Level.EXPERT);
		hardCheckBox.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				mGame.playClickSound();
				
				ParametersGame.level = Level.EXPERT;
				hardCheckBox.setChecked(true);
				normalCheckBox.setChecked(false);
				easyCheckBox.setChecked(false);
			}
		});
		forceJumpCheckBox.setChecked(ParametersGame.forceJump);
		forceJumpCheckBox.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				mGame.playClickSound();
				
				// By this point the box has already unchecked itself, so in Giveaway mode it is
				// checked again and the parameter stays true; in any other mode the parameter
				// copies the box's new state.
				if (ParametersGame.mode == Mode.GIVEAWAY)
				{
					getGame().showToast("Force Jump is compulsory in Giveaway mode.", 2.0f);
					ParametersGame.forceJump = true;
					forceJumpCheckBox.setChecked(true);
				}
				else
					ParametersGame.forceJump = forceJumpCheckBox.isChecked();
			}
		});
		longMoveCheckBox.setChecked(ParametersGame.longMove);
		longMoveCheckBox.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				mGame.playClickSound();
				
				// Long move and backward move have no partner boxes, so each parameter just
				// mirrors its box after the box's own flip.
				ParametersGame.longMove = longMoveCheckBox.isChecked();
			}
		});
		backwardMoveCheckBox.setChecked(ParametersGame.backwardMove);
		backwardMoveCheckBox.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				mGame.playClickSound();
				
				ParametersGame.backwardMove = backwardMoveCheckBox.isChecked();
			}
		});
		final CheckBox playerFirstCheckBox = new CheckBox("", Assets.getInstance().skin);
		playerFirstCheckBox.setChecked(ParametersGame.playerFirst);
		final CheckBox androidFirstCheckBox = new CheckBox("", Assets.getInstance().skin);
		androidFirstCheckBox.setChecked(!ParametersGame.playerFirst);
		// Both boxes are disabled, so a tap does not flip them; any change comes only from the
		// toggles in the listeners below.
		playerFirstCheckBox.setDisabled(true);
		androidFirstCheckBox.setDisabled(true);
		
		playerFirstCheckBox.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				mGame.playClickSound();
				
				// Acts only when the tapped box is unchecked: it checks it, derives playerFirst
				// from it and flips the partner, so exactly one of the pair stays checked; tapping
				// the checked box changes nothing.
				if (!playerFirstCheckBox.isChecked())
				{
					playerFirstCheckBox.toggle();			
					ParametersGame.playerFirst = playerFirstCheckBox.isChecked();
					androidFirstCheckBox.toggle();
				}
			}
		});
		androidFirstCheckBox.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				mGame.playClickSound();
				
				if (!androidFirstCheckBox.isChecked())
				{
					androidFirstCheckBox.toggle();			
					// Negated because this box means the device moves first.
					ParametersGame.playerFirst = !androidFirstCheckBox.isChecked();
					playerFirstCheckBox.toggle();
				}
			}
		});
		
		// create the labels
		final Label.LabelStyle style = new Label.LabelStyle(Assets.getInstance().font_options, null);
		
		final Label optionsText 	= new Label(Strings.getString("help"), style);
		final Label sizeText 		= new Label(Strings.getString("boardSize"), style);
		final Label modeText 		= new Label(Strings.getString("mode"), style);
		final Label standardModeText= new Label(Strings.getString("standard"), style);
		final Label giveawayModeText= new Label(Strings.getString("giveaway"), style);
		final Label levelText 		= new Label(Strings.getString("difficulty"), style);
		final Label easyLevelText 	= new Label(Strings.getString("easy"), style);
		final Label normalLevelText = new Label(Strings.getString("normal"), style);
		final Label hardLevelText 	= new Label(Strings.getString("hard"), style);
		final Label firstMoveText 	= new Label(Strings.getString("firstMove"), style);
		final Label rulesText = new Label( Strings.getString("rules"), style);
		final Label forceJumpText = new Label( Strings.getString("forceJump"), style);
		final Label longMoveText = new Label( Strings.getString("longMove"), style);
		final Label backwardMoveText = new Label( Strings.getString("backwardJump"), style);
		
		optionsText.setColor(Color.WHITE);
		modeText.setColor(Color.WHITE);
		standardModeText.setColor(Color.WHITE);
		giveawayModeText.setColor(Color.WHITE);
		levelText.setColor(Color.WHITE);
		easyLevelText.setColor(Color.WHITE);
		normalLevelText.setColor(Color.WHITE);
		hardLevelText.setColor(Color.WHITE);
		firstMoveText.setColor(Color.WHITE);
		forceJumpText.setColor(Color.WHITE);
		longMoveText.setColor(Color.WHITE);
		backwardMoveText.setColor(Color.WHITE);
		rulesText.setColor(Color.WHITE);		
		
		// Top padding placed above each section heading.
		final float paddingPref = 12.8f;
		Table header = new Table();
		Image info = new Image(Assets.getInstance().helpButton);
		info.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				mGame.playClickSound();
				
				credit.showCreditDialog();
			}
		});
		header.add(optionsText);
		// The header pairs the title with a 48x48 info icon that opens the credits dialog.
		header.add(info).size(48,48).padLeft(18);
		// The main table has two columns, checkbox and text, in the rule rows, so full-width rows
		// span both.
		tableButtons.add(header).colspan(2).row();
		tableButtons.add(sizeText).padTop(paddingPref).colspan(2).row();
		
		// size
		Table sizeTable = new Table();
		// Shared by all size listeners so that any of them can uncheck every size box.
		final List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
		new CheckBox.CheckBoxStyle();
		// Creates nine boxes for the even sizes 4 to 20; the row breaks after 8 and after 14 lay
		// them out in three rows: 4-8, 10-14 and 16-20.
		for (int size = 4 ; size <= 20 ; size += 2)
		{
			final CheckBox sizeBox = new CheckBox(" " + size + "x" + size, Assets.getInstance().skin);
			checkBoxList.add(sizeBox);
			// The size is stored as the actor name and parsed back in the listener; a box named
			// "12" sets boardSize to 12.
			sizeBox.setName("" + size);
			// If boardSize is none of these even values, no size box starts checked.
			sizeBox.setChecked(ParametersGame.boardSize == size);
			sizeBox.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y) 
				{
					mGame.playClickSound();
					
					ParametersGame.boardSize = TypesVar.integerValue(sizeBox.getName());
					
					// Unchecks every box, including the tapped one that just flipped itself, then
					// checks only the tapped one.
					for (CheckBox box : checkBoxList) box.setChecked(false);
					sizeBox.setChecked(true);
				}
			});
			sizeTable.add(sizeBox).pad(7.5f).align(Align.left);
			if (size == 8 || size == 14) sizeTable.row().align(Align.center);
		}		
		tableButtons.add(sizeTable).colspan(2).row();

		// mode
		tableButtons.add(modeText).colspan(2).padTop(paddingPref).row();
		Table modeTable = new Table();		
		// Every checkbox cell on the screen uses this same square size.
		modeTable.add(standardCheckBox).size(54.013504f, 54.013504f).pad(7.5f).align(Align.right);
		modeTable.add(standardModeText).pad(7.5f).align(Align.left);
		modeTable.add(giveawayCheckBox).size(54.013504f, 54.013504f).pad(7.5f).align(Align.right);
		modeTable.add(giveawayModeText).pad(7.5f).align(Align.left);
		tableButtons.add(modeTable).colspan(2).row();

		// level
		tableButtons.add(levelText).colspan(2).padTop(paddingPref).row();
		Table levelTable = new Table();
		levelTable.add(easyCheckBox).size(54.013504f, 54.013504f).pad(7.5f).align(Align.right);
		levelTable.add(easyLevelText).pad(7.5f).align(Align.left);
		levelTable.add(normalCheckBox).size(54.013504f, 54.013504f).pad(7.5f).align(Align.right);
		levelTable.add(normalLevelText).pad(7.5f).align(Align.left);
		levelTable.add(hardCheckBox).size(54.013504f, 54.013504f).pad(7.5f).align(Align.right);
		levelTable.add(hardLevelText).pad(7.5f).align(Align.left);
		tableButtons.add(levelTable).colspan(2).row();
		
		// rules
		tableButtons.add(rulesText).colspan(2).padTop(paddingPref).row();
		// Tighter padding used for the rule rows and the first-mover row.
		final float paddingPrefSmall = 5.5384617f;
		tableButtons.add(forceJumpCheckBox).size(54.013504f, 54.013504f).pad(paddingPrefSmall).align(Align.right);
		tableButtons.add(forceJumpText).pad(paddingPrefSmall).align(Align.left).row();
		tableButtons.add(longMoveCheckBox).size(54.013504f, 54.013504f).pad(paddingPrefSmall).align(Align.right);
		tableButtons.add(longMoveText).pad(paddingPrefSmall).align(Align.left).row();
		tableButtons.add(backwardMoveCheckBox).size(54.013504f, 54.013504f).pad(paddingPrefSmall).align(Align.right);
		tableButtons.add(backwardMoveText).pad(paddingPrefSmall).align(Align.left).row();
		
		// who play first
		tableButtons.add(firstMoveText).padTop(paddingPref).colspan(2).row();
		Table whofirstTable = new Table();
		final float paddingWhoPlayFirstImages = paddingPrefSmall;
		final Image playerFirst = new Image(Assets.getInstance().playerOne);
		final Image androidFirst = new Image(Assets.getInstance().playerPhone);
		whofirstTable.add(playerFirstCheckBox).size(54.013504f, 54.013504f).pad(paddingWhoPlayFirstImages).align(Align.right);
		// The player and device images sit between their checkboxes, so each box is next to the
		// image it selects.
		whofirstTable.add(playerFirst).size(96, 96).pad(paddingWhoPlayFirstImages).align(Align.left);
		whofirstTable.add(androidFirst).size(96, 96).pad(paddingWhoPlayFirstImages).align(Align.right);
		whofirstTable.add(androidFirstCheckBox).size(54.013504f, 54.013504f).pad(paddingWhoPlayFirstImages).align(Align.left).row();
		tableButtons.add(whofirstTable).colspan(2).row();
		
		// OK label
		final Label labelOK = new Label(Strings.getString("ok"), LabelUtils.getLabelStyleWithThisFont(Assets.getInstance().font_score));
		
		// Packing computes the table's preferred size; setPosition with Align.center needs that
		// width and height to place the centre correctly.
		tableButtons.pack();  
		// Puts the table's centre at x 360 and at y 640 plus two thirds of the OK label's width; a
		// label 120 wide gives y 720.
		tableButtons.setPosition(360f, 640f + labelOK.getWidth() / 1.5f, Align.center);
		// Centres the label on x 360, with its bottom three quarters of its height below the
		// table's bottom edge, so its top quarter reaches up past that edge.
		labelOK.setPosition(360f - labelOK.getWidth()/2, tableButtons.getY() - labelOK.getHeight() * 0.75f);
		
		MyLog.error("table size=" + tableButtons.getHeight());
		MyLog.error("table getY=" + tableButtons.getY());
		
		// The frame is stretched to the full game resolution and centred on (360, 640).
		final Image cadre = new Image(Assets.getInstance().mCadreOptionsScreen);
		cadre.setSize(Settings.GAME_RESOLUTION_X, Settings.GAME_RESOLUTION_Y);
		cadre.setPosition(360f - cadre.getWidth() / 2, 640 - cadre.getHeight() / 2);
		
		// The stage draws actors in the order they are added, so the frame goes first and sits
		// behind the table and the OK label.
		mStageUI.addActor(cadre);
		mStageUI.addActor(tableButtons);
		mStageUI.addActor(labelOK);
		
		// The container receives the press effect when the OK label is touched.
		final Container container = LabelUtils.setLabelInContainer(labelOK);
		labelOK.addListener(new ClickTouchListener() 
		{
			// Returning true keeps this listener on the touch, so clicked fires on release after
			// the press effect has started.
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
			{
				MainMenuScreen.effectWhenClick(container);
				return true;
			}
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				
				mGame.playClickSound();
				onBackPressed();	
			}
		});
		
		// Only Android gets the Google sign-in button; on other platforms googleConnectionButton
		// is never assigned.
		if (OSFunctions.isAndroid())
		{
			// button to connect to the google android account
			googleConnectionButton = addImageToStageUI(mGame.mActionResolver.signInOutActions(ActionResolver.SignInOutActions.IS_SIGNED_IN) ? 
					AssetsDefault.getInstance().getGoogleSignOutButton() : AssetsDefault.getInstance().getGoogleSignInButton(), 
					360f, 1216f, null, 
					null, new ClickTouchListener()
							{
								@Override
								public void clicked(InputEvent event, float x, float y) 
								{
									super.clicked(event, x, y);
									
									// Signing out swaps the image at once; signing in only makes
									// the request and leaves the image as it is, and
									// refreshGoogleSignInOutButton re-reads the state to update
									// it.
									if (mGame.mActionResolver.signInOutActions(ActionResolver.SignInOutActions.IS_SIGNED_IN))
									{
										mGame.mActionResolver.signInOutActions(ActionResolver.SignInOutActions.SIGN_OUT);
										ImageUtils.changeTexture(googleConnectionButton, AssetsDefault.getInstance().getGoogleSignInButton());
									}
									else
									{
										mGame.mActionResolver.signInOutActions(ActionResolver.SignInOutActions.SIGN_IN);
									}
								}
							});
			// Scales the button to one fifth of the game width; with a 300-wide image and a 720
			// resolution, the scale is 0.48 and the button is 144 wide.
			final float scaleToFit = Settings.GAME_RESOLUTION_X / googleConnectionButton.getWidth() * 0.2f;
			googleConnectionButton.setScale(scaleToFit);
			// Scaling keeps the left edge fixed, so moving left by half the scaled width centres
			// the button on its previous x; in the example above, that is 72.
			googleConnectionButton.setX(googleConnectionButton.getX() - googleConnectionButton.getWidth() / 2f * scaleToFit);
		}
	}
	
	/**
	 * Re-reads the sign-in state from the action resolver and shows the sign-out image when signed
	 * in, or the sign-in image otherwise.
	 */
	public void refreshGoogleSignInOutButton()
 	{
		ImageUtils.changeTexture(googleConnectionButton, mGame.mActionResolver.signInOutActions(ActionResolver.SignInOutActions.IS_SIGNED_IN) ? 
				AssetsDefault.getInstance().getGoogleSignOutButton() : AssetsDefault.getInstance().getGoogleSignInButton());
	}
	
	@Override
	public void draw(SpriteBatch spriteBatch, ShapeRenderer shapeRenderer, float deltaTime) 
	{}
	
	@Override
	public void show() 
	{
		super.show();
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		
		// Both the OK label and the back action pass through here, so the chosen options are saved
		// before the main menu is launched.
		ParametersGame.save();
		MainMenuScreen.launchScreen(MainMenuScreen.class);
	}
	
	@Override
	public void onKeyPressed(int keycode)
	{
	}
}
