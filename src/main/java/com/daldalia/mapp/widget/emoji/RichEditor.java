package com.daldalia.mapp.widget.emoji;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 评论输入框：除普通文字外，还在光标处插入带颜色的提及（“@名字 ”）和话题（“#话题# ”）。
 */
public class RichEditor extends EditText {

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void insertSpecialStr(InsertModel model) {
        if (model == null || model.getInsertContent() == null) {
            return;
        }
        String rule = model.getInsertRule();
        // A "#" rule wraps the content ("#topic"), while any other rule only prefixes it
        // ("@name").
        String text = "#".equals(rule) ? rule + model.getInsertContent() + rule : rule + model.getInsertContent();
        SpannableString span = new SpannableString(text);
        // Color.parseColor throws on a malformed colour. The span covers only the inserted text.
        span.setSpan(new ForegroundColorSpan(Color.parseColor(model.getInsertColor())), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = getText();
        // getSelectionStart() is −1 without a cursor, so the text then goes at the start.
        int start = Math.max(getSelectionStart(), 0);
        editable.insert(start, span);
        // The space goes outside the exclusive span, so typing after it is not coloured. Example:
        // "@Ann" at 5 spans 5–9, the space is at 9 and the cursor at 10.
        editable.insert(start + text.length(), " ");
        setSelection(start + text.length() + 1);
    }
}
