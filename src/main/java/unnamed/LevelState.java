/*
 * Runs a launcher stage as one Actor whose sprite parts 0 to 7 are positioned, animated and
 * painted together, with the score drawn over them. Three step counters act as small state
 * machines over shared fields. effectSteps drives part 5's effect, which midway through the fire
 * effect launches the current minion or walker from part 3 along angleSteps[aim - 1]. pirateSteps
 * drives part 2 walking left and then right while carrying the next minion, and cannonSteps, with
 * slotStates[3][4] as its mode, drives part 3's sweep, reset walk and aiming. onInput moves aim,
 * fires, and on a second press while charging acts on the current minion by its kind. collides
 * reacts to events 2, 4 and 5 by advancing ballIndex or pirateIndex and starting the next load,
 * and update sets scene.state to 8 once the indices cover both lists.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.StageScreen;

/**
 * Runs one stage with sprite parts 0 to 7. Minions in cannonBalls and walkers in smartPirates are
 * used in order through ballIndex and pirateIndex.
 */
public final class LevelState extends Actor {

  /**
   * Holds Minion entries; update, onInput and collides cast each element to Minion, and ballIndex
   * marks the one being loaded or flown.
   */
  public Vector cannonBalls;
    /**
     * Holds Walker entries, which are used only once ballIndex has reached the end of cannonBalls;
     * pirateIndex marks the current one.
     */
    public Vector smartPirates;
    /**
     * Rows 0 to 4 follow parts 0 to 4. Row 3, column 4 is part 3's mode (1 aiming, 2 reset walk, 3
     * sweep, 4 hand-off, 5 firing). Row 2, column 4 records part 2's mode, and row 2, column 0
     * follows part 2's horizontal moves in steps of 4.
     */
    public int[][] slotStates;
    /**
     * Can pass cannonBalls.size(), since a kind-4 report adds comboCount in one go.
     */
    public int ballIndex;
    public int pirateIndex;
    private byte stageA;
    private byte stageB;
    private byte stageC;
    private byte stageD;
    private byte stageE;
  public byte effectSteps;



  private byte pirateSteps;
  /**
   * Steps left for part 3 in modes 4 and 5. In modes 2 and 3 it only has to stay above 0 to keep
   * the switch running, and those modes zero it themselves.
   */
  public byte cannonSteps;
    /**
     * Sequence number walked down in mode 2, starting at 15 or 14.
     */
    private byte phase;
  /**
   * Sequence number walked up in mode 3, starting at the current aim.
   */
  private byte phaseCounter;
  /**
   * Current aim, from 1 to 12. It picks both part 3's sequence and angleSteps[aim - 1].
   */
  private byte aim;
  /**
   * True only between the end of mode 2 and a fire press. onInput reads up, down and fire for
   * aiming only while it is set.
   */
  public boolean fireReady;
  /**
   * Set by a fire press and cleared by a second press or an event-5 report. While it is set, a
   * second fire press acts on the current minion.
   */
  public boolean chargingAttack;
  public boolean paused;
  public boolean active;
  /**
   * Set by mode 5 and by the kind-4 split, and consumed near the end of update to show the current
   * minion.
   */
  private boolean pendingAction;
  /**
   * Holds 12 until the first shot; each fire press resets it from target.radius.
   */
  private int launchSpeed;
  private int targetAngle;
  /**
   * Launch point of the current shot, taken from part 3's origin along targetAngle.
   */
  private int targetX
          , targetY;
  /**
   * Number of split pieces still to report after a kind-4 split, and 3 when none is outstanding;
   * it is also how far a kind-4 minion that was never split moves ballIndex.
   */
  private int comboCount;
  private boolean waiting;
  /**
   * Launch angles for aim 1 to 12, rising from 0 to 90, in the same units that update elsewhere
   * passes to MathUtil.sin after reducing modulo 360.
   */
  private int[] angleSteps;
  /**
   * Read only to compare its part 0 position with the current minion before a kind-4 split.
   */
  private Actor owner;
  /**
   * Shown when aiming opens and hidden on fire; its radius sets launchSpeed.
   */
  Actor target;
  private int hitCount;
  /**
   * Vertical sway added to baseY, recomputed on each update.
   */
  private int offsetX;
  /**
   * Horizontal sway that paint applies to the tiles of parts 6 and 7.
   */
  private int baseX;
  /**
   * False below level 7. In that case part 7 gets no sequence, and paint draws part 6 once instead
   * of tiling it.
   */
  private boolean hasExtra;
  /**
   * Ground line for the parts: the viewport bottom plus the vertical sway.
   */
  private int baseY;
  /**
   * Points from the state-7 tally; paint draws it with up to six digits.
   */
  public int score;
  private int firedAim;


  /**
   * Time of the last event-4 report, read by update's end check.
   */
  private long lastTime;
  /**
   * Text buffer that paint refills for the score; leading unused places hold '\0'.
   */
  private char[] scoreDigits;




    /**
     * Needs at least seven parts, and eight when the controller's level is above 6.
     */
    public LevelState(GameView controller, AnimatedSprite[] parts, int posX, int height, Actor owner, Actor target, Actor reserved4, int group, int row) {
        super(parts, group, row);
        hitCount = 0;
        offsetX = 0;
        hasExtra = true;
        baseY = 0;
        score = 0;
        firedAim = 1;
        lastTime = 0L;
        // Six places, enough for scores up to 999999.
        scoreDigits = new char[6];

        active = true;
        pendingAction = false;
        launchSpeed = 12;
        targetAngle = 0;
        targetX = 0;
        targetY = 0;

        ballIndex = 0;
        pirateIndex = 0;
        // Three pieces per kind-4 split.
        comboCount = 3;
        waiting = false;
        angleSteps = new int[]{0, 5, 12, 18, 24, 34, 45, 54, 62, 76, 84, 90};
        slotStates = null;

        pirateSteps = 0;
        cannonSteps = 0;
        phase = 0;
        phaseCounter = 0;
        aim = 1;
        fireReady = false;
        chargingAttack = false;
        paused = false;
        stageA = 0;
        stageB = 0;
        stageC = 0;
        stageD = 0;
        stageE = 0;

        effectSteps = 0;

        state = 1;
        this.owner = owner;
        this.target = target;
        cannonBalls = new Vector();
        smartPirates = new Vector();
        // Java zero-fills the array, so each mode starts at 0, and no part 3 case runs until
        // something sets both cannonSteps and a mode.
        slotStates = new int[5][5];


        slotStates[0][3] = 0;
        parts[0].addSequence(new int[]{0, 0, 0, 0, 0}, 270, true);
        parts[0].advance(1, 0, 0, false);

        slotStates[1][3] = 0;
        // Part 1 alternates two frames in a loop, and update advances it every tick.
        parts[1].addSequence(new int[]{0, 1}, 450, true);
        parts[1].setSequence(1, 0);

        // update selects part 2's sequences 1, 2 and 4 by number and does not ask for 3.
        parts[2].addSequence(new int[]{10}, 0, false);
        slotStates[2][3] = 0;
        parts[2].addSequence(new int[]{0, 1, 2, 3, 4, 5,
                    0, 1, 2, 3, 4, 5}, 90, false);
        parts[2].addSequence(new int[]{6, 7, 8, 9},       180,
                false);
        parts[2].addSequence(new int[]{11, 11, 11, 11, 12, 12, 12, 12, 13, 13, 14, 15, 15, 16, 17, 17}, 180, true);
        parts[2].advance(4, 0, 0, false);

        slotStates[3][3] = 0;
        // One single-frame sequence per step. aim, phase and phaseCounter all pick among
        // them by number.
        parts[3].addSequence(new int[]{0}, 180, false);
        parts[3].addSequence(new int[]{1}, 120, false);

        parts[3].addSequence(new int[]{2}, 180, false);
        parts[3].addSequence(new int[]{3}, 180, false);

        parts[3].addSequence(new int[]{4}, 120, false);
        parts[3].addSequence(new int[]{5}, 180, false);
        parts[3].addSequence(new int[]{6}, 180, false);
        parts[3].addSequence(new int[]{7}, 180, false);
        parts[3].addSequence(new int[]{8}, 180, false);

        parts[3].addSequence(new int[]{9}, 180, false);
        parts[3].addSequence(new int[]{10}, 180, false);
        parts[3].addSequence(new int[]{11}, 180, false);
        parts[3].addSequence(new int[]{12}, 180, false);

        parts[3].addSequence(new int[]{13}, 180, false);
        parts[3].addSequence(new int[]{14}, 180, false);
        parts[3].addSequence(new int[]{15}, 180, false);
        parts[3].addSequence(new int[]{16}, 180, true);

        parts[3].advance(1, 0, 0, false);
        // Part 3 starts on sequence 15, the same one that mode 2 begins its reset walk from.
        parts[3].setSequence(15, 1);


        slotStates[4][3] = 0;
        // Part 4 loops a single frame and is only repositioned by update.
        parts[4].addSequence(new int[]{17}, 300, true);
        parts[4].advance(1, 0, 0, false);





        // Nine sequences; update handles parts[5].animation values 1 to 9.
        parts[5].addSequence(new int[]{0, 1, 2, 1, 0}, 90, false);
        parts[5].addSequence(new int[]{3, 3, 3, 3, 3, 3}, 270, false);
        parts[5].addSequence(new int[]{4, 4, 4, 4, 4, 4}, 270, false);
        parts[5].addSequence(new int[]{5, 5, 5, 5, 5, 5}, 270, false);
        parts[5].addSequence(new int[]{6, 6, 6, 6, 6, 6}, 270, false);
        parts[5].addSequence(new int[]{7, 7, 7}, 270, false);

        parts[5].addSequence(new int[]{8, 8, 8, 8, 8, 8, 8}, 270, false);
        parts[5].addSequence(new int[]{9, 9, 9, 9, 9, 9, 9}, 360, false);
        parts[5].addSequence(new int[]{10, 10, 10, 10, 10, 10}, 90, true);

        parts[5].advance(1, 0, 0, false);


        parts[5].originX = 0;
        parts[5].originY = 0;
        // Hidden until a fire press shows it and effectSteps counts its sequence down.
        parts[5].visible = false;


        // From level 7 on, parts 6 and 7 loop the same two frames in opposite order. Below it only
        // part 6 is set up, and with seven parts paint never reaches index 7.
        if (controller.currentLevel > 6) {

            parts[6].addSequence(new int[]{0, 1}, 450, true);
            parts[6].setSequence(1, 0);

            parts[7].addSequence(new int[]{1, 0}, 450, true);
            parts[7].setSequence(1, 0);
        } else {
            hasExtra = false;

            parts[6].addSequence(new int[]{0}, 450, true);
            parts[6].setSequence(1, 0);
        }




        // Part 2 begins in sequence 4, so update's case 4 walks it right with the first minion.
        // The count passes through Byte.parseByte, so it must fit in -128 to 127 or a
        // NumberFormatException is thrown; the same holds for every counter set this way.
        pirateSteps = Byte.parseByte(String.valueOf(parts[2].setSequence(4, 0)));




    }

    /**
     * Runs once per tick. It places the parts on the swaying ground line, then steps part 5's
     * effect, part 2 and part 3 in that order, shows a pending minion, tallies the score in state
     * 7, and switches the scene to state 8 when the stage is spent. The order matters: a mode-5
     * step that sets pendingAction is acted on before update returns.
     */
    public final void update(SceneCanvas scene, int passedTime) {

        // The angle wraps every 3600 time units. paint shifts the tiles of sprites 6 and 7 by
        // baseX in opposite directions.
        baseX = MathUtil.sin((int) (scene.frameTime / 10L % 360L)) / 10;
        // Uses offsetX from the previous tick, since offsetX is recomputed further down.
        baseY = scene.viewport.bottom + offsetX;
        sprites[0].originY = baseY;
        // Parts hang above the ground at fractions of part 0's height: with a height of 90, part 1
        // sits 72 above, sprites 2 and 4 sit 42 above and part 3 sits 54 above.
        sprites[1].originY = baseY - (sprites[0].getFrameHeight() << 3) / 10;
        sprites[2].originY = baseY - (sprites[0].getFrameHeight() * 14) / 30;
        sprites[3].originY = baseY - (sprites[0].getFrameHeight() * 18) / 30;

        sprites[4].originY = baseY - (sprites[0].getFrameHeight() * 14) / 30;

        // This wave has half the period of baseX's (1800 time units) and is divided by 40 instead
        // of 10.
        offsetX = MathUtil.sin((int) (scene.frameTime / 5L % 360L)) / 40;
        // Part 1's loop runs every tick, whatever the other counters are doing.
        sprites[1].advance(1, 0, passedTime, true);

        // effectSteps counts the steps left in part 5's sequence. It drops by one each time advance
        // reports a finished step, and the part hides at 0.
        if (effectSteps > 0) {
            switch (sprites[5].animation) {

                case 1:
                    if (sprites[5].advance(sprites[5].animation, 0, passedTime, false)) {
                        effectSteps--;

                        // The projectile leaves when four steps remain. It starts 40 units along
                        // the aim angle from part 3's origin, and y is subtracted because screen y
                        // grows downward. Speed scales with launchSpeed.
                        if (effectSteps == 4) {
                            // Part 3 switches to the aimed frame and mode 5, whose finished steps
                            // then reveal the shot.
                            cannonSteps = Byte.parseByte(String.valueOf(sprites[3].setSequence(aim, 0)));
                            slotStates[3][4] = 5;

                            // Minions go first; a walker launches only when ballIndex has reached
                            // the end of cannonBalls.
                            if (ballIndex < cannonBalls.size()) {
                                // aim never drops below 1, so this index starts at 0.
                                targetAngle = angleSteps[aim - 1];

                                targetX = sprites[3].originX + (40 * MathUtil.cos(targetAngle)) / 100;

                                targetY = sprites[3].originY - (40 * MathUtil.sin(targetAngle)) / 100;


                                ((Minion) cannonBalls.elementAt(ballIndex)).sprites[0].originX = targetX;
                                ((Minion) cannonBalls.elementAt(ballIndex)).sprites[0].originY = targetY;
                                ((Minion) cannonBalls.elementAt(ballIndex)).velX = (launchSpeed * MathUtil.cos(targetAngle)) / 100;
                                ((Minion) cannonBalls.elementAt(ballIndex)).velY = (-(launchSpeed * MathUtil.sin(targetAngle))) / 100;
                            } else if (pirateIndex < smartPirates.size()) {
                                // Uses the same 40-unit offset as a minion, because 4/10 equals
                                // 40/100. It then moves the walker by half its frame size, for
                                // example +12 and +16 for a 24 by 32 frame, and gives dx 2 more
                                // than a minion's velX.
                                targetAngle = angleSteps[aim - 1];

                                targetX = sprites[3].originX + (4 * MathUtil.cos(targetAngle)) / 10;

                                targetY = sprites[3].originY - (40 * MathUtil.sin(targetAngle)) / 100;

                                targetX += ((Walker) smartPirates.elementAt(pirateIndex)).sprites[0].getFrameWidth() / 2;

                                targetY += ((Walker) smartPirates.elementAt(pirateIndex)).sprites[0].getFrameHeight() / 2;

                                ((Walker) smartPirates.elementAt(pirateIndex)).sprites[0].originX = targetX;
                                ((Walker) smartPirates.elementAt(pirateIndex)).sprites[0].originY = targetY;
                                ((Walker) smartPirates.elementAt(pirateIndex)).dx = ((launchSpeed * MathUtil.cos(targetAngle)) / 100) + 2;
                                ((Walker) smartPirates.elementAt(pirateIndex)).dy = (-(launchSpeed * MathUtil.sin(targetAngle))) / 100;
                            }
                        } else if (effectSteps == 0) {
                            sprites[5].visible = false;
                        }

                    }
                    break;
                case 2:
                    if (sprites[5].advance(sprites[5].animation, 0, passedTime, false)) {
                        effectSteps--;

                        if (effectSteps == 0) {
                            sprites[5].visible = false;
                        }
                    }
                    break;
                case 3:
                    if (sprites[5].advance(sprites[5].animation, 0, passedTime, false)) {
                        effectSteps--;
                        // This effect climbs 5 units on each finished step.
                        sprites[5].originY -= 5;

                        if (effectSteps == 0) {
                            sprites[5].visible = false;
                        }
                    }
                    break;
                case 4:
                    if (sprites[5].advance(sprites[5].animation, 0, passedTime, false)) {
                        effectSteps--;

                        if (effectSteps == 0) {
                            sprites[5].visible = false;
                        }
                    }
                    break;
                case 5:
                    if (sprites[5].advance(sprites[5].animation, 0, passedTime, false)) {
                        effectSteps--;

                        if (effectSteps == 0) {
                            sprites[5].visible = false;
                        }
                    }
                    break;
                case 6:
                    if (sprites[5].advance(sprites[5].animation, 0, passedTime, false)) {
                        effectSteps--;

                        if (effectSteps == 0) {
                            sprites[5].visible = false;
                            // Hands part 3 on to mode 4, which leads into the reset walk.
                            cannonSteps = Byte.parseByte(String.valueOf(sprites[3].setSequence(14, 0)));
                            slotStates[3][4] = 4;
                        }
                    }
                    break;
                case 7:
                    if (sprites[5].advance(sprites[5].animation, 0, passedTime, false)) {
                        effectSteps--;

                        if (effectSteps == 0) {
                            sprites[5].visible = false;
                        }
                    }
                    break;
                case 8:
                    if (sprites[5].advance(sprites[5].animation, 0, passedTime, false)) {
                        effectSteps--;

                        if (effectSteps == 0) {
                            sprites[5].visible = false;
                        }
                    }
                    break;
                case 9:
                    if (sprites[5].advance(sprites[5].animation, 0, passedTime, false)) {
                        effectSteps--;

                        if (effectSteps == 0) {
                            sprites[5].visible = false;
                            // hitReactionDone is set again only when this last sequence finishes.
                            StageScreen.hitReactionDone = true;
                        }

                    }
                    break;
            }
        }


        // pirateSteps counts the steps left in part 2's sequence, and the sequence playing picks the
        // behaviour.
        if (pirateSteps > 0) {
            // Switches on the sequence part 2 is playing, not on slotStates[2][4].
            switch (sprites[2].animation) {
                case 1:
                    // In sequence 1 only the inherited timer runs down; pirateSteps stays put.
                    timer--;
                    break;
                case 2:
                    // Walks part 2 left 4 units per finished step until its origin is half a frame
                    // width past the left edge. The view's scrollShift follows it while minions
                    // remain.
                    if (sprites[2].advance(2, -1, passedTime, false)) {

                        if (sprites[2].originX > -sprites[2].getFrameWidth() / 2) {
                            sprites[2].originX -= 4;
                            slotStates[2][0] -= 4;

                            if (ballIndex < cannonBalls.size()) {
                                scene.viewport.scrollShift = (sprites[2].originX);
                            }

                        }

                        pirateSteps--;
                        // Restarts the leftward walk while part 2 is still right of 0.
                        if (pirateSteps == 0 && sprites[2].originX > 0) {

                            pirateSteps = Byte.parseByte(String.valueOf(sprites[2].setSequence(2, -1)));
                            slotStates[2][4] = 2;
                        } else {
                            // collides starts part 2 a full width to the left, for example at -40
                            // for width 40, which is already past -20. So it does not move, and
                            // its first finished step switches it to sequence 4.
                            if (sprites[2].originX <= -sprites[2].getFrameWidth() / 2) {
                                if (
   (ballIndex < cannonBalls.size())) {
                                    scene.viewport.scrollShift = 0;

                                    pirateSteps = Byte.parseByte(String.valueOf(sprites[2].setSequence(4, 0)));
                                    slotStates[2][4] = 4;
                                }

                            }
                        }

                    }
                    break;
                case 4:
                    if (sprites[2].advance(4, 1, passedTime, false)) {

                        pirateSteps--;
                        // Part 2 and the current minion move right together until part 2 is half
                        // its width short of part 3. ballIndex must be valid here.
                        if (sprites[2].originX <= sprites[3].originX - sprites[2].getFrameWidth() / 2) {
                            sprites[2].originX += 4;
                            ((Minion) cannonBalls.elementAt(ballIndex)).sprites[0].originX += 4;
                            slotStates[2][0] += 4;
                        }
                        if (pirateSteps == 0
                                && (sprites[2].originX >= 0
                                || sprites[2].originX <= sprites[3].originX - sprites[2].getFrameWidth() / 2)) {

                            ((Minion) cannonBalls.elementAt(ballIndex)).stepsLeft = Byte.parseByte(String.valueOf(((Minion) cannonBalls.elementAt(ballIndex)).sprites[0].setSequence(1, 0)));

                            // When the count reaches 0 and part 2 is at x 0 or more, or still at
                            // or left of its stop point, the minion starts its sequence 1. Part 2
                            // drops to sequence 1, where only timer runs.
                            pirateSteps = Byte.parseByte(String.valueOf(sprites[2].setSequence(1, 0)));
                            slotStates[2][4] = 1;

                        }

                    }
                    break;
            }

        }
        if (cannonSteps > 0) {

            // slotStates[3][4] chooses part 3's behaviour while cannonSteps is above 0. Mode 1,
            // set when aiming opens, has no case here.
            switch (slotStates[3][4]) {

                // Each finished step of the aimed frame either flags the minion for pendingAction
                // or starts the walker's sequence 5 and shows it.
                case 5:
                    if (sprites[3].advance(sprites[3].animation, 0, passedTime, false)) {
                        cannonSteps--;

                        if (ballIndex < cannonBalls.size()) {

                            pendingAction = true;
                        } else if (pirateIndex < smartPirates.size()) {






                            ((Walker) smartPirates.elementAt(pirateIndex)).stepsLeft = Byte.parseByte(String.valueOf(((Walker) smartPirates.elementAt(pirateIndex)).sprites[0].setSequence(5, 0)));



                            ((Walker) smartPirates.elementAt(pirateIndex)).sprites[0].visible = true;
                        }
                    }
                    break;
                case 3:
                    // Sweeps one sequence per tick upward from aim. With minions left the bound is
                    // 14, so from aim 3 it shows 4 to 15 over 12 ticks. For walkers the bound is
                    // 11, so from aim 3 it ends on 12.
                    if (ballIndex < cannonBalls.size()) {






                        if (phaseCounter < 14) {



                            phaseCounter++;
                            sprites[3].setSequence(phaseCounter, 0);
                        } else {
                            phaseCounter++;
                            sprites[3].setSequence(phaseCounter, 0);





                            // aim returns to the last fired aim. cannonSteps falls
                            // from the 1 that collides set to 0, which ends this mode.
                            aim = Byte.parseByte(String.valueOf(firedAim));




                            cannonSteps--;

                        }



                    } else {
                        if (phaseCounter < 11) {

                            phaseCounter++;
                            sprites[3].setSequence(phaseCounter, 0);
                        } else {
                            phaseCounter++;
                            sprites[3].setSequence(phaseCounter, 0);
                            aim = Byte.parseByte(String.valueOf(firedAim));
                            cannonSteps--;

                        }

                    }

                    break;
                case 2:
                    // Walks phase down one sequence per tick, scrolling the view 5 per tick until
                    // groundY - screenHeight. From phase 15 with firedAim 3 it shows 14 down to 4,
                    // and the last step shows 3 and opens aiming.
                    if (phase > firedAim + 1) {

                        phase--;
                        sprites[3].setSequence(phase, 0);
                        if (scene.viewport.scrollX < scene.viewport.bottom - scene.screenHeight) {
                            scene.viewport.scrollX += 5;
                        }

                    } else {

                        if (phase == firedAim + 1) {
                            phase--;
                            sprites[3].setSequence(phase, 0);
                            // Aiming opens: onInput starts reading up, down and fire, and the
                            // target reappears.
                            fireReady = true;
                            target.sprites[0].visible = true;
                            cannonSteps = 0;
                            slotStates[3][4] = 1;
                            // Sets the scroll exactly to the limit, whatever the 5-unit steps
                            // above left it at.
                            scene.viewport.scrollX = scene.viewport.bottom - scene.screenHeight;
                        }
                    }
                    break;

                case 4:
                    // After any finished step the mode becomes 2. The walk starts at phase 15 only
                    // when the count has reached 0 with minions left, and otherwise at 14.
                    if (sprites[3].advance(sprites[3].animation, 0, passedTime, false)) {
                        cannonSteps--;
                        if (cannonSteps == 0 && ballIndex < cannonBalls.size()) {
                            slotStates[3][4] = 2;
                            phase = 15;
                            cannonSteps = Byte.parseByte(String.valueOf(sprites[3].setSequence(15, 0)));
                        } else {
                            slotStates[3][4] = 2;
                            phase = 14;
                            cannonSteps = Byte.parseByte(String.valueOf(sprites[3].setSequence(14, 0)));
                        }
                    }
                    break;
            }

        }
        // Shows the current minion in its sequence 2. It comes from a mode-5 step on this tick or
        // from a split in onInput.
        if (pendingAction ) {
            pendingAction = false;
            ((Minion) cannonBalls.elementAt(ballIndex)).stepsLeft = Byte.parseByte(String.valueOf( ((Minion) cannonBalls.elementAt(ballIndex)).sprites[0].setSequence( 2, 0 )));
            ((Minion) cannonBalls.elementAt(ballIndex)).sprites[0].visible = true;
        }

        // Tallies unused shots at radius times 20 each, so a radius of 4 scores 80. The minion
        // loop stops one short of the last minion and at the first one whose animation is 2 or
        // more; the walker loop stops at the first walker whose animation is 4 or more.
        if (scene.state == 7) {
            while (ballIndex < cannonBalls.size() - 1 && ((Minion) cannonBalls.elementAt(ballIndex)).sprites[0].animation < 2) {
                score += ((Minion) cannonBalls.elementAt(ballIndex)).radius * 20;
                ballIndex++;
            }
            while (pirateIndex < smartPirates.size() && ((Walker) smartPirates.elementAt(pirateIndex)).sprites[0].animation < 4) {
                score += ((Walker) smartPirates.elementAt(pirateIndex)).radius * 20;
                pirateIndex++;
            }
        }


        // With 4 minions and 2 walkers, the indices must sum to at least 6. The check also waits
        // for a tick whose passedTime is a multiple of 270.
        if (pirateIndex + ballIndex >= cannonBalls.size() + smartPirates.size() && scene.state != 7 && isDivisible(passedTime, 270) && System.currentTimeMillis() - lastTime > 3000) {
            scene.state = 8;

        }
    }

    /**
     * Handles two presses in turn. A fire press while charging acts on the current minion by its
     * kind, and while aiming, up and down move aim and fire starts a charge. The charge block runs
     * first, so the press that starts a charge is not also taken as the second press.
     */
    public final void onInput(SceneCanvas scene, InputState pInput, int passedTime) {
        super.onInput(scene, pInput, passedTime);
        // Acts once per charge. chargingAttack is cleared below for every kind, and waiting blocks
        // a repeat until collides clears it.
        if (pInput.fire  && chargingAttack && !waiting && pInput.newPress) {

            // Only a current minion gets a second-press action; walkers get none.
            if (ballIndex < cannonBalls.size()) {

                switch (((Minion) cannonBalls.elementAt(ballIndex)).kind) {
                    case 4:

                        // Splits a kind-4 minion into three only when the owner differs from it on
                        // both axes. The current one gets velY - 4, the next copies it with +4 and
                        // the one after with +8, so a velY of 10 becomes 6, 10 and 14. Needs two
                        // more minions after ballIndex.
                        if (owner.sprites[0].originX != ((Minion) cannonBalls.elementAt(ballIndex)).sprites[0].originX && owner.sprites[0].originY != ((Minion) cannonBalls.elementAt(ballIndex)).sprites[0].originY) {
                            // waiting makes collides count the three pieces' reports before
                            // loading the next shot.
                            waiting = true;
                            ((Minion) cannonBalls.elementAt(ballIndex)).velY -= 4;

                            ballIndex++;


                            ((Minion) cannonBalls.elementAt(ballIndex)).sprites[0].originX = ((Minion) cannonBalls.elementAt(ballIndex - 1)).sprites[0].originX;
                            ((Minion) cannonBalls.elementAt(ballIndex)).sprites[0].originY = ((Minion) cannonBalls.elementAt(ballIndex - 1)).sprites[0].originY;
                            ((Minion) cannonBalls.elementAt(ballIndex)).velX = ((Minion) cannonBalls.elementAt(ballIndex - 1)).velX;
                            ((Minion) cannonBalls.elementAt(ballIndex)).velY = ((Minion) cannonBalls.elementAt(ballIndex - 1)).velY + 4;


                            pendingAction = true;

                            // Running update here applies pendingAction at once, so each copy shows
                            // before the next index is taken. It also advances every animation
                            // again with the same passedTime.
                            update(scene, passedTime);
                            // The third piece copies from two back, the original minion, hence
                            // ballIndex - 2.
                            ballIndex++;

                            ((Minion) cannonBalls.elementAt(ballIndex)).sprites[0].originX = ((Minion) cannonBalls.elementAt(ballIndex - 2)).sprites[0].originX;
                            ((Minion) cannonBalls.elementAt(ballIndex)).sprites[0].originY = ((Minion) cannonBalls.elementAt(ballIndex - 2)).sprites[0].originY;
                            ((Minion) cannonBalls.elementAt(ballIndex)).velX = ((Minion) cannonBalls.elementAt(ballIndex - 2)).velX;
                            ((Minion) cannonBalls.elementAt(ballIndex)).velY = ((Minion) cannonBalls.elementAt(ballIndex - 2)).velY + 8;

                            pendingAction = true;
                            update(scene, passedTime);

                        }
                        break;
                    // Kinds 1 and 2 only block a repeat until collides clears waiting.
                    case 1:
                        waiting = true;
                        break;
                    case 2:
                        waiting = true;
                        break;
                    case 3:
                        // Doubling by shift keeps the sign, so a velX of 5 and a velY of -7 become
                        // 10 and -14.
                        waiting = true;
                        ((Minion) cannonBalls.elementAt(ballIndex)).velX <<= 1;
                        ((Minion) cannonBalls.elementAt(ballIndex)).velY <<= 1;
                        break;
                }
            }
            chargingAttack = false;
        }


        if (fireReady) {
            // A held key repeats only on ticks whose passedTime is a multiple of 270, 0 included.
            if (pInput.up&&   (pInput.newPress  || isDivisible(passedTime,270))   ) {
                // Caps aim at 12, the last value angleSteps can serve through aim - 1.
                if (aim + 3 < 15) {
                    aim++;
                    sprites[3].setSequence(aim, 0);
                }

            } else if (pInput.down&&   (pInput.newPress  || isDivisible(passedTime,270) ) ) {
                // This bound keeps aim at least 1.
                if (aim - 1 > 0) {
                    aim--;
                    sprites[3].setSequence(aim, 0);
                }

            }

            if (pInput.fire && pInput.newPress ) {
                // firedAim is where the mode-2 walk stops and what aim returns to after the
                // sweep.
                firedAim = aim;
                // With a target radius of 50, screens taller than 260 get a speed of 75 and others
                // 50.
                if (scene.screenHeight > 260) {
                    launchSpeed = 3 * target.radius / 2;
                } else {
                    launchSpeed = target.radius;
                }
                // The target stays hidden until mode 2 ends and aiming opens again.
                target.sprites[0].visible = false;

                effectSteps = Byte.parseByte(String.valueOf(sprites[5].setSequence(1, 0)));

                sprites[5].visible = true;
                // Places the effect off part 3's origin along targetAngle, scaled by 20 on x and
                // 40 on y.
                sprites[5].originX = (sprites[3].originX + (20 * MathUtil.cos(targetAngle)) / 100);
                sprites[5].originY = (sprites[3].originY - (40 * MathUtil.sin(targetAngle)) / 100);
                // Arms the second-press action for this shot.
                chargingAttack = true;
                fireReady = false;
            }
        }
    }


    /**
     * Handles events 2, 4 and 5 and returns 0 for all of them. Event 2 expects pOther to be a
     * Minion, and event 5 expects pScene to be a StageScreen, since both are cast without a check.
     */
    public final int collides(SceneCanvas pScene, Actor pOther, int eventType) {

        if (eventType == 2) {
           // A minion that is not kind 4 has finished, so the index moves on by one.
           if (((Minion) pOther).kind != 4) {
                if (ballIndex < cannonBalls.size()) {
                    ballIndex++;
                }
                hitCount++;
                waiting = false;
            } else if (((Minion) pOther).kind == 4 && !waiting) {
                // A kind-4 minion that was never split skips its two unused copies, so a ballIndex
                // of 2 becomes 5.
                ballIndex = ballIndex + comboCount;
                hitCount += 2;
            } else if (((Minion) pOther).kind == 4 && waiting) {
                // After a split, onInput has already moved ballIndex ahead by two, so the index
                // advances once more only after all three pieces have reported.
                comboCount--;
                if (comboCount == 0) {
                    waiting = false;
                    comboCount = 3;
                    ballIndex++;
                    hitCount += 2;
                }
            }


            // Loads the next shot only when no split pieces are still out.
            if (!waiting) {
                // Parks the next minion one part-2 width left of the screen at ground height. With
                // a part 0 height of 96 and a minion height of 30, y is bottom - 60 - 10.
                if (ballIndex < cannonBalls.size() && pScene.state != 7) {
                    ((Minion) cannonBalls.elementAt(ballIndex)).sprites[0].originX = -sprites[2].getFrameWidth();
                    ((Minion) cannonBalls.elementAt(ballIndex)).sprites[0].originY = pScene.viewport.bottom - (sprites[0].getFrameHeight() * 15) / 24 - ((Minion) cannonBalls.elementAt(ballIndex)).sprites[0].getFrameHeight() / 3;

                    slotStates[2][4] = 2;
                    pirateSteps = Byte.parseByte(String.valueOf(sprites[2].setSequence(2, -1)));

                    slotStates[3][4] = 3;
                    // The sweep starts from the current aim. cannonSteps 1 only keeps the part 3
                    // switch running until the sweep ends.
                    phaseCounter = aim;
                    cannonSteps = 1;
                    slotStates[3][4] = 3;
                    // Part 2 starts a full width off the left edge, so update's case 2 turns it
                    // straight into the rightward walk.
                    sprites[2].originX = -sprites[2].getFrameWidth();
                } else if (!( pScene.state == 7 ) && pScene.state != 8 ) {
                    if (pirateIndex < smartPirates.size()) {
                        ((Walker) smartPirates.elementAt(pirateIndex)).state = 2;
                        slotStates[3][4] = 3;
                        phaseCounter = aim;

                        cannonSteps = 1;
                        pirateSteps = Byte.parseByte(String.valueOf(sprites[2].setSequence(2, -1)));

                        ((Walker) smartPirates.elementAt(pirateIndex)).stepsLeft = Byte.parseByte(
                                String.valueOf(((Walker) smartPirates.elementAt(pirateIndex)).sprites[0].setSequence(3,0)) );

                    }
                }


            }
        }
        // Event 4 reports a finished walker. Its timestamp holds off the state 8 switch in update
        // for 3000 ms.
        if ( eventType == 4 ) {

            // Moves past the finished walker, then sweeps and starts the next one if any remain.
            pirateIndex++;

            if (!waiting) {


                if (pirateIndex < smartPirates.size()) {
                    slotStates[3][4] = 3;
                    phaseCounter = aim;
                    cannonSteps = 1;

                    ((Walker) smartPirates.elementAt(pirateIndex)).stepsLeft = Byte.parseByte(
                            String.valueOf(((Walker) smartPirates.elementAt(pirateIndex)).sprites[0].setSequence(3,0) ) );

                }
            }
            lastTime = System.currentTimeMillis();

        }
        if (eventType == 5) {
            // Ends any charge, so a later second press does nothing.
            chargingAttack = false;
            if (ballIndex < cannonBalls.size()) {
                // Reads the minion before ballIndex, so ballIndex must be at least 1 here or
                // elementAt throws. A kind-4 minion toggles the hints only while no split is
                // outstanding.
                if (((Minion) cannonBalls.elementAt(ballIndex -1 )).kind == 4) {
                    if (comboCount == 3 && !waiting) {
                        if (((StageScreen) pScene).showHints) {
                            ((StageScreen) pScene).showHints = false;
                        } else {
                            ((StageScreen) pScene).showHints = true;
                        }
                    }
                } else {
                    // Any other kind toggles the hints on each event 5.
                    if (((StageScreen) pScene).showHints) {
                        ((StageScreen) pScene).showHints = false;
                    } else {
                        ((StageScreen) pScene).showHints = true;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Draws one part per call and then redraws the score. An index at or past sprites.length draws
     * nothing but still returns true.
     */
    public final boolean paint(GameView controller, Graphics g, int index) {


        if (index < sprites.length) {
            if ( index == 6 && hasExtra ) {
                // Tiles across the map width: a mapWidth of 480 and a frame width of 64 give 7
                // copies, because the integer division drops the remainder.
                for ( int i = 0; i < controller.viewport.mapWidth / sprites[index].getFrameWidth(); i++ ) {
                    sprites[index].originX = baseX + i * sprites[index].getFrameWidth();
                    super.paint(controller, g, index);
                }
            }else if ( index == 7 ) {
                for ( int i = 0; i < controller.viewport.mapWidth / sprites[index].getFrameWidth(); i++ ) {
                    sprites[index].originX = -(baseX) + i * sprites[index].getFrameWidth();
                    super.paint(controller, g, index);
                }
            }
            else {
                // Parts 0 to 5, and part 6 below level 7, are drawn once at their own origin.
                super.paint(controller, g, index);

            }
            // Runs for every part index, so the score is redrawn after each part and ends on top.
            // Leading positions stay blank instead of showing zeros.
            int[] digits = new int[]{score / 100000, (score % 100000) / 10000, (score % 10000) / 1000, (score % 1000 ) / 100, (score % 100) / 10, score % 10};
            // 48 is '0', so a score of 1234 gives digits 0,0,1,2,3,4, and the text holds two '\0'
            // followed by 1234.
            scoreDigits[5] = (char) (48 + digits[5]);
            if (score > 9)scoreDigits[4] = (char) (48 + digits[4]);
            else scoreDigits[4] = '\0';
            if (score > 99)scoreDigits[3] = (char) (48 + digits[3]);
            else scoreDigits[3] = '\0';
            if (score > 999)scoreDigits[2] = (char) (48 + digits[2]);
            else scoreDigits[2] = '\0';
            if (score > 9999)scoreDigits[1] = (char) (48 + digits[1]);
            else scoreDigits[1] = '\0';
            if (score > 99999)scoreDigits[0] = (char) (48 + digits[0]);
            else scoreDigits[0] = '\0';

            // Drawn centred across the screen at the top edge.
            controller.drawText(g,controller.screenWidth / 2, 0, null, scoreDigits,1,2);
        }
        return true;
    }
}
