/*
 * Turns spawn-script rows into scene actors: execute reads the first opcode entry to pick what to
 * create and parses the rest as integers. It then builds AnimatedSprite arrays placed from the
 * scene viewport and sprite frame sizes, wraps them in an actor type and adds that actor to the
 * scene. Which sprites are built, and how many, depends on scene.currentLevel, grouped in tiers of
 * three levels. Player, enemy, cannonball and pirate actors are also kept on StageScreen fields,
 * and cannonball and pirate spawns read the player's sprites, so a Player row must run before
 * them. Every execute stores the level in stage, which collides reads for its type-6 box.
 */
package game;

import unnamed.ShipSprite;
import unnamed.RotatingSprite;
import unnamed.AnimatedSprite;
import unnamed.GuardTower;
import unnamed.ZombieWave;
import unnamed.SpeedBar;
import unnamed.ShooterSprite;
import unnamed.Boss;
import unnamed.CannivalWave;
import unnamed.Minion;
import unnamed.LevelState;
import unnamed.Actor;
import unnamed.Command;
import unnamed.Walker;
import unnamed.SceneCanvas;

// Spawn
// Spawn Whatever(s) Where(x, y) [Coordinate of element]
public final class SpawnCommand extends Command {

    /**
     * Level seen by the latest execute call; it is overwritten at the start of every spawn and
     * read only by the type-6 branch of collides.
     */
    private int stage = 0;
    // Wave sprite chosen by the last "Enemy" spawn, reused by "Player"
    private String spritePath;

    /**
     * strOpcode[0] picks the spawn kind and later entries are parsed with Integer.parseInt, so a
     * missing or non-numeric entry throws before anything is added to the scene; an unknown kind
     * matches no case and adds nothing.
     */
    @Override
    public final void execute(final SceneCanvas scene,
            final String[] strOpcode, int row) {
        // Recorded first, for every opcode, so a collides call after this spawn uses the level
        // this spawn saw.
        stage = scene.currentLevel;
        // posX and posY are declared under the Player case, but the cases share one switch block,
        // so the ThrowCannonBall case reuses the same variables and assigns them itself.
        switch (strOpcode[0]) {
        case "Player":
            int posX;
            int posY;
            // The cast throws ClassCastException unless the scene is a StageScreen, which holds
            // the player field set below.
            StageScreen s = (StageScreen) scene;
            posX = Integer.parseInt(strOpcode[1]);
            posY = Integer.parseInt(strOpcode[2]);

            // Entries 3 to 5 are indexes passed to scene.getActor, and the three actors found are
            // handed to the LevelState unchanged.
            int e1 = Integer.parseInt(strOpcode[3]);
            Actor actor1 = scene.getActor(e1);
            int e2 = Integer.parseInt(strOpcode[4]);
            Actor actor2 = scene.getActor(e2);
            int e3 = Integer.parseInt(strOpcode[5]);
            Actor actor3 = scene.getActor(e3);

            // Before any Enemy row has run on this command object, spritePath is still null, and
            // that value goes into the wave sprites.
            String path = spritePath;
            AnimatedSprite[] shipParts;
            // From level 7 on, the ship gets two wave sprites, one at the right edge and one at x
            // 0, so the array needs an eighth slot; below that, one wave sprite follows the ship
            // at posX.
            if (scene.currentLevel > 6) {
                shipParts = new AnimatedSprite[8];
            } else {
                shipParts = new AnimatedSprite[7];
            }
            shipParts[0] = new AnimatedSprite(scene, "sprites/shipMain.sif",
                    -100, 100, 0, posX, posY, 0);
            shipParts[0].originX = posX;
            // The hull is anchored to the viewport bottom, not posY, and the flag, pirates and
            // cannons below are stacked upward from it by fractions of the hull's frame height.
            shipParts[0].originY = scene.viewport.bottom;
            shipParts[1] = new AnimatedSprite(scene, "sprites/flag.sif", -100,
                    100, 0, posX, posY, 0);
            shipParts[1].originX = posX;
            // (h << 3) / 10 is 80 percent of the hull height; for a 50-pixel hull, 400 / 10 raises
            // the flag 40 pixels above the viewport bottom.
            shipParts[1].originY = scene.viewport.bottom
                    - (shipParts[0].getFrameHeight() << 3) / 10;
            shipParts[2] = new AnimatedSprite(scene,
                    "sprites/purplePirates.sif", 0, 100, 0, posX, posY, 0);
            // A negative x equal to its own width places the pirate sprite just past the left
            // edge.
            shipParts[2].originX = -shipParts[2].getFrameWidth();
            shipParts[2].originY = scene.viewport.bottom
                    - shipParts[0].getFrameHeight() * 14 / 30;
            shipParts[3] = new AnimatedSprite(scene, "sprites/cannon.sif", 0,
                    0, 0, posX, posY, 0);
            // Both cannons sit a quarter of their own width inside the hull's right side; this one
            // is raised 18/30 of the hull height and the next one 14/30, so they stack one above
            // the other.
            shipParts[3].originX = shipParts[0].getFrameWidth()
                    - shipParts[3].getFrameWidth() / 4;
            shipParts[3].originY = scene.viewport.bottom
                    - shipParts[0].getFrameHeight() * 18 / 30;
            shipParts[4] = new AnimatedSprite(scene, "sprites/cannon.sif", 0,
                    100, 0, posX, posY, 0);
            shipParts[4].originX = shipParts[0].getFrameWidth()
                    - shipParts[4].getFrameWidth() / 4;
            shipParts[4].originY = scene.viewport.bottom
                    - shipParts[0].getFrameHeight() * 14 / 30;
            // The text-effect sprite gets no origin here, so it keeps whatever AnimatedSprite set
            // from its constructor arguments.
            shipParts[5] = new AnimatedSprite(scene, "sprites/textEffect.sif",
                    0, 100, 0, posX, posY, 0);
            if (scene.currentLevel > 6) {
                shipParts[6] = new AnimatedSprite(scene, path, 0, 0, 0, 0, 0,
                        0);
                shipParts[6].originX = scene.viewport.right;
                shipParts[6].originY = scene.viewport.bottom;
                shipParts[7] = new AnimatedSprite(scene, path, 0, 0, 0, 0, 0,
                        0);
                shipParts[7].originX = 0;
                shipParts[7].originY = scene.viewport.bottom;
            } else {
                shipParts[6] = new AnimatedSprite(scene, path, 20, 0, 0, 0, 0,
                        0);
                shipParts[6].originX = posX;
                shipParts[6].originY = scene.viewport.bottom;
            }
            // The shipParts order is relied on later: the cannonball and pirate spawns read
            // sprites[0] (hull), sprites[2] (pirates) and sprites[3] (cannon) through player.
            LevelState w = new LevelState(scene, shipParts,
                    posX, scene.screenHeight, actor1, actor2, actor3, 1, row);
            // player must be set before any "ThrowCannonBall" or "ThrowSmartPirate" spawn, since
            // those dereference it.
            s.player = w;
            // The same LevelState object is stored on the screen and added to the scene.
            scene.addActor(s.player);
            break;
        case "Enemy":
            int posX2 = 0;
            int posY2 = 0;
            // Levels 1 to 3 always get the same four sprites with no origins set, so ShooterSprite
            // receives them at their constructor positions.
            if (scene.currentLevel == 1 || scene.currentLevel == 2
                    || scene.currentLevel == 3) {
                // Each tier sets its own wave sprite before building enemies, and a later Player
                // row picks it up; a level outside 1 to 15 changes neither spritePath nor
                // s2.enemy.
                spritePath = "sprites/waves1.sif";
                StageScreen s2 = (StageScreen) scene;
                posX2 = Integer.parseInt(strOpcode[1]);
                posY2 = Integer.parseInt(strOpcode[2]);
                int e4 = Integer.parseInt(strOpcode[3]);
                Actor target = scene.getActor(e4);
                AnimatedSprite[] enemies = null;
                enemies = new AnimatedSprite[] {
						new AnimatedSprite(scene, "sprites/frog.sif", 0, 100, 0,
								0, 0, 0),
						new AnimatedSprite(scene, "sprites/armorFrog.sif", 80,
								100, 0, 0, 0, 0),
						new AnimatedSprite(scene, "sprites/cannival1.sif", 0,
								100, 0, 0, 0, 0),
						new AnimatedSprite(scene, "sprites/cannival2.sif", 0,
								100, 0, 0, 0, 0) };
                // Pass AnimatedSprite
                ShooterSprite cannivals = new ShooterSprite(scene, enemies,
                        target, 5, row);
                s2.enemy = cannivals;
                scene.addActor(s2.enemy);
            } else if (scene.currentLevel == 4 || scene.currentLevel == 5
                    || scene.currentLevel == 6) {
                spritePath = "sprites/waves5.sif";
                StageScreen s2 = (StageScreen) scene;
                posX2 = Integer.parseInt(strOpcode[1]);
                posY2 = Integer.parseInt(strOpcode[2]);
                int e4 = Integer.parseInt(strOpcode[3]);
                Actor target = scene.getActor(e4);
                AnimatedSprite[] enemies = null;
                // Levels are split by currentLevel % 3: 1 is the first level of a tier, 2 the
                // second and 0 the third. Here level 4 gets 2 sprites, level 5 gets 4 and level 6
                // gets 5, and the fill steps below are guarded by the same remainders so they
                // never index past the array.
                if (scene.currentLevel % 3 == 0) {
                    enemies = new AnimatedSprite[5];
                } else if (scene.currentLevel % 3 == 2) {
                    enemies = new AnimatedSprite[4];
                } else {
                    enemies = new AnimatedSprite[2];
                }
                enemies[0] = new AnimatedSprite(scene, "sprites/cannival2.sif",
                        0, 100, 0, 0, 0, 0);
                enemies[0].originX = scene.viewport.right
                        - enemies[0].getFrameWidth() * 3;
                // Screens at least 348 pixels tall place enemies one twentieth lower. The height
                // is divided by 20 before multiplying, so 350 gives 17 * 18 = 306, not 315.
                if (scene.screenHeight >= 348) {
                    enemies[0].originY = scene.screenHeight / 20
                            * 18
                            + scene.viewport.top;
                } else {
                    enemies[0].originY = scene.screenHeight / 20
                            * 16
                            + scene.viewport.top;
                }
                enemies[1] = new AnimatedSprite(scene, "sprites/cannival1.sif",
                        0, 100, 0, 0, 0, 0);
                enemies[1].originX = scene.viewport.right;
                if (scene.screenHeight >= 348) {
                    enemies[1].originY = scene.screenHeight / 20
                            * 19
                            + scene.viewport.top;
                } else {
                    enemies[1].originY = scene.screenHeight / 20
                            * 18
                            + scene.viewport.top;
                }
                // For levels 5 and 6 the first two heights set above are overwritten with lower
                // ones, so those branches only take effect on level 4. On a tall screen enemies[1]
                // goes to screenHeight + top, the full screen height below the top.
                if (scene.currentLevel % 3 == 0
                        || scene.currentLevel % 3 == 2) {
                    if (scene.screenHeight >= 348) {
                        enemies[0].originY = scene.screenHeight / 20
                                * 19
                                + scene.viewport.top;
                        enemies[1].originY = scene.screenHeight
                                + scene.viewport.top;
                    } else {
                        enemies[0].originY = scene.screenHeight / 20
                                * 18
                                + scene.viewport.top;
                        enemies[1].originY = scene.screenHeight / 20
                                * 19
                                + scene.viewport.top;
                    }

                    enemies[2] = new AnimatedSprite(scene,
                            "sprites/creatureBlue.sif", 0, 100, 0, 0, 0, 0);
                    enemies[2].originX = scene.viewport.right
                            - enemies[2].getFrameWidth() / 2;
                    if (scene.screenHeight >= 348) {
                        enemies[2].originY = scene.screenHeight / 20
                                * 17
                                + scene.viewport.top;
                    } else {
                        enemies[2].originY = scene.screenHeight / 20
                                * 16
                                + scene.viewport.top;
                    }

                    enemies[3] = new AnimatedSprite(scene,
                            "sprites/earthBlueCreature.sif", 0, 100, 0, 0, 0,
                            0);
                    // The offset uses enemies[2]'s frame width, not enemies[3]'s, so the two blue
                    // creatures are spaced by the first one's size.
                    enemies[3].originX = scene.viewport.right
                            - enemies[2].getFrameWidth() * 3 / 4;
                    if (scene.screenHeight >= 348) {
                        enemies[3].originY = scene.screenHeight / 20
                                * 18
                                + scene.viewport.top;
                    } else {
                        enemies[3].originY = scene.screenHeight / 20
                                * 17
                                + scene.viewport.top;
                    }
                }
                // Only the third level of this tier reaches the fifth slot allocated above.
                if (scene.currentLevel % 3 == 0) {
                    enemies[4] = new AnimatedSprite(scene,
                            "sprites/armorBlueCreature.sif", 10, 90, 0, 0, 0,
                            0);
                    enemies[4].originX = scene.viewport.right
                            - enemies[2].getFrameWidth() / 2;
                    if (scene.screenHeight >= 348) {
                        enemies[4].originY = scene.screenHeight / 20
                                * 16
                                + scene.viewport.top;
                    } else {
                        enemies[4].originY = scene.screenHeight / 20
                                * 15
                                + scene.viewport.top;
                    }
                }

                // Pass AnimatedSprite
                CannivalWave cannivals = new CannivalWave(scene, enemies,
                        target, 5, row);
                s2.enemy = cannivals;
                scene.addActor(s2.enemy);
            } else if (scene.currentLevel == 7 || scene.currentLevel == 8
                    || scene.currentLevel == 9) {
                spritePath = "sprites/waves3.sif";
                StageScreen s2 = (StageScreen) scene;
                posX2 = Integer.parseInt(strOpcode[1]);
                posY2 = Integer.parseInt(strOpcode[2]);
                int e4 = Integer.parseInt(strOpcode[3]);
                Actor target = scene.getActor(e4);
                AnimatedSprite[] enemies = null;
                // Level 7 gives 7 % 3 + 1 = 2 sprites; levels 8 and 9 both give 3, and the zombie1
                // step below runs for both of them.
                if (scene.currentLevel % 3 == 0) {
                    enemies = new AnimatedSprite[3];
                } else {
                    enemies = new AnimatedSprite[scene.currentLevel % 3 + 1];
                }
                enemies[0] = new AnimatedSprite(scene, "sprites/shipEnemy.sif",
                        100, 100, 0, 0, 0, 0);
                enemies[0].originX = scene.viewport.right;
                enemies[0].originY = scene.viewport.bottom;
                enemies[1] = new AnimatedSprite(scene, "sprites/zombie2.sif", 0,
                        100, 0, 0, 0, 0);
                // Zombies are placed relative to the enemy ship: half the ship's height above its
                // origin, the first one a full ship width to its left.
                enemies[1].originX = enemies[0].originX
                        - enemies[0].getFrameWidth();
                enemies[1].originY = enemies[0].originY
                        - enemies[0].getFrameHeight() / 2;
                if (scene.currentLevel % 3 == 0
                        || scene.currentLevel % 3 == 2) {
                    enemies[2] = new AnimatedSprite(scene,
                            "sprites/zombie1.sif", 0, 100, 0, 0, 0, 0);
                    enemies[2].originX = enemies[0].originX;
                    enemies[2].originY = enemies[0].originY
                            - enemies[0].getFrameHeight() / 2;
                }
                // Pass AnimatedSprite
                ZombieWave zombies = new ZombieWave(scene, enemies, target, 5,
                        row);
                s2.enemy = zombies;
                scene.addActor(s2.enemy);
            } else if (scene.currentLevel == 10 || scene.currentLevel == 11
                    || scene.currentLevel == 12) {
                spritePath = "sprites/waves4.sif";
                StageScreen s2 = (StageScreen) scene;
                posX2 = Integer.parseInt(strOpcode[1]);
                posY2 = Integer.parseInt(strOpcode[2]);
                int e4 = Integer.parseInt(strOpcode[3]);
                Actor target = scene.getActor(e4);
                AnimatedSprite[] enemies = null;

                // The three remainders cover every integer level, so enemies is always allocated:
                // level 10 gets 2 sprites, 11 gets 3 and 12 gets 4.
                if (scene.currentLevel % 3 == 0) {
                    enemies = new AnimatedSprite[4];
                } else if (scene.currentLevel % 3 == 1) {
                    enemies = new AnimatedSprite[2];
                } else if (scene.currentLevel % 3 == 2) {
                    enemies = new AnimatedSprite[3];
                }

                if (scene.currentLevel % 3 == 1) {
                    enemies[0] = new AnimatedSprite(scene,
                            "sprites/castle1.sif", 0, 100, 0, 0, 0, 0);
                    enemies[0].originX = scene.viewport.right
                            - enemies[0].getFrameWidth() / 2;
                    // bottom / 16 * 14 puts the castle base at about seven eighths of the viewport
                    // bottom; with integer division, a bottom of 320 gives 20 * 14 = 280.
                    enemies[0].originY = scene.viewport.bottom / 16 * 14;
                    enemies[1] = new AnimatedSprite(scene,
                            "sprites/knight.sif", 0, 100, 0, 0, 0, 0);
                    enemies[1].originX = scene.viewport.right;
                    enemies[1].originY = scene.viewport.bottom / 16 * 14
                            - 4;
                } else if (scene.currentLevel % 3 == 2) {
                    enemies[0] = new AnimatedSprite(scene,
                            "sprites/castle2.sif", 0, 100, 0, 0, 0, 0);
                    enemies[0].originX = scene.viewport.right
                            - enemies[0].getFrameWidth() / 2;
                    enemies[0].originY = scene.viewport.bottom / 16 * 14;
                    enemies[1] = new AnimatedSprite(scene,
                            "sprites/knight.sif", 0, 100, 0, 0, 0, 0);
                    // The middle knight starts one castle width left of the right edge, then moves
                    // right by twice its own width (the << 1).
                    enemies[1].originX = scene.viewport.right
                            - enemies[0].getFrameWidth()
                            + (enemies[1].getFrameWidth() << 1);
                    enemies[1].originY = scene.viewport.bottom / 16 * 14
                            - enemies[1].getFrameHeight() / 2 - 4;
                    enemies[2] = new AnimatedSprite(scene,
                            "sprites/knight.sif", 0, 100, 0, 0, 0, 0);
                    enemies[2].originX = scene.viewport.right;
                    enemies[2].originY = scene.viewport.bottom / 16 * 14
                            - 4;
                } else if (scene.currentLevel % 3 == 0) {
                    enemies[0] = new AnimatedSprite(scene,
                            "sprites/castle.sif", 0, 100, 0, 0, 0, 0);
                    enemies[0].originX = scene.viewport.right
                            - enemies[0].getFrameWidth() / 2;
                    enemies[0].originY = scene.viewport.bottom / 16 * 14;
                    enemies[1] = new AnimatedSprite(scene,
                            "sprites/knightF.sif", 0, 100, 0, 0, 0, 0);
                    enemies[1].originX = scene.viewport.right
                            - enemies[0].getFrameWidth() / 2
                            - enemies[1].getFrameWidth() / 2;
                    // The third-level castle puts its knights at different offsets, so their
                    // heights use enemies[1]'s half height rather than each knight's own.
                    enemies[1].originY = scene.viewport.bottom / 16 * 14
                            - enemies[1].getFrameHeight() / 2 - 4;
                    enemies[2] = new AnimatedSprite(scene,
                            "sprites/knight.sif", 0, 100, 0, 0, 0, 0);
                    enemies[2].originX = scene.viewport.right
                            - enemies[0].getFrameWidth();
                    enemies[2].originY = scene.viewport.bottom / 16 * 14
                            - enemies[1].getFrameHeight() / 2;
                    enemies[3] = new AnimatedSprite(scene,
                            "sprites/knight.sif", 0, 100, 0, 0, 0, 0);
                    enemies[3].originX = scene.viewport.right;
                    enemies[3].originY = scene.viewport.bottom / 16 * 14
                            - 4;
                }

                // Pass AnimatedSprite
                Boss wall = new Boss(scene, enemies, target, 5, row);
                s2.enemy = wall;
                scene.addActor(s2.enemy);
            } else if (scene.currentLevel == 13 || scene.currentLevel == 14
                    || scene.currentLevel == 15) {
                spritePath = "sprites/waves2.sif";
                StageScreen s2 = (StageScreen) scene;
                posX2 = Integer.parseInt(strOpcode[1]);
                posY2 = Integer.parseInt(strOpcode[2]);
                int e4 = Integer.parseInt(strOpcode[3]);
                Actor target = scene.getActor(e4);
                AnimatedSprite[] enemies = null;
                // Level 13 gets 1 sprite, 14 gets 2 and 15 gets 3. The later steps check the same
                // remainders, so the guarded slots only exist when they are filled.
                if (scene.currentLevel % 3 != 0) {
                    enemies = new AnimatedSprite[scene.currentLevel % 3];
                } else {
                    enemies = new AnimatedSprite[3];
                }
                enemies[0] = new AnimatedSprite(scene,
                        "sprites/creatureStoneX.sif", 0, 100, 0, 0, 0, 0);
                enemies[0].originX = scene.viewport.right;
                // bottom minus screenHeight puts every tower at the viewport's top edge, when the
                // viewport spans the screen height.
                enemies[0].originY = scene.viewport.bottom - scene.screenHeight;

                if (scene.currentLevel % 3 == 0
                        || scene.currentLevel % 3 == 2) {
                    enemies[1] = new AnimatedSprite(scene,
                            "sprites/creatureStoneX.sif", 0, 100, 0, 0, 0, 0);
                    enemies[1].originX = scene.viewport.right
                            - enemies[1].getFrameWidth();
                    enemies[1].originY = scene.viewport.bottom
                            - scene.screenHeight;
                }

                if (scene.currentLevel % 3 == 0) {
                    enemies[2] = new AnimatedSprite(scene,
                            "sprites/armorStoneCreatureX.sif", 0, 100, 0, 0, 0,
                            0);
                    enemies[2].originX = scene.viewport.right;
                    enemies[2].originY = scene.viewport.bottom
                            - scene.screenHeight;
                }

                // Pass AnimatedSprite
                GuardTower towers = new GuardTower(scene, enemies, target, 5,
                        row);
                s2.enemy = towers;
                scene.addActor(s2.enemy);
            }
            break;
        case "ThrowCannonBall":
            StageScreen s3 = (StageScreen) scene;
            // These fill the posX and posY declared in the Player case.
            posX = Integer.parseInt(strOpcode[1]);
            posY = Integer.parseInt(strOpcode[2]);
            // The entry is parsed as an int and then again as a byte, so a value outside -128 to
            // 127 throws NumberFormatException. Types 1 to 4 pick a bomb colour.
            byte cannonBallType = Byte
                    .parseByte(String.valueOf(Integer.parseInt(strOpcode[3])));
            // Slot 0 is the flying bomb and slot 1 its explosion; the Minion gets both together
            // with the type.
            AnimatedSprite[] balls = new AnimatedSprite[2];
            switch (cannonBallType) {
            case 1:
                balls[0] = new AnimatedSprite(scene, "sprites/bombRed.sif", 70,
                        -50, 0, -20, -20, 0);
                break;
            case 2:
                balls[0] = new AnimatedSprite(scene, "sprites/bombBlue.sif", 70,
                        -50, 0, -20, -20, 0);
                break;
            case 3:
                balls[0] = new AnimatedSprite(scene, "sprites/bombYellow.sif",
                        70, -50, 0, -20, -20, 0);
                break;
            case 4:
                balls[0] = new AnimatedSprite(scene, "sprites/bombRedX.sif", 70,
                        -50, 0, -20, -20, 0);
                break;
            default:
                break;
            }
            balls[1] = new AnimatedSprite(scene, "sprites/explosion.sif", 0, 0,
                    0, 0, 0, 0);
            // The bomb starts as far left of the screen as the player's pirate sprite (sprites[2])
            // is wide. Its height is 15/24 of the hull height above the viewport bottom, less a
            // third of the bomb's own height.
            balls[0].originX = -((StageScreen) scene).player.sprites[2]
                    .getFrameWidth();
            balls[0].originY = scene.viewport.bottom
                    - ((StageScreen) scene).player.sprites[0].getFrameHeight()
                            * 15 / 24
                    - balls[0].getFrameHeight() / 3;
            // The new Minion is both added to the scene and appended to the player's cannonBalls
            // list. s3.cannonBall holds only the latest one, while the list keeps them all.
            s3.cannonBall = new Minion(balls, cannonBallType, 2, row);
            scene.addActor(s3.cannonBall);
            ((LevelState) s3.player).cannonBalls.addElement(s3.cannonBall);
            break;
        case "ThrowSmartPirate":
            int posX3;
            int posY3;
            StageScreen s4 = (StageScreen) scene;
            posX3 = Integer.parseInt(strOpcode[1]);
            posY3 = Integer.parseInt(strOpcode[2]);
            // Same byte parsing as the cannonball type; 1, 2 and 3 pick the pirate colour and its
            // starting place.
            byte throwTypeSmartPirate = Byte
                    .parseByte(String.valueOf(Integer.parseInt(strOpcode[3])));
            AnimatedSprite[] pirates = new AnimatedSprite[1];
            switch (throwTypeSmartPirate) {
            case 1:
                pirates[0] = new AnimatedSprite(scene,
                        "sprites/turquoisePirates.sif", 0, 100, 0, 0, 100, 0);
                // Types 1 and 2 start at 30 percent of the hull width, moved left by the cannon's
                // width and a quarter of the pirate's width. They differ only in height: 7/20 or
                // 8/20 of the hull height above the viewport bottom.
                pirates[0].originX = ((StageScreen) scene).player.sprites[0]
                        .getFrameWidth()
                        * 3
                        / 10
                        - ((StageScreen) scene).player.sprites[3].getFrameWidth()
                        - pirates[0].getFrameWidth() / 4;
                pirates[0].originY = scene.viewport.bottom
                        - ((StageScreen) scene).player.sprites[0].getFrameHeight()
                                * 7 / 20;
                break;
            case 2:
                pirates[0] = new AnimatedSprite(scene,
                        "sprites/greenPirates.sif", 0, 100, 0, 0, 100, 0);
                pirates[0].originX = ((StageScreen) scene).player.sprites[0]
                        .getFrameWidth()
                        * 3
                        / 10
                        - ((StageScreen) scene).player.sprites[3].getFrameWidth()
                        - pirates[0].getFrameWidth() / 4;
                pirates[0].originY = scene.viewport.bottom
                        - ((StageScreen) scene).player.sprites[0].getFrameHeight()
                                * 8 / 20;
                break;
            case 3:
                pirates[0] = new AnimatedSprite(scene,
                        "sprites/yellowPirates.sif", 0, 100, 0, 0, 100, 0);
                // Type 3 starts at the left edge at 26/60 of the hull height, which is between the
                // heights of types 1 and 2.
                pirates[0].originX = 0;
                pirates[0].originY = scene.viewport.bottom
                        - ((StageScreen) scene).player.sprites[0].getFrameHeight()
                                * 26 / 60;
                break;
            default:
                break;
            }
            // As with cannonballs, the Walker goes to the scene and to the player's smartPirates
            // list, and s4.pirate keeps only the newest.
            s4.pirate = new Walker(scene, pirates, throwTypeSmartPirate, 2,
                    row);
            scene.addActor(s4.pirate);
            ((LevelState) s4.player).smartPirates.addElement(s4.pirate);
            break;
        case "SpeedBar":
            posX = Integer.parseInt(strOpcode[1]);
            // The speed bar is placed at the horizontal centre of the screen on the viewport
            // bottom, so only the second opcode entry is read and parsed.
            scene.addActor(new SpeedBar(new AnimatedSprite[] {
					new AnimatedSprite(scene, "sprites/speedBar.sif", 0, 100,
							0, scene.screenWidth / 2, scene.viewport.bottom, 0) },
					6, row));
            break;
        case "Energy":
            int energy = Integer.parseInt(strOpcode[1]);
            // The parsed value is not passed on; the bar sprite is wrapped in a RotatingSprite
            // with the same row as every other spawn.
            scene.addActor(
                    new RotatingSprite(new AnimatedSprite[] {
							new AnimatedSprite(scene, "sprites/healtyBar.sif",
									100, -100, 0, 0, 0, 0) },
							7, row));
            break;
        case "Obstacle":

            int posX4 = Integer.parseInt(strOpcode[1]);
            int posY4 = Integer.parseInt(strOpcode[2]);
            AnimatedSprite[] obstacles = null;
            // Levels 4 and 7 use the goldfish obstacle and every other level the parrot. Both
            // sprites keep their constructor positions, since no origin is set.
            if (scene.currentLevel == 4 || scene.currentLevel == 7) {
                obstacles = new AnimatedSprite[] {
						new AnimatedSprite(scene, "sprites/goldenfish.sif", 0, 0,
								0, 0, 0, 0) };
            } else {
                obstacles = new AnimatedSprite[] {
						new AnimatedSprite(scene, "sprites/crazyParrot.sif", 0,
								0, 0, 0, 0, 0) };
            }
            scene.addActor(new ShipSprite(scene, obstacles, 8, row));
            break;
        }
    }

    // The type selects the hit-box shape used for the test
    public final boolean collides(AnimatedSprite s1, AnimatedSprite s2,
            int type) {
        // s1 and s2 are compared by their origins. Types 1, 2 and 3 only hit when s2's origin is
        // at or right of and below s1's, while type 6 measures distance both ways; any other type
        // returns false.
        switch (type) {
        case 1:
            // Horizontally, the offset may reach half of each width; vertically, s2's full height
            // plus half of s1's. With widths 40 and 20, dx must lie in 0 to 30.
            if (s2.originX - s1.originX >= 0
                    && s2.originX - s1.originX <= s2.getFrameWidth() / 2
                            + s1.getFrameWidth() / 2
                    && s2.originY - s1.originY >= 0 && s2.originY - s1.originY <= s2.getFrameHeight() + s1.getFrameHeight() / 2) {
                return true;
            }
            break;
        case 2:
            // The first box reaches s2's full width plus half of s1's minus 12 across and half of
            // each height down. The second box catches s2 within 10 pixels to the right but allows
            // the taller range of type 1.
            if (s2.originX - s1.originX >= 0
                    && s2.originX - s1.originX <= s2.getFrameWidth()
                            + s1.getFrameWidth() / 2 - 12
                    && s2.originY - s1.originY >= 0
                    && s2.originY - s1.originY <= s2.getFrameHeight() / 2
                            + s1.getFrameHeight() / 2) {
                return true;
            } else if (s2.originX - s1.originX >= 0 && s2.originX - s1.originX <= 10 && s2.originY - s1.originY >= 0 && s2.originY - s1.originY <= s2.getFrameHeight() + s1.getFrameHeight() / 2) {
                return true;
            }
            break;
        case 3:
            // (w << 1) / 10 is 20 percent of s2's width; for a width of 50 the horizontal reach is
            // 10 plus half of s1's width.
            if (s2.originX - s1.originX >= 0 && s2.originX - s1.originX <= (s2
                    .getFrameWidth() << 1) / 10 + s1.getFrameWidth() / 2
                    && s2.originY - s1.originY >= 0 && s2.originY - s1.originY <= s2.getFrameHeight() + s1.getFrameHeight() / 2) {
                return true;
            }
            break;
        // Box width depends on the stage recorded by the last spawn
        case 6:
            // Stage remainders 1 and 2 use the same box, s2 width / 6 plus half of s1's width.
            // Remainder 0 uses width / 18 * 7, about 39 percent.
            if ((stage % 3) == 1) {
                if (Math.abs(s2.originX - s1.originX) <= s2.getFrameWidth()
                        / 6 + s1.getFrameWidth() / 2
                        && Math.abs(s2.originY - s1.originY) <= s2
                                .getFrameHeight()
                                + s1.getFrameHeight() / 2) {
                    return true;
                }
            } else if ((stage % 3) == 2) {
                if (Math.abs(s2.originX - s1.originX) <= s2.getFrameWidth()
                        / 6 + s1.getFrameWidth() / 2
                        && Math.abs(s2.originY - s1.originY) <= s2
                                .getFrameHeight()
                                + s1.getFrameHeight() / 2) {
                    return true;
                }
            } else if ((stage % 3) == 0) {
                // The division comes first, so a width of 36 gives 2 * 7 = 14 and any width under
                // 18 adds nothing.
                if (Math.abs(s2.originX - s1.originX) <= s2.getFrameWidth()
                        / 18 * 7 + s1.getFrameWidth() / 2
                        && Math.abs(s2.originY - s1.originY) <= s2
                                .getFrameHeight()
                                + s1.getFrameHeight() / 2) {
                    return true;
                }
            }
            break;
        }
        // Reached when no box matched, when the type is not 1, 2, 3 or 6, or when stage % 3 is
        // negative.
        return false;
    }
}
