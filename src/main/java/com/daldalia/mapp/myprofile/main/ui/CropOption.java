/*
 * Plain holder that pairs a display title and icon with the intent used to launch the matching
 * app.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {

    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;

}
