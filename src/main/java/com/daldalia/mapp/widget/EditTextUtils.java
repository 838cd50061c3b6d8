/*
 * Restricts an EditText to decimal number input with a limited count of digits after the point. It
 * does this by replacing the field's filters with one that rewrites or rejects each edit.
 */
package com.daldalia.mapp.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class EditTextUtils {

    public static void setPricePoint(final EditText editText) {
        editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A point typed into an empty field becomes "0.", so the text never starts with a
                // bare point.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    // The length counts the point itself, so "12.34" gives ".34" of length 3. At
                    // that length every insertion, even before the point, is replaced by nothing,
                    // while deletions still pass because their source is already empty.
                    int mlength = dest.toString().substring(index).length();
                    if (mlength == 3) {
                        return "";
                    }
                }
                return null;
            }
        }});
    }

    public static void setPricePoint(final EditText editText , final int max) {
        editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    int mlength = dest.toString().substring(index).length();
                    // Here max also counts the point: max 3 allows two decimals, and max 2 allows
                    // one.
                    if (mlength == max) {
                        return "";
                    }
                }
                return null;
            }
        }});
    }
}
