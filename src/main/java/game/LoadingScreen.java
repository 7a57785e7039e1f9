/*
 * Draws the stage loading screen: a red frame around a black panel, the level's world and stage
 * numbers, and a progress bar from the inherited progress and total counters, switching to a Ready
 * view once progress reaches total. The constructor also stops the menu track and sets the
 * menu-music flag on the game, which it casts to StageScreen.
 */
package game;

import javax.microedition.lcdui.Graphics;

import unnamed.GameView;
import unnamed.BaseLoadingScreen;
import unnamed.SoundManager;

public final class LoadingScreen extends BaseLoadingScreen {
	private int worldNumber;
	private int stageNumber;
	private String readyWorld;
	private String readyStage;
	private String loadingTitle;
	private String worldLabel;
	private String stageLabel;

	/**
	 * The total argument is not used; the base class always gets 2.
	 */
	public LoadingScreen(GameView game, int total) {
		super(game, 2);
		((StageScreen)game).menuMusicStopped = true;
		SoundManager.stop("_menu");
	}

	public void prepare() {}

	public void draw(GameView game, Graphics g, int level) {
		super.draw(game, g, level);
		int world;
		int stage;
		// Compares percent done with 100 rather than progress with total; Math.max keeps a total
		// of 0 from dividing by zero, e.g. progress 3 of 10 gives 30 and stays on the loading
		// view.
		if (100 * this.progress / Math.max(1, total) < 100) {
			if (loadingTitle == null) {
				// Maps the level to world and stage with three stages per world, e.g. 4 gives world
				// 2 stage 1, and 6 gives world 2 stage 3.
				if (level % 3 != 0) {
					worldNumber = world = (level / 3) + 1;
					stageNumber = stage = level % 3;
				} else {
					worldNumber = world = (level / 3);
					stageNumber = stage = 3;
				}

				loadingTitle = "Loading ";
				worldLabel = "WORLD " + String.valueOf(world);
				stageLabel = "STAGE " + String.valueOf(stage);
			}
		} else {
			if (readyWorld == null) {
				readyWorld = "WORLD " + String.valueOf(worldNumber);
				readyStage = "STAGE " + String.valueOf(stageNumber);
			}
		}
		g.setColor(0xFF, 0x00, 0x00);
		g.fillRect(0, 0, game.screenWidth, game.screenHeight);
		g.setColor(0x00, 0x00, 0x00);
		g.fillRect(20, 20, game.screenWidth - 40, game.screenHeight - 40);
		g.setColor(0x00, 0x00, 0x00);
		g.fillRect(21, 21, game.screenWidth - 42, game.screenHeight - 42);
		if (100 * this.progress / Math.max(1, total) < 100) {
			game.drawText(g, game.screenWidth / 2, game.screenHeight / 2 
					- game.screenHeight / 10, worldLabel, null, 1, 1);
			game.drawText(g, game.screenWidth / 2, game.screenHeight / 2 
					- game.screenHeight / 5, loadingTitle, null, 1, 1);
			game.drawText(g, game.screenWidth / 2, game.screenHeight / 2, stageLabel, null, 1, 1);
			g.setColor(0x52, 0x61, 0x52);
			g.fillRect(game.screenWidth / 2 - 40, game.screenHeight / 2, 80, 4);
			g.setColor(0x00, 0x00, 0x00);
			// The filled width in pixels is the percent done, e.g. 30 for 3 of 10, drawn over the
			// grey bar.
			g.fillRect(game.screenWidth / 2 - 40, game.screenHeight / 2, 100 * this.progress / Math.max(1, total), 4);
			g.setColor(0x00, 0x00, 0x00);
			g.drawRect(game.screenWidth / 2 - 40, game.screenHeight / 2, 80, 4);
		} else {
			game.drawText(g, game.screenWidth / 2, game.screenHeight / 2 
					- game.screenHeight / 10, readyStage, null, 1, 1);
			game.drawText(g, game.screenWidth / 2, game.screenHeight / 2 
					- game.screenHeight / 5, readyWorld, null, 1, 1);
			game.drawText(g, game.screenWidth / 2, game.screenHeight / 2 + 3, "R e a d y", null, 1, 1);
		}
		// Clearing every label after each frame makes the null checks above rebuild them on the
		// next draw.
		readyWorld = null;
		loadingTitle = null;
		worldLabel = null;
		stageLabel = null;
		readyStage = null;
	}
}
