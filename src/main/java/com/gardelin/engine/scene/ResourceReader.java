package com.gardelin.engine.scene;

/**
 * What BaseMidlet holds of the engine it creates: closed when the MIDlet is destroyed.
 */
public interface ResourceReader {
    void close();
}
