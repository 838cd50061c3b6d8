package com.daldalia.mapp.chathelper.views;

import android.widget.EditText;

/**
 * Called when the send button is pressed, with the input field.
 */
public interface SendCallback {
    void send(EditText et);
}
