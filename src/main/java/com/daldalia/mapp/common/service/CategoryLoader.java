/*
 * Loads a category list in the background and shows it in a list adapter. doInBackground posts a
 * fixed parameter map to the request URL, parses the reply with Gson and returns its data list. On
 * a request or parse error it publishes a network error message as progress and returns null.
 * onPostExecute then runs on the UI thread: for a non-empty list it puts an "all" entry first,
 * adds a "more" entry last for one exact URL, refills the adapter and hands the same list to the
 * callback. The URL, adapter and callback are fixed in the constructor; the context comes from the
 * base loader.
 */
package com.daldalia.mapp.common.service;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.BaseNetworkDataLoader;
import com.daldalia.mapp.groupbuying.to.HomeCategoryListResultTO;
import com.daldalia.mapp.groupbuying.to.HomeCategoryTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CategoryLoader extends BaseNetworkDataLoader<Void, String, List<HomeCategoryTO>> {

    private static final Logger logger = LoggerFactory.getLogger(CategoryLoader.class);

    private ArrayAdapter<HomeCategoryTO> adapter;

    private String currentRequestURL;

    private CommonCallback commonCallback;

    public CategoryLoader(Context context, String currentRequestURL, final ArrayAdapter<HomeCategoryTO> adapter, CommonCallback commonCallback) {
        super(context);
        this.adapter = adapter;
        this.commonCallback = commonCallback;
        this.currentRequestURL = currentRequestURL;
    }

    @Override
    protected List<HomeCategoryTO> doInBackground(Void... voids) {
        Map<String, String> map = new HashMap<>();
        map.clear();

        map.put("access_token", "");
        map.put("top", "6"); //TUAN 最新分类（要6个）
        map.put("client_type", "1");
        // The server gets the installed app's version name with every request.
        map.put("api_version", AppUtils.getAppVersionName());
        String jsonString = "";
        try {
            // Any exception from the request ends the task with null, so onPostExecute skips the
            // adapter and the callback.
            jsonString = CommonUtils.submitDataAndGetFullResponseString(currentRequestURL, map);
        } catch(Exception e) {
            logger.debug(StringUtils.trimToEmpty(e.getMessage()));
            publishProgress(context.getString(R.string.msg_common_network_error));
            return null;
        }
        logger.debug(jsonString);

        Gson gson = new Gson();

        HomeCategoryListResultTO homeCategoryListResultTO;
        try {
            // Gson returns null for an empty body, which leads to the else branch below instead of
            // an exception.
            homeCategoryListResultTO = gson.fromJson(jsonString, HomeCategoryListResultTO.class);
        } catch(JsonParseException e) {
            logger.debug(StringUtils.trimToEmpty(e.getMessage()));
            publishProgress(context.getString(R.string.msg_common_network_error));
            return null;
        }
        if(null != homeCategoryListResultTO) {
            return homeCategoryListResultTO.getData();
        } else {
            // The fallback returns whatever data a newly built result object holds; if that is
            // null or empty, nothing is shown.
            HomeCategoryListResultTO dd = new HomeCategoryListResultTO();
            return dd.getData();
        }
    }

    @Override
    protected void onPostExecute(List<HomeCategoryTO> data) {
        // A null or empty list leaves the adapter's current items in place, and the callback is
        // not called.
        if(CollectionUtils.isNotEmpty(data)) {
            HomeCategoryTO headCategoryTO = new HomeCategoryTO();

            // The empty id marks the "all" entry. Inserting it at index 0 shifts every server item
            // down by one, so server item 0 ends up at adapter position 1.
            headCategoryTO.setId("");
            headCategoryTO.setName(context.getString(R.string.label_common_all));
            // 全部分类为第一项 方便使用:FIRST
            data.add(0,headCategoryTO);

            // Only this exact URL string gets the trailing "more" entry with id "#". For example,
            // 6 server categories become all + 6 + more = 8 items.
            if("https://api.shop.example/V6/tuan/get_category_list.php".equals(currentRequestURL)) { //TUAN
                HomeCategoryTO headCategoryToMore = new HomeCategoryTO();

                headCategoryToMore.setId("#");
                headCategoryToMore.setName(context.getString(R.string.label_common_more));
                //更多分类为最后一项
                data.add(headCategoryToMore);
            }

            // The adapter is optional, but the callback below is still invoked and must be
            // non-null.
            if(null != adapter) {
                adapter.clear();
                adapter.addAll(data);
                adapter.notifyDataSetChanged();
            }

            // The callback receives the list with the added entries, in the same order as the
            // adapter.
            commonCallback.finished(true, data);
        }
    }
}
