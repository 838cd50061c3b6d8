/*
 * Shows one red packet, fetched by the id from the launching intent, and lets the user claim it,
 * share it or follow its links. Every onResume and every pull-to-refresh calls getRedDetail. Its
 * callback fills the sender, amount, task and tips views, and it stores the detail object along
 * with the fields url, status, hongbao_url, shareTitle and shareDesc. The click handlers set up in
 * initEvents read that stored state, so until the first detail response arrives the share menu
 * does nothing and the action button behaves as status 0. After a successful claim, a dialog shows
 * the amount and the detail is fetched again so the buttons reflect the new status.
 */
package com.daldalia.mapp.common.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.webview.to.RedEnvelopDetailTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.myprofile.main.ui.SwipeMultiAdapter;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.ImageUtil;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ScreenUtils;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.CircleImageView;
import com.daldalia.mapp.widget.LoginDialog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GrabRedPackageActivity extends BaseActivity {

    private TextView mTvActionTitle;

    private ImageView mIvActionBarBack;

    private ImageView mIvActionBarMenu;

    private ScrollView mScrollView;

    private CircleImageView mIvUserPhoto;
    private TextView mTvUserName;
    private TextView mTvPrice;
    private TextView mTvType;
    private TextView mTvActivityName;
    private TextView mTvActivityTheme;
    private TextView mTvActivityEndTime;
    private TextView mTvDesc;
    private ImageView mIvStoreLogo;
    private TextView mTvStoreName;
    private TextView mTvStoreDesc;
    private SwipeRefreshLayout mSwipeRefresh;
    private RelativeLayout mLayoutStore;

    private TextView mTvStatusGet; //领取红包
    private TextView mTvStatusNo;  //金额是否加载完成、或领取红包后有显示内容
    private TextView mTvStatusLogin;  //去登录

    /**
     * Holds the last parsed detail response and is null until the first successful fetch. The
     * share menu and the status-no button check it for null before reading it.
     */
    private RedEnvelopDetailTO redEnvelopDetailTO;

    private TextView mTvInfo;

    private TextView mTvLoading;

    /**
     * Red packet id taken from the intent extra "id". It is sent with both the detail request and
     * the claim request.
     */
    private String id;
    /**
     * Set from the type and the raw description of the last detail. They are used only when
     * sharing the screenshot; the menu share uses the task fields instead.
     */
    private String shareTitle;
    private String shareDesc;

    /**
     * Order link from the last detail response, opened when the action button is tapped with
     * status 1.
     */
    private String url;

    /**
     * Server status that picks which action button shows and what a tap does: 0 shows the status
     * text, 1 opens url, 2 sends the claim request. It defaults to 0 until a detail arrives.
     */
    private int status;
    /**
     * Packet link from the last detail. The screenshot-share path stops quietly while it is null.
     */
    private String hongbao_url;

    @Override
    protected Object initLayout() {
        return R.layout.activity_grab_red_package;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Paired with TrackUtils.onPageEnd in onDestroy.
        TrackUtils.onPageStart(this);
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIvActionBarMenu = (ImageView) findViewById(R.id.iv_action_bar_menu);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);

        mTvActionTitle.setText("领红包");

        mIvUserPhoto = (CircleImageView) findViewById(R.id.iv_user_photo);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvActivityName = (TextView) findViewById(R.id.tv_activity_name);
        mTvActivityTheme = (TextView) findViewById(R.id.tv_activity_theme);
        mTvActivityEndTime = (TextView) findViewById(R.id.tv_activity_end_time);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mIvStoreLogo = (ImageView) findViewById(R.id.iv_store_logo);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mTvStoreDesc = (TextView) findViewById(R.id.tv_store_desc);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mLayoutStore = (RelativeLayout) findViewById(R.id.layout_store);
        mTvStatusGet = (TextView) findViewById(R.id.tv_status_get);
        mTvStatusNo = (TextView) findViewById(R.id.tv_status_no);
        mTvStatusLogin = (TextView) findViewById(R.id.tv_status_login);
        mTvLoading = (TextView) findViewById(R.id.tv_loading);



        Intent intent = getIntent();
        // Null if the extra is missing, and it is passed on unchecked to both requests.
        id = intent.getStringExtra("id");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);

    }

    @Override
    protected void initEvents() {

        mIvActionBarMenu.setVisibility(View.VISIBLE);

        mIvActionBarMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String shareUrl;
                String shareTitle;
                String shareDesc;
                String shareImg;
                // Taps before the first detail arrives are ignored. A detail with no task shares
                // its link with an empty title, description and image.
                if (redEnvelopDetailTO != null) {
                    shareUrl = redEnvelopDetailTO.getHongbao_url();
                    if (redEnvelopDetailTO.getTask() != null) {
                        shareTitle = redEnvelopDetailTO.getTask().getName();
                        shareDesc = redEnvelopDetailTO.getTask().getDesc();
                        shareImg = redEnvelopDetailTO.getTask().getPic();
                    } else {
                        shareTitle = "";
                        shareDesc = "";
                        shareImg = "";
                    }
                    JumpUtils.toDialogShareActivity(GrabRedPackageActivity.this, shareUrl, shareTitle, shareDesc, shareImg, null, -1, "");
                }
            }
        });
        mIvActionBarBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });






        mTvStatusNo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a claimed amount above zero this opens the account screen. Otherwise it
                // toasts the status text that getRedDetail put on the button, and an empty label
                // shows nothing.
                if (redEnvelopDetailTO != null &&
                        redEnvelopDetailTO.getGet_price() > 0.0) {
                    //我的红包
                    JumpUtils.toAccountActivity(mContext);
                } else {
                    //提示信息
                    String content = mTvStatusNo.getText().toString();
                    if (StringUtils.isNotBlank(content)) {
                        ToastHelper.showShort(content);
                    }
                }

            }
        });

        mTvStatusGet.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {

                // Reads the status stored by the last getRedDetail, and any value other than 0, 1
                // or 2 does nothing. Before any response, status is 0, so the tap only toasts the
                // button text.
                switch (status) {
                    case 0:
                        String content = mTvStatusGet.getText().toString();
                        if (StringUtils.isNotBlank(content)) {
                            ToastHelper.showShort(content);
                        }
                        break;
                    case 1://领到的红包跳转去下单
                        WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, url);
                        break;
                    case 2://领取
                        RequestHelper.getInstance().getRedTake(mContext, id, new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object response) {
                                if (response != null) {
                                    // The claim call hands back the raw JSON string, unlike the
                                    // detail call, which returns a parsed object.
                                    String string = (String) response;

                                    try {
                                        JSONObject jsonObject = new JSONObject(string);
                                        String error_message = jsonObject.optString("error_message");
                                        // Missing fields fall back to -1, so a reply with no
                                        // error_code or no data never opens the dialog. For
                                        // example, {error_code:0,data:1.5} shows the dialog with
                                        // 1.5, while {error_code:3,error_message:"x"} toasts x.
                                        int error_code = jsonObject.optInt("error_code", -1);
                                        double data = jsonObject.optDouble("data", -1);

                                        if (error_code == 0 && data > 0.0) {
                                            showPriceInfoDialog(data);
                                        } else if (StringUtils.isNotBlank(error_message)) {
                                            ToastHelper.toastFail(error_message);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // The detail is refetched even when parsing failed, so the
                                    // button always switches to whatever status the server now
                                    // reports.
                                    getRedDetail();
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {

                            }
                        });
                        break;

                }

            }
        });
        mTvStatusLogin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LoginDialog.showNotLoginDialog(mContext);

            }
        });

        mLayoutStore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The store link is kept in the layout's content description by getRedDetail. It
                // stays null until a detail with a task has arrived.
                String url = (String) mLayoutStore.getContentDescription();
                WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, url);
            }
        });

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped in both callbacks of getRedDetail, so a failed request
                // does not leave it spinning.
                getRedDetail();
            }
        });
    }

    /**
     * Pops a centered dialog with the claimed amount. Its share button takes a screenshot of the
     * activity, saves it to the cache and opens the screenshot share screen with a link built from
     * hongbao_url.
     */
    private void showPriceInfoDialog(double data) {
        final MyDialog dialog = new MyDialog(mContext);
        View view = View.inflate(mContext, R.layout.dialog_red_envelop_take, null);

        LinearLayout root = (LinearLayout) view.findViewById(R.id.root);
        // The dialog content is 70% of the screen width, rounded down by the int cast; a 1080 px
        // screen gives 756 px.
        root.setLayoutParams(new LinearLayout.LayoutParams((int) (ScreenUtils.getScreenWidth(mContext) * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT));

        final TextView tvPriceInfo = (TextView) view.findViewById(R.id.tv_price_info);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        TextView tvShare = (TextView) view.findViewById(R.id.tv_share);
        // The raw double is printed as is, so 1.5 shows as 1.5元 and 2 shows as 2.0元.
        tvPriceInfo.setText(data + "元");

        ivClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.showCenter(view);

        tvShare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Bitmap bitmap = ImageUtil.shotActivityNoBar(GrabRedPackageActivity.this);

                // If the bitmap, the saved file path or hongbao_url is null, the share is dropped
                // without any message.
                if (bitmap != null) {
                    //保存到本地
                    String filePath = ImageUtil.saveImageToCache(GrabRedPackageActivity.this, bitmap);
                    if (filePath != null) {
                        if(hongbao_url != null){
                            // hongbao_url is URL-encoded into the url parameter. When a user is
                            // logged in, a source parameter with that user's id is appended;
                            // otherwise nothing is appended.
                            String shareUrl = "http://www.shop.example/jump/app.php?url=" + URLEncoder.encode(hongbao_url) + "" +
                                    (CommonUtils.getCurrentUserInfo(GrabRedPackageActivity.this) == null ? "" :
                                            ("&source=" + CommonUtils.getCurrentUserInfo(getApplicationContext()).getId()));
                            JumpUtils.toScreenShotActivity(GrabRedPackageActivity.this, filePath, shareUrl, shareTitle, shareDesc);
                        }

                    }

                }

            }
        });

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetching on every resume means that coming back from another screen, such as after
        // logging in, redraws the buttons with the current login state and status.
        getRedDetail();
    }

    /**
     * Requests the detail for id. On success it redraws the page from the response and stores the
     * fields that the click handlers and the share dialog read. A failure only stops the refresh
     * spinner.
     */
    private void getRedDetail() {
        RequestHelper.getInstance().getRedDetail(this, id, new HttpRequestListener() {
            @Override
            public void onSuccess(Object response) {
                mSwipeRefresh.setRefreshing(false);
                if (response != null) {
                    Object object = response;
                    // The listener delivers an already parsed RedEnvelopDetailTO here, and it
                    // replaces the object that the share menu and the buttons rely on.
                    redEnvelopDetailTO = (RedEnvelopDetailTO) object;
                    if (redEnvelopDetailTO != null) {
                        RedEnvelopDetailTO.SenderBean sender = redEnvelopDetailTO.getSender();

                        String senderName = "";
                        String senderPhoto = "";
                        // Without a sender, the previous photo and name stay on screen because
                        // nothing clears them.
                        if (sender != null) {
                            senderPhoto = sender.getAvatar();
                            ImageLoad.displayImage(senderPhoto, mIvUserPhoto);
                            if (StringUtils.isNoneBlank(sender.getName())) {
                                senderName = sender.getName();
                            }
                            mTvUserName.setText(senderName);
                        }

                        hongbao_url = redEnvelopDetailTO.getHongbao_url();

                        mTvPrice.setText(SwipeMultiAdapter.doubleTrans(redEnvelopDetailTO.getPrice()) + "元");

                        String type = "";
                        if (StringUtils.isNoneBlank(redEnvelopDetailTO.getType())) {
                            type = redEnvelopDetailTO.getType();
                        }
                        mTvType.setText(type);


                        String end_time = redEnvelopDetailTO.getEnd_time();
                        if (StringUtils.isNotBlank(end_time)) {
                            mTvActivityEndTime.setText("结束时间: " + end_time);
                            mTvActivityEndTime.setVisibility(View.VISIBLE);

                        } else {
                            mTvActivityEndTime.setVisibility(View.GONE);
                        }

                        String description = "";
                        if (StringUtils.isNoneBlank(redEnvelopDetailTO.getDescription())) {
                            description = redEnvelopDetailTO.getDescription();
                        }
                        // The description is rendered as HTML but kept raw, tags included, as the
                        // share description.
                        mTvDesc.setText(Html.fromHtml(description));
                        shareTitle = type;
                        shareDesc = description;

                        RedEnvelopDetailTO.TaskBean task = redEnvelopDetailTO.getTask();
                        // Without a task, the store block keeps its earlier texts and link, and
                        // the store click still opens the old link or a null one.
                        if (task != null) {
                            ImageLoad.displayImage(task.getPic(), mIvStoreLogo);
                            String storeName = "";
                            if (StringUtils.isNoneBlank(task.getName())) {
                                storeName = task.getName();
                            }
                            mTvStoreName.setText(storeName);
                            String storeDesc = "";
                            if (StringUtils.isNoneBlank(task.getDesc())) {
                                storeDesc = task.getDesc();
                            }
                            mTvStoreDesc.setText(storeDesc);
                            mLayoutStore.setContentDescription(task.getUrl());
                        }

                        String tips = "";
                        if (StringUtils.isNoneBlank(redEnvelopDetailTO.getTips())) {
                            tips = redEnvelopDetailTO.getTips();
                        }

                        // The tips view is made visible on every response, and the status 0 branch
                        // below hides it again.
                        mTvInfo.setVisibility(View.VISIBLE);

                        // LinkMovementMethod is what lets the click spans added below react to
                        // taps.
                        mTvInfo.setMovementMethod(LinkMovementMethod.getInstance());

                        Spanned spanned = Html.fromHtml(tips);

                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(spanned);
                        // Each link found in the HTML tips gets an extra ClickableSpan over the
                        // same text, which opens the link through WebViewClientUtils.
                        URLSpan[] urlSpans = stringBuilder.getSpans(0, spanned.length(), URLSpan.class);
                        for (final URLSpan urlSpan : urlSpans) {
                            setLinkClickable(stringBuilder, urlSpan);
                        }

                        mTvInfo.setText(stringBuilder);

                        url = redEnvelopDetailTO.getUrl();

                        status = redEnvelopDetailTO.getStatus();
                        String status_name = redEnvelopDetailTO.getStatus_name();//buttonTitle

                        // A logged-out user sees only the login button, whatever the status is,
                        // and the tips stay visible.
                        if(CommonUtils.getCurrentUserInfo(mContext) == null){
                            //没有登录
                            mTvStatusLogin.setVisibility(View.VISIBLE);
                            mTvStatusGet.setVisibility(View.GONE);
                            mTvStatusNo.setVisibility(View.GONE);
                        }else {

                            switch (status) {
                                // Status 0 shows only the status text, hides the tips and gives no
                                // claim action; tapping it either opens the account screen or
                                // toasts the text.
                                case 0:

                                    mTvStatusGet.setVisibility(View.GONE);
                                    mTvStatusNo.setVisibility(View.VISIBLE);
                                    mTvStatusLogin.setVisibility(View.GONE);
                                    mTvInfo.setVisibility(View.GONE);

                                    //已领到金额时显示金额
                                    if (redEnvelopDetailTO.getGet_price() > 0.0) {
                                        // When an amount has already been claimed, it is appended
                                        // to the server's label in red, followed by 元, before the
                                        // label is rendered as HTML.
                                        status_name = status_name + "<font color='#FF3300'>" + SwipeMultiAdapter.doubleTrans(redEnvelopDetailTO.getGet_price()) + "</font> 元";
                                    }
                                    mTvStatusNo.setText(Html.fromHtml(status_name));
                                    break;
                                case 1://领到的红包跳转去下单
                                    mTvStatusGet.setVisibility(View.VISIBLE);
                                    mTvStatusNo.setVisibility(View.GONE);
                                    mTvStatusLogin.setVisibility(View.GONE);
                                    // The button label comes from the server's status_name, and
                                    // the background color tells the order state and the claim
                                    // state apart.
                                    mTvStatusGet.setText(status_name);
                                    mTvStatusGet.setBackgroundColor(Color.parseColor("#337AB7"));
                                    break;
                                case 2://领取
                                    mTvStatusGet.setVisibility(View.VISIBLE);
                                    mTvStatusNo.setVisibility(View.GONE);
                                    mTvStatusLogin.setVisibility(View.GONE);
                                    mTvStatusGet.setText(status_name);
                                    mTvStatusGet.setBackgroundColor(Color.parseColor("#E83828"));
                                    break;

                            }
                        }

                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // The page keeps whatever it showed before, and stored fields such as status keep
                // their old values.
                mSwipeRefresh.setRefreshing(false);

            }
        });


    }

    /**
     * 设置网址下划线可点击
     *
     * @param stringBuilder
     * @param urlSpan
     */
    private void setLinkClickable(final SpannableStringBuilder stringBuilder, final URLSpan urlSpan) {
        // The new span copies the URL span's start, end and flags, so it covers exactly the same
        // text with the same span behaviour.
        int start = stringBuilder.getSpanStart(urlSpan);
        int end = stringBuilder.getSpanEnd(urlSpan);
        int flags = stringBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(final View view) {

                view.setTag("tag");
                WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, urlSpan.getURL());
                view.postDelayed(new Runnable() {
                    public void run() {
                        view.setTag("");
                    }
                }, 200);
            }
        };
        stringBuilder.setSpan(clickableSpan, start, end, flags);
    }


}
