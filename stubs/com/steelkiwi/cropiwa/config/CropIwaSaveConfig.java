// Stand-in for CropIwa (com.steelkiwi.cropiwa.config): where the cropped image is written (PNG).
package com.steelkiwi.cropiwa.config;

import android.net.Uri;

public class CropIwaSaveConfig {
    private final Uri dstUri;

    public CropIwaSaveConfig(Uri dstUri) {
        this.dstUri = dstUri;
    }

    public Uri getDstUri() {
        return dstUri;
    }
}
