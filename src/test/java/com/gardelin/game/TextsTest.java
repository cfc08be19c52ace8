/*
 * Checks that screen texts and positions come out of the resource data: the /3300 string sections,
 * the layout tables GameEngine decodes from them, and the /5555 and /5556 number files. A layout
 * row holds six ints, where the fourth is a text index and the last two are x and y, and text
 * turns a row into text@x,y for comparison.
 */
package com.gardelin.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.gardelin.engine.util.DataReader;
import com.gardelin.game.order.GameEngine;
import com.gardelin.game.order.GameSettings;
import com.gardelin.game.screen.LevelSelectScreen;

import java.io.IOException;

import org.junit.Test;

public class TextsTest {
    /**
     * Only the sign bit is set, so ANDing a value with it tests that bit.
     */
    private static final int NONE = 0x80000000;

    /** The text a screen draws for record row of its table, with the record's x and y. */
    private static String text(String[] texts, int[] table, int row) {
        // Row r starts at r*6, so row 7 reads its index at 45 and x, y at 46 and 47. A negative
        // index, which includes any value with the sign bit set, yields null.
        int index = table[row * 6 + 3];
        return index < 0 ? null : texts[index] + "@" + table[row * 6 + 4] + "," + table[row * 6 + 5];
    }

    @Test
    public void menuTablesComeOutOf3300Resolved() throws Exception {
        Harness game = Harness.atMenu();
        String[] texts = game.get("texts");
        assertEquals("开始游戏@88,5", text(texts, game.get("_MOPageVars"), 0));
        assertEquals("格斗对决@88,4", text(texts, game.get("_MOVarsOption"), 3));
        int[] info = game.get("_MOVarsInfo");
        assertEquals("音量@18,16", text(texts, info, 7));
        assertEquals("困难@120,116", text(texts, info, 40));
        assertEquals("unused rows draw nothing", NONE, info[41 * 6 + 3] & NONE);
        game.stop();
    }

    @Test
    public void withLanguage1SplashMenuAndPickScreenRead3301() throws Exception {
        // language lives on a shared singleton, so the finally block puts it back to 0 for later
        // tests.
        GameSettings.getInstance().language = 1;
        Harness game = Harness.start("http://127.0.0.1:9");
        try {
            game.waitFor(() -> game.is("messageShown"));
            assertEquals("Sound on?@88,0", text(game.get("texts"), game.<int[][]>get("textLayout")[0], 1));
            // Set before leaving the splash so that the menu is reached.
            Harness.setPaid();
            game.throughSplash();
            game.waitFor(() -> game.<Byte>get("mainMenuFrames") == 1 && game.idle());
            assertEquals("1P vs CPU@88,5", text(game.get("texts"), game.get("_MOVarsTxt"), 0));
            game.openRow(0);
            game.press(Harness.FIRE);
            game.waitFor(() -> game.screen() instanceof LevelSelectScreen);
            assertEquals("Pause@88,76", text(game.get("labels"), game.get("layoutTable"), 4));
        } finally {
            game.stop();
            GameSettings.getInstance().language = 0;
        }
    }

    @Test
    public void eachScreenReadsItsOwnSectionAndEntriesResolveOnTheirOwnPage() throws Exception {
        DataReader reader = new DataReader(getClass().getResourceAsStream("/3300"));
        // The keys come from section 48, and strings and values are then read for those same keys.
        int[] keys = reader.readTable(48);
        String[] texts = reader.readStrings(keys);
        int[] values = reader.readValues(keys);
        // Two rows with page 4: the first, entry 0, resolves, while the second keeps NONE|1
        // because page 4 has no entry 1.
        int[] start = {0, -1, 0, NONE, 0, 0, 1, -1, 0, NONE | 1, 0, 0};
        GameEngine.decodeLayoutAt(4, start, keys, values);
        assertEquals("人机对战@88,5", text(texts, start, 0));
        assertEquals("page 4 has no entry 1", NONE | 1, start[9]);
        int[] top = {1, 1, 0, NONE | 1, 0, 0};
        GameEngine.decodeLayout(top, keys, values);
        assertEquals("游戏设置@88,5", text(texts, top, 0));

        DataReader splash = new DataReader(getClass().getResourceAsStream("/3300"));
        // Section 32 yields 4 keys, so reading stops where the next section begins.
        assertEquals("the section ends at the next one", 4, splash.readTable(32).length);
        // A missing section must raise IOException rather than return an empty table.
        try {
            new DataReader(getClass().getResourceAsStream("/3300")).readTable(99);
            fail("no section 99");
        } catch (IOException expected) {
        }
    }

    @Test
    public void layoutDataReadsOneNumberALine() throws Exception {
        // loadShorts reads one value per line, and the counts and sampled values, including -20 in
        // /5556, pin both file formats.
        short[] menu = GameEngine.loadShorts("/5555");
        assertEquals(121, menu.length);
        assertArrayEquals(new short[] {30, 40}, new short[] {menu[6], menu[7]});
        short[] pick = GameEngine.loadShorts("/5556");
        assertEquals(66, pick.length);
        assertEquals(-20, pick[60]);
    }
}
