/*
 * Hosts a ViewPager with a TabLayout whose tabs come from a navigation menu request made for the
 * module named in the fragment's arguments or, failing that, in the activity's extras. When the
 * request succeeds, the JSON reply is parsed with Gson and merged with a per-module tab order
 * cached through CacheUtils. The merged list goes to showTabData, which builds the pager adapter,
 * wires the tabs and picks the starting page. The add button opens TabSortActivity with the
 * current list, and a result carrying TAB_SORT_CODE replaces the shown tabs. A broadcast receiver
 * registered in onCreate shows or hides the tab row. The callbacks share tabDataBeanList, adapter
 * and currentFragment, so each rebuild replaces what the last one set.
 */
package com.daldalia.mapp.common.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.BaseContainerFragment;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.common.ui.draggrid.activity.TabSortActivity;
import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.common.ui.draggrid.bean.TabSortBean;
import com.daldalia.mapp.common.ui.draggrid.bean.TabSortManage;
import com.daldalia.mapp.common.ui.webview.WebViewFragment;
import com.daldalia.mapp.myprofile.main.ui.SwipeFragment;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.NetUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * viewPager 加 tab 的容器 fragment
 */
public class SwipeWebFragment extends BaseContainerFragment implements View.OnTouchListener {

    private static final Logger logger = LoggerFactory.getLogger(SwipeWebFragment.class);
    /**
     * Sent as the request code, but onActivityResult tests it against the result code, so the
     * sorting screen must finish with this value as its result code for the new order to be
     * applied.
     */
    public static final int TAB_SORT_CODE = 991;
    /**
     * Action of the broadcast the receiver registered in onCreate listens for; its boolean extra
     * "showTabLayout" toggles the tab row.
     */
    public static String ACTION = "SWIPE_ACTION";
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SwipeTitlePagerViewerAdapter adapter;
    private View rootView;
    private SwipeWebBroadcastReceiver swipeWebBroadcastReceiver;
    /**
     * Tab list the fragment currently works with; the network callback, the merge and a sort
     * result each reassign it, and the add button passes it to TabSortActivity.
     */
    private ArrayList<TabDataTO.TabDataBean> tabDataBeanList;

    private LinearLayout layoutRoot;
    private FrameLayout frameLayoutAdd;
    Bundle bundle;
    TabSortManage tabSortManage;
    /**
     * Page position to open; -1 means none is chosen. In the search module the value 2 instead
     * means "open the first tab whose search_type is 1".
     */
    private int showIndex = -1;
    /**
     * Holds a tab id, not a position; showTabData looks up the index of the tab with this id, in
     * the search module only.
     */
    private int selectIndex = -1; //选中tab的id
    private String keyword;
    private String module;
    private String tips;
    private String title;

    private LinearLayout mFgNoNetworkRoot;
    private TextView mFgBaseNoNetworkBtn;
    private LinearLayout mLayoutLoading;
    private LinearLayout mLayoutError;

    public SwipeWebFragment() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTabDataBeanList(ArrayList<TabDataTO.TabDataBean> tabDataBeanList) {
        this.tabDataBeanList = tabDataBeanList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == TAB_SORT_CODE) {
            ArrayList<TabSortBean> serializableExtra = (ArrayList<TabSortBean>) data.getSerializableExtra(TabSortBean.class.getName());
            if (serializableExtra != null && serializableExtra.size() > 0) {
                // The previous list is kept so addSearchType can copy search_type, by id, onto the
                // rebuilt beans. For example, an old bean with id 7 and search_type 1 gives the
                // new bean with id 7 search_type 1.
                ArrayList<TabDataTO.TabDataBean> tempTabDataBeanList = tabDataBeanList;
                tabDataBeanList = convertLocalBean(serializableExtra);
                addSearchType(tempTabDataBeanList);

                showTabData(tabDataBeanList);
            }
        }
    }

    /**
     * 显示隐藏tab
     *
     * @param visible
     */
    public void setTabLayoutVisible(int visible) {
        // Takes a View visibility constant, such as the ones the broadcast receiver passes;
        // layoutRoot exists only after onCreateView has run.
        layoutRoot.setVisibility(visible);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated hierarchy is cached, so a second call reuses the same views and does not
        // read the arguments or fetch the menu again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.swipe_web_fragment_activity, container, false);
            viewPager = (ViewPager) rootView.findViewById(R.id.pager);
            tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
            layoutRoot = (LinearLayout) rootView.findViewById(R.id.ll_view_page_root);
            frameLayoutAdd = (FrameLayout) rootView.findViewById(R.id.swipe_web_add_fl);
            mFgNoNetworkRoot = (LinearLayout) rootView.findViewById(R.id.fg_no_network_root);
            mLayoutLoading = (LinearLayout) rootView.findViewById(R.id.layout_loading);
            mLayoutError = (LinearLayout) rootView.findViewById(R.id.layout_error);
            mFgBaseNoNetworkBtn = (TextView) rootView.findViewById(R.id.fg_base_no_network_btn);
            bundle = getArguments();
            // Falls back to the activity's extras when there are no arguments, or when the
            // arguments carry a string list under TabDataTO's class name. Whichever bundle is
            // chosen must be non-null for the reads below.
            if(bundle == null || bundle.getStringArrayList(TabDataTO.class.getName()) != null) {
                bundle = getActivity().getIntent().getExtras();
            }

            module = bundle.getString("module");
            // These numeric-string keys are the same ones the add button uses when it forwards
            // tips and title to TabSortActivity.
            tips = bundle.getString("2131296498");
            title = bundle.getString("2131296287");

            // A missing key leaves both indexes at -1, so showTabData selects nothing beyond the
            // adapter's first page.
            showIndex = bundle.getInt("SWIPLE_WEB_SHOW_INDEX", -1);
            selectIndex = bundle.getInt("selectIndex", -1);
            // An absent keyword becomes an empty string; showTabData stamps it onto every tab only
            // when the module is "search".
            keyword = bundle.getString("keyword", "");
            //单独获取最新的导航菜单
            getTabDataFromNet(module);
            // The flag hides the add button. Otherwise a tap opens the sorting screen with the
            // current tabs, the module, tips and title.
            if(bundle.getBoolean("SWIPLE_WEB_ADD_GONE", false)) {
                frameLayoutAdd.setVisibility(View.GONE);

            }else {
                frameLayoutAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),TabSortActivity.class);
                        intent.putExtra(TabDataTO.class.getName(),tabDataBeanList);
                        intent.putExtra("module", module);
                        intent.putExtra("2131296498",tips);
                        intent.putExtra("2131296287",title);
                        // Started from the fragment rather than the activity, so the result comes
                        // back to this fragment's onActivityResult.
                        startActivityForResult(intent,TAB_SORT_CODE);
                    }
                });
            }
        }
        // A view can have only one parent, so the cached root is detached from any earlier
        // container before it is returned for reuse.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Maps the module to the menu type sent to the server: "home" gives -1, "order" 4, "share" 2
     * and any other name, including "search", 3. An empty or null module sends no request, so no
     * tabs are built.
     */
    private void getTabDataFromNet(String module) {
        if(TextUtils.isEmpty(module)) {
            return;
        }
        int showTabType;
        switch (module) {
            case "home": //首页
                showTabType = -1;
                break;
            case "order":    //订单
                showTabType = 4;
                break;
            case "share":   //晒单
                showTabType = 2;
                break;
            default:
                showTabType = 3;
                break;
        }


        //获取最新的导航菜单
        getNavMenus(showTabType);
    }

    private void getNavMenus(final int type) {
        // Connectivity is checked on every call, including the retries wired below, so a retry
        // re-chooses between the request and the offline view.
        Log.e("tag", "网络状态 " + NetUtils.isConnected(getActivity()));

        if (NetUtils.isConnected(getActivity())) {
            // All three overlays are hidden before the request, so a retry after an error or
            // offline state clears them.
            mFgNoNetworkRoot.setVisibility(View.GONE);
            mLayoutLoading.setVisibility(View.GONE);
            mLayoutError.setVisibility(View.GONE);
            RequestHelper.getInstance().getNavMenus(getActivity(), type, new HttpRequestListener() {
                @Override
                public void onSuccess(Object obj) {
                    logger.debug("tang 导航菜单 " + obj);
                    if(obj == null) {
                        return;
                    }
                    // The listener is expected to deliver the reply body as a JSON String.
                    String result = (String) obj;
                    TabDataTO tabDataTO = null;
                    // A malformed reply is logged and dropped, so the tabs already on screen stay
                    // as they are.
                    try {
                        tabDataTO = new Gson().fromJson(result, TabDataTO.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        return;
                    }

                    //获取到了最新的tab数据，对比本地是否需要排序

                    sort(tabDataTO);
                }

                // Merges the server's tab list with the cached order. Cached entries are kept when
                // some server tab has the same name, and server tabs are treated as new when no
                // kept entry has the same id. Example: cached user [A1, B2], cached other [C3],
                // server [A1, C3, D4] gives kept user [A1] and kept other [C3]. A and C are
                // refreshed; D at server index 2 is not below size 1, so it is appended, giving
                // [A1, D4]. The screen shows A and D, and C stays in the other list.
                private void sort(TabDataTO tabDataTO) {
                    if(tabDataTO == null) {
                        return;
                    }
                    tabDataBeanList = tabDataTO.getData();
                    if(tabDataBeanList == null) {
                        return;
                    }
                    //获取本地的tab排序
                    String oldUserJsonInfo = CacheUtils.getInstance().getString(module + "userChannel");
                    Log.d("SwipeWebFragment", "userChannelJson" + oldUserJsonInfo);

                    // With no cached user order, the server list is shown as received and nothing
                    // is written to the cache.
                    if(TextUtils.isEmpty(oldUserJsonInfo)) { //本地不存在
                        logger.debug("本地不存在排序");
                        showTabData(tabDataBeanList);
                    }else{
                        //本地存在 -> 对比排序
                        ArrayList<TabDataTO.TabDataBean> tabDataBeans = tabDataBeanList;
                        logger.debug("本地存在排序");
                        //老排序
                        String oldOtherJsonInfo = CacheUtils.getInstance().getString(module + "OtherChannel");
                        Log.d("SwipeWebFragment ", "userChannelJson" + oldUserJsonInfo);
                        Log.d("SwipeWebFragment ", "otherChannelJson" + oldOtherJsonInfo);
                        // Either cached list may fail to yield a result; the null checks below
                        // then skip that list.
                        ArrayList<TabSortBean> oldUserBeanList = (ArrayList<TabSortBean>) GsonUtils.fromJsonList(TabSortBean.class, oldUserJsonInfo);
                        ArrayList<TabSortBean> oldOtherBeanList = (ArrayList<TabSortBean>) GsonUtils.fromJsonList(TabSortBean.class, oldOtherJsonInfo);
                        //新老排序做对比, 找出相同的项
                        //原来的置前
                        ArrayList<TabSortBean> containOldBeanTabList = new ArrayList<>();
                        ArrayList<TabSortBean> oldUserCommonItemList = new ArrayList<>();
                        ArrayList<TabSortBean> oldOtherCommonItemList = new ArrayList<>();
                        //取得共同的部分,置前
                        if(oldUserBeanList != null) {
                            // Name matching keeps the cached order of the surviving entries, so
                            // the user's arrangement is preserved across refreshes.
                            for (TabSortBean tabSortBean : oldUserBeanList) {
                                boolean existed = false;
                                for (TabDataTO.TabDataBean tabDataBean : tabDataBeans) {
                                    if(tabSortBean.getName().equals(tabDataBean.getName())) {   //相同
                                        existed = true;
                                        break;
                                    }
                                }
                                if(existed) {
                                    oldUserCommonItemList.add(tabSortBean);
                                }
                            }
                            containOldBeanTabList.addAll(oldUserCommonItemList);
                        }
                        if(oldOtherBeanList != null) {
                            for (TabSortBean tabSortBean : oldOtherBeanList) {
                                boolean existed = false;
                                for (TabDataTO.TabDataBean tabDataBean : tabDataBeans) {
                                    if(tabSortBean.getName().equals(tabDataBean.getName())) {   //相同
                                        existed = true;
                                        break;
                                    }
                                }
                                if(existed) {
                                    oldOtherCommonItemList.add(tabSortBean);
                                }
                            }
                            containOldBeanTabList.addAll(oldOtherCommonItemList);
                        }

                        //找出新排序中不存在的项目
                        for (int i = 0; i < tabDataBeans.size(); i++) {
                            TabDataTO.TabDataBean thisBean = tabDataBeans.get(i);
                            boolean isExisted = existItem(thisBean.getId(), containOldBeanTabList);
                            if(!isExisted) { //本地排序中不存在
                                //需要添加这一项
                                TabSortBean toAdd = new TabSortBean();
                                toAdd.setName(thisBean.getName());
                                toAdd.setCid(thisBean.getCid());
                                toAdd.setSelected(1);
                                toAdd.setId(thisBean.getId());
                                toAdd.setUrl(thisBean.getUrl());
                                toAdd.setShow_type(thisBean.getShow_type());
                                toAdd.setSearch_type(thisBean.getSearch_type());
                                // A server tab missing from the cached order is inserted at its
                                // server index i in the kept user list if that slot exists, and
                                // is appended otherwise. For example, kept user list [A] and
                                // server list [A, C] gives i = 1, which is not below size 1, so C
                                // is appended and the list becomes [A, C].
                                if(i >= oldUserCommonItemList.size()) {
                                    oldUserCommonItemList.add(toAdd);
                                }else{
                                    oldUserCommonItemList.add(i, toAdd);
                                }
                            }else{  //sp中存在
                                // Known tabs keep their cached position but take the server's
                                // name, search_type and show_type, in both kept lists, so renames
                                // reach the screen and the cache. Any exception is printed and the
                                // loop goes on with the next server tab.
                                try {
                                    for (int i1 = 0; i1 < oldUserCommonItemList.size(); i1++) {
                                        TabSortBean tabSortBean = oldUserCommonItemList.get(i1);
                                        if(tabSortBean != null && thisBean.getId() == tabSortBean.getId()) {
                                            tabSortBean.setName(thisBean.getName());
                                            tabSortBean.setSearch_type(thisBean.getSearch_type());
                                            tabSortBean.setShow_type(thisBean.getShow_type());
                                        }
                                    }

                                    for (int i1 = 0; i1 < oldOtherCommonItemList.size(); i1++) {
                                        TabSortBean tabSortBean = oldOtherCommonItemList.get(i1);
                                        if(tabSortBean != null && thisBean.getId() == tabSortBean.getId()) {
                                            tabSortBean.setName(thisBean.getName());
                                            tabSortBean.setSearch_type(thisBean.getSearch_type());
                                            tabSortBean.setShow_type(thisBean.getShow_type());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Only the user list becomes the displayed tabs; entries that survive in
                        // the other list are saved but not shown.
                        tabDataBeanList = convertLocalBean(oldUserCommonItemList);
                        if(tabDataBeanList != null) {
                            // Overwrites search_type on the shown beans with the value from the
                            // server bean that has the same id.
                            addSearchType(tabDataBeans); //需要在显示之前加上选购
                        }
                        //动态更新页面
                        showTabData(tabDataBeanList);

                        //更新本地排序 oldUserCommonItemList 在oldOtherCommonItemList之前
                        String userJson = GsonUtils.toJson(oldUserCommonItemList);
                        CacheUtils.getInstance().put(module + "userChannel", userJson);
                        String otherJsonAfter = GsonUtils.toJson(oldOtherCommonItemList);
                        CacheUtils.getInstance().put(module + "OtherChannel", otherJsonAfter);
                    }
                }

                /**
                 * 内部测试....
                 * @param tabDataTO
                 */
                private void test(TabDataTO tabDataTO) {
                    if(tabDataTO == null) {
                        return;
                    }
                    tabDataBeanList = tabDataTO.getData();
                    if(tabDataBeanList == null) {
                        return;
                    }
                    ArrayList<TabDataTO.TabDataBean> tabDataBeans = tabDataBeanList;
                        if(tabSortManage == null) {
                            tabSortManage = TabSortManage.getManage(AppApplication.getApp().getSQLHelper(), getContext());
                        }
                    //sp 中userchannel, otherchannel
                    String oldUserJsonInfo = CacheUtils.getInstance().getString(module + "userChannel");
                    String oldOtherJsonInfo = CacheUtils.getInstance().getString(module + "OtherChannel");
                    Log.d("SwipeWebFragment ", "userChannelJson" + oldUserJsonInfo);
                    Log.d("SwipeWebFragment ", "otherChannelJson" + oldOtherJsonInfo);
                    ArrayList<TabSortBean> oldUserBeanList = (ArrayList<TabSortBean>) GsonUtils.fromJsonList(TabSortBean.class, oldUserJsonInfo);
                    ArrayList<TabSortBean> oldOtherBeanList = (ArrayList<TabSortBean>) GsonUtils.fromJsonList(TabSortBean.class, oldOtherJsonInfo);
                    ArrayList<TabSortBean> localBeans = new ArrayList<>();
                    if(oldUserBeanList != null) {
                        localBeans.addAll(oldUserBeanList);
                    }
                    if(oldOtherBeanList != null) {
                        localBeans.addAll(oldOtherBeanList);
                    }
                    ArrayList<TabSortBean> containOldBeanTabList = new ArrayList<>();
                    ArrayList<TabSortBean> oldUserCommonItemList = new ArrayList<>();
                    ArrayList<TabSortBean> oldOtherCommonItemList = new ArrayList<>();

                    //取得共同的部分
                        if(oldUserBeanList != null) {
                            for (TabSortBean tabSortBean : oldUserBeanList) {
                                boolean existed = false;
                                for (TabDataTO.TabDataBean tabDataBean : tabDataBeans) {
                                    if(tabSortBean.getName().equals(tabDataBean.getName())) {   //相同的
                                        existed = true;
                                        break;
                                    }
                                }
                                if(existed) {
                                    oldUserCommonItemList.add(tabSortBean);
                                }
                            }
                        }
                        if(oldOtherBeanList != null) {
                            for (TabSortBean tabSortBean : oldOtherBeanList) {
                                boolean existed = false;
                                for (TabDataTO.TabDataBean tabDataBean : tabDataBeans) {
                                    if(tabSortBean.getName().equals(tabDataBean.getName())) {   //相同的
                                        existed = true;
                                        break;
                                    }
                                }
                                if(existed) {
                                    oldOtherCommonItemList.add(tabSortBean);
                                }
                            }
                        }

                        if(oldUserCommonItemList.size() > 0) {
                            logger.debug("本地存在排序");
                            for (int i = 0; i < containOldBeanTabList.size(); i++) {
                                TabSortBean tabSortBean = containOldBeanTabList.get(i);
                                logger.debug("本地存在排序 " +  tabSortBean.toString());
                            }
                            tabDataBeanList = checkDatas(oldOtherCommonItemList, oldUserCommonItemList, containOldBeanTabList);
                            addSearchType(tabDataBeans); //需要在显示之前加上选购
                            //动态更新页面
                            showTabData(tabDataBeanList);
                        }else{
                            logger.debug("本地不存在排序");
                            //直接显示，并且存入userchannel
                            showTabData(tabDataBeanList);

                            String userJson = GsonUtils.toJson(tabDataBeanList);
                            CacheUtils.getInstance().put(module + "userChannel", userJson);
                        }

                    }

                //tabDataBeanList 已经赋值 oldUserList原有的userchannel
                private ArrayList<TabDataTO.TabDataBean> checkDatas(ArrayList<TabSortBean> oldOtherBeans, ArrayList<TabSortBean> userChannel, ArrayList<TabSortBean> oldUserList) {
                    //先将userchannel中多余的列删除
                    if(oldUserList != null){
                        for (int i = 0; i < oldUserList.size(); i++) {
                            int id = oldUserList.get(i).getId();
                            tabSortManage.deleteItemById(id); //删除原来的userchannel和othercannel
                        }
                    }
                    //遍历更新后的列表，本地不存在的加入userChannel
                    for (int i = 0; i < tabDataBeanList.size(); i++) {
                        TabDataTO.TabDataBean thisBean = tabDataBeanList.get(i);

                        boolean isExisted = existItem(thisBean.getId(), oldUserList);
                        if(!isExisted) { //本地排序中不存在
                            //需要添加这一项到本地
                            TabSortBean toAdd = new TabSortBean();
                            toAdd.setName(thisBean.getName());
                            toAdd.setCid(thisBean.getCid());
                            toAdd.setSelected(1);
                            toAdd.setId(thisBean.getId());
                            toAdd.setUrl(thisBean.getUrl());
                            toAdd.setShow_type(thisBean.getShow_type());

                            if(i >= userChannel.size()) {
                                userChannel.add(toAdd);
                            }else{
                                userChannel.set(i, toAdd);
                            }
                        }else if (userChannel != null) {  //sp中存在
                            try {
                            for (int j = 0; j < userChannel.size(); j++) {
                                TabSortBean tabSortBean = userChannel.get(j);
                                if(tabSortBean != null && thisBean.getId() == tabSortBean.getId()) {
                                    tabSortBean.setName(thisBean.getName());
                                }
                            }
                            }catch (Exception e) {}
                        }
                    }

                    //并上othercannel
                    if(oldOtherBeans != null) {
                        userChannel.addAll(oldOtherBeans);
                    }

                    //添加到tabList中
                    for (int i = 0; i < userChannel.size(); i++) {
                        TabSortBean tabSortBean = userChannel.get(i);
                        tabSortBean.setOrderId(i);
                        if(tabSortManage.findById(tabSortBean.getId()) == 0) {
                            tabSortManage.insertTabData(tabSortBean, module);
                        }
                    }

                    ArrayList<TabSortBean> userchannel = (ArrayList) TabSortManage.getManage(AppApplication.getApp().getSQLHelper(), getContext()).getUserChannel(module);
                    ArrayList<TabDataTO.TabDataBean>  dataBeans = convertLocalBean(userchannel);
                    return dataBeans;
                }


                // Linear search by id; combined with the outer loop, the merge costs roughly
                // server count times cached count comparisons.
                private boolean existItem(int id, ArrayList<TabSortBean> oldUserList) {
                    boolean isExisted = false;
                    for (int j = 0; j < oldUserList.size(); j++) {
                        TabSortBean tabSortBean = oldUserList.get(j);
                        if(tabSortBean.getId() == id) { //sp中存在， 否则不存在/
                            isExisted = true;
                            break;
                        }
                    }
                    return isExisted;
                }

                @Override
                public void onFailure(String msg) {
                    logger.debug("tang " + msg);
                    mLayoutError.setVisibility(View.VISIBLE);
                    mLayoutError.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getNavMenus(type);

                        }
                    });
                }
            });
        }else{
            // The offline view appears after a 200 ms delay on the calling thread's Handler, and
            // loading is hidden at the same moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayoutLoading.setVisibility(View.GONE);
                    mFgNoNetworkRoot.setVisibility(View.VISIBLE);
                }
            }, 200);
            // A retry shows the loading view first; the connected branch of the next call hides it
            // again.
            mFgBaseNoNetworkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLayoutLoading.setVisibility(View.VISIBLE);
                    getNavMenus(type);
                }
            });
        }
    }

    //给通用的导航 加上选购类型 -> 本地的
    private void addSearchType(List<TabDataTO.TabDataBean> tempTabDataBeanList) {
        if(tempTabDataBeanList != null && tabDataBeanList != null) {
            for (TabDataTO.TabDataBean tempTabDataBean : tempTabDataBeanList) {
                for (TabDataTO.TabDataBean tabDataBean : tabDataBeanList) {
                    if(tempTabDataBean.getId() == tabDataBean.getId()) {
                        tabDataBean.setSearch_type(tempTabDataBean.getSearch_type());
                        break;
                    }
                }
            }
        }
    }

    private TabDataTO.TabDataBean getTabDataBean(int id, String userchannel) {
        TabDataTO.TabDataBean tabDataBean = new TabDataTO.TabDataBean();
        tabDataBean.setUrl("url");
        tabDataBean.setName(userchannel);
        tabDataBean.setShow_type("1");
        tabDataBean.setId(id);
        return tabDataBean;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
    }

    private void getTabData(ArrayList<TabDataTO.TabDataBean> tabDataBeans) {
        //获取tab从本地，和传过来的进行对比
        ArrayList<TabSortBean> userchannel = (ArrayList) TabSortManage.getManage(AppApplication.getApp().getSQLHelper(), getActivity()).getUserChannel(module);
        if(userchannel != null && userchannel.size() > 0) {  //本地存在的话
            ArrayList<TabSortBean> beans = new ArrayList<>();
            if(tabSortManage == null) {
                tabSortManage = TabSortManage.getManage(AppApplication.getApp().getSQLHelper(), getContext());
            }

            for (TabSortBean tabSortBean : userchannel) {
                boolean isExisted = false;
                for (TabDataTO.TabDataBean tabDataBean : tabDataBeans) {
                    if(tabSortBean.getId() == tabDataBean.getId()) {
                        isExisted = true;
                        break;
                    }
                }

                if(!isExisted) { //服务器已经没有这个了,本地需要删除
                    logger.debug("tang 服务器已经没有这项了,本地需要删除....");
                    tabSortManage.deleteItemById(tabSortBean.getId());
                }else { //存在这一项, 这项才需要显示在本地
                    beans.add(tabSortBean);
                }
            }

            tabDataBeans = convertLocalBean(beans);
        }
        showTabData(tabDataBeans);
    }

    //每个item项
    private ArrayList<TabDataTO.TabDataBean> convertLocalBean(ArrayList<TabSortBean> beans) {
        ArrayList<TabDataTO.TabDataBean> tabDataBeans = new ArrayList<>();
        for (TabSortBean bean : beans) {
            TabDataTO.TabDataBean dataBean = new TabDataTO.TabDataBean();
            dataBean.setName(bean.getName());
            dataBean.setCid(bean.getCid());
            dataBean.setId(bean.getId());
            dataBean.setUrl(bean.getUrl());
            dataBean.setShow_type(bean.getShow_type());
            dataBean.setSearch_type(bean.getSearch_type());
            tabDataBeans.add(dataBean);
        }
        return tabDataBeans;
    }

    //搜索
    public void search(String key) {
        // Returns quietly before showTabData has built an adapter.
        if(adapter == null || adapter.getTabDataBeanList() == null) {
            return;
        }
        for (TabDataTO.TabDataBean tabDataBean : adapter.getTabDataBeanList()) {
            tabDataBean.setKeyword(key);
            int currentItem = viewPager.getCurrentItem();
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentItem);
            adapter.notifyDataSetChanged();
        }
    }

    private void showTabData(ArrayList<TabDataTO.TabDataBean> tabDataBeans) {
        // An empty or null list returns early and leaves any previous adapter in place.
        if(tabDataBeans == null || tabDataBeans.size() <= 0) {
            return;
        }

        if (module.equals("search")) {
            for (TabDataTO.TabDataBean tabDataBean : tabDataBeans) {
                tabDataBean.setKeyword(keyword);
            }
        }

        // The network callback can arrive after the fragment has left its activity; building the
        // adapter then would need a fragment manager and activity that are gone.
        if (getFragmentManager() == null || !isAdded() || getActivity() == null) {
            return;
        }

        // A new adapter is built on every call, taking the current showBackButtonWhenLoad value.
        adapter = new SwipeTitlePagerViewerAdapter(getFragmentManager(), tabDataBeans, module, getActivity(), showBackButtonWhenLoad);
        viewPager.setAdapter(adapter);
        // Keeps every page alive; for 5 tabs the limit is 4. With one tab the value is 0, which
        // ViewPager raises to its default of 1.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);

        // Keeps currentFragment pointing at the page under the pager while the user scrolls or
        // selects a page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentFragment = adapter.getFragment(position);
            }

            @Override
            public void onPageSelected(int position) {
                currentFragment = adapter.getFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The first page gets no page-change event, so currentFragment and its visible hint are
        // set here.
        currentFragment = adapter.getFragment(0);
        if(currentFragment != null ) {
            currentFragment.setUserVisibleHint(true);
        }

        // Rebuilds the tabs from the adapter's page titles; this must come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        if (StringUtils.isNotBlank(module)) {
            if (module.equals("search")) {
                //选中
                int selectedIndex = 0;
                // Picks the first tab with search_type 1, or 0 when none has it. Example: search
                // types [0, 0, 1] select index 2.
                if (showIndex == 2) { //团购
                    for (int i = 0; i < tabDataBeans.size(); i++) {
                        TabDataTO.TabDataBean tabDataBean = tabDataBeans.get(i);
                        logger.debug("tang find 团购index " + tabDataBean.toString());
                        if (tabDataBean.getSearch_type() != 1) {
                            continue;

                        } else {
                            selectedIndex = i;
                            break;
                        }
                    }
                    viewPager.setCurrentItem(selectedIndex);
                }
                 // Selecting by id runs after the showIndex step and overrides it. When no id
                 // matches, the index from the earlier step, or 0, is kept. Example: ids [10, 11,
                 // 12] with selectIndex 12 give position 2.
                 if (selectIndex >= 0) { //按id选中
                     for (int i = 0; i < tabDataBeans.size(); i++) {
                         TabDataTO.TabDataBean tabDataBean = tabDataBeans.get(i);
                         if (tabDataBean.getId() == selectIndex) {
                             selectedIndex = i;
                             break;
                         }
                     }
                     viewPager.setCurrentItem(selectedIndex);
                }
            } else {
            // Outside search, showIndex is used directly as a page position.
            if(showIndex > -1) {
                viewPager.setCurrentItem(showIndex);
            }
        }
        }
        // Tab widths are adjusted after the tabs exist; scrollable mode lets them extend past the
        // screen width.
        measuredTabWidth();
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * Posted so it runs after the tabs are laid out. It reaches the tab strip and each tab's text
     * view through the support library's private fields mTabStrip and mTextView. Each tab is sized
     * to its text, its padding is removed, and it gets a margin of
     * CommonUtils.dipTopx(getContext(), 15) on each side. If either field is not found, the
     * exception is printed and the tabs keep their default sizing.
     */
    private void measuredTabWidth() {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Field field = tabLayout.getClass().getDeclaredField("mTabStrip");
                    field.setAccessible(true);
                    LinearLayout linearLayout = (LinearLayout) field.get(tabLayout);

                    int left = CommonUtils.dipTopx(getContext(), 15);
                    int right = CommonUtils.dipTopx(getContext(), 15);
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        View child = linearLayout.getChildAt(i);
                        Field textView = child.getClass().getDeclaredField("mTextView");
                        textView.setAccessible(true);
                        TextView mTextView = (TextView) textView.get(child);

                        child.setPadding(0, 0, 0, 0);

                        int textWidth = mTextView.getWidth();

                        //界面尚未显示完成时宽度为0，需要手动测量
                        if(textWidth == 0) {
                            // Measuring with spec 0 in both directions means UNSPECIFIED, so the
                            // text view reports its full natural width.
                            mTextView.measure(0, 0);
                            textWidth = mTextView.getMeasuredWidth();
                        }

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        params.width = textWidth;
                        params.leftMargin = left;
                        params.rightMargin = right;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * SwipeWebFragment下的fragment能否后退
     */
    public boolean isCurrentTabFragmentAbleToBack() {
        if (this instanceof SwipeWebFragment) {
            SwipeTitlePagerViewerAdapter pagerAdapter = (SwipeTitlePagerViewerAdapter) getViewPager().getAdapter();
            if (pagerAdapter == null) {
                return true;
            }
            WebViewFragment fragment = (WebViewFragment) pagerAdapter
                    .getFragment(getViewPager().getCurrentItem());
            return fragment == null ? true : fragment.isWebViewFragmentAbleToBack();
        }
        return false;
    }

    /**
     * Unlike the method above, a missing adapter or a missing page gives false here; otherwise the
     * current page must be a SwipeFragment, whose answer is returned.
     */
    public boolean isCurrentTabFragmentAbleToBacks() {
        if (this instanceof SwipeWebFragment) {
            SwipeTitlePagerViewerAdapter adapter = (SwipeTitlePagerViewerAdapter) getViewPager().getAdapter();
            if (adapter == null || adapter.getFragment(getViewPager().getCurrentItem()) == null) {
                return false;
            } else {
                SwipeFragment fragment = (SwipeFragment) adapter.getFragment(getViewPager().getCurrentItem());
                if (fragment == null) {
                    return true;
                } else {
                    return fragment.isWebViewFragmentAbleToBack();
                }
            }

        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeWebBroadcastReceiver = new SwipeWebBroadcastReceiver();
        IntentFilter filter = new IntentFilter(ACTION);
        CommonUtils.registerAppReceiver(getActivity(), swipeWebBroadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(swipeWebBroadcastReceiver);
    }

    /**
     * A true "showTabLayout" extra shows the tab row, and a false or missing extra hides it; the
     * fragment's view must already exist.
     */
    class SwipeWebBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
               boolean showTabLayout = intent.getBooleanExtra("showTabLayout", false);
                logger.debug("tang showTabLayout " + showTabLayout);
                setTabLayoutVisible(showTabLayout ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Null until onCreateView has run.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    public boolean isShowBackButtonWhenLoad() {
        return showBackButtonWhenLoad;
    }

    /**
     * Read only when showTabData builds the adapter, so it must be set before the tabs load to
     * affect them.
     */
    public void setShowBackButtonWhenLoad(boolean showBackButtonWhenLoad) {
        this.showBackButtonWhenLoad = showBackButtonWhenLoad;
    }

    private boolean showBackButtonWhenLoad;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
