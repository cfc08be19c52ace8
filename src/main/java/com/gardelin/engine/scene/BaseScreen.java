package com.gardelin.engine.scene;

import com.gardelin.game.order.GameEngine;

import javax.microedition.lcdui.Graphics;

/**
 * A screen run by the GameEngine: loaded, then updated and painted each frame while active, and
 * released once it is no longer active.
 */
public abstract class BaseScreen {
    protected GameEngine sharedEngine;
    public boolean active = true;
    public boolean loaded = false;
    public boolean repaint = false;
    public int status = 0;
    /** An event handed to the screen, read by processEvents; 0 is none. */
    public int eventCode = 0;
    public int eventParam = 0;

    public BaseScreen(GameEngine engine) {
        this.sharedEngine = engine;
    }

    public abstract void load();

    public abstract void update(int elapsed);

    public abstract int processEvents();

    public abstract void paint(Graphics graphics);

    public abstract void release();
}
