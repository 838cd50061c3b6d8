// Stand-in for CropIwa (com.steelkiwi.cropiwa.config): image settings; apply() tells the listeners.
package com.steelkiwi.cropiwa.config;

import java.util.ArrayList;
import java.util.List;

public class CropIwaImageViewConfig {
    private final List<ConfigChangeListener> listeners = new ArrayList<>();

    public void addConfigChangeListener(ConfigChangeListener listener) {
        listeners.add(listener);
    }

    public void apply() {
        for (ConfigChangeListener l : new ArrayList<>(listeners)) l.onConfigChanged();
    }
}
