/*
 * Checks the splash sound prompt: it stays up across frames until a key arrives, FIRE starts the
 * fader and shows the menu prompt, and a further key moves the game to MenuScreen.
 */
package com.gardelin.game;

import static org.junit.Assert.assertTrue;

import com.gardelin.game.screen.MenuScreen;
import com.gardelin.game.screen.SplashScreen;

import org.junit.Test;

public class SplashTest {
    @Test
    public void fireAtTheSoundPromptTurnsSoundOnAndAnyKeyOpensTheMenu() throws Exception {
        Harness game = Harness.start("http://127.0.0.1:9");
        game.waitFor(() -> game.screen() instanceof SplashScreen && game.is("messageShown"));
        game.paint();
        // Five frames without input must leave the prompt shown.
        game.frames(5);
        assertTrue("the prompt waits for a key", game.is("messageShown"));
        game.press(Harness.FIRE);
        assertTrue(game.engine.fader.active);
        assertTrue(game.is("menuShown"));
        game.paint();
        game.press(Harness.LEFT);
        game.waitFor(() -> game.screen() instanceof MenuScreen);
    }
}
