package com.daldalia.mapp.chathelper.views;

/**
 * Told when the input panel's extra menu opens or closes.
 */
public interface MenuOpenStatusCallback {
    void open();

    void close();
}
