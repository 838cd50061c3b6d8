/*
 * Shows a bottom-anchored dialog activity whose pager holds a share page and, for type 1, 2 or 3,
 * also a price-comparison page and a price-history page, chosen by the "type" intent extra.
 * onCreate runs initViews to read the extras and inflate the pages, then initEvents to bind each
 * page, pick the starting tab and request product info, then registers a broadcast receiver and,
 * for a fast share, shares at once. The comparison and history pages fetch their data the first
 * time they are selected, and two boolean flags keep each fetch to one request. getProductInfo
 * stores a SharingInfoTO in the activity's own intent, and doShare reads it later when a share
 * button has no plain-text share extra. doShare records that object so shareEvent, called on a
 * Weibo success response or a WeChat share broadcast, can report the share to the server.
 */
package com.daldalia.mapp.common.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.daldalia.mapp.common.ui.webview.to.CouponTO;
import com.daldalia.mapp.common.ui.webview.to.HistoryPriceTO;
import com.daldalia.mapp.common.ui.webview.to.PriceRatioListTO;
import com.daldalia.mapp.common.ui.webview.to.SharingInfoTO;
import com.daldalia.mapp.groupbuying.to.AddCartResponseTO;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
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
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.widget.CustomProgressDialog;
import com.daldalia.mapp.widget.DialogProgress;
import com.daldalia.mapp.widget.LoginDialog;
import com.daldalia.mapp.widget.MyListView;
import com.daldalia.mapp.widget.MyMarkerView;
import com.daldalia.mapp.widget.NoScrollViewPager;
import com.daldalia.mapp.widget.TopToBottomFinishLayout;
import com.daldalia.mapp.share.ui.SellerDetailsActivity;
import com.daldalia.mapp.myprofile.main.ui.CollectionActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.Tencent;
import com.wang.avi.AVLoadingIndicatorView;
import com.warkiz.widget.IndicatorSeekBar;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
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
 * Implements both the WeChat handler and the Weibo response callback; onReq and onResp only log,
 * while onResponse toasts the Weibo result and reports a successful share through shareEvent.
 */
public class DialogShareActivity extends Activity implements IWXAPIEventHandler, IWeiboHandler.Response {
    private static final Logger logger = LoggerFactory.getLogger(DialogShareActivity.class);

    /**
     * Always this same activity, assigned in onCreate before initViews, so listeners, adapters and
     * request callbacks can use it as their Context and as the host for dialogs.
     */
    private Activity mContext;

    /**
     * Action that ShareReceiver is registered for in onCreate; it is public and not final, so
     * other code can read it when it sends the broadcast.
     */
    public static String ACTION_SHARE = "action_share";
    private LinearLayout mLayoutShare;
    private LinearLayout mLayoutCurrencyConverter;
    private LinearLayout mLayoutShoeSize;
    private LinearLayout mLayoutExpressInquiry;

    private TopToBottomFinishLayout mLayoutDialogShare;
    private FrameLayout mLayoutDialog;
    private TabLayout mTabLayout;
    private NoScrollViewPager mPager;
    private View priceRatioView;
    private View historyPriceView;
    private View shareView;
    private View closeView;
    private int index;

    //点赞
    private LinearLayout layoutDig;
    private LinearLayout layoutUndig;
    private LinearLayout layoutCollection;
    private ImageView mIvCollected;
    //收藏人数
    private TextView mTvCollectedNum;
    //收藏的商品
    private HistoryProductTO productTO;
    //有用
    private TextView mTvDig;
    //差评
    private TextView mTvUnDig;

    /**
     * Page layout selector from the "type" extra, default 0: 0 builds only the share page, while
     * 1, 2 and 3 build all three pages and differ only in the starting tab; any other value leaves
     * the pager without pages.
     */
    private int type;
    /**
     * Serializable map taken from the "upc" extra; only its "id" entry is read, cast to String, by
     * getPriceRatioDatas, and a null map sends that method to the keyword fallback.
     */
    private HashMap upc;
    private String productId;
    private String upcId;

    /**
     * Set to true before the first comparison request, so the initial selection in initEvents and
     * later page switches never start a second fetch; isGetHistoryPrice does the same for the
     * history page.
     */
    private boolean isGetPriceRatioData;
    private boolean isGetHistoryPrice;
    /**
     * Time labels split from the history response's comma-separated X string and passed to the
     * marker view, since the chart's own X axis labels are all blank.
     */
    private String[] times;
    private LinearLayout mLayoutToSearch;
    private TextView mTvSearch;

    /**
     * Filled by the last Weibo share in doShare; onNewIntent needs it to hand the Weibo SDK's
     * reply back to onResponse.
     */
    private IWeiboShareAPI iWeiboShareAPI;
    /**
     * Filled by a QQ share in doShare so onActivityResult can forward the QQ SDK's result to it.
     */
    private Tencent mTencent;
    private LinearLayout mLayoutBottom;
    private ImageView mIvLeftIcon;
    private TextView mTvCashbackPercent;
    private TextView mTvGo;
    private LinearLayout mSharingToBtnRapidly;
    private LinearLayout mLayoutNoCoupon;
    private TextView mTvAgain;
    private AVLoadingIndicatorView mAvLoading;
    private TextView mTvInfo;

    /**
     * Created and registered in onCreate, unregistered in onDestroy when not null.
     */
    private ShareReceiver mShareReceiver;
    /**
     * Taken from the "isFastShare" extra; when true, onCreate and onNewIntent call doShare with no
     * button tap, which shares and then closes the dialog.
     */
    private boolean isFastShare;
    /**
     * Set only by doShare once the sharing info and its URL are present; shareEvent reads it, so a
     * share reported before any doShare call sends nothing.
     */
    private SharingInfoTO mSharingInfoTO;
    private CustomProgressDialog progressDialog;
    private ImageView mIvRapidly;

    /**
     * Receives the ACTION_SHARE broadcast registered in onCreate and reports the share through
     * shareEvent only when the intent carries a true "WeChatShare" flag; any other broadcast on
     * that action is ignored.
     */
    class ShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("WeChatShare", false)) {
                shareEvent();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before initViews, because initViews looks up the tab
        // layout, pager and close view by id in it.
        setContentView(initLayout());

        mContext = this;

        // The order matters: initViews reads the extras and builds the pages, initEvents binds
        // those pages and picks the starting tab, and initDatas is an empty hook that a subclass
        // can fill.
        initViews(savedInstanceState);
        initEvents();
        initDatas();

        mShareReceiver = new ShareReceiver();
        IntentFilter filter = new IntentFilter(ACTION_SHARE);
        CommonUtils.registerAppReceiver(this, mShareReceiver, filter);

        // Runs after the receiver is registered; doShare ends by calling finish, so a fast share
        // closes the dialog right after handing off the share.
        if (isFastShare) {
            doShare(getIntent());
        }

        TrackUtils.onPageStart(this);
    }

    protected void initViews(Bundle savedInstanceState) {
        // Full width, wrapped height and bottom gravity make the window sit at the bottom of the
        // screen like a sheet over the previous screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // The extras read here drive the rest of the activity: type picks the pages, productId
        // gates every product request, and upc selects the comparison path in getPriceRatioDatas.
        type = getIntent().getIntExtra("type", 0);
        productId = getIntent().getStringExtra("productId");
        upc = (HashMap) getIntent().getSerializableExtra("upc");
        isFastShare = getIntent().getBooleanExtra("isFastShare", false);

        logger.debug("tang type      = " + type);
        logger.debug("tang upc       = " + upc);
        logger.debug("tang productId = " + productId);

        mLayoutDialogShare = (TopToBottomFinishLayout) findViewById(R.id.layout_dialog_share);
        mLayoutDialog = (FrameLayout) findViewById(R.id.layout_dialog);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mPager = (NoScrollViewPager) findViewById(R.id.pager);
        closeView = findViewById(R.id.view_close);

        // Page order is fixed as share at 0, comparison at 1 and history at 2; initEvents' tab
        // titles, setCurrentItem calls and the page index checks in onPageSelected all depend on
        // this order.
        List<View> list = new ArrayList<>();
        switch (type) {
            case 1:
                shareView = View.inflate(this, R.layout.dialog_share, null);
                list.add(shareView);

                priceRatioView = View.inflate(this, R.layout.dialog_price_ratio, null);
                list.add(priceRatioView);

                historyPriceView = View.inflate(this, R.layout.dialog_history_price, null);
                list.add(historyPriceView);
                break;
            // Type 0 leaves priceRatioView and historyPriceView null, so their init methods must
            // not run for it and getProductInfo null-checks both views.
            case 0:
                //只有分享页
                shareView = View.inflate(this, R.layout.dialog_share, null);
                list.add(shareView);
                break;
            // Types 2 and 3 inflate exactly the same pages as type 1; only the starting tab and
            // first fetch chosen in initEvents differ.
            case 3:
            case 2:
                shareView = View.inflate(this, R.layout.dialog_share, null);
                list.add(shareView);

                priceRatioView = View.inflate(this, R.layout.dialog_price_ratio, null);
                list.add(priceRatioView);

                historyPriceView = View.inflate(this, R.layout.dialog_history_price, null);
                list.add(historyPriceView);
                break;
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(list);
        mPager.setAdapter(adapter);

        // setupWithViewPager creates one tab per page, so getTabAt in initEvents finds three tabs
        // for types 1 to 3 and just one for type 0.
        mTabLayout.setupWithViewPager(mPager);

        measuredTabWidth();

        // Created here because the dig and undig requests and priceNotification all show it; it is
        // rebuilt each time initViews runs again from onNewIntent.
        dialogProgress = new DialogProgress(this);
    }

    /**
     * 计算Tab宽度
     */
    private void measuredTabWidth() {
        // Posted so it runs after the tab layout has built its tabs. It reads the tab layout's
        // private mTabStrip field and each tab's private mTextView field by reflection, so it
        // relies on support library internals; a missing field is caught and the tabs keep their
        // default widths. Each tab width becomes its text width raised to at least 100dp: text
        // 60dp wide gives a 100dp tab, text 130dp wide gives 130dp.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Class parentTabLayout = mTabLayout.getClass();
                    Field tabStrip = parentTabLayout.getDeclaredField("mTabStrip");
                    tabStrip.setAccessible(true);
                    LinearLayout ll_tab = (LinearLayout) tabStrip.get(mTabLayout);//获取隐藏的SlidingTabStrip自身（就是TabLayout的子View）
                    CommonUtils.dipTopx(DialogShareActivity.this, 15);
                    for (int i = 0; i < ll_tab.getChildCount(); i++) {
                        View child = ll_tab.getChildAt(i);
                        Class tab = child.getClass();
                        final Field mTextViewField = tab.getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(child);
                        // Padding is cleared so the width set below is the whole tab width and the
                        // centred text is not pushed off centre by padding.
                        child.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        //获得TextView控件的实际宽度
                        if (width == 0) {
                            // Before layout the text view can report width 0; measure(0, 0) passes
                            // UNSPECIFIED for both dimensions, which gives the natural width of
                            // the text.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        mTextView.setGravity(Gravity.CENTER);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        int minWidth = CommonUtils.dipTopx(mContext, 100);
                        if (width < minWidth) {
                            width = minWidth;
                        }
                        params.width = width;
                        params.gravity = Gravity.CENTER;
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

    private DialogProgress dialogProgress;

    protected void initEvents() {
        // Binds the pages that initViews created for this type and chooses the starting tab; the
        // page-change listener is only added after this switch, so a starting page that needs data
        // must start its fetch here.
        switch (type) {
            case 1:
                initPriceRatio();
                initHistoryPrice();
                initShareView();

                mTabLayout.getTabAt(0).setText("分享赚钱");
                mTabLayout.getTabAt(1).setText("全球比价");
                mTabLayout.getTabAt(2).setText("历史价");

                // setCurrentItem runs before the page listener exists, so onPageSelected will not
                // fire for this first selection and the comparison fetch is started by hand under
                // the same flag.
                mPager.setCurrentItem(1);
                if (!isGetPriceRatioData) {
                    isGetPriceRatioData = true;
                    getPriceRatioDatas();
                }
                break;
            case 0:
                // Type 0 has just one tab and null price pages, so only the share page is bound.
                mTabLayout.getTabAt(0).setText("分享赚钱");
                initShareView();
                break;
            case 2:
                //历史价
                initPriceRatio();
                initHistoryPrice();
                initShareView();

                mTabLayout.getTabAt(0).setText("分享赚钱");
                mTabLayout.getTabAt(1).setText("全球比价");
                mTabLayout.getTabAt(2).setText("历史价");

                // Type 2 opens on the history tab and loads it at once, using the same guard flag
                // that onPageSelected checks.
                mPager.setCurrentItem(2);
                if (!isGetHistoryPrice) {
                    isGetHistoryPrice = true;
                    getHistoryPrice();
                }
                break;
            case 3:
                initPriceRatio();
                initHistoryPrice();
                initShareView();

                mTabLayout.getTabAt(0).setText("分享赚钱");
                mTabLayout.getTabAt(1).setText("全球比价");
                mTabLayout.getTabAt(2).setText("历史价");

                // Type 3 opens on the share page; comparison and history data load only when the
                // user selects their tabs.
                mPager.setCurrentItem(0);
                break;
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting isCloseAnim before finish makes the overridden finish play the close
                // animation.
                isCloseAnim = true;
                finish();
            }
        });

        // A swipe-down dismissal finishes without setting isCloseAnim, so no custom exit
        // transition is applied.
        mLayoutDialogShare.setOnFinishListener(new TopToBottomFinishLayout.OnFinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        });

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Lazy loading by page index: the first visit to page 1 fetches comparison data
                // and the first visit to page 2 fetches history, each at most once while its flag
                // stays true.
                if (position == 1) {
                    if (!isGetPriceRatioData) {
                        isGetPriceRatioData = true;
                        getPriceRatioDatas();
                    }
                }
                if (position == 2) {
                    if (!isGetHistoryPrice) {
                        isGetHistoryPrice = true;
                        getHistoryPrice();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs for every type, including 0; it stores the product and the sharing info, and it
        // only touches the views of pages that exist.
        getProductInfo();
    }

    /**
     * Read by finish; true only on the close button, back key, shop and review buttons and after
     * doShare.
     */
    private boolean isCloseAnim;

    @Override
    public void onBackPressed() {
        isCloseAnim = true;
        super.onBackPressed();
    }

    private TextView tvCurrentPrice;
    private TextView tvMaxPrice;
    private LineChart mChart;

    /**
     * Binds the history page, hides the rebate bar, no-coupon panel and loading indicator until
     * initBottomView or getCoupon decides what to show, sets up the chart, and attaches the
     * reminder controls only when a product id exists.
     */
    private void initHistoryPrice() {
        tvCurrentPrice = (TextView) historyPriceView.findViewById(R.id.tv_current_price);
        tvMaxPrice = (TextView) historyPriceView.findViewById(R.id.tv_max_price);
        mIvOnsaleWatching = (ImageView) historyPriceView.findViewById(R.id.iv_onsale_watching);
        mTvOnsaleWatching = historyPriceView.findViewById(R.id.tv_onsale_watching);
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

        // initChart must run before getHistoryPrice, because it creates the marker view that the
        // history response fills with time labels.
        initChart();

        logger.debug("tang 获取历史价格 ---- " + productId);
        // Reminder requests need a product id; without one the current price and high/low labels
        // are hidden and the reminder controls get no listeners.
        if (StringUtils.isNotBlank(productId)) {
            mTvCloseRemind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastHelper.showShort("关闭提醒");
                }
            });

            mTvOnsaleWatching.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onsale_watching holds 0 or 1, loaded from the history response and flipped
                    // here before the request is sent. The request results are ignored, so the
                    // icon shows the local value even when the server call fails. Turning it on
                    // sends a final code of 1 and turning it off sends 2.
                    int type = onsale_watching;
                    if (type == 0) {
                        mIvOnsaleWatching.setBackgroundResource(R.drawable.ic_status_success);
                        onsale_watching = 1;
                        RequestHelper.getInstance().priceNotification(DialogShareActivity.this,
                                productId, 0, 2, 1, new HttpRequestListener() {
                                    @Override
                                    public void onSuccess(Object o) {

                                    }

                                    @Override
                                    public void onFailure(String msg) {

                                    }
                                });
                    } else {
                        mIvOnsaleWatching.setBackgroundResource(R.drawable.ic_status_failed);
                        onsale_watching = 0;
                        RequestHelper.getInstance().priceNotification(DialogShareActivity.this,
                                productId, 0, 2, 2, new HttpRequestListener() {
                                    @Override
                                    public void onSuccess(Object o) {

                                    }

                                    @Override
                                    public void onFailure(String msg) {

                                    }
                                });
                    }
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
                public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                    // On release the chosen value is sent as the expected price; a value of 0 goes
                    // through the same call and closes the reminder.
                    int progress = seekBar.getProgress();
                    if (progress >= 0) {
                        priceNotification(progress);
                    }
                }

                @Override
                public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                    logger.debug("tang seekBar => " + progress);
                    // Only updates the label while dragging: progress 150 shows the below-150
                    // reminder text, and 0 shows the no-reminder text; nothing is sent until the
                    // thumb is released.
                    if (progress > 0) {
                        mTvCloseRemind.setText("低于" + progress + "提醒我");
                    } else {
                        mTvCloseRemind.setText("无提醒");
                    }
                }
            });

            // A view holds a single click listener, so this one replaces the toast-only listener
            // set above; a tap sends an expected price of 0, which closes the reminder.
            mTvCloseRemind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceNotification(0);
                }
            });
        } else {
            tvCurrentPrice.setVisibility(View.GONE);
            tvMaxPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the price history for productId and, on success, fills the current price line, the
     * watch icon, the marker's time labels, the slider range, the high/low line and the chart, all
     * from one HistoryPriceTO; with no product id it only logs.
     */
    private void getHistoryPrice() {
        if (!StringUtils.isBlank(productId)) {
            RequestHelper.getInstance().getHistoryPrice(DialogShareActivity.this, productId, new HttpRequestListener() {
                @Override
                public void onSuccess(Object o) {
                    logger.debug("tang " + o);

                    if (o != null) {
                        HistoryPriceTO to = (HistoryPriceTO) o;
                        if (to == null) {
                            tvCurrentPrice.setVisibility(View.GONE);
                            tvMaxPrice.setVisibility(View.GONE);
                            return;
                        }
                        // Whole numbers drop the decimal through doubleTrans: a current price of
                        // 12.0 and a converted price of 80.5 read as "12", then the currency, then
                        // "80.5" in yuan.
                        tvCurrentPrice.setText("当前" + doubleTrans(to.getCurrent_price()) + to.getCurrent_currency() + "  约" + doubleTrans(to.getCny_price()) + "元");

                        // Keeps the server's watch state in onsale_watching so the toggle listener
                        // flips from the right starting value.
                        onsale_watching = to.getOnsale_watching();
                        if (to.getOnsale_watching() == 0) {
                            mIvOnsaleWatching.setBackgroundResource(R.drawable.ic_status_failed);
                        } else {
                            mIvOnsaleWatching.setBackgroundResource(R.drawable.ic_status_success);
                        }

                        // X arrives as one comma-separated string of time labels; they reach the
                        // user only through the marker view, because the X axis formatter returns
                        // empty labels.
                        if (StringUtils.isNotBlank(to.getX())) {
                            String[] ss = to.getX().split(",");
                            //时间
                            if (ss.length > 0) {
                                times = ss;
                                mv.setTimes(times);
                            }
                        }

                        if (StringUtils.isNotBlank(to.getY())) {
                            String[] ss = to.getY().split(",");
                            int length = ss.length;
                            if (length > 0) {
                                // The slider maximum is the last Y value truncated to int, so
                                // "199.9" gives 199, and the saved notify price becomes the
                                // starting progress. Double.parseDouble throws on a non-numeric
                                // last value.
                                double d = Double.parseDouble(ss[length - 1]);
                                mSbPriceRemind.setMax((int) d);
                                mSbPriceRemind.setProgress((float) to.getNotify_price());
                                // bubbleSort returns the Y values in descending order, so index 0
                                // is the highest price and index length - 1 the lowest: "3,1,2"
                                // shows 3.0 as the highest and 1.0 as the lowest.
                                double[] returnDouble = bubbleSort(ss);
                                if (returnDouble != null && returnDouble.length > 0) {
                                    String msg = "最高 <font color='#ff4c66'>" + returnDouble[0] + "</font>" + to.getCurrent_currency() + "  最低<font color='#ff4c66'>" + returnDouble[length - 1] + to.getCurrent_currency() + "</font> ";
                                    tvMaxPrice.setText(Html.fromHtml(msg));
                                }
                            }
                        } else {
                            tvMaxPrice.setVisibility(View.GONE);
                        }

                        // The same Y string is plotted, one point per value in its original order.
                        updateXYView(to.getY());
                    } else {
                        tvCurrentPrice.setVisibility(View.GONE);
                        tvMaxPrice.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    logger.debug("tang " + msg);
                }
            });
        } else {
            logger.debug("没有商品信息 productId " + productId);
        }
    }

    private TextView mTvCloseRemind;
    private IndicatorSeekBar mSbPriceRemind;

    /**
     * 价格提醒
     *
     * @param expect_price 期望值,传0表示关闭提醒
     */
    private void priceNotification(final int expect_price) {
        // Shows the progress dialog for the whole request and hides it on both success and
        // failure. The fourth argument is fixed at 1, and the last is 2 when expect_price is 0 and
        // 1 otherwise, the same off/on pairing the watch toggle uses.
        dialogProgress.showProgress(true);
        RequestHelper.getInstance().priceNotification(DialogShareActivity.this,
                productId, expect_price, 1, expect_price == 0 ? 2 : 1, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        if (expect_price == 0) {
                            ToastHelper.showShort("关闭提醒");
                        }
                        dialogProgress.showProgress(false);
                    }

                    @Override
                    public void onFailure(String msg) {
                        dialogProgress.showProgress(false);
                    }
                });
    }

    /**
     * Created in initChart and given the time labels in getHistoryPrice, so initChart must have
     * run before a history response arrives.
     */
    private MyMarkerView mv;

    /**
     * Parses every string with Double.parseDouble, so one bad value throws NumberFormatException,
     * then sorts descending with length - 1 full passes of adjacent swaps, quadratic in the count.
     * Returns null for a null or empty array. Example: {"3","1","2"} becomes {3.0, 2.0, 1.0}; the
     * sorted values are also printed to standard output.
     */
    private double[] bubbleSort(String[] r) {
        if (r != null && r.length > 0) {
            int length = r.length;
            double[] numbers = new double[length];
            for (int i = 0; i < length; i++) {
                numbers[i] = Double.parseDouble(r[i]);
            }

            for (int i = 0; i < length - 1; i++) {
                for (int j = 0; j < length - 1; j++) {
                    if (numbers[j] < numbers[j + 1]) {
                        double temp = numbers[j];
                        numbers[j] = numbers[j + 1];
                        numbers[j + 1] = temp;
                    }
                }
            }
            System.out.println("排序后的数组为：");
            for (double n : numbers) {
                System.out.println(n + " ");
            }
            return numbers;
        }
        return null;
    }

    private ImageView mIvOnsaleWatching;
    private View mTvOnsaleWatching;
    /**
     * 0 means not watching and 1 means watching; it is written by the history response and by the
     * toggle.
     */
    private int onsale_watching;
    private TextView mTvPriceUpdateTime;

    private void initChart() {
        // no description text
        mChart.getDescription().setEnabled(false);
        // enable touch gestures
        mChart.setTouchEnabled(true);
        // enable scaling and dragging
        mChart.setDragDecelerationFrictionCoef(0.9f);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);
        // set an alternative background color
        mChart.setPinchZoom(true);
        mChart.setBackgroundColor(Color.WHITE);

        //显示提示信息
        mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(mChart);
        mChart.setMarker(mv);

        mChart.animateXY(100, 100);

        Legend l = mChart.getLegend();
        // A NONE legend form hides the key for the single unnamed data set.
        l.setForm(Legend.LegendForm.NONE);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setTextSize(8f);
        leftAxis.setTextColor(Color.DKGRAY);
        leftAxis.setDrawGridLines(true);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8f);
        xAxis.setTextColor(Color.DKGRAY);
        xAxis.setLabelRotationAngle(90f);
        // Every X label is returned as an empty string, so the rotated bottom axis draws no text
        // and dates appear only through the marker.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "";
            }
        });

        // Only the left axis shows values; grid lines are turned off on both shown axes,
        // overriding the left-axis setting above.
        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisLeft().setDrawGridLines(false);
        mChart.getXAxis().setDrawGridLines(false);
        // This text is drawn while the chart has no data, which stays the case when the history
        // has no Y values or the request fails.
        mChart.setNoDataText("暂无历史价");
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                logger.debug("tang onValueSelected " + entry.toString());
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Formats a number without a trailing ".0" when it is whole: 12.0 gives "12" and 12.5 gives
     * "12.5". Whole values go through a long, so -3.0 gives "-3", and NaN is not whole and gives
     * "NaN".
     */
    public static String doubleTrans(double d) {
        if (d % 1.0 == 0) {
            return String.valueOf((long) d);
        }
        return String.valueOf(d);
    }

    /**
     * Turns the comma-separated Y string into chart entries at x = 0, 1, 2 and so on. A new data
     * set is built only when the chart has no data yet; when data already exists the chart is only
     * told to recompute and redraw from its current data. A blank string or a missing chart does
     * nothing, and Float.valueOf throws on a non-numeric value.
     */
    private void updateXYView(String yData) {
        if (StringUtils.isNotBlank(yData)) {
            if (mChart != null) {
                String[] ys = yData.split(",");
                int length = ys.length;
                if (length > 0) {
                    String[] data = ys;
                    float[] values = new float[length];
                    for (int i = 0; i < length; i++) {
                        values[i] = Float.valueOf(data[i]).floatValue();
                    }

                    ArrayList<Entry> yVals = new ArrayList<>();

                    for (int i = 0; i < values.length; i++) {
                        yVals.add(new Entry(i, values[i]));
                    }

                    if (mChart.getData() != null &&
                            mChart.getData().getDataSetCount() > 0) {
                        mChart.getData().notifyDataChanged();
                        mChart.notifyDataSetChanged();
                    } else {
                        LineDataSet set1 = new LineDataSet(yVals, "");

                        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                        set1.setColor(getResources().getColor(R.color.t_blue));
                        set1.setCircleColor(getResources().getColor(R.color.t_blue));
                        set1.setLineWidth(1f);
                        set1.setCircleRadius(3f);
                        set1.setFillAlpha(65);
                        set1.setFillColor(ColorTemplate.getHoloBlue());
                        set1.setHighLightColor(Color.RED);
                        set1.setDrawCircleHole(false);

                        // create a data object with the data sets
                        LineData data1 = new LineData(set1);
                        // A transparent value colour keeps the per-point numbers from being drawn
                        // over the line, leaving values to the marker.
                        data1.setValueTextColor(getResources().getColor(R.color.transparent));
                        data1.setValueTextSize(9f);

                        // set data
                        mChart.getXAxis().setLabelCount(values.length);
                        mChart.setData(data1);
                    }

                    mChart.invalidate();
                }
            }
        }
    }

    /**
     * Binds the comparison page: the up and down vote counters, the favourite toggle and the list
     * that getPriceRatioDatas or getProductKeywords later fills. Both vote buttons and the
     * favourite button do nothing without a product id.
     */
    private void initPriceRatio() {
        mListView = (MyListView) priceRatioView.findViewById(R.id.list_view);
        mLayoutToSearch = (LinearLayout) priceRatioView.findViewById(R.id.layout_to_search);
        mTvSearch = (TextView) priceRatioView.findViewById(R.id.tv_search);

        layoutDig = (LinearLayout) priceRatioView.findViewById(R.id.layout_dig);
        layoutUndig = (LinearLayout) priceRatioView.findViewById(R.id.layout_undig);

        //收藏
        layoutCollection = (LinearLayout) priceRatioView.findViewById(R.id.layout_collection);
        mIvCollected = (ImageView) priceRatioView.findViewById(R.id.iv_collected);
        mTvCollectedNum = (TextView) priceRatioView.findViewById(R.id.tv_collected__num);

        mTvDig = (TextView) priceRatioView.findViewById(R.id.tv_dig);
        mTvUnDig = (TextView) priceRatioView.findViewById(R.id.tv_un_dig);
        priceRatioView.findViewById(R.id.tv_to_info).setVisibility(View.GONE);
        layoutDig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotBlank(productId)) {
                    // Integer.valueOf turns productId into a number and throws on a non-numeric
                    // id; the up vote sends 1 and the down vote below sends 2, with the same
                    // content code 8 on both.
                    RequestHelper.getInstance().collectionDig(DialogShareActivity.this,
                            dialogProgress, Integer.valueOf(productId),
                            8, 1, null, new HttpRequestListener() {
                                @Override
                                public void onSuccess(Object o) {
                                    ToastHelper.showShort("点赞成功");
                                    // The counter text shows either the placeholder word set by
                                    // getProductInfo or a number: the placeholder becomes "1", and
                                    // "12" becomes "13". A blank text is left as it is.
                                    String thumb = mTvDig.getText().toString();
                                    if (StringUtils.isNotBlank(thumb)) {
                                        if (thumb.equals("有用")) {
                                            mTvDig.setText("1");
                                        } else {
                                            long t = Long.valueOf(thumb) + 1;
                                            mTvDig.setText(String.valueOf(t));
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String msg) {
                                    ToastHelper.showShort("点赞失败");
                                }
                            });
                }
            }
        });

        layoutUndig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotBlank(productId)) {
                    RequestHelper.getInstance().collectionDig(DialogShareActivity.this,
                            dialogProgress, Integer.valueOf(productId),
                            8, 2, null, new HttpRequestListener() {
                                @Override
                                public void onSuccess(Object o) {
                                    ToastHelper.showShort("差评");
                                    String downCount = mTvUnDig.getText().toString();
                                    if (StringUtils.isNotBlank(downCount)) {
                                        // Mirrors the up vote counter: the down vote placeholder
                                        // becomes "1", and a number such as "4" becomes "5".
                                        if (downCount.equals("差评")) {
                                            mTvUnDig.setText("1");
                                        } else {
                                            int count = Integer.valueOf(downCount);
                                            count++;
                                            mTvUnDig.setText(String.valueOf(count));
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String msg) {

                                }
                            });
                }
            }
        });

        //收藏
        layoutCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favouriting needs a logged-in user; without one the login prompt is shown and no
                // request is sent.
                if (CommonUtils.getCurrentUserInfo(mContext) == null) {
                    LoginDialog.showNotLoginDialog(mContext);
                } else {
                    if (StringUtils.isNotBlank(productId)) {
                        // collectionSet is given the layout that getProductInfo tagged "like" or
                        // "". This callback's onSuccess shows the favourited star and adds one to
                        // the count; onFailure shows the plain star and subtracts one. A count of
                        // 3 then shows 4 on success, and a count of 1 dropping to 0 shows the
                        // placeholder label. Both steps change the count only after product info
                        // has loaded.
                        RequestHelper.getInstance().collectionSet(mContext, layoutCollection,
                                productId, 8, new HttpRequestListener() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        ToastHelper.showShort("收藏成功!");
                                        mIvCollected.setImageResource(R.drawable.icon_star_select);
                                        if (productTO != null) {
                                            productTO.setCollect_num(productTO.getCollect_num() + 1);
                                            mTvCollectedNum.setText(productTO.getCollect_num() > 0 ? productTO.getCollect_num() + "" : "");
                                        }
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        ToastHelper.showShort("取消收藏!");
                                        mIvCollected.setImageResource(R.drawable.icon_star);
                                        if (productTO != null) {
                                            productTO.setCollect_num(productTO.getCollect_num() - 1);
                                            mTvCollectedNum.setText(productTO.getCollect_num() > 0 ? productTO.getCollect_num() + "" : "收藏");
                                        }
                                    }
                                });
                    }
                }
            }
        });

        // Scroll handling only logs the first visible row's top offset; it changes nothing on
        // screen.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View c = mListView.getChildAt(0);
                if (c != null) {
                    int top = c.getTop();
                    Log.e("tang ", "top = " + top);
                }
            }
        });
    }

    /**
     * 获取商品信息
     */
    private void getProductInfo() {
        // Fetches the product by numeric id and uses it three ways: to fill the vote and favourite
        // state on the comparison page, to put sharing info into this activity's intent, and to
        // fill the history page's update time and bottom bar.
        if (StringUtils.isNotBlank(productId)) {
            RequestHelper.getInstance().getShoppingGuideInfo(DialogShareActivity.this,
                    Integer.valueOf(productId), new HttpRequestListener() {
                        @Override
                        public void onSuccess(Object o) {
                            logger.debug("tang 商品详情" + o);
                            if (o != null) {
                                HistoryProductTO to = (HistoryProductTO) o;
                                if (to != null) {
                                    productTO = to;
                                    // The comparison page views exist only when initPriceRatio
                                    // ran, that is for types 1 to 3.
                                    if (priceRatioView != null) {
                                    if (to.isIs_collected()) {
                                        // This tag is the favourite state handed to collectionSet
                                        // with the layout on each tap.
                                        layoutCollection.setTag("like");
                                        mIvCollected.setImageResource(R.drawable.icon_star_select);
                                    } else {
                                        layoutCollection.setTag("");
                                        mIvCollected.setImageResource(R.drawable.icon_star);
                                    }
                                    mTvCollectedNum.setText(to.getCollect_num() > 0 ? to.getCollect_num() + "" : "收藏");

                                    String thumb = to.getThumb();
                                    // A blank count or "0" shows the placeholder word instead of a
                                    // number, and the vote click handlers check for that word to
                                    // show 1 after the first vote.
                                    if (StringUtils.isNotBlank(thumb) && !thumb.equals("0")) {
                                        mTvDig.setText(thumb);
                                    } else {
                                        mTvDig.setText("有用");
                                    }

                                    String downCount = to.getThumb_down_count();
                                    if (StringUtils.isNotBlank(downCount) && !downCount.equals("0")) {
                                        mTvUnDig.setText(downCount);
                                    } else {
                                        mTvUnDig.setText("差评");
                                    }
                                    }

                                    // Puts a SharingInfoTO into this activity's own intent under
                                    // the class's canonical name; share buttons without a
                                    // "shareInfo" extra call doShare with this same intent, so
                                    // they can share only after this response arrives or when the
                                    // caller put one there. The title and description are both the
                                    // store name, a space and the product name: store "A" and name
                                    // "B" give "A B", and a missing store gives " B".
                                    Intent intent = getIntent();
                                    if (intent != null) {
                                        String desc = "";
                                        if (StringUtils.isNotEmpty(to.getStore_name())) {
                                            desc = to.getStore_name();
                                        }
                                        String title = "";
                                        if (StringUtils.isNotEmpty(to.getName())) {
                                            title = to.getName();
                                        }
                                        intent.putExtra(SharingInfoTO.class.getCanonicalName(),
                                                new SharingInfoTO(to.getUrl(), desc + " " + title, desc + " " + title, to.getBig_pic(), null));
                                    }

                                    if (historyPriceView != null) {
                                    // The history page's update time is shown only when this page
                                    // exists.
                                    String update_time = to.getUpdate_time();
                                    if (StringUtils.isNotBlank(update_time)) {
                                        try {
                                            // The update time must match the pattern yyyy-MM-dd
                                            // HH:mm:ss; a parse failure or a blank value hides the
                                            // label instead of showing a wrong age.
                                            long update = DateUtils.stringToLong(update_time, "yyyy-MM-dd HH:mm:ss");
                                            mTvPriceUpdateTime.setText(getString(R.string.label_price_update_time) + " " + DateUtils.timeDifference(update));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            mTvPriceUpdateTime.setVisibility(View.GONE);
                                        }
                                    } else {
                                        mTvPriceUpdateTime.setVisibility(View.GONE);
                                    }

                                    // Decides between the coupon flow and the rebate bar, both
                                    // drawn in history page views.
                                    initBottomView(to);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            logger.debug("tang " + msg);
                        }
                    });
        }
    }

    /**
     * 获取比较列表
     */
    private void getPriceRatioDatas() {
        // Chooses between two comparison sources: a positive upc id loads a header with the upc
        // name plus a price list, while a null map, a blank id or an id of 0 or less falls back to
        // search keywords for the product. Example: id "15" loads the price list and id "0" loads
        // keywords. Integer.valueOf throws on a non-numeric id.
        if (upc != null) {
            upcId = ((String) upc.get("id"));
            if (!StringUtils.isNotBlank(upcId) || Integer.valueOf(upcId) <= 0) {
                getProductKeywords();
            } else {
                // The header is filled asynchronously with the upc name and, when tapped, opens
                // the details screen for this upc and closes the dialog.
                View view = View.inflate(this, R.layout.header_price_ratio, null);
                final TextView tvUpcName = (TextView) view.findViewById(R.id.tv_upc_name);

                RequestHelper.getInstance().getCmpPriceInfo(DialogShareActivity.this,
                        Integer.valueOf(upcId), new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object o) {
                                logger.debug("tang 比价详细信息" + o);
                                if (o != null) {
                                    CmpPriceTO to = (CmpPriceTO) o;
                                    if (to != null) {
                                        String title = "";
                                        if (StringUtils.isNoneBlank(to.getName())) {
                                            title = to.getName();
                                        }

                                        tvUpcName.setText(title);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                logger.debug("tang " + msg);
                            }
                        });
                // The header is added now, before the price-list callback sets the list's adapter,
                // so it appears above the rows.
                mListView.addHeaderView(view);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.toShoppingGuideDetailsActivity(DialogShareActivity.this, upcId, 2);
                        finish();
                    }
                });


                logger.debug("tang upcId不为空 取价格列表 " + upcId);
                // The response is a JSON string parsed into PriceRatioListTO; null data leaves the
                // list empty, and any cast or parse exception is passed to onFailure, which only
                // logs.
                RequestHelper.getInstance().getPriceList(this, upcId, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        if (o != null) {
                            try {
                                String json = (String) o;
                                PriceRatioListTO priceRatioListTO = GsonUtils.fromJson(PriceRatioListTO.class, json);
                                List<PriceRatioListTO.DataBean> data = priceRatioListTO.getData();
                                if (data == null) {
                                    return;
                                }
                                mListView.setAdapter(new PriceRatioAdapter(mContext, R.layout.item_swipe_type_15, data));
                            } catch (Exception e) {
                                e.printStackTrace();
                                onFailure(e.getMessage());
                            }
                        }
                        logger.debug("tang " + o);
                    }

                    @Override
                    public void onFailure(String msg) {
                        logger.debug("tang " + msg);
                    }
                });
            }
        } else {
            getProductKeywords();
        }
    }

    /**
     * A coupon_type of 1 starts a coupon query with status 0 at once and lets the retry button
     * query again with status 1 while the loading indicator shows. Other types show a rebate bar
     * when the cashback percent is above 0 and hide the bar otherwise.
     */
    private void initBottomView(final HistoryProductTO bean) {
        if (bean.getCoupon_type() == 1) {
            //1=隐藏优惠券
            getCoupon(bean.getId(), 0);

            mTvAgain.setEnabled(true);
            mTvAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry button stays disabled until hideAvLoading turns it back on a
                    // second after the response, so one query runs at a time from this button.
                    mTvAgain.setEnabled(false);
                    mTvInfo.setText("正在查询隐藏优惠券");
                    mAvLoading.setVisibility(View.VISIBLE);
                    mAvLoading.show();
                    getCoupon(bean.getId(), 1);
                }
            });
        } else {
            if (bean.getCashback_percent() > 0) {
                mLayoutBottom.setVisibility(View.VISIBLE);
                mIvLeftIcon.setImageResource(R.drawable.icon_question);
                mTvCashbackPercent.setText(SwipeMultiAdapter.doubleTrans(bean.getCashback_percent()) + "%返利");
                mTvGo.setText("返利模式购买");

                mIvLeftIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.toSellerDetailsActivity(mContext, bean.getStore_id(), SellerDetailsActivity.TYPE_REBATE);
                    }
                });

                mTvCashbackPercent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the percent text acts like tapping the help icon, opening the
                        // store's rebate details.
                        mIvLeftIcon.performClick();
                    }
                });

                mTvGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //直达购买
                        Map<String, String> extraParam = new HashMap<>();
                        // The product id goes under "pid" in the extra parameters handed to the
                        // purchase jump.
                        extraParam.put("pid", bean.getId());
                        JumpUtils.toHaitao(mContext, extraParam);
                    }
                });
            } else {
                mLayoutBottom.setVisibility(View.GONE);
            }
        }
    }

    private void hideAvLoading() {
        // This runs one second after the response on both the found and not-found paths. It sets
        // the not-found text only while the no-coupon layout shows (the found path hides it).
        mAvLoading.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAvLoading.setVisibility(View.GONE);
                mAvLoading.hide();
                mTvInfo.setText(mLayoutNoCoupon.getVisibility() == View.VISIBLE ? "没找到该商品隐藏优惠券" : "");
                mTvAgain.setEnabled(true);
            }
        }, 1000);
    }

    /**
     * Queries a coupon for the product id with the given status. A non-null coupon whose isNull()
     * is false shows the bottom bar with the coupon price and a claim button; a null response or
     * an empty coupon goes to onFailure, which hides the bar and shows the no-coupon panel. Both
     * paths call hideAvLoading.
     */
    private void getCoupon(String pid, int status) {
        RequestHelper.getInstance().getCoupon(mContext, pid, status, new HttpRequestListener() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    final CouponTO couponTO = (CouponTO) o;
                    if (couponTO != null && !couponTO.isNull()) {
                        // hideAvLoading only posts its work one second ahead, so by the time it
                        // runs the no-coupon panel below is already hidden and the not-found text
                        // is not set.
                        hideAvLoading();
                        mLayoutBottom.setVisibility(View.VISIBLE);
                        mLayoutNoCoupon.setVisibility(View.GONE);

                        mIvLeftIcon.setImageResource(R.drawable.icon_ticket);

                        // Both the coupon price and the deal price must be non-blank; each goes
                        // through Double.valueOf and the whole-number formatter, and the large
                        // number is the price after the coupon.
                        if (StringUtils.isNotBlank(couponTO.getDeal_price())
                                && StringUtils.isNotBlank(couponTO.getPrice())) {
                            String price = SwipeMultiAdapter.doubleTrans(Double.valueOf(couponTO.getDeal_price()));
                            String reta_price = SwipeMultiAdapter.doubleTrans(Double.valueOf(couponTO.getPrice()));
                            mTvCashbackPercent.setText(Html.fromHtml(reta_price + "元优惠券 券后<big>" + price + "</big>元"));
                        } else {
                            mTvCashbackPercent.setText("");
                        }
                        mTvGo.setText("立即领券");
                        mTvGo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                logger.debug("是否安装了淘宝 : " + AppUtil.isTaobaoClientAvailable(mContext));
                                try {
                                    // The link first goes to the app checked by
                                    // isTaobaoClientAvailable, with the http(s):// prefix swapped
                                    // for AppUtil.TAOBAO_SECHME. If that app is absent, it goes to
                                    // the app checked by isTmallClientAvailable, with the whole
                                    // URL prefixed by AppUtil.TMALL_SECHME. Otherwise it opens in
                                    // the in-app web view, and any exception also falls back to
                                    // the web view. A URL with neither prefix leaves url empty in
                                    // the first case.
                                    if (AppUtil.isTaobaoClientAvailable(mContext)) {
                                        //淘宝客户端访问
                                        String url = "";
                                        if (couponTO.getUrl().contains("https://")) {
                                            url = couponTO.getUrl().replace("https://", AppUtil.TAOBAO_SECHME);
                                        } else if (couponTO.getUrl().contains("http://")) {
                                            url = couponTO.getUrl().replace("http://", AppUtil.TAOBAO_SECHME);
                                        }
                                        AppUtil.openOtherApp(mContext, url);
                                    } else if (AppUtil.isTmallClientAvailable(mContext)) {
                                        //天猫
                                        String url = AppUtil.TMALL_SECHME + couponTO.getUrl();
                                        AppUtil.openOtherApp(mContext, url);
                                    } else {
                                        JumpUtils.toWebActivity(mContext, couponTO.getUrl());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    JumpUtils.toWebActivity(mContext, couponTO.getUrl());
                                }
                            }
                        });
                    } else {
                        // An empty coupon is handled like a failed request so the no-coupon panel
                        // and its message appear.
                        onFailure("");
                    }
                } else {
                    onFailure("");
                }
            }

            @Override
            public void onFailure(String msg) {
                // Hiding the bar and showing the no-coupon panel before hideAvLoading runs lets
                // its delayed step pick the not-found message.
                mLayoutBottom.setVisibility(View.GONE);
                mLayoutNoCoupon.setVisibility(View.VISIBLE);
                //错误隐藏
                hideAvLoading();
            }
        });
    }

    /**
     * 获取商品搜索关键字
     */
    private void getProductKeywords() {
        // Fills the comparison list with the product's search keywords when there is no usable upc
        // id; nothing happens without a product id.
        logger.debug("tang upcId为空 取关键字---- " + productId);
        if (!StringUtils.isNotBlank(productId)) {
            return;
        }
        RequestHelper.getInstance().getProductKeywords(DialogShareActivity.this, productId, new HttpRequestListener() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject((String) o);
                        // getString on a JSON array value returns its JSON text, which JSONArray
                        // parses again, so the "data" field works whether the server sends an
                        // array or a string holding one. A JSON error is only printed and leaves
                        // the list empty.
                        JSONArray array = new JSONArray(jsonObject.getString("data"));
                        List<String> titles = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            titles.add(array.getString(i));
                        }
                        View view = View.inflate(mContext, R.layout.header_hint_search, null);
                        // Adds the search hint header before setting the adapter, and each keyword
                        // row opens the search results for that keyword.
                        mListView.addHeaderView(view);
                        mListView.setAdapter(new SearchAdapter(mContext, R.layout.item_search, titles));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                logger.debug("tang " + o);
            }

            @Override
            public void onFailure(String msg) {
                logger.debug("tang " + msg);
            }
        });
    }

    /**
     * Filled either with PriceRatioAdapter or with SearchAdapter, depending on which source
     * getPriceRatioDatas chose.
     */
    private MyListView mListView;

    /**
     * 价格比较
     */
    private class PriceRatioAdapter extends CommonAdapter<PriceRatioListTO.DataBean> {

        public PriceRatioAdapter(Context context, int layoutId, List<PriceRatioListTO.DataBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final PriceRatioListTO.DataBean s, int position) {
            TextView tvStoreName = holder.getView(R.id.tv_store_name);
            TextView tvArea = holder.getView(R.id.tv_area);
            TextView tvCurrentPriceCNY = holder.getView(R.id.tv_price_cny);
            TextView tvCurrentPriceFOREIGN = holder.getView(R.id.tv_price_foreign);
            TextView mTvGoLook = holder.getView(R.id.tv_go_look);
            TextView tvThumbCount = holder.getView(R.id.tv_thumb_count);

            String storeName = "";
            if (StringUtils.isNotEmpty(s.getStore_name())) {
                storeName = s.getStore_name();
            }

            String area = "";
            if (StringUtils.isNotEmpty(s.getArea())) {
                area = s.getArea();
            }

            String unit = "";
            if (StringUtils.isNotEmpty(s.getPrice_currency())) {
                unit = s.getPrice_currency();
            }

            tvStoreName.setText(storeName);
            tvArea.setText(area);
            //商品价格 CNY
            tvCurrentPriceCNY.setText(String.valueOf(s.getPrice_cny()) + "元");
            //商品价格 外币
            if (s.getPrice_foreign() > 0) {
                tvCurrentPriceFOREIGN.setText(s.getPrice_foreign() + "" + unit);
                tvCurrentPriceFOREIGN.setVisibility(View.VISIBLE);
            } else {
                tvCurrentPriceFOREIGN.setText("");
                tvCurrentPriceFOREIGN.setVisibility(View.INVISIBLE);
            }


            // A value of 1 marks a group-buy product: the button adds to cart, and the row opens
            // the group item screen. Any other value makes both the button and the row open the
            // purchasing URL in the web view.
            if (s.getIs_tuan() == 1) {
                //团购商品
                mTvGoLook.setText("购物车");
                mTvGoLook.setBackgroundResource(R.drawable.shape_add_cart);
                mTvGoLook.setTextColor(Color.WHITE);
            } else {
                mTvGoLook.setText("直达");
                mTvGoLook.setBackgroundResource(R.color.transparent);
                mTvGoLook.setTextColor(Color.parseColor("#FF8001"));
            }

            mTvGoLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (s.getIs_tuan() == 1) {
                        //团购商品
                        addCart(s.getProduct_id());
                    } else {
                        //直达
                        JumpUtils.toWebActivity(mContext, s.getPurchasing_url());
                    }
                }
            });

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (s.getIs_tuan() == 1) {
                        //团购商品
                        JumpUtils.toGroupItemDetailsActivity(mContext, s.getProduct_id());
                    } else {
                        //直达
                        JumpUtils.toWebActivity(mContext, s.getPurchasing_url());
                    }
                }
            });

            // A positive vote count shows the number with the vote suffix, for example 5 shows as
            // 5 followed by that suffix; 0 or less clears and hides the text.
            int count = s.getThumb_count();
            if (count > 0) {
                tvThumbCount.setText(String.valueOf(count) + "赞");
            } else {
                tvThumbCount.setText("");
                tvThumbCount.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 比较商品加入购物车
     *
     * @param productId 商品id
     */
    private void addCart(String productId) {
        // Adding to cart needs a logged-in user; otherwise the login prompt is shown. The progress
        // dialog is shown before the async call and dismissed in onFinished, in onFinishedTO and
        // in the outer catch.
        if (CommonUtils.getCurrentUserInfo(mContext) == null) {
            LoginDialog.showNotLoginDialog(mContext);
        } else {
            try {

                final HomeItemTO homeItemDetails = new HomeItemTO();
                homeItemDetails.setId(productId);

                progressDialog = CustomProgressDialog.showDialog(mContext, R.string.msg_fg_shopping_cart_adding_to_cart, true);
                final ShoppingCartService shoppingCartService = new ShoppingCartService(mContext);
                shoppingCartService.addItemToRemoteCartAsync(homeItemDetails, new CommonAsyncCallBack() {
                    @Override
                    public void onFinished(String response) {
                        try {
                            // The response is parsed into SingleResultTO<AddCartResponseTO>; a
                            // syntax error is logged and the rest of the handling runs inside the
                            // outer try.
                            SingleResultTO<AddCartResponseTO> result = null;
                            try {
                                result = new Gson()
                                        .fromJson(
                                                response,
                                                new TypeToken<SingleResultTO<AddCartResponseTO>>() {
                                                }.getType());

                            } catch (JsonSyntaxException e) {
                                logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                            }
                            // Error code 0 handles the cart data, 10001 asks the user to log in
                            // again because the session has expired, and any other code only
                            // dismisses the dialog.
                            if (result.getError_code() == 0) {
                                AddCartResponseTO data = result.getData();
                                if (data != null) {
                                    boolean isToast = false;
                                    // A true result also adds one item to the local cart and
                                    // refreshes the cart marker. A false result with a description
                                    // shows it as a failure and leaves the badge alone; a false
                                    // result without one is still shown as added, and the badge is
                                    // raised.
                                    if (data.isResult() == true) {
                                        isToast = true;
                                        homeItemDetails.setPurchaseAmt(1);
                                        shoppingCartService.addItemToLocalCart(homeItemDetails);
                                        MainActivity.instance.updateShoppingCartMarker();
                                        ComponentUtils.toastMsgToCenter(mContext, mContext.getString(R.string.msg_home_order_add_to_cart_success));
                                    } else {
                                        if (data.getDesc() != null && StringUtils.isNotBlank(data.getDesc())) {
                                            ComponentUtils.toastFail(mContext, data.getDesc());
                                            isToast = false;
                                        } else {
                                            isToast = true;
                                            ComponentUtils.toastMsgToCenter(mContext, mContext.getString(R.string.msg_home_order_add_to_cart_success));
                                        }
                                    }


                                    if (isToast) {
                                        try {
                                            // The badge lives in MainActivity, reached through its
                                            // static instance; the count is read and raised by one
                                            // on that activity's UI thread, so 2 becomes 3.
                                            MainActivity.instance.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int counts = MainActivity.instance.getShoppingCartBadgeCounts();
                                                    counts++;
                                                    MainActivity.instance.updateShoppingCartBadge(counts);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else if (result.getError_code() == 10001) {
                                ComponentUtils.showRemindLoginDialog(mContext, R.string.msg_session_timeout);
                            }
                        } catch (Exception e) {
                            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFinishedTO(Object to) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            } catch (Exception e) {
                logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Binds the share page: tool links that open another screen and close this one, share buttons
     * for WeChat, WeChat Moments, QQ, Qzone and Weibo, an image share, and shortcuts into the main
     * screen and the collection screens.
     */
    private void initShareView() {
        View sharingToBtnWX = shareView.findViewById(R.id.sharing_to_btn_wx);
        View sharingToBtnIMG = shareView.findViewById(R.id.sharing_to_btn_images);
        View sharingToBtnWX_PENGYOUQUAN = shareView.findViewById(R.id.sharing_to_btn_wx_circle);
        View sharingToBtnQQ = shareView.findViewById(R.id.sharing_to_btn_qq);
        View sharingToBtnQQ_KONGJIAN = shareView.findViewById(R.id.sharing_to_btn_qq_circle);
        View sharingToBtnWeibo = shareView.findViewById(R.id.sharing_to_btn_sina_weibo);
        View sharingToBtnShop = shareView.findViewById(R.id.sharing_to_btn_shop);
        View sharingToBtnSignup = shareView.findViewById(R.id.sharing_to_btn_signup);
        View sharingToBtnForwarder = shareView.findViewById(R.id.sharing_to_btn_forwarder);
        View sharingToBtnHistoryPrice = shareView.findViewById(R.id.sharing_to_btn_price_history);
        View sharingToBtnReview = shareView.findViewById(R.id.sharing_to_btn_review);

        mLayoutCurrencyConverter = (LinearLayout) shareView.findViewById(R.id.layout_currency_converter);
        mLayoutShoeSize = (LinearLayout) shareView.findViewById(R.id.layout_shoe_size);
        mLayoutExpressInquiry = (LinearLayout) shareView.findViewById(R.id.layout_express_inquiry);

        mSharingToBtnRapidly = (LinearLayout) shareView.findViewById(R.id.sharing_to_btn_rapidly);
        mIvRapidly = (ImageView) shareView.findViewById(R.id.iv_rapidly);

        // The "open_rapidly" preference defaults to true; the icon shows the stored state, and
        // each tap flips the stored value and swaps the icon to match.
        if (SPUtils.getInstance().getBoolean("open_rapidly", true)) {
            mIvRapidly.setImageResource(R.drawable.icon_rapidly);
        } else {
            mIvRapidly.setImageResource(R.drawable.icon_rapidly_normal);
        }
        mSharingToBtnRapidly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPUtils.getInstance().getBoolean("open_rapidly", true)) {
                    SPUtils.getInstance().put("open_rapidly", false);
                    mIvRapidly.setImageResource(R.drawable.icon_rapidly_normal);
                } else {
                    mIvRapidly.setImageResource(R.drawable.icon_rapidly);
                    SPUtils.getInstance().put("open_rapidly", true);
                }
            }
        });

        mLayoutShare = (LinearLayout) shareView.findViewById(R.id.layout_share);
        mLayoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tool link opens its target and then calls finish without isCloseAnim, so no
                // custom close animation plays.
                JumpUtils.toArticleDetailsActivity(mContext, 340727);
                finish();
            }
        });

        mLayoutCurrencyConverter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toCurrencyConverterActivity(mContext);
                finish();
            }
        });

        mLayoutShoeSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toArticleDetailsActivity(mContext, 410044);
                finish();
            }
        });

        mLayoutExpressInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toWebActivity(mContext, "http://www.shop.example/ship/track.php");
                finish();
            }
        });

        sharingToBtnIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image share needs a non-empty "shareWeChatImages" list extra; without one
                // the tap does nothing and the dialog stays open.
                String wfxMessage = getIntent().getStringExtra("shareWeChatTitle");
                ArrayList<String> shareImages = getIntent().getStringArrayListExtra("shareWeChatImages");
                if (shareImages != null && shareImages.size() > 0) {
                    JumpUtils.toShareToWeChatActivity(mContext, wfxMessage, shareImages);
                    finish();
                }
            }
        });

        sharingToBtnWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weibo sharing stops with a toast when the Weibo client is not installed, before
                // any share data is read.
                if (!AppUtil.isWeiboInstalled(mContext)) {
                    ToastHelper.toastFail("你还没有安装微博客户端");
                    return;
                }
                // A plain "shareInfo" text extra is shared directly and the dialog closes.
                // Otherwise an ACTION is written into this activity's own intent and doShare reads
                // the SharingInfoTO from that intent, which the caller or getProductInfo must have
                // put there.
                String shareInfo = getIntent().getStringExtra("shareInfo");
                if (!TextUtils.isEmpty(shareInfo)) {
                    ComponentUtils.shareToWeibo(iWeiboShareAPI, mContext, shareInfo);
                    finish();
                } else {
                    Intent intentShare = getIntent();
                    intentShare.putExtra("ACTION", "share_to_weibo");
                    doShare(intentShare);
                }
            }
        });

        sharingToBtnWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareInfo = getIntent().getStringExtra("shareInfo");
                if (!TextUtils.isEmpty(shareInfo)) {
                    ComponentUtils.shareToWX(mContext, shareInfo, false);
                    finish();
                } else {
                    // getIntent returns the same intent each time, so ACTION is overwritten on
                    // each tap and the sharing info put there by getProductInfo is still present.
                    Intent intentShare = getIntent();
                    intentShare.putExtra("ACTION", "share_to_wx");
                    doShare(intentShare);
                }
            }
        });
        sharingToBtnWX_PENGYOUQUAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareInfo = getIntent().getStringExtra("shareInfo");
                if (!TextUtils.isEmpty(shareInfo)) {
                    ComponentUtils.shareToWX(mContext, shareInfo, true);
                    finish();
                } else {
                    Intent intentShare = getIntent();
                    intentShare.putExtra("ACTION", "share_to_wx_circle");
                    doShare(intentShare);
                }
            }
        });

        sharingToBtnQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareInfo = getIntent().getStringExtra("shareInfo");
                if (!TextUtils.isEmpty(shareInfo)) {
                    ComponentUtils.shareTextToQQ(mContext, shareInfo);
                    finish();
                } else {
                    Intent intentShare = getIntent();
                    intentShare.putExtra("ACTION", "share_to_qq");
                    doShare(intentShare);
                }
            }
        });
        sharingToBtnQQ_KONGJIAN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareInfo = getIntent().getStringExtra("shareInfo");
                if (!TextUtils.isEmpty(shareInfo)) {
                    ComponentUtils.shareTextToQQZone(mContext, shareInfo);
                    finish();
                } else {
                    Intent intentShare = getIntent();
                    intentShare.putExtra("ACTION", "share_to_qq_circle");
                    doShare(intentShare);
                }
            }
        });

        sharingToBtnShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCloseAnim = true;
                // Finishes with the close animation and then starts MainActivity with notification
                // key "1"; the review button does the same with "3" after a login check.
                finish();

                Intent intent = new Intent(DialogShareActivity.this, MainActivity.class);
                intent.putExtra("APP_NOTIFICATION_KEY", "1");
                startActivity(intent);
            }
        });

        sharingToBtnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourites and footprint buttons open CollectionActivity with their type
                // only for a logged-in user; otherwise they show the login prompt and keep the
                // dialog open.
                if (CommonUtils.getCurrentUserInfo(mContext) == null) {
                    LoginDialog.showNotLoginDialog(mContext);
                } else {
                    JumpUtils.toCollectionActivity(mContext, CollectionActivity.TYPE_COLLECTION);
                    finish();
                }
            }
        });

        sharingToBtnForwarder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.getCurrentUserInfo(mContext) == null) {
                    LoginDialog.showNotLoginDialog(mContext);
                } else {
                    JumpUtils.toCollectionActivity(mContext, CollectionActivity.TYPE_FOOTPRINT);
                    finish();
                }
            }
        });

        // The history-price button in the share page has an empty click handler; tapping it does
        // nothing.
        sharingToBtnHistoryPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        sharingToBtnReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.getCurrentUserInfo(mContext) == null) {
                    LoginDialog.showNotLoginDialog(mContext);
                } else {
                    isCloseAnim = true;
                    finish();

                    Intent intent = new Intent(DialogShareActivity.this, MainActivity.class);
                    intent.putExtra("APP_NOTIFICATION_KEY", "3");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Layout id passed to setContentView in onCreate; it is protected, so a subclass can give a
     * different layout that keeps the same view ids.
     */
    protected int initLayout() {
        return R.layout.activity_dialog_share;
    }

    /**
     * Empty hook called after initEvents in onCreate and onNewIntent.
     */
    protected void initDatas() {
    }

    public SharingInfoTO getSharingInfoTO() {
        return mSharingInfoTO;
    }

    public void doShare(Intent intent) {
        // Reads the SharingInfoTO from the given intent and stops with an error log when it is
        // missing or has no URL; nothing is recorded in that case and the dialog stays open.
        final SharingInfoTO sharingInfo = intent.getParcelableExtra(SharingInfoTO.class.getCanonicalName());
        if (intent == null || sharingInfo == null) {
            logger.error("Couldn't get sharing info");
            return;
        }

        logger.debug("tang sharingInfoTO: " + sharingInfo.toString());

        if (sharingInfo.getUrl() == null) {
            logger.error("Couldn't get sharing URL");
            return;
        }

        // Recorded before the defaults below are filled in, so shareEvent later reports this
        // object's content type, id and URL.
        mSharingInfoTO = sharingInfo;

        logger.debug("tang 分享内容: " + sharingInfo.toString());

        // Blank titles and descriptions get fixed defaults, and a missing bitmap becomes the app
        // logo, so every share path has text and an image.
        if (StringUtils.isBlank(sharingInfo.getTitle())) {
            sharingInfo.setTitle("示例网-发现全球");
        }

        if (StringUtils.isBlank(sharingInfo.getDesc())) {
            sharingInfo.setDesc("示例网shop.example，发现、记录、分享全球网购生活\n");
        }

        if (sharingInfo.getImg() == null) {
            sharingInfo.setImg(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
        }

        // The shared link is a fixed jump address with the original URL form-encoded into its url
        // parameter, plus a source parameter holding the current user's id when someone is logged
        // in. Example: a URL containing "a b" is encoded as "a+b", and user id 7 appends source=7.
        final String sharingUrl = "http://www.shop.example/jump/app.php?url=" + URLEncoder.encode(sharingInfo.getUrl())
                + "" + (CommonUtils.getCurrentUserInfo(this) != null ? "&source=" + CommonUtils.getCurrentUserInfo(getApplicationContext()).getId() : "");
        logger.error("sharingUrl = " + sharingUrl);

        logger.debug(this + " is current fragment.");

        // ACTION chooses the target and is set by the share buttons; a fast share that arrives
        // with no ACTION matches no branch and only finishes.
        final String action = intent.getStringExtra("ACTION");

        if ("share_to_qq_circle".equals(action) || "share_to_qq".equals(action)) {

            // The returned Tencent object is kept for onActivityResult; the zone flag is true only
            // for the Qzone action, and a null description falls back to the title.
            mTencent = ComponentUtils.shareToQQ(this, sharingUrl, sharingInfo.getTitle(), sharingInfo.getImgURL(),
                    sharingInfo.getDesc() == null ? sharingInfo.getTitle() : sharingInfo.getDesc(),
                    "share_to_qq_circle".equals(action));
        } else if ("share_to_wx_circle".equals(action) || "share_to_wx".equals(action)) {

            // With an image URL the WeChat share waits for the image to load and runs inside the
            // loader callback; without one it shares at once with the logo or the bitmap already
            // present.
            if (StringUtils.isNotBlank(sharingInfo.getImgURL())) {
                ImageLoad.loadImage(sharingInfo.getImgURL(), new SimpleImageLoadingCallback() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, Object exception) {
                        super.onLoadingFailed(imageUri, view, exception);
                        if (sharingInfo.getImg() == null) {
                            sharingInfo.setImg(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
                        }
                        // Shares only when the link and title are non-empty and either an image
                        // URL or a bitmap exists; after the defaults above the bitmap is normally
                        // present.
                        if (!StringUtils.isEmpty(sharingUrl) && !StringUtils.isEmpty(sharingInfo.getTitle())
                                && (!StringUtils.isEmpty(sharingInfo.getImgURL()) || sharingInfo.getImg() != null)) {
                            ComponentUtils.shareToWX(DialogShareActivity.this, sharingUrl, sharingInfo.getTitle(),
                                    sharingInfo.getImgURL(), sharingInfo.getImg(),
                                    sharingInfo.getDesc() == null ? sharingInfo.getTitle() : sharingInfo.getDesc(),
                                    "share_to_wx_circle".equals(action));
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (loadedImage != null) {
                            //缩放为50x50的缩略图
                            Matrix matrix = new Matrix();
                            // Scales each side to 50 pixels without keeping the aspect ratio: a
                            // 200x100 image gets factors 0.25 and 0.5 and becomes 50x50, a small
                            // thumbnail for the WeChat share.
                            matrix.setScale(50f / loadedImage.getWidth(), 50f / loadedImage.getHeight());
                            Bitmap bm = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);

                            sharingInfo.setImg(bm);
                        } else if (sharingInfo.getImg() == null) {
                            sharingInfo.setImg(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
                        }
                        if (!StringUtils.isEmpty(sharingUrl) && !StringUtils.isEmpty(sharingInfo.getTitle())
                                && (!StringUtils.isEmpty(sharingInfo.getImgURL()) || sharingInfo.getImg() != null)) {
                            ComponentUtils.shareToWX(DialogShareActivity.this, sharingUrl, sharingInfo.getTitle(),
                                    sharingInfo.getImgURL(), sharingInfo.getImg(),
                                    sharingInfo.getDesc() == null ? sharingInfo.getTitle() : sharingInfo.getDesc(),
                                    "share_to_wx_circle".equals(action));
                        }
                    }
                });
            } else {
                logger.debug("Sharing IMG URL:else");
                if (!StringUtils.isEmpty(sharingUrl) && !StringUtils.isEmpty(sharingInfo.getTitle())
                        && (!StringUtils.isEmpty(sharingInfo.getImgURL()) || sharingInfo.getImg() != null)) {
                    ComponentUtils.shareToWX(this, sharingUrl, sharingInfo.getTitle(),
                            sharingInfo.getImgURL(), sharingInfo.getImg(),
                            sharingInfo.getDesc() == null ? sharingInfo.getTitle() : sharingInfo.getDesc(),
                            "share_to_wx_circle".equals(action));
                }
            }
        } else if ("share_to_weibo".equals(action)) {
            // Weibo gets the image as JPEG bytes at quality 100. On a failed load the bitmap set
            // earlier, normally the logo, is used; on success the loaded image replaces it first.
            if (StringUtils.isNotBlank(sharingInfo.getImgURL())) {
                ImageLoad.loadImage(sharingInfo.getImgURL(), new SimpleImageLoadingCallback() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, Object exception) {
                        super.onLoadingFailed(imageUri, view, exception);

                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        sharingInfo.getImg().compress(Bitmap.CompressFormat.JPEG, 100, output);
                        byte[] b = output.toByteArray();


                        iWeiboShareAPI = ComponentUtils.shareToWeibo(DialogShareActivity.this, sharingInfo.getTitle(),
                                sharingInfo.getDesc() == null ? sharingInfo.getTitle() : sharingInfo.getDesc(),
                                sharingUrl, b);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        sharingInfo.setImg(loadedImage);

                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        sharingInfo.getImg().compress(Bitmap.CompressFormat.JPEG, 100, output);
                        byte[] b = output.toByteArray();

                        iWeiboShareAPI = ComponentUtils.shareToWeibo(DialogShareActivity.this, sharingInfo.getTitle(),
                                sharingInfo.getDesc() == null ? sharingInfo.getTitle() : sharingInfo.getDesc(),
                                sharingUrl, b);
                    }
                });
            } else {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                sharingInfo.getImg().compress(Bitmap.CompressFormat.JPEG, 100, output);
                byte[] b = output.toByteArray();

                iWeiboShareAPI = ComponentUtils.shareToWeibo(this, sharingInfo.getTitle(),
                        sharingInfo.getDesc() == null ? sharingInfo.getTitle() : sharingInfo.getDesc(),
                        sharingUrl, b);
            }
        }
        // The dialog closes right after the share is started; the image loader callbacks above run
        // afterwards and use this activity only as a Context.
        isCloseAnim = true;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("DEBUG-SH::", "onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // WeChat results are only logged; every error code falls into a case that does nothing.
        Log.i("DEBUG-SH::", "resp.errCode:" + baseResp.errCode + ",resp.errStr:" + baseResp.errStr);

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                break;
            case BaseResp.ErrCode.ERR_COMM:
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        logger.debug("新浪微博分享 " + baseResponse);
        String content = null;
        switch (baseResponse.errCode) {
            case 0:
                content = getString(R.string.label_common_sharing_success);
                ToastHelper.toastSuccess(content);

                shareEvent();
                break;
            case 1:
                content = getString(R.string.label_common_sharing_cancel);
                ToastHelper.toastFail(content);
                break;
            case 2:
                content = getString(R.string.label_common_sharing_failed);
                ToastHelper.toastFail(content);
                break;
        }

        if (content != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * 分享成功通知
     */
    public void shareEvent() {
        // Reports the share only after doShare has recorded sharing info; a plain-text share
        // through "shareInfo" never sets it, so nothing is reported for that path.
        if (mSharingInfoTO != null) {
            RequestHelper.getInstance().shareEvent(mContext, mSharingInfoTO.getContent_type(), mSharingInfoTO.getContent_id(), mSharingInfoTO.getUrl());
        }
    }

    /**
     * 关键字
     */
    private class SearchAdapter extends CommonAdapter<String> {

        public SearchAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Each keyword row opens the search results for its keyword and leaves this dialog open.
         */
        @Override
        protected void convert(ViewHolder holder, final String s, int position) {
            final TextView view = holder.getView(R.id.tv_search);
            view.setText(s);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toSearchResultActivity(mContext, s);
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (iWeiboShareAPI != null) {
            iWeiboShareAPI.handleWeiboResponse(intent, this);
        }

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            isFastShare = bundle.getBoolean("isFastShare", false);
            if (isFastShare) {
                setIntent(intent);
                initViews(null);
                initEvents();
                initDatas();
                doShare(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver that onCreate registered; mShareReceiver is null only if
        // onCreate stopped before reaching that step.
        if (mShareReceiver != null) {
            unregisterReceiver(mShareReceiver);
        }

        TrackUtils.onPageEnd(this);
    }

    @Override
    public void finish() {
        // overridePendingTransition must follow super.finish to replace the exit transition; 0
        // gives no animation for the screen that comes back, and the close animation plays on this
        // one.
        super.finish();

        if (isCloseAnim) {
            overridePendingTransition(0, R.anim.anim_login_activity_close);
        }
    }
}
