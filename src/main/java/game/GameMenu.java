package game;

import javax.microedition.lcdui.Graphics;

import unnamed.GameView;
import unnamed.InputState;
import unnamed.MenuScreen;
import unnamed.RecordStore;
import unnamed.SoundManager;

/**
 * The game menu
 */
public final class GameMenu extends MenuScreen {

    private int cellSize = 0;
    private int worldNumber = 1;
    private int levelNumber = 1;
    private int worldCursor = 2;
    private int levelCursor = 1;
    private boolean worldFocus = false;
    private boolean levelFocus = false;
    private boolean levelSelectable = false;
    private boolean worldSelectable = true;
    private int lastStage = 0;
    private int worldCount = 0;
    private char[] digits = new char[6];

    GameMenu(GameView host) {
        // init the menu
        super(host);
        // check the current device screen resolution
        final int ratioX, ratioY;
        // Integer division makes each ratio 0 or 1 unless one side is at least twice the other, so
        // only strongly landscape or portrait screens take the first two branches.
        ratioX = host.screenWidth / host.screenHeight;
        ratioY = host.screenHeight / host.screenWidth;
        // Example: 640x240 gives ratioX 2, so cellSize is 240 / 9 = 26.
        if (ratioX > 1) { // landscape mode, use the short side
            cellSize = host.screenHeight / 9;
        } else if (ratioY > 1) { // portrait mode, use the short side
            cellSize = host.screenWidth / 9;
        } else if (host.screenWidth / 16 > host.screenHeight / 16) {
            cellSize = host.screenWidth / 13; // slightly wider than high
        } else {
            cellSize = host.screenHeight / 12; // slightly higher than wide
        }
    }

    /**
     * Defines the pools of menu strings
     * 
     * @return The options pools
     */
    public String[][] getMenuItems() {
        // reads if a previous game was saved
        RecordStore rms = new RecordStore(
                "CrazyPirates");
        // An empty result means no stage was ever stored; a stored "1" is treated the same, so the
        // resume entry only appears once a later stage was reached.
        String lastRecord = rms.read("Stage");
        rms.close();
        // return the pools
        if (!lastRecord.equals("")) {
            if (!lastRecord.equals("1")) {
                // The first and last pools are empty so that page numbers map to items[page - 1];
                // the main menu is items[1] and the options page items[2].
                return new String[][] { new String[] {},
                        new String[] { "R E S U M E",
                                "S T A R T", "O P T I O N S", "H E L P",
                                "M O R E  G A M E S",
                                "Q U I T" },
                        new String[] { "S O U N D S  O F F",
                                "M U S I C  O F F",
                                "V I B R A  O F F",
                                "B A C K" },
                        new String[] {}
                };
            }
        }
        // This pool has five entries; the other code tells the two layouts apart only by
        // items[1].length being 6.
        return new String[][] { new String[] {},
                new String[] { "S T A R T", "O P T I O N S", "H E L P",
                        "M O R E G A M E S",
                        "Q U I T" },
                new String[] { "S O U N D S  O F F",
                        "M U S I C  O F F",
                        "V I B R A  O F F",
                        "B A C K" },
                new String[] {}
        };
    }

    /**
     * Handles a selected menu option
     * 
     * @param host
     *            The host game view instance of the menu
     * @param section
     *            The current page of the menu
     * @param selection
     *            The current option of the page
     */
    public void selectItem(GameView host, int section, int selection) {
        // Section numbers are menu pages: 1 splash, 2 main, 3 options, 4 instructions.
        switch (section) {
            case 1: // splash screen
                navigate(2, 1);
                break;

            case 2: // main menu
                // the menu contains the resume option
                if (items[1].length == 6) {
                    switch (selection) {
                        case 1: // continue the last saved stage
                            RecordStore rms = new RecordStore(
                                    "CrazyPirates");
                            // read the last game stage reached when the game was
                            // saved
                            lastStage = Integer.parseInt(rms.read("LastGame"));
                            host.currentLevel = lastStage;
                            rms.close();
                            break;
                        case 2: // start level select screen
                            RecordStore stats = new RecordStore(
                                    "CrazyPirates");
                            // read the maximum stage reached in the game
                            lastStage = Integer.parseInt(stats.read("Stage"));
                            // check the number of worlds who can be selected
                            if (lastStage % 3 != 0) {
                                worldCount = lastStage / 3 + 1;
                            } else {
                                worldCount = lastStage / 3;
                            }
                            stats.close();
                            navigate(6, 1);
                            break;
                        case 3: // start help instructions screen
                            navigate(3, 1);
                            break;
                        case 4: // navigate to the power-up help page
                            navigate(5, 1);
                            break;
                        case 5: // more games
                            // More games and quit take the same navigate call here.
                            navigate(-1, 2);
                            break;
                        case 6: // quit
                            navigate(-1, 2);
                            break;
                    }

                } else { // the menu has no resume option
                    switch (selection) {
                        // handleInput catches the first option on the main page before it reaches
                        // this method and navigates itself.
                        case 1: // start is handled by the input handler
                            break;
                        case 2: // start help instructions screen
                            navigate(3, 1);
                            break;
                        case 3: // navigate to the power-up help page
                            navigate(5, 1);
                            break;
                        case 4: // more games
                            navigate(-1, 2);
                            break;
                        case 5: // quit
                            navigate(-1, 2);
                            break;
                    }
                }
                break;

            case 3: // options
                switch (selection) {
                    case 1: // enable/disable sound effects
                        // Sound effects are kept in soundEnabled and music in musicEnabled;
                        // the labels below read the same fields.
                        host.soundEnabled = !host.soundEnabled;
                        break;
                    case 2: // enable/disable the music
                        host.musicEnabled = !host.musicEnabled;
                        // Turning music on while the menu track is stopped starts it at once;
                        // turning it off marks it stopped and stops the track.
                        if (host.musicEnabled
                                && ((StageScreen) host).menuMusicStopped) {
                            ((StageScreen) host).menuMusicStopped = false;
                            ((StageScreen) host).menuMusicOn = true;
                            host.playMusic("_menu");
                            host.scheduleMusic("_menu");
                            // This break leaves the inner switch only, so the labels below are
                            // still refreshed.
                            break;
                        }
                        ((StageScreen) host).menuMusicStopped = true;
                        ((StageScreen) host).menuMusicOn = false;
                        SoundManager.markForStop("_menu");
                        break;
                    case 3: // enable/disable vibration
                        host.vibrateEnabled = !host.vibrateEnabled;
                        break;
                    case 4: // back to previous page selection menu
                        navigate(2, 1);
                        break;
                }

                // update the displayed option labels
                if (host.soundEnabled) {
                    // These labels overwrite the spaced texts from getMenuItems after the first
                    // change on this page.
                    items[2][0] = "SOUNDS ON";
                } else {
                    items[2][0] = "SOUNDS OFF";
                }
                if (host.musicEnabled) {
                    items[2][1] = "MUSIC ON";
                } else {
                    items[2][1] = "MUSIC OFF";
                }
                if (host.vibrateEnabled) {
                    items[2][2] = "VIBRA ON";
                } else {
                    items[2][2] = "VIBRA OFF";
                }
                break;

            case 4: // instructions page
                // Sets the page field directly instead of calling navigate.
                page = 4;
                break;
        }
    }

    /**
     * Initializes the menu
     * 
     * @param host
     *            The game view instance
     */
    public void startLoading(GameView host) {
        // change the state of the game
        host.state = 3;
    }

    /**
     * Renders the menu
     * 
     * @param host
     *            The game view instance
     * @param g
     *            The graphics object for drawing
     */
    public void draw(GameView host, Graphics g) {
        // The page numbers here match selectItem's sections, plus 5 for the power-up help and 6
        // for world and level select.
        switch (page) {

            case 1:
                // fill the background with pure black
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, host.screenWidth, host.screenHeight);
                // draw the splash logo
                g.drawImage(host.loadImage("menu/jarbull.png"),
                        host.screenWidth / 2, host.screenHeight / 2,
                        Graphics.VCENTER | Graphics.HCENTER);
                break;

            case 2:
                // play the pending menu sound
                if (((StageScreen) host).menuMusicStopped
                        && ((StageScreen) host).menuMusicOn) {
                    ((StageScreen) host).menuMusicStopped = false;
                    host.playMusic("_menu");
                    host.scheduleMusic("_menu");
                }

            // Page 2 has no break above, so it also draws the menu below.
            case 3: // fall thru to draw the menu as normal

                // fill the background with black
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, host.screenWidth, host.screenHeight);

                // render the background image
                g.drawImage(host.loadImage("menu/menu.png"), host.screenWidth
                        / 2 + offsetX, host.screenHeight / 2 - offsetY,
                        Graphics.VCENTER | Graphics.HCENTER);

                // fixed layouts for some screen sizes
                if (host.screenWidth == 360
                        && (host.screenHeight == 468 || host.screenHeight == 480)) {
                    drawItems(host, g, host.screenWidth / 2, 
                            host.screenHeight / 2 - (items[page - 1].length)
                                    * 20, 1, 25, 1, 2, 0);
                    break; // done
                } else if (host.screenHeight >= 600 && host.screenHeight <= 640) {
                    drawItems(host, g, host.screenWidth / 2, 
                            2 * host.screenHeight / 5
                                    - (items[page - 1].length) * 20, 1, 30, 1,
                            2, 0);
                    break; // done
                } else if (host.screenWidth == 208 && (host.screenHeight == 308 
                       || host.screenHeight == 320)) {
                    drawItems(host, g, host.screenWidth / 2,
                            3 * host.screenHeight / 5
                                    - (items[page - 1].length) * 18, 1, 18, 1,
                            2, 0);
                    break; // done
                } else {
                    // use a generic scaling for the pool items
                    drawItems(host, g, 
                    		host.screenWidth / 4, host.screenHeight - cellSize
                        - (items[page - 1].length) * cellSize, 1, cellSize, 1, 2, 0);
                }
                break;

            case 5: // power-up help page

                // fill the background with pure black
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, host.screenWidth,
                        host.screenHeight);

                g.drawImage(host.loadImage("sprites/iconBlueBomb.png"),
                        10,
                        host.screenHeight / 6,
                        Graphics.VCENTER | Graphics.HCENTER);

                host.drawText(g, host.screenWidth / 10,
                        host.screenHeight / 7, "NO  EXTRA  FEATURE", null,
                        1, 4);

                g.drawImage(
                        host.loadImage("sprites/iconRedBomb.png"),
                        10,
                        2 * (host.screenHeight / 6),
                        Graphics.VCENTER | Graphics.HCENTER);

                host.drawText(g, host.screenWidth
                        / 10, 2 * (host.screenHeight / 7),
                        "NO EXTRA FEATURE", null, 1, 4);

                g.drawImage(host.loadImage("sprites/iconRedXBomb.png"),
                        10,
                        3 * host.screenHeight / 6, 
                        Graphics.VCENTER | Graphics.HCENTER);

                host.drawText(g, host.screenWidth / 10,
                        3 * (host.screenHeight / 7),
                        "YOU GET TR I PLE BOMBS", null,
                        1, 4);

                host.drawText(g, host.screenWidth / 10,
                        3 * host.screenHeight / 6, "WHEN YOU PRESS F I RE", null,
                        1, 4);

                g.drawImage(host.loadImage("sprites/iconYellowBomb.png"),
                        10,
                        5 * host.screenHeight / 7,
                        Graphics.VCENTER | Graphics.HCENTER);

                host.drawText(g, host.screenWidth / 10,
                        4 * host.screenHeight / 6, "YOU  GET  ACCELERAT ION", null,
                        1, 4);

                host.drawText(g, host.screenWidth / 10,
                        5 * host.screenHeight / 7, "WHEN  YOU  PRESS  F IRE", null,
                        1, 4);

                host.drawText(g, host.screenWidth / 3,
                        host.screenHeight - host.screenHeight / 10, "F IRE", null,
                        2, 3);
                break;
                
            case 6: // select world and select level

                // fill the background with pure black
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, host.screenWidth,
                        host.screenHeight);

                // render the background image
                g.drawImage(
                        host.loadImage("menu/cpmenu.png"),
                        host.screenWidth / 2 + offsetX,
                        host.screenHeight / 2 - offsetY,
                        Graphics.VCENTER | Graphics.HCENTER);

                // draw the text in the correct position (world)
                host.drawText(g, host.screenWidth / 2,
                        host.screenHeight / 2 - 2 * host.screenHeight / 10,
                        "WORLD", null, 1, Graphics.HCENTER);

                // The digits are passed as a char array and the cursor value as the font; the
                // focused field gets 2, the other 1.
                host.drawText(g, host.screenWidth / 2,
                        host.screenHeight / 2 - host.screenHeight / 10, null,
                        formatDigits(worldNumber), worldCursor, 1);

                // draw the text in the correct position (level)
                host.drawText(g, host.screenWidth / 2,
                        host.screenHeight / 2, "LEVEL", null,
                        1, Graphics.HCENTER);

                host.drawText(g, host.screenWidth / 2,
                        host.screenHeight / 2 + host.screenHeight / 10, null,
                        formatDigits(levelNumber), levelCursor, 1);

                break;
        }
    }

    /**
     * Updates the input state of the menu
     * 
     * @param host
     *            The game view instance
     * @param input
     *            The game view input
     */
    public void handleInput(GameView host, InputState input) {
        // the base menu with the available options on the stage
        if (page < 5) {
            // Selection stays within 1 and the item count of the current page.
            if (input.down && selection < items[page - 1].length) {
                // navigate down the items on the page
                selection++;
            }

            if (input.up && selection > 1) {
                // navigate up the items on the page
                selection--;
            }
        }

        // select the target world
        if (page == 6) {
            // input.newPress combined with a direction switches focus between world and level.
            if (input.down && input.newPress) {
                // select the target level
                levelFocus = true;
                worldFocus = false;
                levelSelectable = true;
                worldSelectable = false;
                worldCursor = 1;
                levelCursor = 2;
            }
            if (input.up && input.newPress) {
                // select the target world
                levelFocus = false;
                worldFocus = true;
                levelSelectable = false;
                worldSelectable = true;
                worldCursor = 2;
                levelCursor = 1;
                // reset the level
                levelNumber = 1;
            }
        }

        // Fire on the power-up page is routed through the splash case, which returns to the main
        // menu.
        if (page == 5 && input.fire) { // fire leads out of the power-up page
            selectItem(host, 1, 2);
        } else if (page == 2 && selection == 1 && input.fire) { // first option
                                                             // of the main
                                                             // menu
            if (items[1].length == 6) { // the "RESUME" option is shown
                // With the resume option shown, the saved stage is loaded first; either way the
                // game then starts through navigate(0, 2).
                selectItem(host, page, selection);
            }
            navigate(0, 2);
        } else if (input.fire) {
            // selected an item on the page
            selectItem(host, page, selection);
        }

        // select the target level
        if (page == 6 && input.fire && !levelFocus) {
            levelFocus = true;
            worldCursor = 1;
            levelCursor = 2;
            worldFocus = false;
            worldSelectable = false;
            levelSelectable = true;
        } else if (page == 6 && input.fire && !worldFocus) {
            // confirm the selection
            worldFocus = true;
            levelCursor = 1;
            levelSelectable = false;
            // store the chosen stage
            host.currentLevel = ((worldNumber-1) * 3) + levelNumber;
            navigate(0, 2);
        }

        if ((page == 6) && input.left && input.newPress) {
            if (worldNumber > 1 && worldSelectable) {
                worldNumber--;
            }
            if (levelNumber > 1 && levelSelectable) {
                levelNumber--;
            }
        }

        if ((page == 6) && input.right && input.newPress) {
            // The world is capped by worldCount, which was computed from the highest reached
            // stage.
            if (worldNumber < worldCount && worldSelectable) {
                worldNumber++;
            }
            // The level may rise only while the resulting stage stays below lastStage.
            if (levelNumber < 3 && ((worldNumber - 1) * 3) + levelNumber < lastStage
                    && levelSelectable) {
                levelNumber++;
            }
        }
    }

    /**
     * Fills a shared six-character buffer right-aligned; leading positions hold char 0 instead of
     * '0'. Example: 42 gives {0,0,0,0,'4','2'}. The same array is returned each call, so callers
     * must not keep it.
     */
    private char[] formatDigits(int i) {

        int huNumber = i / 100000;
        int thNumber = (i % 100000) / 10000;
        int thSNumber = (i % 10000) / 1000;
        int hNumber = (i % 1000) / 100;
        int tNumber = (i % 100) / 10;
        int oNumber = i % 10;

        // Adding 48 turns a digit 0 to 9 into its ASCII character.
        digits[5] = (char) (oNumber+48);
        if (i >= 10) {
            digits[4] = (char) (tNumber+48);
        } else {
            digits[4] = 0;
        }
        if (i >= 100) {
            digits[3] = (char) (hNumber+48);
        } else {
            digits[3] = 0;
        }
        if (i >= 1000) {
            digits[2] = (char) (thSNumber+48);
        } else {
            digits[2] = 0;
        }
        if (i >= 10000) {
            digits[1] = (char) (thNumber+48);
        } else {
            digits[1] = 0;
        }
        if (i >= 100000) {
            digits[0] = (char) (huNumber+48);
        } else {
            digits[0] = 0;
        }

        return digits;
    }
}
