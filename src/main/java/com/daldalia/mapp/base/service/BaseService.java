package com.daldalia.mapp.base.service;

import android.content.Context;

/**
 * Base of the data services; holds the context their requests are made with.
 */
public class BaseService {

    protected Context context;

    public BaseService(Context context) {
        this.context = context;
    }
}
