/*
 * Fetches external-order categories in the background and fills an adapter with them, following
 * the same steps as the home category loader. It sends only the token and "top" parameters. A
 * request failure publishes a network error message as progress and returns null. A parse failure
 * of any kind is only logged before returning null, so the user gets no message in that case. On
 * the UI thread, a non-empty result gets an "all" entry at the front and, for one exact URL, a
 * "more" entry at the end. The adapter is then replaced with the result and the callback receives
 * it.
 */
package com.daldalia.mapp.common.service;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.BaseNetworkDataLoader;
import com.daldalia.mapp.groupbuying.to.ExternalOrderCategoryListResultTO;
import com.daldalia.mapp.groupbuying.to.ExternalOrderCategoryTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExternalOrderCategoryLoader extends BaseNetworkDataLoader<Void, String, List<ExternalOrderCategoryTO>> {

    private static final Logger logger = LoggerFactory.getLogger(ExternalOrderCategoryLoader.class);

    private ArrayAdapter<ExternalOrderCategoryTO> adapter;

    private String currentRequestURL;

    private CommonCallback commonCallback;

    public ExternalOrderCategoryLoader(Context context, String currentRequestURL, final ArrayAdapter<ExternalOrderCategoryTO> adapter, CommonCallback commonCallback) {
        super(context);
        this.adapter = adapter;
        this.commonCallback = commonCallback;
        this.currentRequestURL = currentRequestURL;
    }

    @Override
    protected List<ExternalOrderCategoryTO> doInBackground(Void... voids) {
        Map<String, String> map = new HashMap<>();
        map.clear();

        map.put("access_token", "");
        map.put("top", "6"); //TUAN 最新分类（要6个）
        String jsonString = "";
        try {
            // Any exception here stops the task with null, so onPostExecute does nothing.
            jsonString = CommonUtils.submitDataAndGetFullResponseString(currentRequestURL, map);
        } catch(Exception e) {
            logger.debug(StringUtils.trimToEmpty(e.getMessage()));
            publishProgress(context.getString(R.string.msg_common_network_error));
            return null;
        }
        logger.debug(jsonString);

        Gson gson = new Gson();

        ExternalOrderCategoryListResultTO resultTO;
        try {
            // This catch covers every exception, not only JSON errors. An empty body makes Gson
            // return null rather than throw.
            resultTO = gson.fromJson(jsonString, ExternalOrderCategoryListResultTO.class);
        } catch(Exception e) {
            logger.debug(StringUtils.trimToEmpty(e.getMessage()));
            return null;
        }
        if(null != resultTO) {
            return resultTO.getData();
        } else {
            // Without a parsed result, the data of a new empty result object is returned; an empty
            // or null list shows nothing.
            ExternalOrderCategoryListResultTO dd = new ExternalOrderCategoryListResultTO();
            return dd.getData();
        }
    }

    @Override
    protected void onPostExecute(List<ExternalOrderCategoryTO> data) {
        // For null or empty data, both the adapter and the callback are left untouched.
        if(CollectionUtils.isNotEmpty(data)) {
            ExternalOrderCategoryTO headCategoryTO = new ExternalOrderCategoryTO();

            // An empty cate_id marks the "all" entry. Being at index 0, it moves server item 0 to
            // adapter position 1.
            headCategoryTO.setCate_id("");
            headCategoryTO.setCate_name(context.getString(R.string.label_common_all));
            // 全部分类为第一项 方便使用:FIRST
            data.add(0,headCategoryTO);

            // The "more" entry, with cate_id "#", is added only when the URL matches this string
            // exactly. Six server items then become eight adapter rows.
            if("https://api.shop.example/V6/tuan/get_category_list.php".equals(currentRequestURL)) { //TUAN
                ExternalOrderCategoryTO headCategoryToMore = new ExternalOrderCategoryTO();

                headCategoryToMore.setCate_id("#");
                headCategoryToMore.setCate_name(context.getString(R.string.label_common_more));
                //更多分类为最后一项
                data.add(headCategoryToMore);
            }

            // The callback is called even when no adapter was given, so it must not be null.
            if(null != adapter) {
                adapter.clear();
                adapter.addAll(data);
                adapter.notifyDataSetChanged();
            }

            commonCallback.finished(true, data);
        }
    }
}
