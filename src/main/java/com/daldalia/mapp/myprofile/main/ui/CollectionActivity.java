/*
 * Shows a tabbed pager for one of four lists chosen by the intent's "type" extra. initViews builds
 * a list of tab descriptors for that type; for messages it appends server categories when they
 * arrive. setAdapter then wraps the list in CollectionTitlePagerViewerAdapter, selects the page
 * from the "index" extra and links the TabLayout. onCreate reads the same extra first, so the
 * window title is set before super.onCreate runs.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.myprofile.main.to.MessageCateListTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.TrackUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CollectionActivity extends BaseActivity{

    private static final Logger logger = LoggerFactory.getLogger(CollectionActivity.class);

    /**
     * Values expected in the "type" extra. Any other value matches no case, so no tabs are built
     * and no adapter is set.
     */
    public static final int TYPE_COLLECTION = 1001;//我的收藏
    public static final int TYPE_FOOTPRINT = 1002;//我的足迹
    public static final int TYPE_MESSAGE = 1003;//我的消息
    public static final int TYPE_PRICE_NOTIFY = 1004;//降价补货提醒
    private CollectionTitlePagerViewerAdapter titlePagerViewerAdapter;
    private TabLayout mTabLayout;
    private ViewPager mPager;
    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private ImageView mIvActionBarMenu;
    private int type;

    @Override
    protected Object initLayout() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);

        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIvActionBarMenu = (ImageView) findViewById(R.id.iv_action_bar_menu);
        // Made visible here, while initEvents sets the same view to INVISIBLE.
        mIvActionBarMenu.setVisibility(View.VISIBLE);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mPager = (ViewPager) findViewById(R.id.pager);

        // Final so the asynchronous category callback can append to the same list it later hands
        // to setAdapter.
        final List<TabDataTO.TabDataBean> dataList = new ArrayList<>();

        switch (type) {
            case TYPE_COLLECTION:
                mTvActionTitle.setText("我的收藏");
                dataList.add(new TabDataTO.TabDataBean("文章", 1, "1"));
                dataList.add(new TabDataTO.TabDataBean("团购", 1, "4"));
                dataList.add(new TabDataTO.TabDataBean("商品", 1, "2"));

                // The friends tab is added only for a signed-in user with a non-blank id.
                // Integer.valueOf throws NumberFormatException if that id is not numeric.
                AuthenticateDataTO authenticateDataTO = CommonUtils.getCurrentUserInfo(mContext);
                if(authenticateDataTO!=null){
                    String sid = authenticateDataTO.getId();
                    if(StringUtils.isNotBlank(sid)){
                        dataList.add(new TabDataTO.TabDataBean("好友", Integer.valueOf(sid), "14"));
                    }
                }

                setAdapter(dataList);

                break;
            case TYPE_FOOTPRINT:
                mTvActionTitle.setText("我的足迹");
                dataList.add(new TabDataTO.TabDataBean("商品", 1, "3"));
                dataList.add(new TabDataTO.TabDataBean("文章", 1, "5"));
                setAdapter(dataList);
                break;
            case TYPE_MESSAGE:
                mTvActionTitle.setText("我的消息");

                // The leading tab has an empty cid; each server category gets its own id as cid
                // under the same "10" descriptor.
                final TabDataTO.TabDataBean tabDataBean = new TabDataTO.TabDataBean("全部", 1, "10");
                tabDataBean.setCid("");
                dataList.add(tabDataBean);

                // The adapter is set when the category list arrives. A null result leaves the
                // pager without an adapter; a failure shows only the first tab.
                RequestHelper.getInstance().getMessageCategoryList(mContext, 0, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            List<MessageCateListTO> cateList = (List<MessageCateListTO>) data;

                            for (MessageCateListTO classListBean : cateList) {
                                final TabDataTO.TabDataBean tabDataBean = new TabDataTO.TabDataBean(classListBean.getName(), 1, "10");
                                tabDataBean.setCid(classListBean.getId());

                                dataList.add(tabDataBean);
                            }

                            // Tabs stay fixed-width up to four, e.g. the leading tab plus three
                            // categories; a fifth tab switches the strip to scrolling.
                            if (dataList.size() <= 4) {
                                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                            } else {
                                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                            }

                            setAdapter(dataList);

                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        setAdapter(dataList);
                    }

                });

                break;
            case TYPE_PRICE_NOTIFY:
                mTvActionTitle.setText("降价补货提醒");
                dataList.add(new TabDataTO.TabDataBean("降价提醒", 1, "8"));
                dataList.add(new TabDataTO.TabDataBean("补货提醒", 1, "9"));
                setAdapter(dataList);
                break;
        }

    }

    /**
     * Builds a fresh adapter every time it is called. The pager must have its adapter before
     * setupWithViewPager, so the tabs are taken from getPageTitle.
     */
    private void setAdapter(List<TabDataTO.TabDataBean> dataList) {
        titlePagerViewerAdapter = new CollectionTitlePagerViewerAdapter(getSupportFragmentManager(), dataList, this, null);
        // size - 1 keeps every page alive once created. For a single tab this is 0, which
        // ViewPager raises to its minimum of 1.
        mPager.setOffscreenPageLimit(dataList.size() - 1);
        mPager.setAdapter(titlePagerViewerAdapter);

        int index = getIntent().getIntExtra("index", 0);
        // An index beyond the last tab is ignored and the pager stays on its first page.
        if (index < dataList.size()) {
            mPager.setCurrentItem(index);
        }
        mTabLayout.setupWithViewPager(mPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the title switch below can use it. The price-notify type
        // has no case here and keeps the default title.
        type = getIntent().getIntExtra("type", 0);

        switch (type) {
            case TYPE_COLLECTION:
                setTitle("我的收藏");
                break;
            case TYPE_FOOTPRINT:
                setTitle("我的足迹");
                break;
            case TYPE_MESSAGE:
                setTitle("我的消息");
                break;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the tracking started in initDatas.
        TrackUtils.onPageEnd(this);
    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectionActivity.this.finish();
            }
        });

        mIvActionBarMenu.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initDatas() {
        TrackUtils.onPageStart(this);

    }

}
