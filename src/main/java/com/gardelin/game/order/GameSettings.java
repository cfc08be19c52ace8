package com.gardelin.game.order;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The player's settings, kept in record 1 of the record store "settings"; a first start with no
 * record store gets the defaults below.
 */
public final class GameSettings {
    private static final String STORE = "settings";
    private static GameSettings instance = null;
    /** 0 reads the texts of /3300, 1 those of /3301. */
    public int language = 0;
    /** Forces the pick screen's random second pick to entry 2, unless the first pick is 2. */
    public boolean locked = false;
    public int volume = 5;
    public int speed = 1;
    public int difficulty = 1;
    public boolean sound = true;
    public boolean vibrate = false;
    public boolean hasSavedGame = false;
    /** 1 once a value has changed and is not saved yet. */
    public int changed = 0;

    public static GameSettings getInstance() {
        if (instance == null) {
            instance = new GameSettings();
            instance.load();
        }
        return instance;
    }

    private void load() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, false);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            store.closeRecordStore();
            this.language = in.readByte();
            this.locked = in.readBoolean();
            this.volume = in.readByte();
            this.speed = in.readByte();
            this.difficulty = in.readByte();
            this.sound = in.readBoolean();
            this.vibrate = in.readBoolean();
            this.hasSavedGame = in.readBoolean();
        } catch (Exception error) {
            // No record store yet: the defaults stay.
        }
    }

    /** Writes the settings to the record store if any has changed. */
    public void save() {
        if (this.changed == 0) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(this.language);
            out.writeBoolean(this.locked);
            out.writeByte(this.volume);
            out.writeByte(this.speed);
            out.writeByte(this.difficulty);
            out.writeBoolean(this.sound);
            out.writeBoolean(this.vibrate);
            out.writeBoolean(this.hasSavedGame);
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
            this.changed = 0;
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
