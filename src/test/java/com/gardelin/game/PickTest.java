/*
 * Reaches the pick screen through row 0 or row 1 of the start page, then drives its cursor and
 * checks GameEngine's static picks, its pause flag and the screen's mode. The picks are static
 * fields, so the @After method stops the engine while those values stay set.
 */
package com.gardelin.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.gardelin.game.order.GameEngine;
import com.gardelin.game.screen.LevelSelectScreen;
import com.gardelin.game.screen.MenuScreen;

import org.junit.After;
import org.junit.Test;

public class PickTest {
    private Harness game;

    @After
    public void stop() {
        this.game.stop();
    }

    /** From the menu through the start page's row to the pick screen. */
    private LevelSelectScreen pickScreen(int startRow) throws Exception {
        this.game = Harness.atMenu();
        game.openRow(0);
        // Row 1 gives startMode 2, both picks by hand; row 0 gives startMode 1, where the second
        // pick is random.
        if (startRow == 1) {
            game.press(Harness.DOWN);
        }
        game.press(Harness.FIRE);
        game.waitFor(() -> game.screen() instanceof LevelSelectScreen);
        game.paint();
        return (LevelSelectScreen) game.screen();
    }

    private int cursor() throws Exception {
        // selectedIndex is the entry under the pick cursor.
        return game.<Integer>get("selectedIndex");
    }

    @Test
    public void byHandTheFirstPickWrapsAndHoldsThenTheSecondSkipsItAndBothSlideOut() throws Exception {
        LevelSelectScreen screen = pickScreen(1);
        game.press(Harness.UP);
        // The cursor wraps over entries 0 to 4 in both directions.
        assertEquals(4, cursor());
        game.press(Harness.DOWN);
        assertEquals(0, cursor());
        game.press(Harness.DOWN);
        game.press(Harness.FIRE);
        // FIRE on entry 1 stores it as the first pick and pauses the engine, so screen updates
        // stop until the pause ends.
        assertEquals(1, GameEngine.selectedLevel);
        assertTrue("updates are held after the first pick", game.engine.paused);
        game.paint();
        game.press(Harness.DOWN);
        // The cursor reads 0 after the first pick, and the DOWN pressed during the pause leaves it
        // there.
        assertEquals("the held screen takes no key", 0, cursor());
        game.waitFor(() -> !game.engine.paused);
        game.press(Harness.DOWN);
        // With entry 1 taken, DOWN from 0 goes to 2, UP twice goes 2, 0, 4, and DOWN twice goes 4,
        // 0, 2.
        assertEquals("the second pick skips the first", 2, cursor());
        game.press(Harness.UP);
        game.press(Harness.UP);
        assertEquals(4, cursor());
        game.press(Harness.DOWN);
        game.press(Harness.DOWN);
        assertEquals(2, cursor());
        game.press(Harness.FIRE);
        assertEquals(2, GameEngine.selectedStage);
        // Once both picks are made, requestedScene 2 asks the engine for the match.
        game.waitFor(() -> screen.layout.requestedScene == 2);
        game.paint();
    }

    @Test
    public void afterStartRowZeroFireCommitsARandomSecondPick() throws Exception {
        pickScreen(0);
        assertEquals(1, game.engine.startMode);
        game.press(Harness.FIRE);
        game.waitFor(() -> !game.engine.paused);
        game.paint();
        game.press(Harness.FIRE);
        assertNotEquals(-1, GameEngine.selectedStage);
        // Entry 2 can be forced when locked is set, but the random second pick still differs from
        // the first.
        assertNotEquals(GameEngine.selectedLevel, GameEngine.selectedStage);
    }

    @Test
    public void pauseMenuPressedTwiceStillResumesOrGoesBackToTheMainMenu() throws Exception {
        pickScreen(1);
        game.press(Harness.DOWN);
        game.press(Harness.SOFT2);
        // SOFT2 (KEY_MENU) opens the pause menu, mode 2.
        assertEquals(2, (byte) game.<Byte>get("mode"));
        game.press(Harness.SOFT2);
        game.paint();
        game.press(Harness.DOWN);
        assertEquals(1, (int) game.<Integer>get("cursorIndex"));
        game.press(Harness.FIRE);
        // After the second SOFT2, one DOWN puts cursorIndex at 1, and FIRE there returns to mode 1
        // with the pick where it was.
        assertEquals(1, (byte) game.<Byte>get("mode"));
        assertEquals("the pick is where it was", 1, cursor());
        game.press(Harness.SOFT2);
        // Reopened, FIRE on the unmoved pause menu returns to the main menu, which the test waits
        // for as atMenu does.
        game.press(Harness.FIRE);
        game.waitFor(() -> game.screen() instanceof MenuScreen && game.<Byte>get("mainMenuFrames") == 1);
    }
}
