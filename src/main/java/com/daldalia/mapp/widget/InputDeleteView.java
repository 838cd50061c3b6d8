package com.daldalia.mapp.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 带删除按钮的输入框：有内容且有焦点时显示清除按钮。布局里的 android:hint、android:inputType 和 android:maxLength 交给输入框。
 */
public class InputDeleteView extends LinearLayout {

    /**
     * Attributes are read from the android namespace, so the layout's own android: values
     * configure the inner EditText.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public interface InputTextChangeListener {
        void onTextChanged(String text);
    }

    private EditText mEditText;
    private ImageView mIvDelete;
    private InputTextChangeListener inputTextChangeListener;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateDelete();
            if (inputTextChangeListener != null) {
                inputTextChangeListener.onTextChanged(s.toString());
            }
        }
    };

    public InputDeleteView(Context context) {
        this(context, null);
    }

    public InputDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        if (attrs != null) {
            // The hint may be a string resource or a literal. The resource id is checked first.
            int hint = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
            if (hint != 0) {
                mEditText.setHint(hint);
            } else if (attrs.getAttributeValue(ANDROID_NS, "hint") != null) {
                mEditText.setHint(attrs.getAttributeValue(ANDROID_NS, "hint"));
            }
            // TYPE_NULL (0) as the default means "not set", so an explicit none in the layout is
            // also ignored.
            int inputType = attrs.getAttributeIntValue(ANDROID_NS, "inputType", InputType.TYPE_NULL);
            if (inputType != InputType.TYPE_NULL) {
                mEditText.setInputType(inputType);
            }
            // A missing or non-positive maxLength sets no limit. setFilters replaces any filters
            // already on the EditText.
            int maxLength = attrs.getAttributeIntValue(ANDROID_NS, "maxLength", -1);
            if (maxLength > 0) {
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
        }
        // Width 0 with weight 1 makes the input take all width the button leaves.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mIvDelete = new ImageView(context);
        mIvDelete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mIvDelete.setVisibility(GONE);
        mIvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher, which hides the button and reports "" to the
                // listener.
                mEditText.setText("");
            }
        });
        // 24 dp in pixels. At density 3 this is 72 px.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(mIvDelete, new LayoutParams(size, size));

        // The watcher is added only after mIvDelete exists, because updateDelete uses it.
        mEditText.addTextChangedListener(textWatcher);
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateDelete();
            }
        });
    }

    private void updateDelete() {
        // The button shows only while the field has focus and holds text.
        mIvDelete.setVisibility(mEditText.hasFocus() && mEditText.length() > 0 ? VISIBLE : GONE);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setInputTextChangeListener(InputTextChangeListener listener) {
        this.inputTextChangeListener = listener;
    }

    /**
     * Drops the listeners, so a finished screen is no longer called back.
     */
    public void onDestroy() {
        // After this, the button still clears text, but its visibility no longer follows text or
        // focus.
        mEditText.removeTextChangedListener(textWatcher);
        mEditText.setOnFocusChangeListener(null);
        inputTextChangeListener = null;
    }
}
