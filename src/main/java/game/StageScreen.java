/*
 * Runs one stage: onStageEntered reads the level file and images, advancing the loading screen
 * once per step, then drawCurrent, lateUpdate and handleInput share an integer state. Codes 7, 8
 * and 9 are the level-complete, level-failed and game-over screens; each holds for 25 lateUpdate
 * ticks or until any key, then moves on through advanceStage or straight to state 3 or 1. Pause
 * toggling and the menu work only in states 5 and 6. advanceStage saves progress and a running
 * score under the record store name CrazyPirates, which the game-over screen shows.
 */
package game;

import bbs.framework.starter.BBSStarter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Command;
import unnamed.InputState;
import unnamed.Actor;
import unnamed.LevelState;
import unnamed.MathUtil;
import unnamed.MenuScreen;
import unnamed.Minion;
import unnamed.RecordStore;
import unnamed.SceneCanvas;
import unnamed.SoundManager;
import unnamed.Stage;
import unnamed.TileMap;

/**
 * Pirates Stage
 *
 */
public final class StageScreen extends SceneCanvas {
	/**
	 * Cast to LevelState wherever its score, ballIndex or cannonBalls are read, so it must be one
	 * by then.
	 */
	public Actor player;
	public Actor cannonBall;
	public Actor pirate;
	public Actor enemy;


	/**
	 * Loaded in onStageEntered; drawCurrent spaces every icon by redBombIcon's width.
	 */
	private Image blueBombIcon = null;
	private Image redBombIcon = null;
	private Image redXBombIcon = null;
	private Image yellowBombIcon = null;
	public boolean showHints = true;
	/**
	 * Scratch counters for the icon loop, reset to 0 at the end of each frame.
	 */
	private int drawIndex = 0;
	private int drawCount= 0;
	private int drawOffset = 0;
	public static boolean hitReactionDone = true;
	public boolean menuMusicStopped = true;
	public boolean menuMusicOn = false;
	/**
	 * Counts to 10001, then wraps to 0.
	 */
	private int frameCounter = 0;
	/**
	 * Ticks spent in state 7, 8 or 9; cleared when that state ends by timeout or key press.
	 */
	private int stateTicks = 0;
	/**
	 * Saved score plus this run's player score, shown on the game-over screen.
	 */
	private int score = 0;
	private Image treasureImage;

	public StageScreen(BBSStarter starter) {
		super(starter);
	}

	public final String[] getFontNames() {
		return new String[] {
			"piecesofeightswhite",
			"piecesofeightsred",
			"piecesofeightsred",
			"piecesofeightsred"
		};
	}
	public final MenuScreen createScreen() {
		return new GameMenu(this);
	}

	public final Stage createStage() {
		return new LoadingScreen(this,2);
	}
	protected final Command createWorld() {
		return new SpawnCommand();
	}
	
	/**
	 * Each loading step calls advance, so total must equal the call count: one before the rows,
	 * one per row, one after commitActors, four for icons and one for menu music gives rows + 7;
	 * large screens add two more. E.g. 12 rows on a small screen need 19.
	 */
	public final void onStageEntered() {
			loadImage("sprites/circle.png");
			viewport = new TileMap();
			// E.g. level 4 reads objects/stage4.lev; rows split on CR LF, cells on commas.
			byte[] data = MathUtil.readBytes(this, "objects/stage" + String.valueOf(currentLevel) + ".lev");
			String[] lines = MathUtil.split(new String(data), new String(new char[] {
								(char) 13, (char) 10 }));
			String[][] lev = new String[lines.length][];

			for (int i = 0; i < lines.length; i++) {
				String[] str = MathUtil.split(lines[i], ",");
				lev[i] = new String[str.length];
				System.arraycopy(str, 0, lev[i], 0, str.length);		
			}			
			levelData = lev;
			
			if (screenWidth > 208 && screenHeight > 208) {
				currentStage.total = levelData.length + 9;
			} else {
				currentStage.total = levelData.length + 7;
			}
			viewport.load(this, currentLevel, 4, 0, 0, 3, false);
			// Starts the view at the bottom of the map.
			viewport.scrollY = (viewport.mapHeight - viewport.viewHeight);
			currentStage.advance(this);
			// levelRow is a field, so the row index passed to the world command is also kept on
			// the object.
			for (levelRow = 0; levelRow < levelData.length; levelRow++) {
				world.execute(this, levelData[levelRow], levelRow);
				currentStage.advance(this);
			}

			// Drops the parsed rows once every one has been executed.
			levelData = null;

			commitActors();
			currentStage.advance(this);

			blueBombIcon = loadImage("sprites/iconBlueBomb.png");
			currentStage.advance(this);

			redBombIcon = loadImage("sprites/iconRedBomb.png");
			currentStage.advance(this);

			redXBombIcon = loadImage("sprites/iconRedXBomb.png");
			currentStage.advance(this);


			yellowBombIcon = loadImage("sprites/iconYellowBomb.png");
			currentStage.advance(this);
			
			// Only screens above 208 in both sides load the lost music and wounded sound, matching
			// the extra 2 in total.
			if (screenWidth > 208 && screenHeight > 208) {
				playMusic("_lost");
				currentStage.advance(this);
				if (soundEnabled) {
					SoundManager.load(this, "_wounded", false);
				}
				currentStage.advance(this);
			}

			playMusic("_menu");
			currentStage.advance(this);
	
	}
	

	/**
	 * At level 15 or above, saves the record and shows game over; otherwise moves to the next
	 * level and, if still in state 7, saves the same record and sets state 3. Because currentLevel
	 * is raised first, Stage saves the next level, e.g. finishing 4 over a stored 3 writes 5.
	 */
	private void advanceStage() {
		if (currentLevel >= 15) {
			state = 9; // game over screen
			score = 0;
			RecordStore rs = new RecordStore("CrazyPirates");
			String lastLevel = rs.read("Stage");
			String lastGameScore = rs.read("Score");
			// An empty Stage value counts as no saved record, so the stored Score is parsed only
			// when Stage is present.
			if (lastLevel.equals("")) { //If there's no record  
				lastLevel = "1";
			} else {
				score = Integer.parseInt(lastGameScore);
			}
			rs.write("Stage", String.valueOf(Math.max(currentLevel, Integer.parseInt(lastLevel))));		
			rs.write("LastGame", String.valueOf(currentLevel));
			rs.write("Score", String.valueOf(score + ((LevelState)player).score));		
			// Makes score the cumulative total the game-over screen prints.
			score += ((LevelState)player).score;
			rs.close();		
		} else {
			currentLevel++;
		}	

		if (state == 7) { // level complete
			score = 0;
			RecordStore rs = new RecordStore("CrazyPirates");
			String lastLevel = rs.read("Stage");
			String lastGameScore = rs.read("Score");
			if (lastLevel.equals("")) { //If there's no record  
				lastLevel = "1";
			} else {
				score = Integer.parseInt(lastGameScore);
			}
			rs.write("Stage", String.valueOf(Math.max(currentLevel, Integer.parseInt(lastLevel))));		
			rs.write("LastGame", String.valueOf(currentLevel));
			rs.write("Score", String.valueOf(score + ((LevelState)player).score));		
			score += ((LevelState)player).score;
			rs.close();		
			state = 3;
		}
	}

	public void drawCurrent(Graphics g) {
		if (state == 9) {
			g.setColor(0x00, 0x00, 0x00);
			g.fillRect(0, 0, screenWidth, screenHeight);

			int x = screenWidth/2;
			int y = screenHeight - (screenHeight/ 8);
			// Splits score into six decimal places; places above the leading digit get char 0,
			// e.g. 4210 fills slots 2 to 5 with 4, 2, 1, 0 and blanks slots 0 and 1.
			int scoreHundredThousands = score / 100000;
			int scoreTenThousands = (score % 100000) / 10000;
			int scoreThousands = (score % 10000) / 1000;
			int scoreHundreds = (score % 1000) / 100;
			int scoreTens = (score % 100) / 10;
			int scoreOnes = score % 10;

			scoreDigits[5] =(char) (scoreOnes + '0');
			
			if (score >= 10) {
				scoreDigits[4] =(char) (scoreTens + '0');
			} else {
				scoreDigits[4] = 0x00;
			}

			if (score >= 100) {
				scoreDigits[3] =(char) (scoreHundreds + '0');
			} else {
				scoreDigits[3] = 0x00;
			}

			if (score >= 1000) {
				scoreDigits[2] =(char) (scoreThousands + '0');
			} else {
				scoreDigits[2] = 0x00;
			}

			if (score >= 10000) {
				scoreDigits[1] =(char) (scoreTenThousands + '0');
			} else {
				scoreDigits[1] = 0x00;
			}

			if (score >= 100000) {
				scoreDigits[0] =(char) (scoreHundredThousands + '0');
			} else {
				scoreDigits[0] = 0x00;
			}
			drawText(g, x, y , null,
					scoreDigits, 1, 32);
			
			// Loaded once, on the first game-over frame.
			if (treasureImage == null) {
				treasureImage =  loadImage("menu/treasure.png");
			}

			g.drawImage(treasureImage, screenWidth / 2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
			return;
		}
		g.setColor(0x00, 0x00, 0x00);
		g.fillRect(0, 0, screenWidth, screenHeight);
		viewport.draw(this, g);
		
	if (state == 7) {
			drawText(g, screenWidth / 5, screenHeight/ 3, "CONGRATULATIONS.", null, 1, 16);
			// A level divisible by 3 is the last stage of a world; screens narrower than 176 split
			// the message over two lines.
			if (currentLevel % 3 == 0) { //Each 3 levels = 1 world
				if (screenWidth < 176) {
					drawText(g, screenWidth - (screenWidth /16), screenHeight / 2, "YOU CAN PASS - ", null, 1, Graphics.RIGHT);
					drawText(g, screenWidth - (screenWidth / 16), screenHeight *3/ 5, "NEXT LEVEL.", null, 1, Graphics.RIGHT);
				} else {
					drawText(g, screenWidth - (screenWidth /16), screenHeight / 2, "YOU CAN PASS NEXT LEVEL.", null, 1, Graphics.RIGHT);
				}
			} else {
				if (screenWidth < 176) {
					drawText(g, screenWidth - (screenWidth /16), screenHeight / 2, "YOU CAN PASS - ", null, 1, Graphics.RIGHT);
					drawText(g, screenWidth - (screenWidth /16), screenHeight *3/5, "NEXT STAGE.", null, 1, Graphics.RIGHT);
				} else {
					drawText(g, screenWidth - (screenWidth / 16), screenHeight / 2, "YOU CAN PASS NEXT STAGE.", null, 1, Graphics.RIGHT);
				}
			}
		} 
		
		if (state == 8) {
			if (screenWidth > 208 && screenHeight > 208) {
				// Scheduled on every frame of state 8.
				scheduleMusic("_lost");
			}
			drawText(g, screenWidth / 3, screenHeight/ 3, "LEVEL FAIL...", null, 1, 16);
		} 
		
		if (state != 8 && state != 7) {
			// Shows at most three upcoming cannonballs from ballIndex as icons along the top edge.
			for (drawIndex = ((LevelState)player).ballIndex;
			     drawIndex < ((LevelState)player).cannonBalls.size(); drawIndex++) {
				if (drawCount < 3) { //Max 3 icons to be rendered
					switch (((Minion)(((LevelState)player).cannonBalls.elementAt(drawIndex))).kind) {
						case 1: //RedBomb
							// Slot x is (drawIndex - ballIndex - drawOffset) times the icon width.
							g.drawImage(redBombIcon, (drawIndex - ((LevelState)player).ballIndex - drawOffset) * redBombIcon.getWidth(), 0 , 0);
							drawCount++;
							break;
						case 2: //BlueBomb
							g.drawImage(blueBombIcon, (drawIndex - ((LevelState)player).ballIndex - drawOffset) * redBombIcon.getWidth(), 0 , 0);
							drawCount++;
							break;
						case 3:
							//YellowBomb
							g.drawImage(yellowBombIcon, (drawIndex - ((LevelState)player).ballIndex - drawOffset) * redBombIcon.getWidth(), 0 , 0);
							drawCount++;
							break;
						case 4:
							//RedXBomb
							g.drawImage(redXBombIcon, (drawIndex - ((LevelState)player).ballIndex - drawOffset) * redBombIcon.getWidth(), 0 , 0);
							drawCount++;
							// A RedXBomb hides the next two balls: skipping them and adding 2 to
							// the offset puts the following icon in the next slot, e.g. kinds 4,
							// ?, ?, 1 from index 0 draw at slots 0 and 1.
							drawIndex += 2;
							drawOffset += 2;
							break;	
						// Unknown kinds draw nothing and are not counted, but their slot stays
						// empty.
						default:
							break;
					}
				}
			}
			drawCount = 0;
			drawOffset = 0;
		}
		//MENU OPTION
		drawText(g, screenWidth - 6, screenHeight - (screenHeight/10), "MENU", null, 1, Graphics.RIGHT);
		drawText(g, 0, screenHeight - (screenHeight/10), "PAUSE", null, 1, Graphics.LEFT);
	}

	/**
	 * Frees memory every 200 frames, including when the counter wraps to 0. States 8, 7 and 9 each
	 * wait 25 calls, then go to 3, through advanceStage, or to 1.
	 */
	public void lateUpdate() {
		if (frameCounter > 10000) {
			frameCounter = 0;
		} else {
			frameCounter++;
		}	
		if (frameCounter % 200 == 0) { //Free some ram
			System.gc();
		}

		if (state == 8) {
			stateTicks++;
	 		if (stateTicks >= 25) {
	 			stateTicks = 0;
				state = 3;
				return;
	 		}	
		} else if (state == 7) {
			stateTicks++;
	 		if (stateTicks >= 25) {
	 			stateTicks = 0;
				advanceStage();
	 		}
		} else if (state == 9) {
			stateTicks++;
	 		if (stateTicks >= 25) {
	 			stateTicks = 0;
				state = 1;
	 		}	
		}	
	}

	/**
	 * Unless paused, a key in state 8, 7 or 9 skips the 25-tick wait with the same transition;
	 * otherwise only one branch runs, so scrolling wins over up, down and fire. Scrolling moves 5
	 * pixels within the map, e.g. a 400-wide map on a 176 screen allows right while scrollX + 5 <
	 * 224; left near the edge snaps to 0.
	 */
	public void handleInput(InputState in, int tick) {
		if (state != 6) {
			if (state == 8) {
				stateTicks = 0;
				state = 3;
			} else if (state == 7) {
				stateTicks = 0;
				advanceStage();
			} else if (state == 9) {
				stateTicks = 0;
				state = 1;
			} else if (in.right && viewport.scrollX + 5 < viewport.mapWidth - screenWidth) {
				viewport.scrollX += 5;
			} else if (in.left && viewport.scrollX - 5 > 0) {
				viewport.scrollX -= 5;
			} else if (in.left) {
				viewport.scrollX = 0;
			} else if (in.up || in.down || (in.fire && state != 7 && state != 9 && state != 8 && state != 3 && state != 2)) {
				player.onInput(this, in, tick);
			}
		}
	    if (state == 5 || state == 6) {
		    // gameA toggles pause only on a new press, so holding it does not flip back every
		    // tick.
		    if (in.gameA && in.newPress) {
			    if (state != 6) {
			    	pause();
				} else {
			    	resume();
				}
			}
		    if (in.gameB) {
		    	openMenu(2);
		    }
	    }
	}

	/**
	 * Soft key listener
	 */
	protected void onSoftKey(int key) {
		switch (key) {
			// With no break, key 1 outside states 5 and 6 reaches case 2, whose own check then
			// does nothing.
			case 1: {
				if (state == 5 || state == 6) {
			    	if (state != 6) {
			    		pause();
					} else {
			    		resume();
					}
					return;
				}
			}
			case 2: {
				if (state == 5 || state == 6) {
					openMenu(2);
				}
			}
		}
	}

	private int levelRow = 0;
	/**
	 * One slot per decimal place, hundred-thousands first.
	 */
	private char[] scoreDigits = new char[6];
	/**
	 * Rows of comma-split cells, held only while onStageEntered runs.
	 */
	private String[][] levelData;
}
