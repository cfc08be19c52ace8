package com.gardelin.game.app;

import com.gardelin.engine.scene.ResourceReader;
import com.gardelin.game.order.GameEngine;

/**
 * The game's MIDlet. Its application properties: Billing-Gateway, where the purchase check posts
 * (default http://10.0.0.172:80), and Link-URL, the page openLink asks the platform for.
 */
public final class GameMidlet extends BaseMidlet {
    /** Set by createEngine, which runs before this class's field initializers: so it has none. */
    private GameEngine engine;

    protected ResourceReader createEngine() {
        this.engine = new GameEngine(this);
        return this.engine;
    }

    /** The game runs from the MIDlet's start, when the platform serves its resources. */
    protected void startApp() {
        this.engine.start();
    }

    protected String getLinkUrl() {
        return getAppProperty("Link-URL");
    }
}
