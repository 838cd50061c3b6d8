// Stand-in for CropIwa (com.steelkiwi.cropiwa.image): holder of a crop result listener.
package com.steelkiwi.cropiwa.image;

import android.net.Uri;

public class CropIwaResultReceiver {
    public interface Listener {
        void onCropSuccess(Uri croppedUri);

        void onCropFailed(Throwable e);
    }

    private Listener listener;

    /**
     * Only stored here and never called; CropIwa's receiver calls it when a crop broadcast
     * arrives.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
