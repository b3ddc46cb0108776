/*
 * Holds the level as a flat row-major int array of item codes and applies item effects to it.
 * setCanvasSize must run first: it fixes a 12 by 14 grid, derives a square cell size and the pixel
 * offsets that center the play area, allocates a zeroed grid and syncs the Grid marks. useItemAt
 * reads a cell's effect bits from ItemType, updates the grid and the state in GameLevelScreen,
 * Cannon and ParticleSystem, and may rescan the whole grid, calling itself for cells that
 * neighbors marked. All state is static.
 */
package sk.minotra;

import sk.minotra.util.ParticleSystem;
import sk.minotra.util.RandomUtil;

/**
 * Game playground defined as a two-dimensional grid of items that can affect each other.
 */
public final class PlayField
{
    /** Position where play area starts on X-axis */
    public static int xOffset = 0;
    /** Position where play area starts on Y-axis */
    public static int yOffset = 0;
    /** Width of a cell */
    private static int cellWidth = 0;
    /** Height of a cell */
    private static int cellHeight = 0;
    /**
     * Half a cell, cached so effect code can find cell centers in pixels.
     */
    private static int halfCellWidth = 0;
    private static int halfCellHeight = 0;

    /** Level grid */
    public static int[] grid = null;
    /** Grid width in cells. Defaults to 12 cells. */
    private static int gridWidth = 0;
    /** Grid height in cells. Defaults to 14 cells. */
    private static int gridHeight = 0;

    /**
     * Canvas size as last passed to setCanvasSize.
     */
    private static int canvasWidth = 0;
    private static int canvasHeight = 0;
    /**
     * Pixel size of the play area; the width is kept a multiple of gridWidth so cells divide it
     * exactly.
     */
    private static int playableWidth = 0;
    private static int playableHeight = 0;

    /**
     * Set when a neighbor effect marked cells and the grid must be scanned again; it is cleared at
     * the start of every useItemAt call, nested calls included.
     */
    private static boolean needsRescan = false;

    /**
     * Grid indices of the last selected cell and the last shot-triggering cell; -1 until set.
     */
    public static int selectedIndex = -1;
    public static int hitIndex = -1;

    public static final void setCanvasSize(int width, int height)
    {
        canvasWidth = width;
        canvasHeight = height;

        // Fixed grid size whatever the canvas, 168 cells in all.
        gridWidth = 12;
        gridHeight = 14;

        new StringBuffer().append("gridWidth: ").append(gridWidth).toString();
        new StringBuffer().append("gridHeight: ").append(gridHeight).toString();

        /* Hook to set up sizes for known resolutions, so images look
        okay and are properly positioned. */
        if (MainCanvas.designWidth == 480 && MainCanvas.designHeight < 400)
        {
            // Fixed layouts for three design sizes. Each height equals the default formula applied
            // to the fixed width: 240 * 100 / 86 = 279, 176 gives 204 and 128 gives 148. 240 / 12
            // * 12 stays 240, while 176 and 128 round down to 168 and 120.
            playableWidth = (240 / gridWidth * gridWidth);
            playableHeight = 279;

            // Offsets center the area; a negative difference gives a negative offset, because >>
            // keeps the sign.
            xOffset = (canvasWidth - playableWidth) >> 1;
            yOffset = (canvasHeight - playableHeight) >> 1;
        }
        else if (MainCanvas.designWidth == 320 && MainCanvas.designHeight == 240)
        {
            playableWidth = (176 / gridWidth * gridWidth);
            playableHeight = 204;

            xOffset = (canvasWidth - playableWidth) >> 1;
            yOffset = (canvasHeight - playableHeight) >> 1;
        }
        else if (MainCanvas.designWidth == 220 && MainCanvas.designHeight < 230)
        {
            playableWidth = (128 / gridWidth * gridWidth);
            playableHeight = 148;

            xOffset = (canvasWidth - playableWidth) >> 1;
            yOffset = (canvasHeight - playableHeight) >> 1;
        }
        else
        {
            // Default configuration
            playableWidth = (canvasWidth / gridWidth * gridWidth);
            // Integer division rounds the width down to a multiple of 12 (250 gives 240, so
            // xOffset is 5). The height comes from the canvas width, not its height, so a 240 by
            // 240 canvas gives height 279 and yOffset (240 - 279) >> 1 = -20.
            playableHeight = ((canvasWidth * 100) / 86);

            xOffset = (canvasWidth - playableWidth) >> 1;
            yOffset = (canvasHeight - playableHeight) >> 1;
        }

        new StringBuffer().append("xOffset: ").append(xOffset).toString();
        new StringBuffer().append("yOffset: ").append(yOffset).toString();
        new StringBuffer().append("PLAYABLE_AREA_WIDTH: ").append(playableWidth).toString();
        new StringBuffer().append("PLAYABLE_AREA_HEIGHT: ").append(playableHeight).toString();
        new StringBuffer().append("CANVAS_WIDTH: ").append(canvasWidth).toString();
        new StringBuffer().append("CANVAS_HEIGHT: ").append(canvasHeight).toString();

        // Cells are square and sized from the width only: 240 / 12 = 20, with halves of 10.
        // playableHeight plays no part in cell size.
        cellHeight = cellWidth = playableWidth / gridWidth;
        halfCellWidth = cellWidth >> 1;
        halfCellHeight = cellHeight >> 1;

        // Drops the old array before allocating, so two grids are not held at once.
        if (grid != null)
        {
            grid = null;
            System.gc();
        }

        // Java already zeroes a new int array; the loop below writes the same zeros.
        grid = new int[gridWidth * gridHeight];
        for (int i = 0; i < grid.length; ++i)
        {
            grid[i] = 0;
        }

        // Grid gets the same geometry, so its marks line up with these cells.
        Grid.setup(gridWidth, gridHeight, cellWidth, cellHeight, xOffset, yOffset);

        // Copies occupancy into the Grid marks; on the freshly zeroed grid every cell is unmarked.
        for (int i = 0; i < grid.length; ++i)
        {
            int y = i / gridWidth;
            int x = i - (y * gridWidth); // i % gridWidth

            if (grid[i] != 0)
            {
                Grid.setMarked(x, y, true);
            }
            else
            {
                Grid.setMarked(x, y, false);
            }
        }
    }

    public static final int getPlayableWidth()
    {
        // Equals playableWidth, because that width is a multiple of gridWidth.
        return gridWidth * cellWidth;
    }

    public static final int getGridWidth()
    {
        return gridWidth;
    }

    public static final int getGridHeight()
    {
        return gridHeight;
    }

    public static final boolean selectCell(int x, int y)
    {
        // Out-of-range coordinates are rejected before indexing, so a bad x cannot wrap into a
        // neighboring row.
        if (x >= gridWidth || x < 0)
        {
            return false;
        }
        if (y >= gridHeight || y < 0)
        {
            return false;
        }

        // Row-major index: x 3 and y 2 give 2 * 12 + 3 = 27.
        final int index = (y * gridWidth) + x;
        final int itemType = grid[index];
        if (itemType == 0)
        {
            return false;
        }
        else if (hasFlag(ItemType.effectOf(itemType), 256))
        {
            // Only items whose effect has bit 256 can be selected; empty cells and other items
            // leave selectedIndex unchanged.
            selectedIndex = index;
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Executes an item's effect on a cell.
     * @param x
     * @param y
     * @param shot
     * @return <code>true</code> if the item triggered the shot, otherwise <code>false</code>
     */
    public static final boolean useItemAt(int x, int y, final Shot shot)
    {
        int index;
        int effect;

        // Reset first; only the bit 8 and bit 16 branches set it again.
        needsRescan = false;

        if (x >= gridWidth || x < 0)
        {
            return false;
        }
        if (y >= gridHeight || y < 0)
        {
            return false;
        }

        index = (y * gridWidth) + x;

        // Empty cells have no effect and return at once.
        if (grid[index] == 0)
        {
            return false;
        }

        effect = ItemType.effectOf(grid[index]);
        
        new StringBuffer().append("effectOfAffectedItem: ").append(effect).toString();
        new StringBuffer().append("itemType: ").append(grid[index]).toString();

        // Bit 64 stops here: it records the cell, triggers the shot and returns true without
        // applying any other bit. This is the only path that returns true.
        if (hasFlag(effect, 64))
        {
            hitIndex = index;
            shot.trigger();
            
            return true;
        }

        /////////////////////////////////////////////////////////////////
        // Flash

        if (hasFlag(effect, 128))
        {
            // Flash does not end processing; later bits still apply.
            shot.flash();
        }

        if (hasFlag(effect, 1024))
        {
            // Bit 1024 sets the cannon charging and lowers the collected count by one, then
            // refreshes the counter and requests a repaint.
            Cannon.charging = true;
            GameLevelScreen.collectedCount--;
            GameLevelScreen.updateLevelCounter();
            GameLevelScreen.repaintFlag = true;
        }
        if (hasFlag(effect, 512))
        {
            // Bit 512 spawns a shot at the cell center: xOffset 0, x 3 and cell width 20 give 0 +
            // 60 + 10 = 70.
            Cannon.spawnShot(
                            0,
                            3,
                            xOffset + (x * cellWidth) + halfCellWidth,
                            yOffset + (y * cellHeight) + halfCellHeight);
        }


        if (hasFlag(effect, 32))
        {
            // Bit 32 replaces the item with ITEM_F before the bit 2 check, so an item with both
            // bits takes the ITEM_F branch there.
            grid[index] = ItemType.ITEM_F;

            // Five particle bursts, each with two randomized parameters and a random index out of
            // six.
            for (int i = 0; i < 5; ++i)
            {
                final int max = 15 + RandomUtil.nextInt(15);
                final int rnd = RandomUtil.nextInt(7);
                ParticleSystem.spawn(
                    xOffset + (x * cellWidth) + halfCellWidth,
                    yOffset + (y * cellHeight) + halfCellHeight,
                    max,
                    50 + rnd,
                    0,
                    GameLevelScreen.xOffsetSprite,
                    RandomUtil.nextIndex(6));
            }
        }

        if (hasFlag(effect, 2))
        {
            // Bit 2 removes the item: its mark is cleared, the tile state array for its kind is
            // reset, and the cell is zeroed last, because the kind checks read it.
            Grid.setMarked(x, y, false);

            if (hasFlag(grid[index], ItemType.ITEM_F))
            {
                GameLevelScreen.tileStates3[index] =  0;
                for (int i = 0; i < 5; ++i)
                {
                    final int max = 15 + RandomUtil.nextInt(15);
                    final int rnd = RandomUtil.nextInt(7);
                    ParticleSystem.spawn(
                        xOffset + (x * cellWidth) + halfCellWidth,
                        yOffset + (y * cellHeight) + halfCellHeight,
                        max,
                        50 + rnd,
                        0,
                        GameLevelScreen.xOffsetSprite,
                        RandomUtil.nextIndex(6));
                }
            }
            else if (hasFlag(grid[index], ItemType.ITEM_D))
            {
                GameLevelScreen.tileStates4[index] =  0;
                for (int i = 0; i < 5; ++i)
                {
                    final int max = 15 + RandomUtil.nextInt(15);
                    final int rnd = RandomUtil.nextInt(7);
                    ParticleSystem.spawn(
                        xOffset + (x * cellWidth) + halfCellWidth,
                        yOffset + (y * cellHeight) + halfCellHeight,
                        max,
                        50 + rnd,
                        0,
                        GameLevelScreen.yOffsetSprite,
                        RandomUtil.nextIndex(6));
                }
            }
            else if (!hasFlag(grid[index], ItemType.ITEM_B))
            {
                // ITEM_B items keep their tile state; any other kind resets tileStates.
                GameLevelScreen.tileStates[index] = 0;
            }

            grid[index] = 0;
        }

        if (hasFlag(effect, 4))
        {
            // Bit 4 adds one point; countMarked counts cells with this same bit.
            GameLevelScreen.score++;
            GameLevelScreen.repaintFlag = true;
        }

        if (hasFlag(effect, 8))
        {
            // Bit 8 adds ITEM_L to every non-empty cell in the 3 by 3 block around the cell, the
            // cell itself included unless bit 2 already emptied it.
            for (int neighborX = -1; neighborX < 2; ++neighborX)
            {
                for (int neighborY = -1; neighborY < 2; ++neighborY)
                {
                    final int newIndex = (y + neighborY) * gridWidth + (x + neighborX);
                    
                    // x is checked on its own because the flat index would wrap: x 0 with
                    // neighborX -1 points at the last cell of the previous row. Rows outside the
                    // grid fall outside 0..grid.length and are skipped.
                    if (x + neighborX >= 0 && x + neighborX < gridWidth &&
                        newIndex >= 0 && newIndex < grid.length &&
                        grid[newIndex] != 0)
                    {
                        grid[newIndex] |= ItemType.ITEM_L;
                    }
                }
            }

            // tileStates2 is reset for the source cell only.
            GameLevelScreen.tileStates2[index] = 0;

            needsRescan = true;
        }

        if (hasFlag(effect, 16))
        {
            for (int neighborX = -1; neighborX < 2; ++neighborX)
            {
                for (int neighborY = -1; neighborY < 2; ++neighborY)
                {
                    final int newIndex = (y + neighborY) * gridWidth + (x + neighborX);

                    if (x + neighborX >= 0 && x + neighborX < gridWidth &&
                        newIndex >= 0 && newIndex < grid.length &&
                        grid[newIndex] != 0)
                    {
                        // Bit 16 does the same with ITEM_M instead of ITEM_L.
                        grid[newIndex] |= ItemType.ITEM_M;
                    }
                }
            }

            needsRescan = true;
        }

        ///////////////////////////////////////////////////////
        // Rescan
        ///////////////////////////////////////////////////////

        if (needsRescan)
        {
            // Scans in row-major order; each test needs all bits of its mask and sees the value
            // left by earlier tests and nested calls on the same cell.
            for (int scanY = 0; scanY < gridHeight; ++scanY)
            {
                for (int scanX = 0; scanX < gridWidth; ++scanX)
                {
                    final int gridIndex = (scanY * gridWidth) + scanX;

                    if (hasFlag(grid[gridIndex], ItemType.ITEM_L | ItemType.ITEM_B) ||
                        hasFlag(grid[gridIndex], ItemType.ITEM_B | ItemType.ITEM_L | ItemType.ITEM_M))
                    {
                        // Nested calls apply the marked cell's own effects, which can mark further
                        // neighbors and run their own rescans; their return values are ignored.
                        PlayField.useItemAt(scanX, scanY, shot);
                    }

                    if (hasFlag(grid[gridIndex], ItemType.ITEM_M) &&
                        !hasFlag(grid[gridIndex], ItemType.ITEM_L) &&
                        !hasFlag(grid[gridIndex], ItemType.ITEM_C))
                    {
                        // An ITEM_M cell without ITEM_L or ITEM_C trades ITEM_M for ITEM_K;
                        // subtracting is exact because all bits of ITEM_M are known to be set.
                        grid[gridIndex] -= ItemType.ITEM_M;

                        grid[gridIndex] |= ItemType.ITEM_K;
                    }
                    if (hasFlag(grid[gridIndex], ItemType.ITEM_L | ItemType.ITEM_C))
                    {
                        PlayField.useItemAt(scanX, scanY, shot);
                    }
                    if (hasFlag(grid[gridIndex], ItemType.ITEM_L | ItemType.ITEM_A))
                    {
                        PlayField.useItemAt(scanX, scanY, shot);
                    }
                    if (hasFlag(grid[gridIndex], ItemType.ITEM_L | ItemType.ITEM_J))
                    {
                        PlayField.useItemAt(scanX, scanY, shot);
                    }
                    if (hasFlag(grid[gridIndex], ItemType.ITEM_L | ItemType.ITEM_D))
                    {
                        // ITEM_L combined with ITEM_D, E, F, G or H removes the cell outright,
                        // without running its effects.
                        Grid.setMarked(scanX, scanY, false);
                        grid[gridIndex] = 0;
                        GameLevelScreen.tileStates[gridIndex] =  0;
                    }
                    if (hasFlag(grid[gridIndex], ItemType.ITEM_L | ItemType.ITEM_E))
                    {
                        Grid.setMarked(scanX, scanY, false);
                        grid[gridIndex] = 0;
                        GameLevelScreen.tileStates[gridIndex] =  0;
                    }
                    if (hasFlag(grid[gridIndex], ItemType.ITEM_L | ItemType.ITEM_F))
                    {
                        Grid.setMarked(scanX, scanY, false);
                        grid[gridIndex] = 0;
                        GameLevelScreen.tileStates[gridIndex] =  0;
                    }
                    if (hasFlag(grid[gridIndex], ItemType.ITEM_L | ItemType.ITEM_G))
                    {
                        Grid.setMarked(scanX, scanY, false);
                        grid[gridIndex] = 0;
                        GameLevelScreen.tileStates[gridIndex] =  0;
                    }
                    if (hasFlag(grid[gridIndex], ItemType.ITEM_L | ItemType.ITEM_I))
                    {
                        PlayField.useItemAt(scanX, scanY, shot);
                    }
                    if (hasFlag(grid[gridIndex], ItemType.ITEM_L | ItemType.ITEM_H))
                    {
                        Grid.setMarked(scanX, scanY, false);
                        grid[gridIndex] = 0;
                        GameLevelScreen.tileStates[gridIndex] =  0;
                    }

                    // Cells with ITEM_A, ITEM_L and ITEM_K all set get one more effect pass.
                    if (hasFlag(grid[gridIndex], ItemType.ITEM_A | ItemType.ITEM_L | ItemType.ITEM_K))
                    {
                        PlayField.useItemAt(scanX, scanY, shot);
                    }
                }

            }
        }

        // Reached on every path except bit 64 on this cell, even when a nested call triggered the
        // shot.
        return false;
    }

    /**
     * Counts items whose effect increases the score.
     * @return number of such items in the grid
     */
    public static final int countMarked()
    {
        // Requires setCanvasSize first, since grid is null until then.
        int sum = 0;
        int j = grid.length;

        for (int i = 0; i < j; ++i)
        {
            final int item = grid[i];
            // Looks up the effect of the stored code, the same lookup useItemAt uses for its bit 4
            // score.
            if (hasFlag(ItemType.effectOf(item), 4))
            {
                sum++;
            }
        }

        new StringBuffer().append("wat: ").append(sum).toString();

        return sum;
    }

    /**
     * Returns whether all bits of <code>flagsCombination</code> are set in <code>item</code>.
     */
    public static final boolean hasFlag(final int item, final int flagsCombination)
    {
        // A zero mask always passes; item 0b1010 passes mask 0b0010 but fails 0b0110, because bit
        // 0b0100 is not set.
        if ((item & flagsCombination) == flagsCombination)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static final int getCellWidth()
    {
        // Set by setCanvasSize; 0 before it runs.
        return cellWidth;
    }

    public static final int getCellHeight()
    {
        return cellHeight;
    }
}
