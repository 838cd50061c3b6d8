// Stand-in for CropIwa (com.steelkiwi.cropiwa.config): crop frame settings; apply() tells the listeners.
package com.steelkiwi.cropiwa.config;

import com.steelkiwi.cropiwa.AspectRatio;

import java.util.ArrayList;
import java.util.List;

public class CropIwaOverlayConfig {
    private final List<ConfigChangeListener> listeners = new ArrayList<>();
    private AspectRatio aspectRatio = new AspectRatio(1, 1);
    private boolean dynamicCrop = true;

    public CropIwaOverlayConfig setAspectRatio(AspectRatio ratio) {
        aspectRatio = ratio;
        return this;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Ignored here; in CropIwa it lets the user resize the frame.
     */
    public CropIwaOverlayConfig setDynamicCrop(boolean enabled) {
        dynamicCrop = enabled;
        return this;
    }

    public void addConfigChangeListener(ConfigChangeListener listener) {
        listeners.add(listener);
    }

    public void apply() {
        for (ConfigChangeListener l : new ArrayList<>(listeners)) l.onConfigChanged();
    }
}
