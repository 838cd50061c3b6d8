/*
 * A channel editing screen. It loads a module's user channels and other channels from a cache
 * keyed by module, and falls back to the tab list passed in the intent when no user channels are
 * cached. The two lists are shown in a draggable grid and a plain grid. Tapping a cell in the
 * plain grid, or the drag grid's delete callback, moves a bean from one list to the other and
 * refreshes both adapters. The finish button, also fired by the back icon, stops the item
 * animation. When isChange finds the user list differs from the snapshot taken at start, it also
 * writes both lists to the cache as JSON and returns the user list as the activity result.
 */
package com.daldalia.mapp.common.ui.draggrid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheUtils;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.common.ui.draggrid.bean.TabSortBean;
import com.daldalia.mapp.common.ui.draggrid.grag.DragSortGridView;
import com.daldalia.mapp.common.ui.draggrid.grag.MyGragAdapter;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.common.ui.SwipeWebFragment;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description:编辑频道页面
 */

public class TabSortActivity extends BaseActivity {


    private static final Logger logger = LoggerFactory.getLogger("TabLabelActivity");
    /**
     * Tab list passed by the caller under the TabDataTO class name; it is read only when the cache
     * holds no user channels.
     */
    ArrayList<TabDataTO.TabDataBean> tabDataBeanList;
    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private ImageView mIvActionBarMenu;
    private TextView mTvFinish;
    private DragSortGridView dragSortGridView;
    private GridView mDeleteDragSort;
    private DeleteTabAdapter deleteTabAdapter;
    /**
     * User channel list, held by reference by dragAdapter, so changing it and then calling
     * notifyDataSetChanged is how the drag grid redraws.
     */
    private ArrayList<TabSortBean> tabsList;


    /**
     * Prefix for both cache keys, so each module keeps its own pair of entries.
     */
    private String module = "";

    @Override
    protected Object initLayout() {
        return R.layout.activity_tab_label;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = findViewById(R.id.tv_action_title);
        mIvActionBarMenu = findViewById(R.id.iv_action_bar_menu);
        mTvFinish = findViewById(R.id.tv_finish);
        mTvFinish.setVisibility(View.GONE);
        TrackUtils.onPageStart(this);
        dragSortGridView = findViewById(R.id.dragSort);
        mDeleteDragSort = findViewById(R.id.deleteDragSort);

        module = getIntent().getStringExtra("module");
        tabDataBeanList = (ArrayList<TabDataTO.TabDataBean>) getIntent().getSerializableExtra(TabDataTO.class.getName());

        updateDatabase();

        // Keys are the module followed by a fixed suffix; for example, module "news" reads
        // "newsuserChannel" and "newsOtherChannel".
        String userChannelJson = CacheUtils.getInstance().getString(module + "userChannel");
        String otherChannelJson = CacheUtils.getInstance().getString(module + "OtherChannel");



        tabsList = GsonUtils.fromJsonList(TabSortBean.class, userChannelJson);
        deleteTabsList = GsonUtils.fromJsonList(TabSortBean.class, otherChannelJson);

        Log.d("TabSortActivity ","userChannelJson" +userChannelJson);
        Log.d("TabSortActivity ","otherChannelJson" +otherChannelJson);

        // Fallback when the cache is empty: each TabDataBean's name, id, search type, show type,
        // url and cid are copied into a new TabSortBean.
        if ((tabsList == null || tabsList.size() == 0) && tabDataBeanList != null) {
            ArrayList<TabSortBean> tabsListTemp = new ArrayList<>();
            for (TabDataTO.TabDataBean apiBean : tabDataBeanList) {
                TabSortBean tempBean = new TabSortBean();
                tempBean.setName(apiBean.getName());
                tempBean.setId(apiBean.getId());
                tempBean.setSearch_type(apiBean.getSearch_type());
                tempBean.setShow_type(apiBean.getShow_type());
                tempBean.setUrl(apiBean.getUrl());
                tempBean.setCid(apiBean.getCid());
                tabsListTemp.add(tempBean);
            }
            tabsList = tabsListTemp;
        }

        // Snapshot of the starting order, holding the same bean references; isChange compares the
        // live list against it.
        defTabsList.addAll(tabsList);

        deleteTabAdapter = new DeleteTabAdapter(this, R.layout.item_label, deleteTabsList);
        mDeleteDragSort.setAdapter(deleteTabAdapter);

        dragSortGridView.setDragModel(1);
        dragAdapter = new MyGragAdapter(this, tabsList);
        dragAdapter.setDragSortGridView(dragSortGridView);
        dragSortGridView.setAdapter(dragAdapter);

        mTvActionTitle.setFocusable(true);
        mTvActionTitle.setFocusableInTouchMode(true);
    }

    private void updateDatabase() {
    }

    private ArrayList<TabSortBean> defTabsList = new ArrayList<TabSortBean>();

    /**
     * Returns true when the sizes differ, or when at some index both names are non-blank and
     * unequal. For example, a snapshot of [A,B] against a current list of [B,A] differs at index
     * 0, giving true. An item moved out and back to the same spot gives false. A blank name on
     * either side is never counted as a change.
     */
    public boolean isChange() {
        if (defTabsList != null && tabsList != null) {
            if (defTabsList.size() != tabsList.size())
                return true;
            for (int index = 0; index < defTabsList.size(); index++) {
                String defItem = defTabsList.get(index).getName();
                String tempItem = tabsList.get(index).getName();
                if (StringUtils.isNotBlank(defItem) && StringUtils.isNotBlank(tempItem) && !defItem.equals(tempItem))
                    return true;
            }
        }
        return false;
    }

    /**
     * Cell adapter for the other-channel grid: it shows the name and hides the delete icon,
     * because tapping the whole cell adds the channel.
     */
    class DeleteTabAdapter extends CommonAdapter<TabSortBean> {

        public DeleteTabAdapter(Context context, int layoutId, List<TabSortBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, TabSortBean tabSortBean, int position) {
            ImageView ivDelete = holder.getView(R.id.iv_delete);
            TextView tvLabel = holder.getView(R.id.tv_label);
            ivDelete.setVisibility(View.GONE);
            tvLabel.setText(tabSortBean.getName());
        }


    }


    @Override
    protected void initEvents() {

        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TabSortBean tabSortBean : tabsList) {
                    logger.debug("我的频道 " + tabSortBean.getName());
                }
                for (TabSortBean tabSortBean : deleteTabsList) {
                    logger.debug("删除 " + tabSortBean.getName());
                }
                // Stops the item animation that was started when a drag was selected.
                dragAdapter.setStartAnim(false);
                dragAdapter.notifyDataSetChanged();

                // The cache and the result are written only on a change; otherwise setResult is
                // never called, so the caller gets the default cancelled result.
                if (isChange()) {

                    String userChannelJson = GsonUtils.toJson(tabsList);
                    CacheUtils.getInstance().put(module + "userChannel", userChannelJson);
                    String otherChannelJson = GsonUtils.toJson(deleteTabsList);
                    CacheUtils.getInstance().put(module + "OtherChannel", otherChannelJson);
                    Log.d("TabSortActivity ","userChannelJson" +userChannelJson);
                    Log.d("TabSortActivity ","otherChannelJson" +otherChannelJson);


                    Intent mIntent = new Intent();
                    mIntent.putExtra(TabSortBean.class.getName(), tabsList);
                    // The caller receives TAB_SORT_CODE as the result code and reads the list
                    // under the TabSortBean class name.
                    setResult(SwipeWebFragment.TAB_SORT_CODE, mIntent);
                }
                finish();
            }
        });
        // The bean is read at this position and appended to the end of the user list before it is
        // removed here, so the index still points at the right item.
        mDeleteDragSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击删除视图后，添加到第一个视图中
                tabsList.add(deleteTabsList.get(position));
                // 更新列表视图
                dragAdapter.notifyDataSetChanged();
                // 删除对应的item
                deleteTabsList.remove(position);
                // 更新adapter
                deleteTabAdapter.notifyDataSetChanged();
                // Shows finish so that the move can be saved.
                mTvFinish.setVisibility(View.VISIBLE);
            }
        });
        // Reverse move: the bean at the position is appended to the other list before it is
        // removed from the user list, which keeps get(position) valid.
        dragAdapter.setOnItemDeleteCallback(new MyGragAdapter.OnItemDeleteCallback() {
            @Override
            public void onDelete(int position) {
                deleteTabsList.add(tabsList.get(position));
                deleteTabAdapter.notifyDataSetChanged();
                tabsList.remove(position);
                dragAdapter.notifyDataSetChanged();
            }
        });

        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back icon runs the finish handler, so the back path saves too.
                mTvFinish.performClick();
            }
        });

        dragSortGridView.setNumColumns(3);    //GridView列数
        dragSortGridView.setNoPositionChangeItemCount(1);   //GridView第一个item是否可以拖动，不可以就填1，可以就填0
        // No trailing items are fixed in place.
        dragSortGridView.setFootNoPositionChangeItemCount(0);
        dragSortGridView.setOnDragSelectListener(new DragSortGridView.OnDragSelectListener() {
            @Override
            public void onDragSelect(View dragView) {
                // 选中
                dragView.setScaleX(1.2f);
                dragView.setScaleY(1.2f);
                // Turns on the item animation while editing; the finish click turns it off again.
                dragAdapter.setStartAnim(true);
                dragAdapter.notifyDataSetChanged();
                // 展示完成按钮
                mTvFinish.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPutDown(View dragView) {
                // 放手
                dragView.setScaleX(1.0f);
                dragView.setScaleY(1.0f);
            }
        });
        dragSortGridView.setDragLongPressTime(500);  //长按时间

    }

    @Override
    protected void initDatas() {
        // The title comes from an intent extra; a missing extra leaves the title empty.
        mTvActionTitle.setText(getIntent().getStringExtra("2131296287"));
    }

    private MyGragAdapter dragAdapter;
    /**
     * Replaced by the cached list in initViews.
     */
    private List<TabSortBean> deleteTabsList = new ArrayList<>();
}
