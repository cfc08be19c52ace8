package com.gardelin.game.order;

/**
 * What the pick screen asks of the engine: requestedScene 1 while picking (requestedIndex is the
 * entry under the cursor), 2 for the match once both picks are made, 3 for the main menu.
 */
public final class Layout {
    /** The pick cursor's box, from the pick screen's layout data. */
    public static int cursorX = 0;
    public static int cursorY = 0;
    public static int cursorW = 0;
    public static int cursorH = 0;
    public int requestedScene = 0;
    public int requestedIndex = 0;
}
