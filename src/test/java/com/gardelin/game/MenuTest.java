/*
 * Runs the real MIDlet headless through Harness.atMenu, so each test starts on the idle top menu
 * with the record store saying paid. It then presses keys and checks the menu screen's private
 * fields by reflection. The @After method stops the frame loop so that each test's engine thread
 * ends.
 */
package com.gardelin.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardelin.game.order.GameSettings;
import com.gardelin.game.screen.LevelSelectScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MenuTest {
    private Harness game;

    @Before
    public void start() throws Exception {
        this.game = Harness.atMenu();
    }

    @After
    public void stop() {
        this.game.stop();
    }

    @Test
    public void topMenuWrapsBothWaysAndBackOnItDoesNothing() throws Exception {
        // From row 0, UP wraps to row 4, so the top menu has rows 0 to 4; DOWN then wraps back to
        // 0.
        game.press(Harness.UP);
        assertEquals(4, (int) game.<Integer>get("curMenu"));
        game.press(Harness.DOWN);
        assertEquals(0, (int) game.<Integer>get("curMenu"));
        // SOFT2 is the right soft key, mask 0x2 and keyBack; on the top menu it leaves the stage
        // at 0.
        game.press(Harness.SOFT2);
        assertTrue(game.idle());
        assertEquals(0, (int) game.<Integer>get("stage"));
        // Paints into a 176x220 image, so an exception thrown while painting fails the test.
        game.paint();
    }

    @Test
    public void settingsChangesAreSavedAndReadBackFromTheRecordStore() throws Exception {
        game.openRow(1);
        game.paint();
        assertEquals(0, (byte) game.<Byte>get("focusPos"));
        game.press(Harness.UP);
        // Focus starts on item 0 and UP wraps to 5, so the settings page has six items.
        assertEquals("focus wraps to the last item", 5, (byte) game.<Byte>get("focusPos"));
        GameSettings settings = GameSettings.getInstance();
        game.press(Harness.FIRE);
        game.press(Harness.FIRE);
        // Two FIRE presses on item 5 leave difficulty at 0, and three on item 0 leave volume at 0;
        // the messages name these as wraps.
        assertEquals("difficulty wraps over 0 to 2", 0, settings.difficulty);
        game.press(Harness.DOWN);
        assertEquals(0, (byte) game.<Byte>get("focusPos"));
        for (int i = 0; i < 3; i++) {
            game.press(Harness.FIRE);
        }
        assertEquals("volume wraps over 0 to 7", 0, settings.volume);
        game.press(Harness.FIRE);
        game.paint();
        // Clearing the singleton makes getInstance run load again, so the values come from record
        // 1 of the record store and not from memory.
        Harness.set(GameSettings.class, "instance", null);
        GameSettings loaded = GameSettings.getInstance();
        assertEquals(1, loaded.volume);
        assertEquals(0, loaded.difficulty);
        assertEquals(settings.speed, loaded.speed);
    }

    @Test
    public void heldDownPagesThroughTheHelpTextAndWraps() throws Exception {
        game.openRow(2);
        game.paint();
        // More than five lines means holding DOWN can step past a page before it wraps to 0.
        int lines = game.<Integer>get("txtPageCount");
        assertTrue("more than a page of lines", lines > 5);
        game.hold(Harness.DOWN);
        assertTrue(game.<Integer>get("curTxtPage") > 0);
        game.waitFor(() -> game.<Integer>get("curTxtPage") >= 5);
        game.paint();
        game.waitFor(() -> game.<Integer>get("curTxtPage") == 0);
        game.release(Harness.DOWN);
        game.press(Harness.SOFT2);
        game.waitFor(() -> game.<Integer>get("stage") == 0 && game.idle());
    }

    @Test
    public void startPageRowsLeaveTheMenuForThePickScreen() throws Exception {
        game.openRow(0);
        game.paint();
        game.press(Harness.DOWN);
        game.press(Harness.FIRE);
        game.waitFor(() -> game.screen() instanceof LevelSelectScreen);
        // Row 1 of the start page sets startMode 2, where both picks are made by hand.
        assertEquals(2, game.engine.startMode);
    }

    @Test
    public void exitRowQuitsTheMidlet() throws Exception {
        // UP from row 0 lands on row 4, the exit row; the exit also clears the engine's running
        // flag.
        game.press(Harness.UP);
        game.press(Harness.FIRE);
        game.waitForMidletDestroyed();
        assertFalse((Boolean) Harness.get(game.engine, null, "running"));
    }
}
