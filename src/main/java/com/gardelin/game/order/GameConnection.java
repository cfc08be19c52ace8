package com.gardelin.game.order;

/**
 * The link to another player's game, opened by menu stage 6, which no row of the menu reaches;
 * it carries no protocol.
 */
public final class GameConnection {
    public static void start(GameEngine engine) {
        engine.connection = new GameConnection();
    }
}
