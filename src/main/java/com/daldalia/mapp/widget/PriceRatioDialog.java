/*
 * Builds and runs a bottom-sheet dialog for one product whose pager holds up to four pages: share
 * actions, a comparison price list, a price-history chart with price alerts and a coupon or rebate
 * bar, and user posts with like, dislike and collect buttons. The constructor fixes the window
 * type, and type decides which pages exist; show must then be called with the ids, and it inflates
 * fresh views, binds them through initViews and initEvents, and shows the sheet. The page shown
 * first has its data fetched directly, and the other pages fetch when first selected; a tag on
 * each tab's text view keeps each page to one request per show. getProductInfo runs for every type
 * and fills productTO and sharingInfoTO, which the comment, share and bottom-bar code read later.
 * Every request goes through a RequestHelper callback that writes straight into the bound view
 * fields, and most navigation handlers dismiss the sheet once they have started the next screen.
 */
package com.daldalia.mapp.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.to.SingleResultTO;
import com.daldalia.mapp.common.ui.DialogShareActivity;
import com.daldalia.mapp.common.ui.webview.to.CouponTO;
import com.daldalia.mapp.common.ui.webview.to.HistoryPriceTO;
import com.daldalia.mapp.common.ui.webview.to.PriceRatioListTO;
import com.daldalia.mapp.common.ui.webview.to.SharingInfoTO;
import com.daldalia.mapp.groupbuying.to.AddCartResponseTO;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.groupbuying.to.ShareListTO;
import com.daldalia.mapp.myprofile.main.ui.SwipeMultiAdapter;
import com.daldalia.mapp.myprofile.main.ui.ViewPagerAdapter;
import com.daldalia.mapp.share.to.CmpPriceTO;
import com.daldalia.mapp.share.to.HistoryProductTO;
import com.daldalia.mapp.shoppingcart.service.ShoppingCartService;
import com.daldalia.mapp.utils.AppUtil;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.share.ui.SellerDetailsActivity;
import com.daldalia.mapp.myprofile.main.ui.CollectionActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.Tencent;
import com.wang.avi.AVLoadingIndicatorView;
import com.warkiz.widget.IndicatorSeekBar;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps a MyDialog rather than extending Dialog, and callers reach the real window through
 * getDialog. It implements the Tencent and Weibo response interfaces, but only onResponse turns a
 * result into user feedback; onResp only logs and onReq is empty.
 */
public class PriceRatioDialog implements IWXAPIEventHandler , IWeiboHandler.Response {
    private static final Logger logger = LoggerFactory.getLogger(PriceRatioDialog.class);

    // 微博
    private IWeiboShareAPI iWeiboShareAPI;
    // QQ
    private Tencent mTencent;
    /**
     * One dialog per instance, reused across show calls: show dismisses it before swapping in new
     * content, and the navigation handlers dismiss it as they leave.
     */
    private MyDialog myDialog;
    private View priceRatioView;
    private View shareView;
    private View historyPriceView;
    private HashMap upc;
    /**
     * Kept as text and passed through Integer.valueOf where a request needs a number; most loaders
     * check StringUtils.isNotBlank first and do nothing for a blank id.
     */
    private String productId;
    private String upcId; // 比价upcId
    private View commentView;
    private View closeView;
    /**
     * Set only when getProductInfo succeeds and null until then, so the write-comment handler
     * passes an empty URL and collect clicks skip the count update.
     */
    private HistoryProductTO productTO;
    /**
     * Built from the product info response; doShare does nothing while this is null, so the share
     * tiles have no effect until getProductInfo has succeeded.
     */
    private SharingInfoTO sharingInfoTO;
    private TopToBottomFinishLayout mLayoutDialogShare;
    private FrameLayout mLayoutDialog;
    private NoScrollViewPager mPager;
    private LinearLayout mSharingToBtnRapidly;
    private ImageView mIvRapidly;
    private TextView mTextView1;
    private View mLine1;
    private TextView mTextView2;
    private View mLine2;
    private TextView mTextView3;
    private View mLine3;
    private TextView mTextView4;
    private View mLine4;
    private LinearLayout mLayout1;
    private LinearLayout mLayout2;
    private LinearLayout mLayout3;
    private LinearLayout mLayout4;
    private LinearLayout mLayoutShare;
    private LinearLayout mLayoutCurrencyConverter;
    private LinearLayout mLayoutShoeSize;
    private LinearLayout mLayoutExpressInquiry;
    /**
     * Chosen in the constructor and read by initViews and initEvents: 0 gives the share page
     * alone, 1 and 2 give all four pages and start on the price-ratio page or the history page,
     * and any other value adds no pages.
     */
    private int type;
    private Context mContext;
    private MyListView mListView;
    private LinearLayout mLayoutToSearch;
    private TextView mTvSearch;
    private TextView mTvToInfo;
    private ImageView mIvLeftIcon;
    private TextView mTvCashbackPercent;
    private TextView mTvGo;
    private TextView mTvAgain;
    private LinearLayout mLayoutNoCoupon;
    private LinearLayout mLayoutBottom;
    private TextView mTvInfo;
    private AVLoadingIndicatorView mAvLoading;
    private View mTvOnsaleWatching;
    private ImageView mIvOnsaleWatching;
    private TextView tvCurrentPrice;
    private TextView tvMaxPrice;
    private TextView mTvCloseRemind;
    private IndicatorSeekBar mSbPriceRemind;
    private LineChart mChart;
    /**
     * Tracks the watch switch as 0 or non-zero. getHistoryPrice seeds it from the server, and each
     * tap on the switch flips it locally before the request goes out.
     */
    private int onsale_watching;
    /**
     * The comma-split x values from the history response, passed to the marker view with setTimes;
     * the x axis itself prints empty labels.
     */
    private String[] times;
    private TextView mTvPriceUpdateTime;
    private TextView mTvReviewerCount;
    private LinearLayout mLayoutNoLogin;
    private TextView mTvNoLogin;
    private RecyclerView mRecycleView;
    private LinearLayout layoutDig;
    private LinearLayout layoutUndig;
    private LinearLayout layoutCollection;
    private ImageView mIvCollected;
    private TextView mTvCollectedNum;
    private TextView mTvDig;
    private TextView mTvUnDig;
    /**
     * Page index sent with the post list request; nothing in this class changes it, so only the
     * first page is ever asked for.
     */
    private int pageNum = 1;
    private LinearLayout mLayoutAllComment;
    private LinearLayout mLayoutWriteComment;
    private LinearLayout mLayoutNoData;
    /**
     * The highlight marker, created in initChart. getHistoryPrice calls setTimes on it, so the
     * history request must not run before initHistoryPrice has built the chart.
     */
    private MyMarkerView mv;

    /**
     * Sets the window type before anything is shown. From Android 8.0 (API 26) apps can no longer
     * use TYPE_SYSTEM_ALERT, so TYPE_APPLICATION_OVERLAY is chosen there. Either type needs the
     * overlay permission to be granted, or adding the window fails.
     */
    public PriceRatioDialog(Context mContext, int type) {
        this.type = type;
        this.mContext = mContext;
        myDialog = new MyDialog(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0
            myDialog.getDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            myDialog.getDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    /**
     * Returns the same Dialog instance on every call, so listeners a caller attaches to it stay in
     * place across later show calls.
     */
    public Dialog getDialog() {
        return myDialog.getDialog();
    }

    /**
     * Call this after construction, and again each time the product changes. Dismissing first and
     * inflating a new layout rebinds every view field and clears the tab tags, so each page
     * fetches its data again on this show. The order matters: initViews creates the pages,
     * initEvents binds them and sends the first requests, and only then does the sheet slide up.
     */
    public void show(String upcId,String productId) {
        myDialog.dismiss();
        this.upcId = upcId;
        this.productId = productId;
        View view = View.inflate(mContext, R.layout.dialog_price_ratio_share, null);
        initViews(view);
        initEvents();
        initDatas();
        myDialog.showBottom(view);
    }

    /**
     * Finds the tab strip and the pager, then builds the page list in a fixed order: share, price
     * ratio, history, comments. This keeps pager positions 0 to 3 in line with the four tabs, with
     * the cases in reset and with the checks in onPageSelected.
     */
    protected void initViews(View view) {
        logger.debug("dev type      = " + type);
        logger.debug("dev upc       = " + upc);
        logger.debug("dev productId = " + this.productId);
        mTextView1 = (TextView) view.findViewById(R.id.textView1);
        mLine1 = view.findViewById(R.id.line1);
        mTextView2 = (TextView) view.findViewById(R.id.textView2);
        mLine2 = view.findViewById(R.id.line2);
        mTextView3 = (TextView) view.findViewById(R.id.textView3);
        mLine3 = view.findViewById(R.id.line3);
        mTextView4 = (TextView) view.findViewById(R.id.textView4);
        mLine4 = view.findViewById(R.id.line4);
        mLayout1 = (LinearLayout) view.findViewById(R.id.layout1);
        mLayout2 = (LinearLayout) view.findViewById(R.id.layout2);
        mLayout3 = (LinearLayout) view.findViewById(R.id.layout3);
        mLayout4 = (LinearLayout) view.findViewById(R.id.layout4);
        mLayoutDialogShare = (TopToBottomFinishLayout) view.findViewById(R.id.layout_dialog_share);
        mTvReviewerCount = (TextView) view.findViewById(R.id.tv_reviewer_count);
        mLayoutDialog = (FrameLayout) view.findViewById(R.id.layout_dialog);
        mPager = (NoScrollViewPager) view.findViewById(R.id.pager);
        closeView = view.findViewById(R.id.view_close);
        List<View> views = new ArrayList<>();
        switch (type) {
            // With a single page no page-change event will ever fire, so the first tab is
            // highlighted here by hand and the other three tabs are hidden.
            case 0: // 分享
                shareView = View.inflate(mContext, R.layout.dialog_share, null);
                views.add(shareView);
                reset(0);
                mLayout1.setVisibility(View.VISIBLE);
                mLayout2.setVisibility(View.GONE);
                mLayout3.setVisibility(View.GONE);
                mLayout4.setVisibility(View.GONE);
                break;
            // Builds the same four pages as type 2; the starting page and its first request are
            // handled in initEvents.
            case 1: // 分享 比价

                shareView = View.inflate(mContext, R.layout.dialog_share, null);
                views.add(shareView);
                priceRatioView = View.inflate(mContext, R.layout.dialog_price_ratio, null);
                views.add(priceRatioView);

                historyPriceView = View.inflate(mContext, R.layout.dialog_history_price, null);
                views.add(historyPriceView);

                commentView = View.inflate(mContext, R.layout.dialog_comment_view, null);
                views.add(commentView);
                break;
            case 2: // 比价
                shareView = View.inflate(mContext, R.layout.dialog_share, null);
                views.add(shareView);

                priceRatioView = View.inflate(mContext, R.layout.dialog_price_ratio, null);
                views.add(priceRatioView);

                historyPriceView = View.inflate(mContext, R.layout.dialog_history_price, null);
                views.add(historyPriceView);

                commentView = View.inflate(mContext, R.layout.dialog_comment_view, null);
                views.add(commentView);
                // Highlights the history tab up front to match the page that initEvents selects
                // for this type.
                reset(2);
                break;
        }
        // ViewPagerAdapter gets the views in page order; for a type outside 0 to 2 the list is
        // empty and the pager shows nothing.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(views);
        mPager.setAdapter(viewPagerAdapter);
        measuredTabWidth();
    }

    /**
     * Binds each page's views before any request can call back into them, then selects the
     * starting page. The page-change listener is added only after that first setCurrentItem, so
     * the starting page's data is fetched directly in this switch, while later page changes fetch
     * through the listener. The tag on each tab's text view is the loaded-once flag that both
     * paths share.
     */
    protected void initEvents() {
        switch (type) {
            case 0: // 分享
                initShareView();
                break;
            case 1: // 分享 比价
                initPriceRatio();
                initHistoryPrice();
                initShareView();
                initComment();
                // Starts on the price-ratio page and loads it at once, tagging the second tab so
                // that selecting this page again later does not send a second request.
                mPager.setCurrentItem(1);
                if (mTextView2.getTag() == null) {
                    mTextView2.setTag("loaddata");
                    getPriceRatioDatas();
                }
                break;
            case 2: // 比价
                initPriceRatio();
                initHistoryPrice();
                initShareView();
                initComment();
                // The same once-only guard for the history page. Sending the request before
                // switching pages is fine, because initHistoryPrice has already bound the chart
                // and created the marker that the callback writes to.
                if (mTextView3.getTag() == null) {
                    mTextView3.setTag("loaddata");
                    getHistoryPrice();
                }
                mPager.setCurrentItem(2);
                break;
        }

        // The close view and the swipe-down layout both just dismiss. Nothing needs releasing,
        // because the next show inflates a whole new set of views.
        closeView.setOnClickListener((v) -> myDialog.dismiss());
        mLayoutDialogShare.setOnFinishListener(() -> myDialog.dismiss());
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Highlights the selected tab, then loads that page's data the first time it is shown;
            // position 0 has nothing to load. Example: with type 2, swiping to position 1 tags the
            // second tab and calls getPriceRatioDatas, and swiping away and back later finds the
            // tag set and sends nothing. The comment page asks for posts with 2 as the request's
            // type argument.
            @Override
            public void onPageSelected(int position) {
                logger.debug(" onPageSelected : " + position);
                reset(position);
                if (position == 1 && mTextView2.getTag() == null) {
                    mTextView2.setTag("loaddata");
                    getPriceRatioDatas();
                }
                if (position == 2 && mTextView3.getTag() == null) {
                    mTextView3.setTag("loaddata");
                    getHistoryPrice();
                }
                if (position == 3 && mTextView4.getTag() == null) {
                    mTextView4.setTag("loaddata");
                    getShareListToProductIdByDigTime(productId,2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The tabs only move the pager, so tab taps and swipes share the loading logic in
        // onPageSelected.
        mTextView1.setOnClickListener((v) -> mPager.setCurrentItem(0));
        mTextView2.setOnClickListener((v) -> mPager.setCurrentItem(1));
        mTextView3.setOnClickListener((v) -> mPager.setCurrentItem(2));
        mTextView4.setOnClickListener((v) -> mPager.setCurrentItem(3));
        // Runs for every type, including the share-only sheet, because the share tiles depend on
        // the sharingInfoTO this request builds.
        getProductInfo();
    }

    /**
     * Binds the comments page: the links to all posts and to writing a post, a login prompt, and
     * the like, dislike and collect buttons. The counters start from the numbers or placeholders
     * that getProductInfo writes. After a successful request the handlers update the counters in
     * place rather than reloading them.
     */
    private void initComment() {
        mRecycleView = (RecyclerView) commentView.findViewById(R.id.recycleView);
        layoutDig = (LinearLayout) commentView.findViewById(R.id.layout_dig);
        layoutUndig = (LinearLayout) commentView.findViewById(R.id.layout_undig);
        layoutCollection = (LinearLayout) commentView.findViewById(R.id.layout_collection);
        mIvCollected = (ImageView) commentView.findViewById(R.id.iv_collected);
        mTvCollectedNum = (TextView) commentView.findViewById(R.id.tv_collected__num);
        mTvDig = (TextView) commentView.findViewById(R.id.tv_dig);
        mTvUnDig = (TextView) commentView.findViewById(R.id.tv_un_dig);
        mLayoutAllComment = (LinearLayout) commentView.findViewById(R.id.layout_all_comment);
        mLayoutWriteComment = (LinearLayout) commentView.findViewById(R.id.layout_write_comment);
        mLayoutNoData = (LinearLayout) commentView.findViewById(R.id.layout_no_data);
        mLayoutNoData.setVisibility(View.GONE);
        // The empty-state area forwards to the write-comment handler, so it inherits that
        // handler's login check.
        commentView.findViewById(R.id.layout_no_comment).setOnClickListener((v)-> mLayoutWriteComment.performClick());
        // Opens the product details in mode 1 and closes the sheet; with a blank productId the tap
        // is ignored and the sheet stays open.
        mLayoutAllComment.setOnClickListener((v -> {
            if(StringUtils.isNotBlank(productId)) {
                JumpUtils.toShoppingGuideDetailsActivity(mContext, productId+"", 1);
                myDialog.dismiss();
            }
        }));
        mLayoutNoLogin = (LinearLayout) commentView.findViewById(R.id.layout_no_login);
        mTvNoLogin = (TextView)commentView.findViewById(R.id.tv_no_login);
        // Login is read once here to choose whether the prompt shows. The click handlers below
        // check login again at tap time, so a login that happens after the page is built is still
        // honoured.
        if(CommonUtils.getCurrentUserInfo(mContext) == null){
            mLayoutNoLogin.setVisibility(View.VISIBLE);
            mTvNoLogin.setOnClickListener((v)->{
                JumpUtils.toLoginActivity(mContext);
                myDialog.dismiss();
            });
        } else {
            mLayoutNoLogin.setVisibility(View.GONE);
        }
        // Uses the URL from productTO when it is present and an empty string otherwise, so writing
        // a post works even before getProductInfo has returned.
        mLayoutWriteComment.setOnClickListener((v -> {
            if(CommonUtils.getCurrentUserInfo(mContext) == null){
                ToastHelper.toastFail("你还没有登录!");
                return;
            }
            if(StringUtils.isNotBlank(productId)){
                String url = "";
                if(productTO != null && StringUtils.isNotBlank(productTO.getUrl())) {
                    url = productTO.getUrl();
                }
                logger.debug("url = "+url);
                JumpUtils.toCommentActivity(mContext,"",productId+"",url,"");
                myDialog.dismiss();
            }
        }));
        layoutDig.setOnClickListener((view) -> {
            if(CommonUtils.getCurrentUserInfo(mContext) == null){
                ToastHelper.toastFail("你还没有登录!");
                return;
            }
            if (StringUtils.isNotBlank(productId)) {
                // Sends a like for the numeric product id. The dislike request below is the same
                // call with 2 in place of the 1 here.
                RequestHelper.getInstance().collectionDig(mContext,null,Integer.valueOf(productId),8, 1,null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastHelper.showShort("点赞成功");
                        // Raises the shown count in place. The placeholder 有用 stands for zero and
                        // becomes 1; a number such as 5 becomes 6; a blank label is left alone.
                        String dig_num = mTvDig.getText().toString();
                        if (StringUtils.isNotBlank(dig_num)) {
                            if (dig_num.equals("有用")){
                                mTvDig.setText("1");
                            } else {
                                long num = Long.valueOf(dig_num) + 1;
                                mTvDig.setText(String.valueOf(num));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastHelper.toastFail("点赞失败");
                    }
                });
            }
        });
        layoutUndig.setOnClickListener((view) -> {
            if(CommonUtils.getCurrentUserInfo(mContext) == null){
                ToastHelper.toastFail("你还没有登录!");
                return;
            }
            if (StringUtils.isNotBlank(productId)) {
                RequestHelper.getInstance().collectionDig(mContext, null, Integer.valueOf(productId), 8, 2, null,new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastHelper.showShort("差评");
                        // Same in-place increment as for likes, with 差评 as the zero placeholder
                        // and int rather than long arithmetic; a failed request gives no message.
                        String un_dig_num = mTvUnDig.getText().toString();
                        if (StringUtils.isNotBlank(un_dig_num)) {
                            if (un_dig_num.equals("差评")){
                                mTvUnDig.setText("1");
                            } else {
                                int num = Integer.valueOf(un_dig_num) + 1;
                                mTvUnDig.setText(String.valueOf(num));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                    }
                });
            }
        });
        layoutCollection.setOnClickListener((view) -> {
            if(CommonUtils.getCurrentUserInfo(mContext) == null){
                ToastHelper.toastFail("你还没有登录!");
                return;
            }
            if (StringUtils.isNotBlank(productId)) {
                // A single request serves both collect and un-collect: success is treated as
                // collected, failure as un-collected, and the collect layout view is passed along
                // with the id.
                RequestHelper.getInstance().collectionSet(mContext, layoutCollection, productId, 8, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastHelper.showShort("收藏成功!");
                        mIvCollected.setImageResource(R.drawable.icon_star_select);
                        if(productTO != null){
                            // Keeps productTO's count in step with the label, e.g. 3 becomes 4. In
                            // this branch a count of zero or less shows an empty label.
                            productTO.setCollect_num(productTO.getCollect_num()+1);
                            mTvCollectedNum.setText(productTO.getCollect_num() >0?productTO.getCollect_num()+"":"");
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastHelper.showShort("取消收藏!");
                        mIvCollected.setImageResource(R.drawable.icon_star);
                        if(productTO != null){
                            // Lowers the cached count, e.g. 3 becomes 2 and the label shows 2; at
                            // zero or below the label falls back to 收藏, as in getProductInfo.
                            productTO.setCollect_num(productTO.getCollect_num()-1);
                            mTvCollectedNum.setText(productTO.getCollect_num() >0?productTO.getCollect_num()+"":"收藏");
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the product's user posts, first page only through pageNum, and shows just the first
     * post in the RecyclerView inside a HeaderAndFooterWrapper. An empty list, a null response or
     * a parse error all go to this listener's own onFailure, so the no-data layout is the one
     * failure display and a blank productId sends nothing.
     */
    private void getShareListToProductIdByDigTime(String productId, int type) {
        if(!StringUtils.isNotBlank(productId)) {
            return;
        }
        RequestHelper.getInstance().getShareListToProductIdByDigTime(mContext, Integer.valueOf(productId), type,
                pageNum, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        logger.debug("海淘圈数据 1"+data);
                        if (data != null) {
                            try {
                                List<ShareListTO.DataBean> list = GsonUtils.fromJson(ShareListTO.class, (String) data).getData();
                                if (list != null && list.size() > 0) {
                                    ShareListTO.DataBean dataBean = list.get(0);
                                    // The adapter is attached while its list is empty and filled
                                    // afterwards; the notifyDataSetChanged at the end makes the
                                    // wrapper pick up the added item.
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                                    mRecycleView.setLayoutManager(linearLayoutManager);
                                    List<SwipeMultiAdapter.ItemType> itemTypes = new ArrayList<>();
                                    SwipeMultiAdapter swipeMultiAdapter = new SwipeMultiAdapter(mContext, itemTypes);
                                    swipeMultiAdapter.setPriceRatioDiaoig(myDialog);
                                    HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(swipeMultiAdapter);
                                    mRecycleView.setAdapter(headerAndFooterWrapper);
                                    // Maps show_template to a SwipeMultiAdapter item type: 1 gives
                                    // 1004, 2 gives 1007, 3 gives 1009, 4 gives 1006, and any
                                    // other value falls back to 1007, so template 2 and unknown
                                    // templates look the same.
                                    int show_template = dataBean.getShow_template();
                                    // 按展示模板选择条目类型
                                    switch (show_template) {
                                        case 1:
                                            itemTypes.add(new SwipeMultiAdapter.ItemType(1004, dataBean));
                                            break;
                                        case 2:
                                            itemTypes.add(new SwipeMultiAdapter.ItemType(1007, dataBean));
                                            break;
                                        case 3:
                                            itemTypes.add(new SwipeMultiAdapter.ItemType(1009, dataBean));
                                            break;
                                        case 4:
                                            itemTypes.add(new SwipeMultiAdapter.ItemType(1006, dataBean));
                                            break;
                                        default:
                                            itemTypes.add(new SwipeMultiAdapter.ItemType(1007, dataBean));
                                    }
                                    headerAndFooterWrapper.notifyDataSetChanged();
                                }  else {
                                    onFailure("");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                onFailure(e.getMessage());
                            }
                        } else {
                            onFailure("");
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        mLayoutNoData.setVisibility(View.VISIBLE);
                        logger.debug("海淘圈数据 2"+errorMsg);
                    }
                });
    }

    /**
     * Highlights exactly one tab: its text takes app_title_bg and its underline shows, while the
     * other three take t_primary and hide their underlines. Positions outside 0 to 3 change
     * nothing, so the tabs keep their previous colours.
     */
    private void reset(int position) {
        switch (position) {
            case 0: // 分享
                mTextView1.setTextColor(mContext.getResources().getColor(R.color.app_title_bg));
                mLine1.setVisibility(View.VISIBLE);
                mTextView3.setTextColor(mContext.getResources().getColor(R.color.t_primary));
                mLine3.setVisibility(View.GONE);
                mTextView2.setTextColor(mContext.getResources().getColor(R.color.t_primary));
                mLine2.setVisibility(View.GONE);
                mTextView4.setTextColor(mContext.getResources().getColor(R.color.t_primary));
                mLine4.setVisibility(View.GONE);
                break;
            case 1: // 最新价
                mTextView2.setTextColor(mContext.getResources().getColor(R.color.app_title_bg));
                mLine2.setVisibility(View.VISIBLE);
                mTextView1.setTextColor(mContext.getResources().getColor(R.color.t_primary));
                mLine1.setVisibility(View.GONE);
                mTextView3.setTextColor(mContext.getResources().getColor(R.color.t_primary));
                mLine3.setVisibility(View.GONE);
                mTextView4.setTextColor(mContext.getResources().getColor(R.color.t_primary));
                mLine4.setVisibility(View.GONE);
                break;
            case 2: // 历史价
                mTextView3.setTextColor(mContext.getResources().getColor(R.color.app_title_bg));
                mLine3.setVisibility(View.VISIBLE);
                mTextView2.setTextColor(mContext.getResources().getColor(R.color.t_primary));
                mLine2.setVisibility(View.GONE);
                mTextView1.setTextColor(mContext.getResources().getColor(R.color.t_primary));
                mLine1.setVisibility(View.GONE);
                mTextView4.setTextColor(mContext.getResources().getColor(R.color.t_primary));
                mLine4.setVisibility(View.GONE);
                break;
            case 3: // 评论
                mTextView4.setTextColor(mContext.getResources().getColor(R.color.app_title_bg));
                mLine4.setVisibility(View.VISIBLE);
                mTextView2.setTextColor(mContext.getResources().getColor(R.color.t_primary));
                mLine2.setVisibility(View.GONE);
                mTextView1.setTextColor(mContext.getResources().getColor(R.color.t_primary));
                mLine1.setVisibility(View.GONE);
                mTextView3.setTextColor(mContext.getResources().getColor(R.color.t_primary));
                mLine3.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Binds the history page: the price labels, the watch switch, the price-alert seek bar, the
     * chart and the coupon or rebate bar. The bottom bars start hidden and are revealed later by
     * initBottomView or getCoupon. initChart runs before the productId check, so the chart and the
     * marker exist even when there is no product.
     */
    private void initHistoryPrice() {
        mIvOnsaleWatching = (ImageView) historyPriceView.findViewById(R.id.iv_onsale_watching);
        mTvOnsaleWatching = historyPriceView.findViewById(R.id.tv_onsale_watching);
        tvCurrentPrice = (TextView) historyPriceView.findViewById(R.id.tv_current_price);
        tvMaxPrice = (TextView) historyPriceView.findViewById(R.id.tv_max_price);
        mTvCloseRemind = (TextView) historyPriceView.findViewById(R.id.tv_close_remind);
        mSbPriceRemind = (IndicatorSeekBar) historyPriceView.findViewById(R.id.sb_price_remind);
        mTvPriceUpdateTime = (TextView) historyPriceView.findViewById(R.id.tv_price_update_time);
        mChart = (LineChart) historyPriceView.findViewById(R.id.chart);

        mLayoutBottom = (LinearLayout) historyPriceView.findViewById(R.id.layout_bottom);
        mIvLeftIcon = (ImageView) historyPriceView.findViewById(R.id.iv_left_icon);
        mTvCashbackPercent = (TextView) historyPriceView.findViewById(R.id.tv_cashback_percent);
        mTvGo = (TextView) historyPriceView.findViewById(R.id.tv_go);
        mLayoutBottom.setVisibility(View.GONE);
        mLayoutNoCoupon = (LinearLayout) historyPriceView.findViewById(R.id.layout_no_coupon);
        mTvAgain = (TextView) historyPriceView.findViewById(R.id.tv_again);
        mLayoutNoCoupon.setVisibility(View.GONE);

        mTvInfo = (TextView) historyPriceView.findViewById(R.id.tv_info);
        mAvLoading = (AVLoadingIndicatorView) historyPriceView.findViewById(R.id.av_loading);
        mAvLoading.setVisibility(View.GONE);
        initChart();
        logger.debug("dev 获取历史价格 ---- " + productId);
        // With no product the price labels are hidden and none of the listeners below are
        // attached, so the switch, the seek bar and the reminder text do nothing.
        if (!StringUtils.isNotBlank(productId)) {
            tvCurrentPrice.setVisibility(View.GONE);
            tvMaxPrice.setVisibility(View.GONE);
            return;
        }
        mTvCloseRemind.setOnClickListener(view -> {
            ToastHelper.showShort("关闭提醒");
        });
        // Flips the switch before the request: the icon and onsale_watching change first and both
        // callbacks are empty, so a failed request leaves the new state showing. Turning it on
        // sends action 1 and turning it off sends action 2, both with price 0.
        mTvOnsaleWatching.setOnClickListener(view -> {
            if (onsale_watching == 0) {
                mIvOnsaleWatching.setBackgroundResource(R.drawable.ic_status_success);
                onsale_watching = 1;
                RequestHelper.getInstance().priceNotification(mContext, productId, 0, 2, 1, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                    }
                });
            } else {
                mIvOnsaleWatching.setBackgroundResource(R.drawable.ic_status_failed);
                onsale_watching = 0;
                RequestHelper.getInstance().priceNotification(mContext, productId, 0, 2, 2, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                    }
                });
            }
        });
        mSbPriceRemind.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {

            }

            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // Updates the label while dragging: progress 120 reads 低于120提醒我 and 0 reads 无提醒.
                // Nothing is sent until the finger lifts.
                logger.debug("dev seekBar => " + progress);
                if (progress > 0) {
                    mTvCloseRemind.setText("低于" + progress + "提醒我");
                } else {
                    mTvCloseRemind.setText("无提醒");
                }

            }

            @Override
            public void onStopTrackingTouch(final IndicatorSeekBar seekBar) {
                // A release at 0 or above sends the value, and a release at 0 sends the same
                // zero-price request as tapping the reminder text.
                if (seekBar.getProgress() >= 0) {
                    priceNotification(seekBar.getProgress());
                }
            }
        });
        // A View keeps only one click listener, so this replaces the toast-only listener set
        // above; a tap now clears the alert by sending price 0.
        mTvCloseRemind.setOnClickListener(view -> {
            priceNotification(0);
        });
    }

    /**
     * Fetches the price history and fills the page: the current price line, the watch switch
     * state, the marker's x labels, the seek bar range and the highest and lowest line, then plots
     * the y series. x and y arrive as comma-separated strings with one entry per point. A failure
     * is only logged, and the page keeps whatever it showed before.
     */
    private void getHistoryPrice() {
        RequestHelper.getInstance().getHistoryPrice(mContext, productId, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                logger.debug("dev " + data);
                if (data != null) {
                    HistoryPriceTO to = (HistoryPriceTO) data;
                    if (to == null) {
                        tvCurrentPrice.setVisibility(View.GONE);
                        tvMaxPrice.setVisibility(View.GONE);
                        return;
                    }
                    // doubleTrans drops a zero fraction, so current_price 45.0 with currency USD
                    // and cny_price 300.5 reads 当前45USD  约300.5元.
                    tvCurrentPrice.setText("当前" + doubleTrans(to.getCurrent_price()) + to.getCurrent_currency() + "  约" + doubleTrans(to.getCny_price()) + "元");
                    onsale_watching = to.getOnsale_watching();
                    if (to.getOnsale_watching() == 0) {
                        mIvOnsaleWatching.setBackgroundResource(R.drawable.ic_status_failed);
                    } else {
                        mIvOnsaleWatching.setBackgroundResource(R.drawable.ic_status_success);
                    }
                    String x = to.getX();
                    if(StringUtils.isNotBlank(x)){
                        String[] split = x.split(",");
                        if(split.length > 0){
                            times = split;
                            mv.setTimes(times);
                        }
                    }
                    String y = to.getY();
                    if (StringUtils.isNotBlank(y)) {
                        String[] split = y.split(",");
                        int length = split.length;
                        if (length > 0) {
                            // The seek bar's max is the last y value cut to an int, and its
                            // progress starts at the saved notify price. Example: y = 120.5,99,110
                            // gives max 110; bubbleSort returns 120.5,110,99, so the line shows
                            // highest 120.5 and lowest 99.
                            double parseDouble = Double.parseDouble(split[length - 1]);
                            mSbPriceRemind.setMax((int) parseDouble);
                            mSbPriceRemind.setProgress((float) to.getNotify_price());
                            double[] sort = bubbleSort(split);
                            if (sort != null && sort.length > 0) {
                                double maxPrice = sort[0]; // 最大
                                double minPrice = sort[length  - 1]; // 最小
                                // Html.fromHtml reads the font tags so both prices show in the
                                // accent colour inside one TextView.
                                String price = "最高 <font color='#ff4c66'>" + maxPrice + "</font>" + to.getCurrent_currency() + "  最低<font color='#ff4c66'>" + minPrice + to.getCurrent_currency() + "</font> ";
                                tvMaxPrice.setText(Html.fromHtml(price));
                            }
                        }
                    } else {
                        tvMaxPrice.setVisibility(View.GONE);
                    }
                    // Called with the raw y string even when it is blank; updateXYView returns
                    // early in that case, and the chart keeps its no-data text.
                    updateXYView(to.getY());
                } else {
                    tvCurrentPrice.setVisibility(View.GONE);
                    tvMaxPrice.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                logger.debug("dev " + errorMsg);
            }
        });
    }

    /**
     * Sends the alert price. Zero means clear: the last argument becomes 2 instead of 1, and only
     * that case shows the 关闭提醒 toast on success. Failures are ignored, so the seek bar and label
     * keep whatever the user set.
     */
    private void priceNotification(int price) {
        RequestHelper.getInstance().priceNotification(mContext, productId, price, 1, price == 0 ? 2 : 1, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                if (price == 0) {
                    ToastHelper.showShort("关闭提醒");
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Parses each string as a double and sorts the numbers in descending order with a plain bubble
     * sort: n−1 passes, each swapping adjacent pairs whose left value is smaller. Example: 3,7,5
     * becomes 7,3,5 and then 7,5,3 in the first pass, and the second pass swaps nothing. It
     * returns null for a null or empty array, and a non-numeric entry throws NumberFormatException
     * to the caller. The sorted values are also printed to standard output.
     */
    private double[] bubbleSort(String[] a) {
        if(a != null && a.length > 0) {
            int length = a.length;
            double[] numbers = new double[length];
            // 转换数组元素
            for (int i = 0; i < length; i++) {
                numbers[i] = Double.parseDouble(a[i]);
            }
            // 降序排序
            for (int i = 0; i < numbers.length - 1; i++) {
                for (int j = 0; j < numbers.length - 1; j++) {
                    if (numbers[j] < numbers[j + 1]) {
                        double temp = numbers[j];
                        numbers[j] = numbers[j + 1];
                        numbers[j + 1] = temp;
                    }
                }
            }
            // 输出
            System.out.println("排序后的数组为：");
            for (double i : numbers) {
                System.out.println(i + " ");
            }

            return numbers;
        } else {
            return null;
        }
    }

    /**
     * Sets up the chart once per show, before any data arrives: left axis only, no grid lines, an
     * x axis at the bottom whose 90° labels are always empty strings, and a marker that later gets
     * the time strings. Scaling is turned off while dragging and highlight-per-drag stay on, so a
     * drag moves the highlight from point to point.
     */
    private void initChart() {
        // no description text
        mChart.getDescription().setEnabled(false);
        // enable touch gestures
        mChart.setTouchEnabled(true);
        mChart.setDragDecelerationFrictionCoef(0.9f);
        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);
        // set an alternative background color
        mChart.setBackgroundColor(Color.WHITE);

        mv = new MyMarkerView(mContext, R.layout.custom_marker_view);
        mv.setChartView(mChart); // For bounds control

        mChart.setMarker(mv);
        mChart.animateXY(100, 100);

        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.NONE);
        YAxis yl = mChart.getAxisLeft();
        yl.removeAllLimitLines();
        yl.setTextSize(8);
        yl.setTextColor(Color.DKGRAY);
        yl.setDrawGridLines(true);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8);
        xAxis.setTextColor(Color.DKGRAY);
        xAxis.setLabelRotationAngle(90f);
        // Returning an empty string hides every x label; the x values are only point indices from
        // updateXYView.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override public String getFormattedValue(float value, AxisBase axis) {
                return "";
            }
        });
        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisLeft().setDrawGridLines(false);
        mChart.getXAxis().setDrawGridLines(false);
        // The chart shows this text until setData runs, which happens only when history arrives
        // with a non-blank y series.
        mChart.setNoDataText("暂无历史价");
        //设置外部监听
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override public void onValueSelected(Entry e, Highlight h) {
                logger.debug("dev onValueSelected " + e.toString());
            }

            @Override public void onNothingSelected() {

            }
        });

    }

    /**
     * 整数值去掉小数部分
     */
    public static String doubleTrans(double d) {
        // For whole numbers d % 1.0 is zero, so 12.0 becomes 12 through the long cast, while 12.5
        // keeps String.valueOf's form. NaN fails the test and prints as NaN, and a whole value
        // beyond the long range is clamped by the cast to Long.MAX_VALUE or Long.MIN_VALUE.
        if (d % 1.0 == 0) {
            return String.valueOf((long) d);
        }
        return String.valueOf(d);
    }

    /**
     * Turns the comma-separated y string into chart entries with x equal to the index, e.g.
     * 120.5,99,110 becomes (0,120.5), (1,99), (2,110). Only a chart with no data gets a new
     * LineDataSet; when data is already present, the existing data is notified and redrawn. It
     * returns early for a blank string or an unbound chart.
     */
    private void updateXYView(String yString) {
        if (!StringUtils.isNotBlank(yString) || mChart == null) {
            return;
        }
        String[] split = yString.split(",");
        int length = split.length;
        if (length > 0) {
            float[] ys = new float[length];
            for (int i = 0; i < length; i++) {
                ys[i] = Float.valueOf(split[i]);
            }
            ArrayList<Entry> values = new ArrayList<Entry>();
            for (int i = 0; i < ys.length; i++) {
                Entry entry = new Entry(i, ys[i]);
                values.add(entry);
            }
            if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
            } else {
                LineDataSet set1;
                set1 = new LineDataSet(values, "");
                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                set1.setColor(mContext.getResources().getColor(R.color.t_blue));
                set1.setCircleColor(mContext.getResources().getColor(R.color.t_blue));
                set1.setLineWidth(1f);
                set1.setCircleRadius(3f);
                set1.setFillAlpha(65);
                set1.setFillColor(ColorTemplate.getHoloBlue());
                set1.setHighLightColor(Color.RED);
                set1.setDrawCircleHole(false);
                // create a data object with the datasets
                LineData data = new LineData(set1);
                // Transparent value text hides the number the chart would draw above each point.
                data.setValueTextColor(mContext.getResources().getColor(R.color.transparent));
                data.setValueTextSize(9f);
                // set data
                mChart.getXAxis().setLabelCount(ys.length);
                mChart.setData(data);
            }
            mChart.invalidate();
        }
    }

    /**
     * Binds the comparison list page. The info link and the bottom area start hidden, and the list
     * is filled later by getPriceRatioDatas or getProductKeywords. The scroll listener only logs
     * the first visible child's top offset.
     */
    private void initPriceRatio() {
        mListView = (MyListView) priceRatioView.findViewById(R.id.list_view);
        mLayoutToSearch = (LinearLayout) priceRatioView.findViewById(R.id.layout_to_search);
        mTvSearch = (TextView) priceRatioView.findViewById(R.id.tv_search);
        mTvToInfo = (TextView) priceRatioView.findViewById(R.id.tv_to_info);
        mTvToInfo.setVisibility(View.GONE);
        priceRatioView.findViewById(R.id.layout_bottom).setVisibility(View.GONE);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View first = mListView.getChildAt(0);
                if (first != null) {
                    Log.e("dev ", "top = " + first.getTop());
                }
            }
        });
    }

    /**
     * Loads the product summary and spreads it across the pages. It caches productTO, fills the
     * comment counters when that page exists, builds sharingInfoTO for doShare, shows the price
     * update time and the reviewer count, and sets up the history page's bottom bar. The null
     * checks on commentView and historyPriceView matter because the share-only type inflates
     * neither page.
     */
    private void getProductInfo() {
        if (StringUtils.isNotBlank(productId)) {
            RequestHelper.getInstance().getShoppingGuideInfo(mContext, Integer.valueOf(productId), new HttpRequestListener() {
                @Override
                public void onSuccess(Object data) {
                    logger.debug("dev 导购商品详情" + data);
                    if (data != null) {
                        HistoryProductTO to = (HistoryProductTO) data;
                        if (to != null) {
                            productTO = to;
                            if (commentView != null) {
                                // Records the collected state on the button view as the tag like
                                // or an empty string.
                                if (to.isIs_collected()) {
                                    layoutCollection.setTag("like");
                                    mIvCollected.setImageResource(R.drawable.icon_star_select);
                                } else {
                                    layoutCollection.setTag("");
                                    mIvCollected.setImageResource(R.drawable.icon_star);
                                }
                                mTvCollectedNum.setText(to.getCollect_num() >0?to.getCollect_num()+"":"收藏");

                                // A blank or 0 count shows the 有用 or 差评 placeholder, which the
                                // like and dislike handlers read as zero when they add one.
                                String thumb = to.getThumb();
                                if(StringUtils.isNotBlank(thumb) && !thumb.equals("0")){
                                    mTvDig.setText(thumb);
                                } else {
                                    mTvDig.setText("有用");
                                }
                                String thumb_down_count = to.getThumb_down_count();
                                if(StringUtils.isNotBlank(thumb_down_count) && !thumb_down_count.equals("0")){
                                    mTvUnDig.setText(thumb_down_count);
                                } else {
                                    mTvUnDig.setText("差评");
                                }
                            }

                            String storeName = "";
                            if (StringUtils.isNotEmpty(to.getStore_name())) {
                                storeName = to.getStore_name();
                            }
                            String name = "";
                            if (StringUtils.isNotEmpty(to.getName())) {
                                name = to.getName();
                            }
                            // Title and description are both the store name and the product name
                            // joined by a space; a missing part becomes empty, e.g. a product with
                            // only a name gives a title that starts with the space.
                            String sharingInfoTitle = storeName + " " + name;
                            sharingInfoTO = new SharingInfoTO(to.getUrl(), sharingInfoTitle, sharingInfoTitle, to.getBig_pic(), null);

                            String updateTime = to.getUpdate_time();
                            if (historyPriceView != null && StringUtils.isNotBlank(updateTime)) {
                                try {
                                    // update_time must match yyyy-MM-dd HH:mm:ss; a parse error
                                    // hides the label rather than showing a wrong age, and a blank
                                    // time hides it too.
                                    long timeStap = DateUtils.stringToLong(updateTime, "yyyy-MM-dd HH:mm:ss");
                                    mTvPriceUpdateTime.setText(mContext.getString(R.string.label_price_update_time) + " " + DateUtils.timeDifference(timeStap));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    mTvPriceUpdateTime.setVisibility(View.GONE);
                                }
                            } else if (historyPriceView != null) {
                                mTvPriceUpdateTime.setVisibility(View.GONE);
                            }
                            // The reviewer count sits on the tab strip that every type has, so
                            // this needs no page check.
                            if (to.getReviewer_counts() > 0) {
                                mTvReviewerCount.setText(to.getReviewer_counts() + "");
                                mTvReviewerCount.setVisibility(View.VISIBLE);
                            } else {
                                mTvReviewerCount.setVisibility(View.GONE);
                            }
                            if (historyPriceView != null) {
                                initBottomView(to);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    logger.debug("dev " + errorMsg);

                }
            });
        }
    }

    /**
     * Uses the comparison path only when upcId is non-blank and parses to a value above 0;
     * anything else, including 0, falls back to keyword suggestions. The header is added to the
     * list at once, before either request returns and before any setAdapter, the order that
     * ListView requires for headers on versions before API 19. Tapping the header opens the
     * details in mode 2 with upcId.
     */
    private void getPriceRatioDatas() {
        if (StringUtils.isNotBlank(upcId) && Integer.valueOf(upcId) > 0) {
            View headerView = View.inflate(mContext, R.layout.header_price_ratio, null);
            final TextView tvUpcName = (TextView) headerView.findViewById(R.id.tv_upc_name);
            // 比价upc详情
            RequestHelper.getInstance().getCmpPriceInfo(mContext, Integer.valueOf(upcId), new HttpRequestListener() {
                @Override
                public void onSuccess(Object data) {
                    logger.debug("dev 比价详细信息" + data);
                    if (data != null) {
                        CmpPriceTO to = (CmpPriceTO) data;
                        if (to != null) {
                            String name = "";
                            if (StringUtils.isNoneBlank(to.getName())) {
                                name = to.getName();
                            }
                            tvUpcName.setText(name);
                            // The info link appears only once the details have loaded, and it
                            // forwards to the header's click, so both open the same details
                            // screen.
                            mTvToInfo.setVisibility(View.VISIBLE);
                            mTvToInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    headerView.performClick();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    logger.debug("dev " + errorMsg);
                }
            });
            mListView.addHeaderView(headerView);
            // Passes upcId with mode 2, whereas the comments page's link passes productId with
            // mode 1.
            headerView.setOnClickListener(view -> {
                JumpUtils.toShoppingGuideDetailsActivity(mContext, upcId, 2);
                myDialog.dismiss();
            });
            logger.debug("dev upcId不为空 取价格列表 " + upcId);
            RequestHelper.getInstance().getPriceList(mContext, upcId, new HttpRequestListener() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {

                        try {
                            // The response is a JSON string. A null list leaves the list with no
                            // adapter, and a parse exception goes to this listener's onFailure,
                            // which only logs.
                            List<PriceRatioListTO.DataBean> list = GsonUtils.fromJson(PriceRatioListTO.class, (String) data).getData();
                            if (list == null) {
                                return;
                            }
                            // Each show inflates a new list, so this adapter is set once per list.
                            PriceRatioAdapter adapter = new PriceRatioAdapter(mContext, R.layout.item_swipe_type_15, list);
                            mListView.setAdapter(adapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(e.getMessage());
                        }
                    }
                    logger.debug("dev " + data);
                }

                @Override
                public void onFailure(String errorMsg) {
                    logger.debug("dev " + errorMsg);
                }
            });
        } else {
            getProductKeywords();
        }
    }

    /**
     * Chooses the history page's bottom bar. With coupon_type 1 it fetches a coupon with fast 0
     * and arms the retry text to fetch again with fast 1 while the spinner runs. Otherwise a
     * positive cashback_percent shows the rebate bar, and anything else hides it.
     */
    private void initBottomView(HistoryProductTO historyProductTO) {
        if (historyProductTO.getCoupon_type() == 1) { // 0无 1有
            getCoupon(historyProductTO.getId(), 0);
            mTvAgain.setEnabled(true);
            mTvAgain.setOnClickListener(view -> {
                // Disabled for the length of the retry so repeated taps cannot pile up requests;
                // hideAvLoading turns it back on.
                mTvAgain.setEnabled(false);
                mTvInfo.setText("正在查询隐藏优惠券");
                mAvLoading.setVisibility(View.VISIBLE);
                mAvLoading.show();
                getCoupon(historyProductTO.getId(), 1);
            });
        } else {
            if (historyProductTO.getCashback_percent() > 0) {
                mLayoutBottom.setVisibility(View.VISIBLE);
                mIvLeftIcon.setImageResource(R.drawable.icon_question);
                String cashback_percent = SwipeMultiAdapter.doubleTrans(historyProductTO.getCashback_percent());
                mTvCashbackPercent.setText(cashback_percent + "%返利");
                mTvGo.setText("返利模式购买");
                // The icon and the percent text both open the store's rebate details, and the
                // action text starts the purchase flow with the product id passed as pid.
                mIvLeftIcon.setOnClickListener(view -> {
                    JumpUtils.toSellerDetailsActivity(mContext, historyProductTO.getStore_id(), SellerDetailsActivity.TYPE_REBATE);
                    myDialog.dismiss();
                });
                mTvCashbackPercent.setOnClickListener(view -> mIvLeftIcon.performClick());
                mTvGo.setOnClickListener(view -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("pid", historyProductTO.getId());
                    JumpUtils.toHaitao(mContext, params);
                    myDialog.dismiss();
                });
            } else {
                mLayoutBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Waits one second through the spinner view's message queue, then hides the spinner, sets the
     * info text to the not-found message and enables retry again. getCoupon calls it on both
     * success and failure.
     */
    private void hideAvLoading() {
        mAvLoading.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAvLoading.setVisibility(View.GONE);
                mAvLoading.hide();
                mTvInfo.setText("没找到该商品隐藏优惠券");
                mTvAgain.setEnabled(true);
            }
        }, 1000);
    }

    /**
     * Fetches a coupon for the given id, with fast 0 on the first lookup and 1 on a retry. A null
     * or empty CouponTO counts as failure: the bar is hidden and the no-coupon layout is shown. On
     * success the bar shows the coupon value and the price after the coupon, and its action opens
     * the coupon link.
     */
    private void getCoupon(String productId, int fast) {
        RequestHelper.getInstance().getCoupon(mContext, productId, fast, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    CouponTO couponTO = (CouponTO) data;
                    if (couponTO == null || couponTO.isNull()) {
                        onFailure("");
                    } else {
                        hideAvLoading();
                        mLayoutBottom.setVisibility(View.VISIBLE);
                        mLayoutNoCoupon.setVisibility(View.GONE);
                        mIvLeftIcon.setImageResource(R.drawable.icon_ticket);
                        String deal_price = "";
                        String price = "";
                        // Both strings must be non-blank and must parse with Double.valueOf; the
                        // text then reads the coupon value, 元优惠券 券后, the deal price made larger by
                        // the big tag, and 元. Otherwise the text is cleared.
                        if (StringUtils.isNotBlank(couponTO.getDeal_price()) && StringUtils.isNotBlank(couponTO.getPrice())) {
                            deal_price = SwipeMultiAdapter.doubleTrans(Double.valueOf(couponTO.getDeal_price()));
                            price = SwipeMultiAdapter.doubleTrans(Double.valueOf(couponTO.getPrice()));
                            mTvCashbackPercent.setText(Html.fromHtml(price + "元优惠券 券后<big>" + deal_price + "</big>元"));
                        } else {
                            mTvCashbackPercent.setText("");
                        }
                        mTvGo.setText("立即领券");
                        mTvGo.setOnClickListener((view) -> {
                            logger.debug("是否安装了淘宝 : " + AppUtil.isTaobaoClientAvailable(mContext));
                            try {
                                if (AppUtil.isTaobaoClientAvailable(mContext)) {
                                    String url = "";
                                    if (couponTO.getUrl().contains("https://")) {
                                        url = couponTO.getUrl().replace("https://", AppUtil.TAOBAO_SECHME);
                                    } else if (couponTO.getUrl().contains("http://")) {
                                        url = couponTO.getUrl().replace("http://", AppUtil.TAOBAO_SECHME);
                                    }
                                    AppUtil.openOtherApp(mContext, url);
                                    myDialog.dismiss();
                                } else if (AppUtil.isTmallClientAvailable(mContext)) {
                                    String url = AppUtil.TMALL_SECHME + couponTO.getUrl();
                                    AppUtil.openOtherApp(mContext, url);
                                    myDialog.dismiss();
                                } else {
                                    JumpUtils.toWebActivity(mContext, couponTO.getUrl());
                                    myDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                JumpUtils.toWebActivity(mContext, couponTO.getUrl());
                                myDialog.dismiss();
                            }
                        });
                    }
                } else {
                    onFailure("");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                mLayoutBottom.setVisibility(View.GONE);
                mLayoutNoCoupon.setVisibility(View.VISIBLE);
                hideAvLoading();
            }
        });
    }

    /**
     * Fallback when there is no usable upcId. It reads a JSON object whose data field holds an
     * array, takes each element as a string and lists the strings under a hint header. A
     * JSONException is only printed and leaves the list empty, and a blank productId sends no
     * request.
     */
    private void getProductKeywords() {
        logger.debug("dev upcId为空 取关键字---- " + productId);
        if (!StringUtils.isNotBlank(productId)) {
            return;
        }
        RequestHelper.getInstance().getProductKeywords(mContext, productId, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        // data is read with getString and parsed again; for an embedded array
                        // getString returns the array's JSON text, so this accepts the array
                        // either embedded or sent as a string.
                        JSONObject jsonObject = new JSONObject((String) data);
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.getString(i));
                        }
                        View header = View.inflate(mContext, R.layout.header_hint_search, null);
                        // The header goes in before setAdapter, the same order that
                        // getPriceRatioDatas keeps.
                        mListView.addHeaderView(header);
                        SearchAdapter searchAdapter = new SearchAdapter(mContext, R.layout.item_search, list);
                        mListView.setAdapter(searchAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                logger.debug("dev " + data);
            }

            @Override
            public void onFailure(String errorMsg) {
                logger.debug("dev " + errorMsg);
            }
        });
    }

    /**
     * Shows one store offer per row of the comparison list, and its click handlers close over the
     * row's DataBean.
     */
    private class PriceRatioAdapter extends CommonAdapter<PriceRatioListTO.DataBean> {

        public PriceRatioAdapter(Context context, int layoutId, List<PriceRatioListTO.DataBean> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Fills one offer row. When is_tuan is 1 the button reads 购物车 and adds to the cart, and
         * the row opens the group item page. Otherwise the button reads 直达, and both the button
         * and the row open purchasing_url in the web page.
         */
        @Override
        protected void convert(ViewHolder holder, PriceRatioListTO.DataBean priceRatioTO, int position) {
            TextView tvStoreName = (TextView) holder.getView(R.id.tv_store_name);
            TextView tvArea = (TextView) holder.getView(R.id.tv_area);
            TextView tvPriceCny = (TextView) holder.getView(R.id.tv_price_cny);
            TextView tvPriceForeign = (TextView) holder.getView(R.id.tv_price_foreign);
            TextView tvGoLook = (TextView) holder.getView(R.id.tv_go_look);
            TextView tvThumbCount = (TextView) holder.getView(R.id.tv_thumb_count);
            String storeName = StringUtils.isNotEmpty(priceRatioTO.getStore_name()) ? priceRatioTO.getStore_name() : "";
            String area = StringUtils.isNotEmpty(priceRatioTO.getArea()) ? priceRatioTO.getArea() : "";
            String priceCurrency = StringUtils.isNotEmpty(priceRatioTO.getPrice_currency()) ? priceRatioTO.getPrice_currency() : "";
            tvStoreName.setText(storeName);
            tvArea.setText(area);
            tvPriceCny.setText(String.valueOf(priceRatioTO.getPrice_cny()) + "元");
            // Both branches set the text and the visibility, because convert views are reused
            // between rows; INVISIBLE rather than GONE keeps the row's spacing when there is no
            // foreign price.
            if (priceRatioTO.getPrice_foreign() > 0) {
                tvPriceForeign.setText(priceRatioTO.getPrice_foreign() + priceCurrency);
                tvPriceForeign.setVisibility(View.VISIBLE);
            } else {
                tvPriceForeign.setText("");
                tvPriceForeign.setVisibility(View.INVISIBLE);
            }
            if (priceRatioTO.getIs_tuan() == 1) {
                tvGoLook.setText("购物车");
                tvGoLook.setBackgroundResource(R.drawable.shape_add_cart);
                tvGoLook.setTextColor(Color.WHITE);
            } else {
                tvGoLook.setText("直达");
                tvGoLook.setBackgroundResource(R.color.transparent);
                tvGoLook.setTextColor(Color.parseColor("#FF8001"));
            }
            tvGoLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (priceRatioTO.getIs_tuan() == 1) {
                        addCart(priceRatioTO.getProduct_id());
                    } else {
                        // Only the web path dismisses the sheet here; the cart path leaves it
                        // open.
                        JumpUtils.toWebActivity(mContext, priceRatioTO.getPurchasing_url());
                        myDialog.dismiss();
                    }
                }
            });
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (priceRatioTO.getIs_tuan() == 1) {
                        JumpUtils.toGroupItemDetailsActivity(mContext, priceRatioTO.getProduct_id());
                    } else {
                        JumpUtils.toWebActivity(mContext, priceRatioTO.getPurchasing_url());
                    }
                    myDialog.dismiss();
                }
            });
            int thumb_count = priceRatioTO.getThumb_count();
            if (thumb_count > 0) {
                tvThumbCount.setText(String.valueOf(thumb_count) + "赞");
                tvThumbCount.setVisibility(View.VISIBLE);
            } else {
                tvThumbCount.setText("");
                tvThumbCount.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Lists the suggested keywords; tapping one runs a search for it and closes the sheet.
     */
    private class SearchAdapter extends CommonAdapter<String> {

        public SearchAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, String s, int position) {
            TextView tvSearch = (TextView) holder.getView(R.id.tv_search);
            tvSearch.setText(s);
            tvSearch.setOnClickListener((view) -> {
                JumpUtils.toSearchResultActivity(mContext, s);
                myDialog.dismiss();
            });
        }
    }

    /**
     * Adds the product id to the remote cart for a logged-in user, then mirrors the result on the
     * device. With error_code 0 and a true result the item gets quantity 1, goes into the local
     * cart and the cart marker refreshes. A false result with a description shows that text and
     * skips the badge step, while a false result without one still counts as success. Error code
     * 10001 shows the re-login dialog, which needs mContext to be an Activity, and exceptions are
     * logged, never rethrown.
     */
    private void addCart(final String pid) {
        if (CommonUtils.getCurrentUserInfo(mContext) == null) {
            ToastHelper.toastFail("你还没有登录!");
            return;
        }
        try {
            final HomeItemTO item = new HomeItemTO();
            item.setId(pid);
            final ShoppingCartService shoppingCartService = new ShoppingCartService(mContext);
            shoppingCartService.addItemToRemoteCartAsync(item, new CommonAsyncCallBack() {
                @Override
                public void onFinished(String result) {
                    try {
                        SingleResultTO<AddCartResponseTO> singleResult = null;
                        try {
                            singleResult = new Gson().fromJson(result,
                                    new TypeToken<SingleResultTO<AddCartResponseTO>>() {
                                    }.getType());
                        } catch (JsonSyntaxException ex) {
                            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(ex));
                        }
                        // Only 0 and 10001 are handled; any other code ends the callback with no
                        // message.
                        if (singleResult.getError_code() == 0) {

                            //是否更新购物车角标
                            boolean resultFlag = true;
                            AddCartResponseTO addCartResponseDTO = singleResult.getData();
                            if (addCartResponseDTO != null) {
                                if (addCartResponseDTO.isResult()) {
                                    item.setPurchaseAmt(1); //默认购买数量为1
                                    shoppingCartService.addItemToLocalCart(item);
                                    MainActivity.instance.updateShoppingCartMarker();
                                    ToastHelper.showShort(mContext.getString(R.string.msg_home_order_add_to_cart_success));
                                } else {
                                    if (addCartResponseDTO.getDesc() != null && StringUtils.isNotBlank(addCartResponseDTO.getDesc())) {
                                        ToastHelper.showShort(addCartResponseDTO.getDesc());
                                        resultFlag = false;
                                    } else {
                                        ToastHelper.showShort(mContext.getString(R.string.msg_home_order_add_to_cart_success));

                                    }

                                }
                                if (resultFlag) {
                                    try {
                                        // Raises the badge by one from MainActivity's current
                                        // count, on the main thread; this runs whenever resultFlag
                                        // stayed true.
                                        MainActivity.instance.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MainActivity.instance.updateShoppingCartBadge(MainActivity.instance.getShoppingCartBadgeCounts() + 1);
                                            }
                                        });
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        } else if (singleResult.getError_code() == 10001) {
                            // 如果session断掉，再次登录
                            ComponentUtils.showRemindLoginDialog((Activity) mContext, R.string.msg_session_timeout);
                        }
                    } catch (Exception ex) {
                        logger.error("ERROR:" + CommonUtils.dumpExceptionStack(ex));
                    }
                }

                @Override
                public void onFinishedTO(Object object) {
                }
            });

        } catch (Exception e) {
            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
        }
    }

    /**
     * Binds the share page. Each share target puts its own extra on a new Intent and hands it to
     * doShare, and the other tiles open a screen and close the sheet. Tiles that need an account
     * check login at tap time.
     */
    private void initShareView() {
        View mLayoutWxView = shareView.findViewById(R.id.sharing_to_btn_wx);
        View mLayoutAlbumWxView = shareView.findViewById(R.id.sharing_to_btn_images);
        View mLayoutWxCircleView = shareView.findViewById(R.id.sharing_to_btn_wx_circle);
        View mLayoutQQView = shareView.findViewById(R.id.sharing_to_btn_qq);
        View mLayoutQQCircleView = shareView.findViewById(R.id.sharing_to_btn_qq_circle);
        View mLayoutWeiboView = shareView.findViewById(R.id.sharing_to_btn_sina_weibo);
        View mLayoutShopView = shareView.findViewById(R.id.sharing_to_btn_shop);
        View mLayoutSignUpView = shareView.findViewById(R.id.sharing_to_btn_signup);
        View mLayoutForwarderView = shareView.findViewById(R.id.sharing_to_btn_forwarder);
        View mLayoutPriceHistoryView = shareView.findViewById(R.id.sharing_to_btn_price_history);
        View mLayoutReviewView = shareView.findViewById(R.id.sharing_to_btn_review);

        mSharingToBtnRapidly = (LinearLayout) shareView.findViewById(R.id.sharing_to_btn_rapidly);
        mIvRapidly = (ImageView) shareView.findViewById(R.id.iv_rapidly);

        mLayoutCurrencyConverter = (LinearLayout) shareView.findViewById(R.id.layout_currency_converter);
        mLayoutShoeSize = (LinearLayout) shareView.findViewById(R.id.layout_shoe_size);
        mLayoutExpressInquiry = (LinearLayout) shareView.findViewById(R.id.layout_express_inquiry);

        // open_rapidly is true when it has never been saved. The tile flips the stored flag and
        // its icon together, and it reads the key again on each tap instead of trusting the value
        // read here.
        boolean rapidly = SPUtils.getInstance().getBoolean("open_rapidly", true);
        if (rapidly) { //  开启状态
            mIvRapidly.setImageResource(R.drawable.icon_rapidly);
        } else {
            mIvRapidly.setImageResource(R.drawable.icon_rapidly_normal);
        }
        mSharingToBtnRapidly.setOnClickListener((view) -> {
            boolean rapidly1 = SPUtils.getInstance().getBoolean("open_rapidly", true);
            if (rapidly1) { //  开启状态
                SPUtils.getInstance().put("open_rapidly", false);
                mIvRapidly.setImageResource(R.drawable.icon_rapidly_normal);
            } else {
                mIvRapidly.setImageResource(R.drawable.icon_rapidly);
                SPUtils.getInstance().put("open_rapidly", true);
            }
        });
        mLayoutShare = (LinearLayout) shareView.findViewById(R.id.layout_share);
        mLayoutShare.setOnClickListener((v) -> {
            JumpUtils.toArticleDetailsActivity(mContext, 340727);
            myDialog.dismiss();
        });

        mLayoutCurrencyConverter.setOnClickListener((v) -> {
            JumpUtils.toCurrencyConverterActivity(mContext);
            myDialog.dismiss();
        });
        mLayoutShoeSize.setOnClickListener((v) -> {
            JumpUtils.toArticleDetailsActivity(mContext, 410044);
            myDialog.dismiss();
        });
        mLayoutExpressInquiry.setOnClickListener((v) -> {
            JumpUtils.toWebActivity(mContext, "http://www.tracking.example/ship/track.php");
            myDialog.dismiss();
        });
        // The image tile sets isMultiImgShareWechat instead of an ACTION value.
        mLayoutAlbumWxView.setOnClickListener((view) -> {
            Intent intent = new Intent();
            intent.putExtra("isMultiImgShareWechat", true);
            doShare(intent);
        });
        // Only the Weibo tile checks that its client is installed before sharing; the other
        // targets go straight to doShare.
        mLayoutWeiboView.setOnClickListener(view -> {
            if (!AppUtil.isWeiboInstalled(mContext)) {
                ToastHelper.toastFail("你还没有安装微博客户端");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("ACTION", "share_to_weibo");
            doShare(intent);
        });
        mLayoutWxView.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("ACTION", "share_to_wx");
            doShare(intent);
        });
        mLayoutWxCircleView.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("ACTION", "share_to_wx_circle");
            doShare(intent);
        });
        mLayoutQQView.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("ACTION", "share_to_qq");
            doShare(intent);
        });
        mLayoutQQCircleView.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("ACTION", "share_to_qq_circle");
            doShare(intent);
        });
        mLayoutShopView.setOnClickListener(view -> {
            myDialog.dismiss();
            Intent startIntent = new Intent(mContext, MainActivity.class);
            //これは Activity じゃない場所からだと必須
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This tile and the review tile both start MainActivity, with APP_NOTIFICATION_KEY 1
            // here and 3 for reviews, and only the review tile needs a login.
            startIntent.putExtra("APP_NOTIFICATION_KEY", "1");
            mContext.startActivity(startIntent);
        });
        mLayoutSignUpView.setOnClickListener(view -> {

            if(CommonUtils.getCurrentUserInfo(mContext) == null){
                ToastHelper.toastFail("你还没有登录!");
                return;
            }
            JumpUtils.toCollectionActivity(mContext, CollectionActivity.TYPE_COLLECTION);
            myDialog.dismiss();
        });
        mLayoutForwarderView.setOnClickListener(view -> {

            if(CommonUtils.getCurrentUserInfo(mContext) == null){
                ToastHelper.toastFail("你还没有登录!");
                return;
            }
            JumpUtils.toCollectionActivity(mContext, CollectionActivity.TYPE_FOOTPRINT);
            myDialog.dismiss();
        });
        mLayoutPriceHistoryView.setOnClickListener((view) -> {
        });
        mLayoutReviewView.setOnClickListener((view) -> {

            if(CommonUtils.getCurrentUserInfo(mContext) == null){
                ToastHelper.toastFail("你还没有登录!");
                return;
            }
            myDialog.dismiss();
            Intent startIntent = new Intent(mContext, MainActivity.class);
            startIntent.putExtra("APP_NOTIFICATION_KEY", "3");
            //これは Activity じゃない場所からだと必須
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(startIntent);
        });
    }

    /**
     * Finishes an intent begun by a share tile and opens DialogShareActivity as a new task. It
     * adds the SharingInfoTO under its class name, isFastShare true, type 3, productId, and upc as
     * a map with id set to upcId and an empty name. While sharingInfoTO is still null, nothing
     * happens and the sheet stays open.
     */
    public void doShare(Intent intent) {
        if (sharingInfoTO != null) {
            intent.putExtra(SharingInfoTO.class.getCanonicalName(), sharingInfoTO);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(mContext, DialogShareActivity.class);
            intent.putExtra("isFastShare", true);
            intent.putExtra("type", 3);
            intent.putExtra("productId", productId);

            HashMap<String, String> upcMap = new HashMap<>();
            upcMap.put("id", upcId);
            upcMap.put("name", "");
            intent.putExtra("upc", upcMap);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            myDialog.dismiss();
        }
    }

    private void shareImages() {
        List<Uri> photos = new ArrayList<Uri>();
        Uri photo;
        for (int i = 0; i < 3; i++) {
            photo = Uri.fromFile(new File("/sdcard/test.jpg"));
            photos.add(photo);
        }
        ComponentUtils.shareImages(mContext, 1, photos.toArray(new Uri[]{}));
    }

    private void measuredTabWidth() {
    }

    protected void initDatas() {

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only logs the SDK's error code and text; no message is shown to the user.
        Log.i("DEBUG-SH::", "resp.errCode:" + baseResp.errCode + ",resp.errStr:" + baseResp.errStr);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Turns Weibo's result code into a toast: OK, cancel and fail each have their own message,
        // and any other code is ignored.
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                ToastHelper.showShort(mContext.getString(R.string.label_common_sharing_success));
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                ToastHelper.toastFail(mContext.getString(R.string.label_common_sharing_cancel));
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                ToastHelper.toastFail(mContext.getString(R.string.label_common_sharing_failed));
                break;
        }
    }
}
