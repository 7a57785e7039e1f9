/*
 * Runs a multi-part boss: sprite 0 is the body and sprites 1 to 3 are side parts, of which one,
 * two or three exist depending on the level modulo 3. collides detects a hit from a projectile
 * actor, lowers the struck part's health through applyDamage and starts a hit-reaction animation,
 * storing its loop count in a byte counter. update plays those counters down, moves the player's
 * sprite 5 to the hit point, marks the boss as enraged and finally sets the scene to state 7.
 * paint turns patrolling parts around at their bounds and adds the pending score to the player.
 * The counters, target coordinates, pendingScore and the static StageScreen.hitReactionDone flag
 * carry state from collides through update to paint, so a hit is only fully processed after the
 * following update and paint calls.
 */
package unnamed;

import game.StageScreen;
import javax.microedition.lcdui.Graphics;

public final class Boss extends Actor
{
	/**
	 * Reference to another actor, which every hit advances through its sprite 0 sequences, capped
	 * at sequence 11.
	 */
	private Actor owner;
	
	/**
	 * Byte counters filled from setSequence results via Byte.parseByte(String.valueOf(...)), so a
	 * sequence length outside -128..127 throws NumberFormatException. The healths are hit points;
	 * a hit subtracts the opponent's damage and can drive them below zero.
	 */
	private byte bodySteps = 0, firstPartSteps = 0, secondPartSteps = 0, thirdPartSteps = 0, bodyHealth = 5, firstPartHealth = 1, secondPartHealth = 1, thirdPartHealth = 1;
	/**
	 * Set once the body plays its last added sequence. From then on collides ignores body hits,
	 * and update needs it set before it can switch the scene to state 7.
	 */
	private boolean enraged = false;
	
	/**
	 * minX/maxX bound the part that moves first and nextMinX/nextMaxX the second; both pairs are
	 * compared against originX in paint. trailX/trailY start at the hit point and drift
	 * by stepX/stepY.
	 */
	private int maxX = 0, minX = 0, nextMaxX = 0, nextMinX = 0, targetX = 0, targetY = 0, pendingScore = 0, stepX = 0, stepY = 0, trailX = 0, trailY = 0;
	
	/**
	 * The sprite array must hold the body plus one, two or three parts for levels where the level
	 * modulo 3 is 1, 2 or 0. Parts beyond that count get no sequences and are never moved.
	 */
	public Boss(GameView view, AnimatedSprite[] spriteSet, Actor owner, int group, int row)
	{
		super(spriteSet, group, row);
		
		state = 1;
		
		this.owner = owner;
		
		// The animations and the movement bounds of the parts depend on the level.
		if (view.currentLevel % 3 == 1)
		{
			sprites[0].addSequence(new int[]{ 0 }, 360, false);
			sprites[0].addSequence(new int[]{ 1, 1, 1 }, 360, false);
			sprites[0].addSequence(new int[]{ 2, 2, 2 }, 360, true);
			sprites[0].advance(1, 0, 0, false);
			
			sprites[1].addSequence(new int[]{ 0 }, 90, false);
			sprites[1].addSequence(new int[]{ 1, 2, 3, 0 }, 180, false);
			sprites[1].addSequence(new int[]{ 4, 4, 5, 5 }, 270, true);
			sprites[1].advance(1, 0, 0, false);
			
			// For example, right=240, body width 100 and part width 20 give minX=150 and maxX=240,
			// so part 1 patrols 90 pixels at the right edge.
			minX = view.viewport.right - sprites[0].getFrameWidth() + sprites[1].getFrameWidth() / 2;
			maxX = view.viewport.right;
		}
		else if (view.currentLevel % 3 == 2)
		{
			sprites[0].addSequence(new int[]{ 0 }, 360, false);
			sprites[0].addSequence(new int[]{ 1, 1, 1 }, 360, false);
			sprites[0].addSequence(new int[]{ 2, 2, 2 }, 360, false);
			sprites[0].addSequence(new int[]{ 3, 3, 3 }, 360, true);
			sprites[0].advance(1, 0, 0, false);
			
			sprites[1].addSequence(new int[]{ 0 }, 90, false);
			sprites[1].addSequence(new int[]{ 1, 2, 3, 0 }, 270, false);
			sprites[1].addSequence(new int[]{ 4, 4, 5, 5 }, 270, true);
			sprites[1].advance(1, -1, 0, false);
			
			sprites[2].addSequence(new int[]{ 0 }, 90, false);
			sprites[2].addSequence(new int[]{ 1, 2, 3, 0 }, 270, false);
			sprites[2].addSequence(new int[]{ 4, 4, 5, 5 }, 270, true);
			sprites[2].advance(1, 0, 0, false);
			
			// In this branch part 1 patrols between minX and maxX and part 2 between nextMinX and
			// nextMaxX. Both ranges end inside the body's frame width.
			minX = view.viewport.right - sprites[0].getFrameWidth() + sprites[1].getFrameWidth();
			maxX = view.viewport.right - (3 * sprites[1].getFrameWidth() / 2);
			// nextMinX is derived from the map's right edge, because it bounds a horizontal
			// position.
			nextMinX = view.viewport.right - sprites[0].getFrameWidth() + sprites[2].getFrameWidth() / 2;
			nextMaxX = view.viewport.right;
		}
		else if (view.currentLevel % 3 == 0)
		{
			sprites[0].addSequence(new int[]{ 0, 0 }, 360, false);
			sprites[0].addSequence(new int[]{ 1, 1, 1 }, 360, false);
			sprites[0].addSequence(new int[]{ 2, 2, 2 }, 360, false);
			sprites[0].addSequence(new int[]{ 3, 3, 3 }, 360, false);
			sprites[0].addSequence(new int[]{ 4, 4, 4 }, 360, false);
			sprites[0].addSequence(new int[]{ 5, 5, 5 }, 360, true);
			sprites[0].advance(1, 1, 0, false);
			
			sprites[1].addSequence(new int[]{ 0 }, 90, false);
			sprites[1].addSequence(new int[]{ 0 }, 180, false);
			sprites[1].addSequence(new int[]{ 1, 2, 3, 4, 5, 5 }, 270, true);
			sprites[1].advance(1, 0, 0, false);
			
			sprites[2].addSequence(new int[]{ 0 }, 90, false);
			sprites[2].addSequence(new int[]{ 1, 2, 3, 0 }, 270, false);
			sprites[2].addSequence(new int[]{ 4, 4, 5, 5 }, 270, true);
			sprites[2].advance(1, 0, 0, false);
			
			sprites[3].addSequence(new int[]{ 0 }, 90, false);
			sprites[3].addSequence(new int[]{ 1, 2, 3, 0 }, 270, false);
			sprites[3].addSequence(new int[]{ 4, 4, 5, 5 }, 270, true);
			sprites[3].advance(1, 0, 0, false);
			
			// At this level sprite 1 never patrols, so paint applies minX/maxX to sprite 2 and
			// nextMinX/nextMaxX to sprite 3.
			minX = view.viewport.right - sprites[0].getFrameWidth() + (3 * sprites[1].getFrameWidth() / 2);
			maxX = view.viewport.right - (3 * sprites[1].getFrameWidth() / 2);
			nextMinX = view.viewport.right - sprites[0].getFrameWidth() + sprites[2].getFrameWidth() / 2;
			nextMaxX = view.viewport.right;
		}
	}
	
	/**
	 * Each active counter counts finished animation loops. When a counter reaches 0,
	 * hitReactionDone is set again; collides clears it on every hit.
	 */
	public final void update(SceneCanvas scene, int dt)
	{
		// Nothing is updated while the scene is in state 7, 8 or 9.
		if ((scene.state != 7) &&
			(scene.state != 8) &&
			(scene.state != 9))
		{
			// Body hit reaction. At two loops remaining, the marker sprite is shown at the hit
			// point and LevelState is updated once. Animations 3, 4 and 6 enrage the boss,
			// depending on scene.currentLevel, which stops further body hits.
			if (bodySteps > 0)
			{
				// Case 1 is the body's idle sequence and never places the marker. Each higher case
				// counts one loop down per true result of advance.
				switch (sprites[0].animation)
				{
				case 1:
					if (sprites[0].advance(sprites[0].animation, 0, dt, false))
					{
						bodySteps--;
						
						if (bodySteps == 0)
							StageScreen.hitReactionDone = true;
					}
					break;
				
				case 2:
					if (sprites[0].advance(sprites[0].animation, 0, dt, false))
					{
						bodySteps--;
						
						if (bodySteps == 2)
						{
							markTarget(scene);
							
							((LevelState)((StageScreen)scene).player).effectSteps = Byte.parseByte(String.valueOf(((LevelState)((StageScreen)scene).player).sprites[5].setSequence(8, 0)));
							((LevelState)((StageScreen)scene).player).update(scene, dt);
						}
						
						if (bodySteps == 0)
							StageScreen.hitReactionDone = true;
					}
					break;
				
				case 3:
					if (sprites[0].advance(sprites[0].animation, 0, dt, false))
					{
						bodySteps--;
						
						if (bodySteps == 2)
						{
							markTarget(scene);
							
							((LevelState)((StageScreen)scene).player).effectSteps = Byte.parseByte(String.valueOf(((LevelState)((StageScreen)scene).player).sprites[5].setSequence(8, 0)));
							((LevelState)((StageScreen)scene).player).update(scene, dt);
						}
						
						// Sequences 3, 4 and 6 are the last ones the constructor adds to the body
						// for level remainders 1, 2 and 0. Reaching the last sequence for the
						// level is therefore what enrages the boss.
						if ((scene.currentLevel % 3) == 1)
							enraged = true;
						
						if (bodySteps == 0)
							StageScreen.hitReactionDone = true;
					}
					break;
				
				case 4:
					if (sprites[0].advance(sprites[0].animation, 0, dt, false))
					{
						bodySteps--;
						
						if (bodySteps == 2)
						{
							markTarget(scene);
							
							((LevelState)((StageScreen)scene).player).effectSteps = Byte.parseByte(String.valueOf(((LevelState)((StageScreen)scene).player).sprites[5].setSequence(8, 0)));
							((LevelState)((StageScreen)scene).player).update(scene, dt);
						}
						
						if ((scene.currentLevel % 3) == 2)
							enraged = true;
						
						if (bodySteps == 0)
							StageScreen.hitReactionDone = true;
					}
					break;
				
				case 5:
					if (sprites[0].advance(sprites[0].animation, 0, dt, false))
					{
						bodySteps--;
						
						if (bodySteps == 2)
						{
							markTarget(scene);
							
							((LevelState)((StageScreen)scene).player).effectSteps = Byte.parseByte(String.valueOf(((LevelState)((StageScreen)scene).player).sprites[5].setSequence(8, 0)));
							((LevelState)((StageScreen)scene).player).update(scene, dt);
						}
						
						if (bodySteps == 0)
							StageScreen.hitReactionDone = true;
					}
					break;
				
				case 6:
					if (sprites[0].advance(sprites[0].animation, 0, dt, false))
					{
						bodySteps--;
						
						if (bodySteps == 2)
						{
							markTarget(scene);
							
							((LevelState)((StageScreen)scene).player).effectSteps = Byte.parseByte(String.valueOf(((LevelState)((StageScreen)scene).player).sprites[5].setSequence(8, 0)));
							((LevelState)((StageScreen)scene).player).update(scene, dt);
						}
						
						enraged = true;
						
						if (bodySteps == 0)
							StageScreen.hitReactionDone = true;
					}
					break;
				}
			}
			
			if (firstPartSteps > 0)
			{
				// Sequence 2 is the patrol started in the movement block, and sequence 3 is the
				// hit reaction started by collides. The marker appears with three loops left, and
				// the part is hidden when none remain.
				switch (sprites[1].animation)
				{
				case 2:
					if (sprites[1].advance(sprites[1].animation, 0, dt, true))
					{
						firstPartSteps--;
					}
					break;
				
				case 3:
					if (sprites[1].advance(sprites[1].animation, 0, dt, false))
					{
						firstPartSteps--;
						
						if (firstPartSteps == 3)
						{
							markTarget(scene);
							
							((LevelState)((StageScreen)scene).player).effectSteps = Byte.parseByte(String.valueOf(((LevelState)((StageScreen)scene).player).sprites[5].setSequence(3, 0)));
							((LevelState)((StageScreen)scene).player).update(scene, dt);
						}
						
						if (firstPartSteps == 0)
						{
							// Part 1 stays visible during its reaction, so collides can hit it
							// again and restart firstPartSteps. Parts 2 and 3 are hidden as soon
							// as they are hit.
							sprites[1].visible = false;
							StageScreen.hitReactionDone = true;
						}
					}
					break;
				}
			}
			
			if (secondPartSteps > 0)
			{
				switch (sprites[2].animation)
				{
				case 2:
					if (sprites[2].advance(sprites[2].animation, 0, dt, true))
					{
						secondPartSteps--;
					}
					break;
				
				case 3:
					if (sprites[2].advance(sprites[2].animation, 0, dt, false))
					{
						secondPartSteps--;
						
						if (secondPartSteps == 2)
						{
							markTarget(scene);
							
							((LevelState)((StageScreen)scene).player).effectSteps = Byte.parseByte(String.valueOf(((LevelState)((StageScreen)scene).player).sprites[5].setSequence(3, 0)));
							((LevelState)((StageScreen)scene).player).update(scene, dt);
						}
						
						if (secondPartSteps == 0)
						{
							sprites[2].visible = false;
							StageScreen.hitReactionDone = true;
						}
					}
					break;
				}
			}
			
			if (thirdPartSteps > 0)
			{
				switch (sprites[3].animation)
				{
				case 2:
					if (sprites[3].advance(sprites[3].animation, 0, dt, true))
					{
						thirdPartSteps--;
					}
					break;
				
				case 3:
					if (sprites[3].advance(sprites[3].animation, 0, dt, false))
					{
						thirdPartSteps--;
						
						// Unlike the other parts, the third part's reaction never moves the
						// player's marker sprite.
						if (thirdPartSteps == 0)
						{
							sprites[3].visible = false;
							StageScreen.hitReactionDone = true;
						}
					}
					break;
				}
			}
			
			// Once all animations are done and every side part is gone, switch the scene to state 7.
			if ((bodySteps == 0) &&
				(firstPartSteps == 0) &&
				(secondPartSteps == 0) &&
				(thirdPartSteps == 0) &&
				(enraged == true) &&
				(scene.state != 7) &&
				(scene.state != 8) &&
				(scene.state != 9))
			{
				// Each level waits for its own set of parts to be hidden: one part at remainder 1,
				// two at remainder 2 and three at remainder 0.
				if ((scene.currentLevel % 3) == 1)
				{
					if (!sprites[1].visible)
						scene.state = 7;
				}
				else if ((scene.currentLevel % 3) == 2)
				{
					if ((!sprites[1].visible) && (!sprites[2].visible))
						scene.state = 7;
				}
				else if ((scene.currentLevel % 3) == 0)
				{
					if ((!sprites[1].visible) && (!sprites[2].visible) && (!sprites[3].visible))
						scene.state = 7;
				}
			}
			
			// Periodically move the side parts.
			if (isDivisible(dt, 90))
			{
				// Remainders 1 and 2 patrol part 1, plus part 2 at remainder 2. Remainder 0
				// patrols parts 2 and 3 only.
				if ((scene.currentLevel % 3) != 0)
				{
					if ((sprites[1].animation != 3) &&
						(firstPartHealth > 0))
					{
						// A zero counter restarts patrol sequence 2 and stores its loop count.
						// Otherwise the part shifts by minus facing, so facing 1 moves it one
						// pixel left per tick, towards minX.
						if (firstPartSteps == 0)
							firstPartSteps = Byte.parseByte(String.valueOf(sprites[1].setSequence(2, sprites[1].facing)));
						else
							sprites[1].originX -= sprites[1].facing;
					}
					
					if (((scene.currentLevel % 3) != 1) &&
						(sprites[2].animation != 3) &&
						(secondPartHealth > 0))
					{
						if (secondPartSteps == 0)
							secondPartSteps = Byte.parseByte(String.valueOf(sprites[2].setSequence(2, sprites[2].facing)));
						else
							sprites[2].originX -= sprites[2].facing;
					}
				}
				else
				{
					if ((sprites[2].animation != 3) &&
						(secondPartHealth > 0))
					{
						if (secondPartSteps == 0)
							secondPartSteps = Byte.parseByte(String.valueOf(sprites[2].setSequence(2, sprites[2].facing)));
						else
							sprites[2].originX -= sprites[2].facing;
					}
					
					if (((scene.currentLevel % 3) != 1) &&
						(sprites[3].animation != 3) &&
						(thirdPartHealth > 0))
					{
						if (thirdPartSteps == 0)
							thirdPartSteps = Byte.parseByte(String.valueOf(sprites[3].setSequence(2, sprites[3].facing)));
						else
							sprites[3].originX -= sprites[3].facing;
					}
				}
			}
			
			// The trail advances by one step per tick, so it reaches its end after 20 ticks. For
			// example, stepX=-4 and stepY=5 move a trail from (40,100) to (120,0).
			if (isDivisible(dt, 20))
			{
				trailX -= stepX;
				trailY -= stepY;
			}
		}
	}
	
	/**
	 * Uses targetX/targetY recorded by the most recent applyDamage, so it only makes sense after a
	 * hit.
	 */
	private void markTarget(SceneCanvas scene)
	{
		((LevelState)((StageScreen)scene).player).sprites[5].visible = true;
		((LevelState)((StageScreen)scene).player).sprites[5].originX = targetX;
		((LevelState)((StageScreen)scene).player).sprites[5].originY = targetY;
	}
	
	/**
	 * Tests the body first, then parts 1, 2 and 3, and applies at most one hit per call. Returns 1
	 * on a hit and 0 otherwise. Every branch requires damageType 1 and a visible opponent sprite
	 * 0.
	 */
	public final int collides(SceneCanvas scene, Actor opponent, int damageType)
	{
		if ((damageType == 1) &&
			(!enraged) &&
			(opponent.sprites[0].visible) &&
			(scene.world.collides(opponent.sprites[0], sprites[0], 6)) &&
			(bodyHealth > 0))
		{
			StageScreen.hitReactionDone = false;
			// The health drop uses opponent.damage as it is before this hit. The part branches
			// reassign damage only after this call.
			bodyHealth = applyDamage(scene, opponent, bodyHealth, opponent.damage);
			
			// Each body hit moves one sequence higher, capped at the number of sequences the
			// constructor added. For example, at remainder 1 the body goes from 1 to 2 to 3 and
			// then stays at 3, which enrages it.
			if ((scene.currentLevel % 3) == 0)
				bodySteps = Byte.parseByte(String.valueOf(sprites[0].setSequence(Math.min(6, sprites[0].animation + 1), 0)));
			else if ((scene.currentLevel % 3) == 2)
				bodySteps = Byte.parseByte(String.valueOf(sprites[0].setSequence(Math.min(4, sprites[0].animation + 1), 0)));
			else
				bodySteps = Byte.parseByte(String.valueOf(sprites[0].setSequence(Math.min(3, sprites[0].animation + 1), 0)));
			
			// A negative count from setSequence is added to opponent.damage, lowering the value
			// used for the owner's sequence below.
			if (bodySteps < 0)
				opponent.damage += bodySteps;
			
			// For example, owner sequence 4 with damage 5 moves to 9, while sequence 8 with damage
			// 5 is capped at 11.
			owner.sprites[0].setSequence(Math.min(11, owner.sprites[0].animation + opponent.damage), 0);
			
			return 1;
		}
		else if ((damageType == 1) &&
				 (sprites[1].visible) &&
				 (opponent.sprites[0].visible) &&
				 (scene.world.collides(opponent.sprites[0], sprites[1], 1)))
		{
			StageScreen.hitReactionDone = false;
			firstPartHealth = applyDamage(scene, opponent, firstPartHealth, opponent.damage);
			
			// The reaction's loop count replaces whatever patrol count firstPartSteps held. This
			// also stops further patrol steps, because the movement block skips parts in sequence
			// 3.
			firstPartSteps = Byte.parseByte(String.valueOf(sprites[1].setSequence(3, 0)));
			
			// The new damage feeds the owner's sequence at once and lowers the next hit made by
			// this opponent.
			if ((scene.currentLevel % 3) == 1)
				opponent.damage = 5;
			else if ((scene.currentLevel % 3) == 2)
				opponent.damage = 3;
			else if ((scene.currentLevel % 3) == 0)
				opponent.damage = 2;
			
			owner.sprites[0].setSequence(Math.min(11, owner.sprites[0].animation + opponent.damage), 0);
			
			return 1;
		}
		else if (((scene.currentLevel % 3) != 1) &&
				 (damageType == 1) &&
				 (sprites[2].visible) &&
				 (opponent.sprites[0].visible) &&
				 (scene.world.collides(opponent.sprites[0], sprites[2], 1)))
		{
			// Hiding the part here keeps it from being hit twice and from turning in paint while
			// its reaction plays.
			sprites[2].visible = false;
			StageScreen.hitReactionDone = false;
			secondPartHealth = applyDamage(scene, opponent, secondPartHealth, opponent.damage);
			
			secondPartSteps = Byte.parseByte(String.valueOf(sprites[2].setSequence(3, 0)));
			
			if ((scene.currentLevel % 3) == 2)
				opponent.damage = 2;
			else if ((scene.currentLevel % 3) == 0)
				opponent.damage = 2;
			
			owner.sprites[0].setSequence(Math.min(11, owner.sprites[0].animation + opponent.damage), 0);
			
			return 1;
		}
		else if (((scene.currentLevel % 3) == 0) &&
			 	 (damageType == 1) &&
			 	 (sprites[3].visible) &&
			 	 (opponent.sprites[0].visible) &&
			 	 (scene.world.collides(opponent.sprites[0], sprites[3], 1)))
		{
			sprites[3].visible = false;
			StageScreen.hitReactionDone = false;
			thirdPartHealth = applyDamage(scene, opponent, thirdPartHealth, opponent.damage);
			
			thirdPartSteps = Byte.parseByte(String.valueOf(sprites[3].setSequence(3, 0)));
			
			if ((scene.currentLevel % 3) == 0)
				opponent.damage = 1;
			
			owner.sprites[0].setSequence(Math.min(11, owner.sprites[0].animation + opponent.damage), 0);
			
			return 1;
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * Subtracts damage from the target counter and records the hit point. It also sets score to
	 * damage*10, sets up the trail, vibrates the phone and, while waves remain, recycles
	 * the opponent. It assumes opponent is a Minion and scene is a StageScreen, otherwise the
	 * cast throws.
	 */
	private byte applyDamage(SceneCanvas scene, Actor opponent, byte target, int damage)
	{
		// The damage is parsed as a byte, so a value outside -128..127 throws before any state
		// changes.
		target -= Byte.parseByte(String.valueOf(damage));
		targetX = opponent.sprites[0].originX;
		targetY = opponent.sprites[0].originY;
		pendingScore = damage * 10;
		
		trailX = targetX;
		trailY = targetY;
		
		// With scrollX=0, screenWidth=240 and trailX=40, the distance to the right edge is 200,
		// which exceeds 120, so stepX=-(200-120)/20=-4. Both branches compute (width/2 -
		// distance)/20, which walks the trail towards the horizontal screen centre.
		if (scene.viewport.scrollX + scene.screenWidth - trailX > scene.screenWidth / 2)
			stepX = -(scene.viewport.scrollX + scene.screenWidth - trailX - scene.screenWidth / 2) / 20;
		else if (scene.viewport.scrollX + scene.screenWidth - trailX < scene.screenWidth / 2)
			stepX = (scene.screenWidth / 2 - (scene.viewport.scrollX + scene.screenWidth - trailX)) / 20;
		else
			stepX = 0;
		
		// For example, targetY=100 gives stepY=5, so twenty steps bring trailY to 0.
		stepY = targetY / 20;
		
		scene.vibrate(1000);
		
		// The opponent is recycled only while the player's ball index is below the number of
		// cannon balls. Otherwise it is left where it hit.
		if (((LevelState)((StageScreen)scene).player).ballIndex < ((LevelState)((StageScreen)scene).player).cannonBalls.size())
		{
			// Reset the opponent's second sprite to its current position and restart it in mode 6.
			opponent.sprites[1].originX = opponent.sprites[0].originX;
			opponent.sprites[1].originY = opponent.sprites[0].originY;
			opponent.state = 6;
			opponent.sprites[1].visible = true;
			((Minion)opponent).velX = 0;
			((Minion)opponent).velY = 0;

			// Move the opponent's main sprite to the viewport origin and hide it.
			opponent.sprites[0].originX = scene.viewport.right;
			opponent.sprites[0].originY = scene.viewport.bottom;
			
			opponent.sprites[0].visible = false;
		}
		
		((LevelState)((StageScreen)scene).player).fireReady = false;
		
		// The byte argument is a copy, so callers must store this result back into the health
		// field.
		return target;
	}
	
	/**
	 * The turn-around checks run only for the sprite being painted. The score commit runs on
	 * whichever paint call comes first after a hit.
	 */
	public final boolean paint(GameView view, Graphics canvas, int spriteIndex)
	{
		switch (spriteIndex)
		{
		case 1:
			// Turn around at the horizontal bounds.
			if (((view.currentLevel % 3) != 0) &&
				(sprites[1].animation != 3))
			{
				// At or below the lower bound, sequence 2 restarts with -1. At or above the upper
				// bound, facing is set to 1 so that update steps the part left again.
				if ((sprites[1].originX <= minX) && (sprites[1].visible))
					sprites[1].setSequence(2, -1);
				else if ((sprites[1].originX >= maxX) && (sprites[1].visible))
				{
					sprites[1].setSequence(2, 1);
					sprites[1].facing = 1;
				}
			}
			break;
		
		case 2:
			// Turn around at the horizontal bounds.
			if ((view.currentLevel % 3) != 0)
			{
				if (((view.currentLevel % 3) != 1) &&
					(sprites[2].animation != 3))
				{
					if ((sprites[2].originX <= nextMinX) && (sprites[2].visible))
						sprites[2].setSequence(2, -1);
					else if ((sprites[2].originX >= nextMaxX) && (sprites[2].visible))
					{
						sprites[2].setSequence(2, 1);
						sprites[2].facing = 1;
					}
				}
			}
			else
			{
				if (sprites[2].animation != 3)
				{
					if ((sprites[2].originX <= minX) && (sprites[2].visible))
						sprites[2].setSequence(2, -1);
					else if ((sprites[2].originX >= maxX) && (sprites[2].visible))
					{
						sprites[2].setSequence(2, 1);
						sprites[2].facing = 1;
					}
				}
			}
			break;
		
		case 3:
			// Turn around at the horizontal bounds.
			if ((view.currentLevel % 3) == 0)
			{
				if (((view.currentLevel % 3) != 1) &&
					(sprites[3].animation != 3))
				{
					if ((sprites[3].originX <= nextMinX) && (sprites[3].visible))
						sprites[3].setSequence(2, -1);
					else if ((sprites[3].originX >= nextMaxX) && (sprites[3].visible))
					{
						sprites[3].setSequence(2, 1);
						sprites[3].facing = 1;
					}
				}
			}
			break;
		}
		
		// Commit the pending score.
		if (pendingScore > 0)
		{
			((LevelState)((StageScreen)view).player).score += pendingScore;
			// Resetting here adds each hit's damage*10 to the score only once, even though paint
			// runs for every sprite.
			pendingScore = 0;
		}
		
		// The result of the base Actor paint is passed through unchanged.
		return super.paint(view, canvas, spriteIndex);
	}
}
