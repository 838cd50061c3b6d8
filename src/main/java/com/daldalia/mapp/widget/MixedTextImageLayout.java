package com.daldalia.mapp.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.utils.ImageLoad;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字图片组合：从上到下显示 HTML 内容，文字成段显示，每个 <img> 在原位置显示为整宽图片。
 */
public class MixedTextImageLayout extends LinearLayout {

    /**
     * Matches img tags whose src is quoted. Group 1 is the image URL. Tags without a quoted src
     * stay in the surrounding text.
     */
    private static final Pattern IMG = Pattern.compile("<img[^>]*?src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>",
            Pattern.CASE_INSENSITIVE);

    public MixedTextImageLayout(Context context) {
        this(context, null);
    }

    public MixedTextImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setContent(String content) {
        // Clearing first makes each call replace the content. A null content leaves the layout
        // empty.
        removeAllViews();
        if (content == null) {
            return;
        }
        Matcher matcher = IMG.matcher(content);
        int start = 0;
        while (matcher.find()) {
            // Text before each image is added first, so images keep their place in the flow.
            addText(content.substring(start, matcher.start()));
            ImageView imageView = new ImageView(getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            ImageLoad.displayImage(matcher.group(1), imageView);
            start = matcher.end();
        }
        // Adds the text after the last image, or all of it when there are no images.
        addText(content.substring(start));
    }

    private void addText(String html) {
        CharSequence text = Html.fromHtml(html);
        // Parts that render to whitespace add no view. This covers the gap between two adjacent
        // images.
        if (text.toString().trim().length() == 0) {
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setText(text);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
