/*
 * A CheckedTextView whose checked state can be frozen. While isAllowCheck is false, every
 * setChecked call is ignored and the current state stays. The flag starts as true, so by default
 * the view behaves like its parent.
 */
package com.daldalia.mapp.shoppingcart.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class CustomCheckedTextView extends CheckedTextView {

    public CustomCheckedTextView(Context context) {
        super(context);
    }

    public CustomCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    boolean isAllowCheck = true;


    public boolean isAllowCheck() {
        return isAllowCheck;
    }

    public void setAllowCheck(boolean allowCheck) {
        this.isAllowCheck = allowCheck;
    }

    @Override
    public void setChecked(boolean t) {

        // Returning before the call to super drops the requested state; toggle also goes through
        // setChecked, so it has no effect either.
        if (!isAllowCheck())
            return;

        super.setChecked(t);
    }

}
