/*
 * Builds a request parameter map on top of the one RequestHelper.getMap returns for the context.
 * Each add call returns the same builder so calls can be chained. build hands back the map the
 * builder itself holds, not a copy. createCommonData returns the builder unchanged.
 */
package com.daldalia.mapp.common.service;

import android.content.Context;

import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;

import java.util.Map;

public class GetOrPostDataBuilder {

    private Map<String, String> data;
    private Context context;

    private GetOrPostDataBuilder(Context context) {
        //必须需要上下文
        this.context = context;
        this.data = RequestHelper.getMap(context);
    }

    public static GetOrPostDataBuilder newInstance(Context context) {
        return new GetOrPostDataBuilder(context);
    }

    public GetOrPostDataBuilder add(String key, int value) {
        // Int values are always stored, as their decimal string: 0 becomes "0".
        this.data.put(key, "" + value);
        return this;
    }

    public GetOrPostDataBuilder add(String key, String value) {
            /*
             * 必须为非空，否则不添加此对象，而直接将数据进行返回
             */
        if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(value)) {
            this.data.put(key, value);
        }
        return this;
    }

    public Map<String, String> build() {
        // Because the held map itself is returned, any add made after build also changes the map
        // the caller already has.
        return data;
    }

    public GetOrPostDataBuilder createCommonData() {
        return this;
    }
}
