/*
 * Shows a paged list of account transactions for one type. Pages come from
 * RequestHelper.getAccountList and are appended to dataList, which the item adapter is built on.
 * The first page loads when the view is created. Later pages load when the list comes to rest with
 * its last row visible, and pull-to-refresh starts again from page one. The scroll listener, the
 * refresh listener and the request callbacks share isLoad, page_index and the footer view foot.
 * requestGeneration makes the callbacks ignore replies to requests started before a refresh.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.MainActivityCommonFragment;
import com.daldalia.mapp.myprofile.main.service.ProfileService;
import com.daldalia.mapp.myprofile.main.to.ProfilePersonalTO;
import com.daldalia.mapp.myprofile.main.to.ProfileTransactionTO;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.RequestHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileTransactionHistoryFragment extends MainActivityCommonFragment<ProfileService, ProfilePersonalTO> {

    private static final Logger logger = LoggerFactory.getLogger(ProfileTransactionHistoryFragment.class);
    private ProfileTransactionItemListAdapter profilePointsItemListAdapter;
    private ListView listView;
    /**
     * Transaction type sent with each request; read from the "type" argument in onViewCreated,
     * otherwise 1.
     */
    private int type = 1;
    List<ProfileTransactionTO> dataList = new ArrayList<ProfileTransactionTO>();
    /**
     * Next page to request, starting at 1. It advances by one after each successful reply, even an
     * empty or null one, and goes back to 1 on refresh.
     */
    private int page_index = 1;
    /**
     * Loading footer. It stays null until getFooterView first builds it, which is why every use
     * checks for null.
     */
    View foot;
    /**
     * True while a request is in flight; the scroll listener checks it so that scrolling does not
     * start a second request for the same page.
     */
    private boolean isLoad = false;
    /**
     * Bumped on each refresh so replies to requests started before it are dropped.
     */
    private int requestGeneration = 0;
    private LinearLayout mFgBaseNoRecordsRoot; //无记录的页面
    private  SwipeRefreshLayout mRefreshLayout; //下拉刷新
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_profile_transaction_history, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // Arguments are read only while attached to an activity; without one, type keeps its
            // default of 1.
            type = getArguments().getInt("type", 1);
        }
        listView = (ListView) view.findViewById(R.id.fg_profile_transaction_list);
        mFgBaseNoRecordsRoot = (LinearLayout)view.findViewById(R.id.fg_base_no_records_root);
        mRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refresh_layout);
        profilePointsItemListAdapter = new ProfileTransactionItemListAdapter(getActivity(), dataList);
        listView.setAdapter(profilePointsItemListAdapter);
        // The first page loads straight away, behind the full progress indicator.
        showProgress(true);
        getDatas();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Loads the next page only when three things hold: scrolling has stopped, the last
                // row is visible (last visible position + 1 equals the item count), and no request
                // is pending.
                if(i==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition()+1 == absListView.getCount() && !isLoad){
                    if(foot!=null){foot.setVisibility(View.VISIBLE);}
                        getDatas();
                    }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }

        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Bumping the generation first means any reply still coming for the old list is
                // dropped in the callbacks, so it cannot be appended after the clear.
                requestGeneration++;
                page_index = 1;
                dataList.clear();
                if (foot !=null) {
                    // The footer is taken off so that onSuccess can add it again once page one
                    // comes back with at least 10 rows.
                    listView.removeFooterView(foot);
                }
                showProgress(true);
                getDatas();
            }
        });
    }

    /**
     * 获取尾部【进度条】
     */
    private View getFooterView() {
        // Also stores the new view in foot, which the callbacks and listeners read.
        foot = View.inflate(getActivity(), R.layout.item_swipe_type_foot, null);
        ImageView imageView = (ImageView) foot.findViewById(R.id.iv_foot_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        foot.setVisibility(View.VISIBLE);
        TextView tv_retry = (TextView) foot.findViewById(R.id.tv_retry);
        tv_retry.setVisibility(View.INVISIBLE);

        return foot;
    }

    /**
     * Requests page page_index for type. The generation captured here is compared with
     * requestGeneration when the reply arrives.
     */
    private void getDatas() {
        isLoad = true;
        final int generation = requestGeneration;
        RequestHelper.getInstance().getAccountList(getActivity(), type, page_index, new HttpRequestListener<List<ProfileTransactionTO>>() {
            @Override
            public void onSuccess(List<ProfileTransactionTO> profilePointsTOList) {
                logger.debug("onSuccess");
                // A refresh happened after this request started, so its result belongs to the old
                // list.
                if (generation != requestGeneration) {
                    return;
                }
                if(profilePointsTOList != null){
                    dataList.addAll(profilePointsTOList);
                    profilePointsItemListAdapter.notifyDataSetChanged();
                    // An empty page means there is nothing more to load, so the footer is removed.
                    if (profilePointsTOList.size() == 0) {
                        if(foot !=null) {
                           listView.removeFooterView(foot);
                        }
                    }
                }
                // The empty-state view appears only when page one holds no rows; any later page
                // keeps it hidden.
                if(page_index == 1 && dataList.size() == 0){
                    mFgBaseNoRecordsRoot.setVisibility(View.VISIBLE);
                }else{
                    mFgBaseNoRecordsRoot.setVisibility(View.GONE);
                }
                // The footer is added once, when page one fills at least 10 rows. Page one with 10
                // rows adds it; page one with 9 rows never shows it.
                if((page_index == 1 && dataList.size() >= 10)){
                    listView.addFooterView(getFooterView());
                }
                // Example: after page 1 succeeds, page_index becomes 2, so the next
                // scroll-triggered load asks for page 2.
                page_index += 1 ;
                isLoad = false;
                mRefreshLayout.setRefreshing(false);
                if (foot != null) {
                    foot.setVisibility(View.GONE);
                }
                showProgress(false);

            }

            @Override
            public void onFailure(String errorMsg) {
                logger.debug("onFailure");
                if (generation != requestGeneration) {
                    return;
                }
                // On failure page_index is left unchanged, so the next load asks for the same page
                // again.
                isLoad = false;
                mRefreshLayout.setRefreshing(false);
                if( foot!=null ){foot.setVisibility(View.GONE);}
                showProgress(false);

            }
        });
    }

    @Override
    public String getTitle() {
        return getString(R.string.label_profile_topup_balance_title);
    }

    @Override
    protected void initMenu() {
    }

    @Override
    protected void loadData(ListView listView, String searchText, Map<String, String> pms, Class jsonDataClass) {
    }
}
