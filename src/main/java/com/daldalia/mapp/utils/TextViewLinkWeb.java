package com.daldalia.mapp.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 拦截 TextView 中的超链接，改为在应用内网页打开
 */
public class TextViewLinkWeb {

    private TextViewLinkWeb() {
    }

    public static void interceptHyperLink(final Context context, TextView textView) {
        CharSequence text = textView.getText();
        // Text without spans is left untouched.
        if (!(text instanceof Spannable)) {
            return;
        }
        Spannable spannable = (Spannable) text;
        URLSpan[] spans = spannable.getSpans(0, text.length(), URLSpan.class);
        if (spans.length == 0) {
            return;
        }
        // Spans are replaced on a copy, but their positions are read from the original.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (final URLSpan span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            builder.removeSpan(span);
            // Each URLSpan becomes a ClickableSpan over the same range, so a tap opens the in-app
            // web page with the span's URL.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JumpUtils.toWebActivity(context, span.getURL());
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }
}
