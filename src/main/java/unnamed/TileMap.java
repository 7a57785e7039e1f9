package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Class that holds the map containing the stage data
 */
public final class TileMap implements Disposable {

    // loaded map size in pixels
    public int mapWidth, mapHeight;
    // indicates if there are any content in the layers
    private boolean loaded = false;
    // dimensions in tiles
    private int mapCols, mapRows;
    // byte array with the tile indexes
    private byte[] mapData;
    // the tileset image file
    private Image tileset;
    // size in pixels
    public int tileWidth, tileHeight;
    // quantity of layers and the layer the actors are drawn with
    private int layerCount, activeLayer;
    // layer size in tiles
    private int layerSize;
    // the map's right edge, the sea line the actors stand on and the top of the lowest screen
    public int right, bottom, top;
    // written while the pirates walk off the left edge
    public int scrollShift;
    // target scrolling coordinates
    public int scrollX, scrollY;
    // actual scrolling coordinates
    public int drawX, drawY;
    // view dimensions
    private int viewWidth;
    public int viewHeight;
    // quantity of visible cols and rows
    private int visibleCols, visibleRows;
    // number of tiles in the tileset per row
    private int tilesPerRow;
    // auxiliar variables used on drawing
    private int firstCol, firstRow, offsetX, offsetY, passCount, tileIndex;
    // the layer drawing sequence
    private boolean doublePass;
    // not read anywhere
    private long lastUpdate = 0L;

    /**
     * Loads an external tile map into memory
     * 
     * @param host
     *            The game view instance
     * @param mapNumber
     *            The stage number to be loaded
     * @param scrollXOrigin
     *            Not used
     * @param scrollYOrigin
     *            Not used
     * @param scrollXDimension
     *            Not used
     * @param scrollYDimension
     *            Not used
     * @param zone
     *            Not used
     */
    public void load(GameView host, int mapNumber, int scrollXOrigin, int scrollYOrigin, int scrollXDimension,
            int scrollYDimension, final boolean zone) {
        // the stage always starts at the top left corner
        scrollX = 0;
        // The scroll parameters and zone are ignored; the stage always starts at 0,0.
        scrollY = 0;
        drawX = scrollX;
        drawY = scrollY;
        // set default settings
        doublePass = false;
        // Four layers are read, but draw loops only to layerCount - 1, so the last layer is never
        // drawn.
        layerCount = 4;
        // get the size of the viewport on the screen
        viewWidth = host.screenWidth;
        viewHeight = host.screenHeight;
        // get the entire map data file into a byte array
        mapData = MathUtil.readBytes(host,
                "tiles/stage" + mapNumber + ".til");
        // get the map columns and rows in number of tiles
        mapCols = mapData[0] & 255;
        mapRows = mapData[1] & 255;
        // get the tile size in pixels
        tileWidth = mapData[2] & 255;
        tileHeight = mapData[3] & 255;
        // get the tileset
        tileset = host.loadImage("tilesets/tileset"
                + (mapData[4] & 255) + ".png");
        // calculate the layer size in tiles
        layerSize = mapCols * mapRows;
        // calculate the quantity of tiles whose fit within the viewport
        visibleCols = viewWidth / tileWidth + 1;
        visibleRows = viewHeight / tileHeight + 1;
        // calculate tiles within the tileset sheet
        tilesPerRow = tileset.getWidth() / tileWidth;
        mapWidth = mapCols * tileWidth;
        mapHeight = mapRows * tileHeight;

        right = mapWidth;
        top = mapHeight - viewHeight;
        // the sea line is the first row that holds a tile in the last layer, which is never drawn
        for (bottom = 0; bottom < mapRows && mapData[5 + 3 * layerSize + bottom * mapCols] == 0; bottom++) {
        }
        bottom *= tileHeight;
        // Actors are drawn after the layer at index activeLayer - 1, which is 2.
        activeLayer = 3;
        // flag as used
        loaded = true;
    }

    /**
     * Resize the current map on the game canvas
     * 
     * @param host
     *            The game view instance
     */
    public final void resize(final GameView host) {
        // check if there is a map in the target layer
        if (loaded) {
            // get the size of the viewport on the screen
            viewWidth = host.screenWidth;
            viewHeight = host.screenHeight;
            // calculate the quantity of tiles whose fit within the viewport
            visibleCols = viewWidth / tileWidth + 1;
            visibleRows = viewHeight / tileHeight + 1;
        }
    }

    /**
     * Update the scrolling position of the camera
     * 
     * @param scrollXTarget
     *            The provided horizontal map target coordinate
     * @param scrollYTarget
     *            The provided vertical map target coordinate
     * @param delta
     *            The elapsed time since the last update
     */
    public void scroll(int scrollXTarget, int scrollYTarget, long delta) {
        // check if there is a map to be scrolled on the game canvas
        if (loaded) {
            // A negative delta sends the camera target to 0,0.
            if (delta < 0L) {
                scrollXTarget = 0;
                scrollYTarget = 0;
            }

            // camera scrolling movement of the layer
            // the target is near the left border of the viewport
            if (scrollXTarget < scrollX + 2 * viewWidth / 5) {
                scrollX += Math.min(-1, Math.max(
                        (scrollXTarget - scrollX - 2 * viewWidth / 5) / 8,
                        -50)); // scroll left
            }
            // the target is near the right border of the viewport
            if (scrollXTarget > scrollX + 3 * viewWidth / 5) {
                scrollX += Math.max(1, Math.min(
                        (scrollXTarget - scrollX - 3 * viewWidth / 5)
                                / 8,
                        50)); // scroll right
            }
            // the target is near the upper border of the viewport
            if (scrollYTarget < scrollY + 2 * viewHeight / 5) {
                scrollY += Math.min(-1, Math.max(
                        (scrollYTarget - scrollY - 2 * viewHeight / 5) / 8,
                        -50)); // scroll up
            }
            // the target is near the bottom border of the viewport
            if (scrollYTarget > scrollY + 3 * viewHeight / 5) {
                scrollY += Math.max(1, Math.min(
                        (scrollYTarget - scrollY - 3 * viewHeight / 5)
                                / 8,
                        50)); // scroll down
            }
            // keep the horizontal scroll within the map
            scrollX = Math.min(mapCols * tileWidth - viewWidth,
                    Math.max(0, scrollX));
            // keep the vertical scroll within the map
            scrollY = Math.min(mapRows * tileHeight - viewHeight,
                    Math.max(0, scrollY));

        }
    }

    /**
     * Draws the map into the game view
     * 
     * @param host
     *            The game view instance
     * @param g
     *            The graphics object for drawing
     */
    public void draw(final GameView host, final Graphics g) {
        // check if there is a map in the target layer
        if (loaded) {
            drawX = scrollX;
            drawY = scrollY;
            // calculate the indexes of the first visible column and row
            firstCol = drawX / tileWidth;
            firstRow = drawY / tileHeight;
            // calculate the offset of the first col and row to be drawn
            offsetX = -drawX % tileWidth;
            offsetY = -drawY % tileHeight;
            // scan all the tile map layers
            for (int layer = 0; layer < layerCount - 1; layer++) {
                // default action is to draw up to upper layers
                passCount = 1;
                // check if the actor should be drawn before drawing the near
                // ground layer
                if (layer == activeLayer - 1) {
                    // draw the actors from the game
                    host.drawScene(g, -1);
                    // check if the double pass should be used
                    if (doublePass) {
                        // draw one layer at a time
                        passCount = 2;
                    }
                }
                // scan each map layer
                for (int i = 1; i <= passCount; i++) {
                    // scan the visible rows and columns from the bottom right
                    for (int row = firstRow + visibleRows + 4; row >= firstRow - 2; row--) {
                        for (int col = firstCol + visibleCols + 2; col >= firstCol - 2; col--) {
                            // execute pass
                            switch (i) {
                            case 1:{ // tiles - stay within the visible map area
                                    if (col >= firstCol && col <= firstCol + visibleCols
                                            && col >= 0 && col < mapCols
                                            && row >= 0 && row >= firstRow && row <= firstRow + visibleRows
                                            && row < mapRows) {
                                        // get the current tile
                                        tileIndex = (mapData[5 + layer
                                                * layerSize + row * mapCols + col] & 255);
                                        // check if the tile is empty
                                        if (tileIndex != 0) {
                                            // draw the tile into the viewport
                                            // parse the tile gfx from the sheet
                                            g.drawRegion(tileset, (tileIndex - 1)
                                                    % tilesPerRow * tileWidth, (tileIndex - 1)
                                                    / tilesPerRow * tileHeight, tileWidth,
                                                    tileHeight, 0, offsetX + (col - firstCol)
                                                    * tileWidth, offsetY + (row - firstRow)
                                                    * tileHeight, 0);
                                        }
                                    }
                                    break;
                            }
                            // Pass 2 only runs when doublePass is set, which load always clears.
                            case 2:
                                // draw the layer details
                                host.drawOverlay(g, col, row);
                                break;
                        }
                        }
                    }
                }
                // draw the actors after the active layer
                if (layer == activeLayer - 1 && (passCount == 1 || !doublePass)) {
                    // draw the actors from the game
                    host.drawScene(g, 1);
                }
            }
            // final scene pass
            host.drawScene(g, 2);
        }
    }

    /**
     * Dispose the map objects from the map instance
     */
    public void dispose() {
        // flag the layer as empty
        loaded = false;
        // dispose the tileset image, this ensures a possible new tilemap with a
        // different tileset can be loaded normally
        tileset = null;
        // dispose the map data
        mapData = null;
    }
}
