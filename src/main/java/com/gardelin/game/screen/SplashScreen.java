/*
 * Splash sequence advanced one step per update. load sets loading and reads three images and a
 * language-dependent text table. The flags loading, introShown, messageShown and menuShown, in
 * that order, decide what update does and what paint draws. The first two steps sleep one second
 * on the calling thread. The message waits for fire or key bit 2 to start the fader, and the menu
 * blinks its text until any key sets status 3 and deactivates the screen. release clears the flags
 * and sets the engine's sceneState to 2.
 */
package com.gardelin.game.screen;

import com.gardelin.engine.util.DataReader;
import com.gardelin.engine.scene.BaseScreen;
import com.gardelin.game.order.GameEngine;
import com.gardelin.game.order.GameSettings;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends BaseScreen {
    private GameEngine game = null;
    private Image introImage = null;
    private Image menuImage = null;
    private Image logoImage = null;
    /**
     * The menu text toggles every 500 ms; blinkState 1 means drawn and 0 means hidden.
     */
    private long blinkInterval = 500L;
    private byte blinkState = 1;
    private long lastBlinkTime = 0L;
    private String resourcePath = "/";
    /**
     * Used in order as the intro, menu and logo images; the logo is the one shown first.
     */
    private static int[] imageIds = {3007, 3008, 3083};
    private String[] texts = null;
    private int[][] textLayout = null;
    private boolean introShown = false;
    private boolean menuShown = false;
    private boolean messageShown = false;
    private boolean loading = false;
    private GameSettings settings = null;

    public SplashScreen(GameEngine engine) {
        super(engine);
        engine.canvas.setFullScreenMode(true);
        this.game = engine;
        this.active = false;
    }

    public final void paint(Graphics graphics) {
        int titleIndex;
        if (this.menuShown) {
            graphics.setColor(0);
            // The menu branch clears a fixed 176 by 209 area, while the message branch clears the
            // canvas's actual size.
            graphics.fillRect(0, 0, 176, 209);
            graphics.drawImage(this.menuImage, 0, 0, 0);
            int[] slots = this.textLayout[0];
            // Group 0's label, skipped when its high bit is set, is centred horizontally (anchor
            // 17) at the group's y in slot 5.
            if (((titleIndex = slots[3]) & 0x80000000) == 0) {
                graphics.setColor(-1);
                if (this.blinkState == 1) {
                    graphics.drawString(this.texts[titleIndex], this.sharedEngine.canvas.getWidth() / 2, slots[5], 17);
                    return;
                }
                return;
            }
            return;
        }
        if (this.messageShown) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.game.canvas.getWidth(), this.game.canvas.getHeight());
            int[] slots = this.textLayout[0];
            int labelIndex = 0;
            graphics.setColor(16777215);
            if (((titleIndex = slots[9]) & 0x80000000) == 0) {
                graphics.drawString(this.texts[titleIndex], this.sharedEngine.canvas.getWidth() / 2, this.sharedEngine.canvas.getHeight() / 4, 17);
            }
            int i = 1;
            while (i < 3) {
                // Groups 2 and 3, with labels at slots 15 and 21, share one y a sixth of the
                // height above the bottom: a height of 208 gives 208 - 34 = 174.
                if (((labelIndex = slots[((i + 1) * 6) + 3]) & 0x80000000) == 0) {
                    graphics.drawString(this.texts[labelIndex], slots[((i + 1) * 6) + 4], this.sharedEngine.canvas.getHeight() - (this.sharedEngine.canvas.getHeight() / 6), 0);
                }
                i++;
            }
        } else if (this.introShown) {
            graphics.drawImage(this.introImage, 0, 0, 0);
        } else if (this.loading) {
            graphics.drawImage(this.logoImage, 0, 0, 0);
        }
    }

    public final void update(int elapsed) {
        // Each waiting step blocks for a second inside update, then moves to the next flag and
        // restarts the blink clock.
        if (this.loading) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException error) {
                error.printStackTrace();
            }
            this.introShown = true;
            this.loading = false;
            this.lastBlinkTime = System.currentTimeMillis();
        } else if (this.introShown) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException error2) {
                error2.printStackTrace();
            }
            this.messageShown = true;
            this.introShown = false;
            this.lastBlinkTime = System.currentTimeMillis();
        } else if (this.messageShown) {
            // Fire starts the fader with active set and key bit 2 with active cleared; both move
            // on to the menu.
            if ((this.game.keys & GameEngine.KEY_FIRE) != 0) {
                this.game.fader.active = true;
                this.game.fader.start();
                this.game.fader.count = 1;
                this.messageShown = false;
                this.menuShown = true;
            } else if ((this.game.keys & 2) != 0) {
                this.game.fader.active = false;
                this.game.fader.count = 1;
                this.game.fader.start();
                this.messageShown = false;
                this.menuShown = true;
            }
        } else if (this.menuShown) {
            long now;
            // Flips between 1 and 0 once blinkInterval has passed: a last time of 1000 and a now
            // of 1500 flips it.
            if ((now = System.currentTimeMillis()) - this.lastBlinkTime >= this.blinkInterval) {
                this.lastBlinkTime = now;
                this.blinkState = (byte) (1 - this.blinkState);
            }
            // Any set key bit ends the splash.
            if (this.game.keys != 0) {
                this.status = 3;
                this.active = false;
            }
        }
    }

    public final int processEvents() {
        return 0;
    }

    public final void load() {
        DataReader reader;
        this.settings = GameSettings.getInstance();
        this.loading = true;
        try {
            this.introImage = Image.createImage(this.resourcePath + imageIds[0]);
            this.menuImage = Image.createImage(this.resourcePath + imageIds[1]);
            this.logoImage = Image.createImage(this.resourcePath + imageIds[2]);
        } catch (IOException error) {
            error.printStackTrace();
        }
        this.textLayout = new int[1][];
        // Four six-entry groups plus one trailing entry. textLayout[0] is this same array, so what
        // the decode calls store here is what paint reads.
        int[] slots = {0, 0, 0, -2147482368, 0, 0, 1, 0, 0, -2147482367, 0, 0, 2, 0, 0, -2147482366, 0, 0, 3, 0, 0, -2147482365, 0, 0, 0};
        this.textLayout[0] = slots;
        // language chooses which text resource is read.
        if (this.settings.language == 0) {
            InputStream in = getClass().getResourceAsStream("/3300");
            reader = new DataReader(in);
        } else {
            InputStream in = getClass().getResourceAsStream("/3301");
            reader = new DataReader(in);
        }
        int[] keys = null;
        int[] positions = null;
        try {
            keys = reader.readTable(32);
            this.texts = reader.readStrings(keys);
            positions = reader.readValues(keys);
            GameEngine.decodeLayout(slots, keys, positions);
            GameEngine.decodeLayoutAt(0, slots, keys, positions);
        } catch (Exception error2) {
            error2.printStackTrace();
        } finally {
            reader.close();
        }
        // loading stays true, so the first update is the logo step and paint shows logoImage in
        // the meantime.
        this.status = 2;
        this.loaded = true;
        this.loading = true;
        this.active = true;
        System.out.println("init");
    }

    public final void release() {
        for (int index = this.textLayout.length - 1; index >= 0; index--) {
            this.textLayout[index] = null;
        }
        this.textLayout = null;
        this.introImage = null;
        this.menuImage = null;
        this.logoImage = null;
        // Clearing every flag lets a later load replay the sequence from the logo.
        this.menuShown = false;
        this.introShown = false;
        this.messageShown = false;
        this.active = false;
        this.loaded = false;
        this.loading = false;
        this.sharedEngine.sceneState = (byte) 2;
        System.gc();
    }
}
