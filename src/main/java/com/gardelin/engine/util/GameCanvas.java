package com.gardelin.engine.util;

import com.gardelin.engine.scene.BaseScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's full-screen canvas. It paints the current screen and turns key events into the bit
 * masks the screens test: left soft 0x1, right soft 0x2, left 0x4, right 0x8, up 0x10, down 0x20,
 * fire 0x40.
 */
public final class GameCanvas extends Canvas {
    /** The screen painted; the engine swaps it while holding this canvas's lock. */
    public BaseScreen screen = null;
    private final Object keyLock = new Object();
    private int pressed = 0;
    private int held = 0;

    public GameCanvas() {
        setFullScreenMode(true);
    }

    protected void paint(Graphics graphics) {
        synchronized (this) {
            if (this.screen != null) {
                this.screen.paint(graphics);
            }
        }
    }

    protected void keyPressed(int keyCode) {
        int mask = keyMask(keyCode);
        synchronized (this.keyLock) {
            this.pressed |= mask;
            this.held |= mask;
        }
    }

    protected void keyReleased(int keyCode) {
        synchronized (this.keyLock) {
            this.held &= ~keyMask(keyCode);
        }
    }

    /** The keys pressed since the last call. */
    public int takePressed() {
        synchronized (this.keyLock) {
            int keys = this.pressed;
            this.pressed = 0;
            return keys;
        }
    }

    /** The keys held down now. */
    public int held() {
        synchronized (this.keyLock) {
            return this.held;
        }
    }

    private int keyMask(int keyCode) {
        // The soft keys have no game action; -6 and -7 are their usual key codes.
        if (keyCode == -6) {
            return 0x1;
        }
        if (keyCode == -7) {
            return 0x2;
        }
        switch (getGameAction(keyCode)) {
            case LEFT:
                return 0x4;
            case RIGHT:
                return 0x8;
            case UP:
                return 0x10;
            case DOWN:
                return 0x20;
            case FIRE:
                return 0x40;
            default:
                return 0;
        }
    }
}
