package com.daldalia.mapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base64 图片与 HTML 图片地址工具
 */
public class ImageUtils {

    /** 表情图片（缓存在 emoji 目录）的地址 */
    public static final String EMOJI_REGEX = ".*/emoji/.*";

    /**
     * Captures a quoted or unquoted src up to a quote, whitespace or '>'. Tags match
     * case-insensitively. For example, <IMG alt=x src='a.png'> gives a.png.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*['\"]?([^'\"\\s>]+)", Pattern.CASE_INSENSITIVE);

    private ImageUtils() {
    }

    /**
     * Base64（可带 data:image/...;base64, 前缀）转 Bitmap，失败返回 null
     */
    public static Bitmap stringToBitmap(String string) {
        if (StringUtils.isBlank(string)) {
            return null;
        }
        try {
            // 7 is the length of "base64,". For example, "data:image/png;base64,AAAA" yields
            // "AAAA"; input without the marker is decoded whole.
            int comma = string.indexOf("base64,");
            String data = comma >= 0 ? string.substring(comma + 7) : string;
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 取出 HTML 中所有 img 的 src
     */
    public static ArrayList<String> getImgStr(String html) {
        ArrayList<String> pics = new ArrayList<>();
        if (html == null) {
            return pics;
        }
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            pics.add(matcher.group(1));
        }
        return pics;
    }

    /**
     * 同 getImgStr，// 开头的地址补上 http:
     */
    public static ArrayList<String> getImgStr2(String html) {
        ArrayList<String> pics = getImgStr(html);
        for (int i = 0; i < pics.size(); i++) {
            // Protocol-relative addresses get http: so they can be loaded as absolute URLs.
            if (pics.get(i).startsWith("//")) {
                pics.set(i, "http:" + pics.get(i));
            }
        }
        return pics;
    }
}
