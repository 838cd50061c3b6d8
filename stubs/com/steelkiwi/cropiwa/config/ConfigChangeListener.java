// Stand-in for CropIwa (com.steelkiwi.cropiwa.config): told when a config is applied.
package com.steelkiwi.cropiwa.config;

public interface ConfigChangeListener {
    void onConfigChanged();
}
