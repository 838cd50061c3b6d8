package com.daldalia.mapp.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * 文件缓存，每个 key 一个文件，可设有效期（秒）
 */
public class ACache {

    /**
     * One instance per directory path. The map is touched only inside the synchronized get.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();
    private static final String SEPARATOR = " ";
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        ACache cache = INSTANCES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        // A "-1" deadline means the entry never expires. Stored form: "<deadline><space><value>".
        write(key, "-1" + SEPARATOR + value);
    }

    /**
     * @param saveTime 有效期，单位秒
     */
    public void put(String key, String value, int saveTime) {
        // The deadline is absolute, in milliseconds. For example, saveTime 60 at now = 1,000,000
        // gives 1,060,000.
        write(key, (System.currentTimeMillis() + saveTime * 1000L) + SEPARATOR + value);
    }

    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            String content = FileUtils.readFileToString(file, "UTF-8");
            // Split at the first space only, so values may themselves contain spaces.
            int i = content.indexOf(SEPARATOR);
            long deadline = Long.parseLong(content.substring(0, i));
            if (deadline != -1 && System.currentTimeMillis() > deadline) {
                file.delete();
                return null;
            }
            return content.substring(i + 1);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    private void write(String key, String content) {
        try {
            FileUtils.writeStringToFile(file(key), content, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File file(String key) {
        // The file name is the key's hashCode, not the key itself.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }
}
