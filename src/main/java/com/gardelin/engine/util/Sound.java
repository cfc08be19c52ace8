package com.gardelin.engine.util;

import com.gardelin.game.order.GameSettings;

import javax.microedition.media.Manager;

/**
 * The game's music and effects, played as tones through javax.microedition.media: the game ships
 * no sound files. Nothing plays while it is not active (the splash "sound on?" answer).
 */
public final class Sound {
    public boolean active = false;
    /** How many times the music is to play. */
    public int count = 0;

    /** Starts the music. */
    public void start() {
        play(0, this.count);
    }

    /** Plays tone number id, once and once more for each repeat. */
    public void play(int id, int repeats) {
        if (!this.active) {
            return;
        }
        try {
            for (int i = 0; i <= repeats; i++) {
                Manager.playTone(60 + id, 200, GameSettings.getInstance().volume * 100 / 7);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
