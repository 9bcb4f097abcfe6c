/*
 * Shows the player's wins, defeats and game counts, with the overall totals beside the online
 * figures, in a four-column table. The figures are read once from MyGame.getUserGamer() when the
 * screen is built, and getPercents turns them into win rates. The OK label or the back action
 * returns to the main menu without saving anything.
 */
package com.taltafen.core.screens;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.taltafen.core.assets.Assets;
import com.taltafen.core.configuration.Settings;
import com.taltafen.core.game.MyGame;

import dorrovio.libgdx.core.actor.ClickTouchListener;
import dorrovio.libgdx.core.actor.label.LabelUtils;
import dorrovio.libgdx.core.assets.Strings;
import dorrovio.libgdx.core.screens.ScreenBase;

public class StatisticsScreen extends ScreenBase 
{
	Image googleConnectionButton;
	
	public MyGame mGame;
	
	public StatisticsScreen(final MyGame game) 
	{
		super(game);
		
		MainMenuScreen.setBackground(this);
		
		// set variables.
		mGame = game;
		// create a table to put the statistics in it
		Table tableStats = new Table(Assets.getInstance().skin);      
		tableStats.align(Align.center);
		
		// create the labels
		final Label titleTable = new Label( Strings.getString("statistics"), LabelUtils.getLabelStyleWithThisFont(Assets.getInstance().font_score));
		tableStats.add(titleTable).colspan(4).padBottom(64);
		tableStats.row();
		
		// Read once here, so the table does not change while this screen instance lives.
		long nbWins = MyGame.getUserGamer().getWins();
		long nbDefeats = MyGame.getUserGamer().getDefeats();
		long nbGamesPlayed = MyGame.getUserGamer().getGamesPlayed();
		long nbGamesStarted = MyGame.getUserGamer().getGamesStarted();
		MyGame.getUserGamer().getTimePlayed();
		long nbWinsOnline = MyGame.getUserGamer().getWinsOnline();
		long nbDefeatsOnline = MyGame.getUserGamer().getDefeatsOnline();
		long nbGamesPlayedOnline = MyGame.getUserGamer().getGamesPlayedOnline();
		long nbGamesStartedOnline = MyGame.getUserGamer().getGamesStartedOnline();
		MyGame.getUserGamer().getTimePlayedOnline();
		
		// When true, fixed sample figures replace the real counters: games played is wins plus
		// defeats, and started is one and a half times that, so 124 wins and 12 defeats give 136
		// played and 204 started.
		boolean forTestScreenshot = false;
		if (forTestScreenshot)
		{
			nbWins = 124;
			nbDefeats = 12;
			nbGamesPlayed = nbWins + nbDefeats;
			nbGamesStarted = (long) (nbGamesPlayed * 1.5);
			MyGame.getUserGamer().getTimePlayed();
			nbWinsOnline = 46;
			nbDefeatsOnline = 8;
			nbGamesPlayedOnline = nbWinsOnline + nbDefeatsOnline; 
			nbGamesStartedOnline = (long) (nbGamesPlayedOnline * 1.5);
			MyGame.getUserGamer().getTimePlayedOnline();
		}
		
		// The columns are caption, total, separator and online; the header's first cell is left
		// empty so "total" and "online" sit above the number columns.
		tableStats.add();
		tableStats.add(Strings.getString("total"));
		tableStats.add("   -   ");
		tableStats.add(Strings.getString("online"));
		
		// Adds about 42.7 units of space above the first data row.
		tableStats.row().padTop(32f/0.75f);
		tableStats.add(Strings.getString("wins")).padRight(24f);
		tableStats.add("" + nbWins);
		tableStats.add(" - ");
		tableStats.add("" + nbWinsOnline);
		tableStats.row();
		tableStats.add(" %  " + Strings.getString("wins")).padRight(24f);
		// The win rate is computed against finished games, not started ones.
		tableStats.add(getPercents(nbWins, nbGamesPlayed) + " %");
		tableStats.add(" - ");
		tableStats.add(getPercents(nbWinsOnline, nbGamesPlayedOnline) + " %");
		tableStats.row();
		tableStats.add(Strings.getString("defeats")).padRight(24f);
		tableStats.add("" + nbDefeats);
		tableStats.add(" - ");
		tableStats.add("" + nbDefeatsOnline);
		tableStats.row();		
		tableStats.add(Strings.getString("gamesStarted")).padRight(24f);
		tableStats.add("" + nbGamesStarted);
		tableStats.add(" - ");
		tableStats.add("" + nbGamesStartedOnline);
		tableStats.row();
		tableStats.add(Strings.getString("gamesFinished")).padRight(24f);
		tableStats.add("" + nbGamesPlayed);
		tableStats.add(" - ");
		tableStats.add("" + nbGamesPlayedOnline);
		tableStats.row();
		
		final Image cadre = new Image(Assets.getInstance().mCadreStatisticsScreen);
		cadre.setSize(Settings.GAME_RESOLUTION_X, Settings.GAME_RESOLUTION_Y);
		cadre.setPosition(360f - cadre.getWidth() / 2, 640 - cadre.getHeight() / 2);
		mStageUI.addActor(cadre);
		mStageUI.addActor(tableStats);
		
		// OK label
		final Label labelOK = new Label(Strings.getString("ok"), LabelUtils.getLabelStyleWithThisFont(Assets.getInstance().font_score));
		tableStats.pack();
		// Centres the table on x 360; its bottom sits 0.35 of its height below y 640 and its top
		// 0.65 above, so the table stands slightly high.
		tableStats.setPosition(360f - tableStats.getWidth() / 2, 640 - tableStats.getHeight() / 2 * 0.7f);
		// Places the OK label one and a half label heights below the table's bottom edge, centred
		// on x 360.
		labelOK.setPosition(360f - labelOK.getWidth()/2, tableStats.getY() - labelOK.getHeight() * 1.5f);
		mStageUI.addActor(labelOK);
		
		final Container container = LabelUtils.setLabelInContainer(labelOK);
		labelOK.addListener(new ClickTouchListener() 
		{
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
	}
	
	/**
	 * Divides as floats and truncates toward zero: 124 wins out of 136 games gives 91.2, shown as
	 * 91. A zero denominator is replaced by 1, so no games played shows 0 % instead of dividing by
	 * zero.
	 */
	private int getPercents(long nbUp, long nbBottom)
	{
		return (int) (((float) nbUp / (nbBottom == 0 ? 1 : nbBottom)) * 100);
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
		// Unlike the options screen, nothing is saved before the main menu is launched.
		super.onBackPressed();
		
		MainMenuScreen.launchScreen(MainMenuScreen.class);
	}
	
	@Override
	public void onKeyPressed(int keycode)
	{
	}
}
