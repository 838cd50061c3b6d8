/*
 * Backs a list of area names, loaded from the group-buying area endpoint as soon as the adapter is
 * constructed. loadAreaList sends the common request parameters with type 1, parses the reply into
 * TuanAreaItemTO items, replaces areaItemList and calls notifyDataSetChanged so the list redraws.
 * getView inflates one row per item and colors the row whose id matches the current user's area
 * id.
 */
package com.daldalia.mapp.shoppingcart.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.groupbuying.to.TuanAreaItemTO;
import com.daldalia.mapp.groupbuying.to.TuanItemListResultTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  城市列表
 */
public class ExpandableShoppingCartAreaListAdapter extends BaseAdapter  {
    private static final Logger logger = LoggerFactory.getLogger(ExpandableShoppingCartAreaListAdapter.class);
    private Context mContext;
    /**
     * Starts empty, so the list shows no rows until the reply arrives; it may become null if a
     * successful reply has no data, which getCount handles as zero rows.
     */
    private List<TuanAreaItemTO> areaItemList = new ArrayList<TuanAreaItemTO>();

    public ExpandableShoppingCartAreaListAdapter(Context c) {
        mContext = c;
        // Every new adapter sends its own request; nothing is cached between instances.
        loadAreaList();
    }


    @Override
    public int getCount() {
        return areaItemList == null ? 0 : areaItemList.size();
    }

    @Override
    public Object getItem(int position) {
        try {
            // An out-of-range position is logged and gives null rather than throwing from here.
            return areaItemList.get(position);
        } catch (Exception e) {
            logger.error(CommonUtils.dumpExceptionStack(e));
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View childView;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A new row is inflated on every call; convertView is not reused.
        childView = inflater.inflate(R.layout.item_area, null);
        TextView areaTextView = (TextView) childView.findViewById(R.id.tv_area);
        areaTextView.setText(((TuanAreaItemTO) getItem(position)).getName());
        areaTextView.setGravity(Gravity.LEFT);
        AuthenticateDataTO currentUserInfo = CommonUtils.getCurrentUserInfo(mContext);

        // Highlighting needs saved user info with a non-blank area name, and the item's id must
        // equal the user's area_id; otherwise the row keeps the layout's text color.
        if (currentUserInfo != null && StringUtils.isNotBlank(currentUserInfo.getArea()) && ((TuanAreaItemTO) getItem(position)).getId().equals(currentUserInfo.getArea_id())) {
            areaTextView.setTextColor(mContext.getResources().getColor(R.color.app_title_bg));
        }
        return childView;
    }

    /**
     * 获取地区列表
     */
    private void loadAreaList() {
        try{
            Map<String, String> data = RequestHelper.getInstance().getMap(mContext);
            // Added on top of the shared parameters from getMap, which is why that map must be
            // mutable.
            data.put("type", "1");

            CommonUtils.submitDataAndGetFullResponseTOAsync(mContext, "https://api.shop.example/V6/tuan/get_area_list.php", data, new CommonAsyncCallBack() {
                @Override
                public void onFinished(String o) {
                    logger.debug("loadAreaList "+o);
                    // A null or blank reply leaves the current list untouched and triggers no
                    // redraw.
                    if (o != null && StringUtils.isNotBlank(o)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<TuanItemListResultTO<TuanAreaItemTO>>() {
                        }.getType();
                        TuanItemListResultTO<TuanAreaItemTO> tuanItemListResultTO = gson.fromJson(o, type);
                        // A nonzero error_code keeps the previous list, but the list is still told
                        // to redraw.
                        if (tuanItemListResultTO.getError_code() == 0) {
                            areaItemList = tuanItemListResultTO.getData();
                        }
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinishedTO(Object o) {

                }
            });
        }catch (Exception e){
            // Failures while building or submitting the request are logged and leave the list
            // empty.
            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
        }
    }

}
