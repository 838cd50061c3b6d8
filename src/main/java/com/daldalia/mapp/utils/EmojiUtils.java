/*
 * Builds emoji image URLs, HTML img tags, local cache paths and bracket keys from an emoji index,
 * and renders HTML containing images into a TextView. Images in that HTML load asynchronously:
 * each starts as an empty placeholder drawable that is filled once its bitmap arrives. The shared
 * static emojis list is searched by index or by URL; it starts empty, and lookups return null
 * until entries are added.
 */
package com.daldalia.mapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

public class EmojiUtils {
    public static final int size = 134;
    public static List<EmojiModel> emojis = new ArrayList<>();
    public static final String EMOJI_CACHE_KEY = "emoji_cache_key";
    public static final int EMOJI_CACHE_TIME = 240 * 3600;  //表情包本地缓存有效期

    public static String generateUrl(int index) {
        return "https://static.shop-cdn.example/kindeditor/plugins/emoticons/images/" + index + ".gif";
    }

    public static String generateHtmlEmoji(int index) {
        return "<img src=\"" + generateUrl(index) + "\"/>";
    }

    public static String generateHtmlEmoji(String url) {
        return "<img src=\"" + url + "\"/>";
    }

    public static String generateLocalPath(int index) {
        // The bare index is appended to the cache directory path, so index 5 maps to a file named
        // 5 with no extension.
        return FileUtils.getSDPath(AppApplication.getApp(), "/haitao/cache/emoji/") + index;
    }

    public static String generateKey(int index) {
        // For example, index 7 yields the key [emoji_7].
        return String.format("[emoji_%d]", index);
    }

    public static String replaceEmoji(String content) {
        return content;
    }

    /**
     * 显示表情
     *
     * @param html
     */
    public static void showIcon(final Context context, final TextView textView, String
            html) {
        Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                // The image getter must return a drawable at once, so an empty LevelListDrawable
                // is returned now as a placeholder and filled in later by the load callback.
                final LevelListDrawable drawable = new LevelListDrawable();
                ImageLoad.loadImage(source, new SimpleImageLoadingCallback() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap
                            loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (loadedImage != null) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(loadedImage);
                            // The image is shown as a square of dip2px(20) pixels, whatever the
                            // bitmap's own size.
                            int w = DensityUtil.dip2px(20);
                            int h = w;
                            drawable.addLevel(1, 1, bitmapDrawable);
                            drawable.setBounds(0, 0, w, h);
                            // Level 1 selects the bitmap added just above; until then the
                            // placeholder has no matching level and draws nothing.
                            drawable.setLevel(1);
                            // Setting the same text again makes the TextView lay out and redraw
                            // its spans, so the newly sized image can appear in place of the empty
                            // placeholder.
                            CharSequence t = textView.getText();
                            textView.setText(t);
                            textView.refreshDrawableState();
                        }
                    }
                });
                return drawable;
            }
        }, null);
        textView.setText(spanned);
    }

    public static EmojiModel getByName(int name) {
        // Linear scan that returns the first entry whose name equals the given index, or null when
        // none does.
        for (int i = 0; i < emojis.size(); i++) {
            EmojiModel emoji = emojis.get(i);
            if (name == emoji.name) {
                return emoji;
            }
        }
        return null;
    }

    public static EmojiModel getByUrl(String url) {
        for (int i = 0; i < emojis.size(); i++) {
            EmojiModel emoji = emojis.get(i);
            // equals is called on url, so url must not be null.
            if (url.equals(emoji.url)) {
                return emoji;
            }
        }
        return null;
    }

    public static class EmojiModel {
        public int name;
        public String localPath;
        public String url;
        public String emojiKey;

        public EmojiModel(int name, String localPath, String url, String emojiKey) {
            this.name = name;
            this.localPath = localPath;
            this.url = url;
            this.emojiKey = emojiKey;
        }

        @Override
        public String toString() {
            return "EmojiModel{" +
                    "name=" + name +
                    ", localPath='" + localPath + '\'' +
                    ", url='" + url + '\'' +
                    ", emojiKey='" + emojiKey + '\'' +
                    '}';
        }
    }

}
