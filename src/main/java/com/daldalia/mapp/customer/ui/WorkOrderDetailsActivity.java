/*
 * Shows one work order, chosen by the "id" intent extra, as a header followed by a paged list of
 * replies. A signed-in user can also post a reply with photos or close the order. Loading starts
 * in initDatas, which rebuilds the adapter pair. getDatas then fetches the order, adds its header
 * and only after that asks for the first reply page, which handle turns into list items and
 * footers. Scrolling to the end calls onLoadMoreReviewList for later pages, tracked by pageNum and
 * guarded by isLoading. The reply dialog, ImageAdApter and onActivityResult all share the images
 * list, where the LAST string marks the add-photo tile.
 */
package com.daldalia.mapp.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.customer.to.WorkOrderDetailsTO;
import com.daldalia.mapp.customer.to.WorkOrderReplyTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.myprofile.main.ui.SwipeMultiAdapter;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.Compressor;
import com.daldalia.mapp.utils.DensityUtil;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.ImageUtil;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.PatternUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ScreenUtils;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.TextViewLinkWeb;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.URLImageGetter;
import com.daldalia.mapp.utils.URLTagHandler;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.CustomDialog;
import com.daldalia.mapp.widget.DialogProgress;
import com.daldalia.mapp.widget.LoginDialog;
import com.daldalia.mapp.widget.MyGridView;
import com.daldalia.mapp.widget.RecyclerViewLoadMoreListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkOrderDetailsActivity extends BaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(WorkOrderDetailsActivity.class);
    private TextView mTvActionSubmit, mTvAddComment, mTvHintClose;
    private ImageView mIvActionBarBack;
    private FrameLayout mContainer;
    private SwipeRefreshLayout mSwipeRefresh;
    private LinearLayout mLayoutNoData, mLayoutLoading;
    private List<WorkOrderReplyTO> mCommentList;
    private RecyclerView mRecycleView;
    private SwipeMultiAdapter multiItemTypeAdapter;
    /**
     * List that SwipeMultiAdapter renders. initDatas clears it on every reload, and handle and
     * onLoadMoreReviewList append to it, wrapping each reply with view type 1032.
     */
    private List<SwipeMultiAdapter.ItemType> itemList = new ArrayList<>();
    private HeaderAndFooterWrapper wrapper;
    private View foot;
    private ImageView ivFootLoading;
    private TextView tvRetry;
    private int screenWidth;
    /**
     * Sentinel entry kept in images so the grid draws an add-photo tile in its place. It is
     * dropped before upload, and ImageAdApter never loads it as a picture.
     */
    private final String LAST = "last";
    /**
     * Paths of picked photos plus the LAST sentinel. The sentinel is added when the dialog is
     * first built, so it sits at index 0 and photos are appended after it.
     */
    private List<String> images = new ArrayList<>();
    /**
     * onActivityResult handles only picker results that come back with this request code.
     */
    private int REQUEST_CODE_CHOOSE = 1001;
    private EditText mEditText;
    private ImageView mIvClose;
    private MyGridView mGridview;
    private Button mBtnSubmit;
    private ImageAdApter imageAdApter;
    private DialogProgress dialogProgress;
    private MyDialog myDialog;
    private View viewDialog;
    CustomDialog customDialog;
    private int gridWidth;
    /**
     * Next reply page to request. initDatas resets it to 1, and it rises after the first page
     * loads and after each non-empty later page, so an empty or failed load-more asks for the same
     * page next time.
     */
    private int pageNum = 1;
    /**
     * True while a load-more request is in flight, so further end-of-list scroll events do not
     * start a second request for the same page.
     */
    private boolean isLoading;
    /**
     * Work order id from the launching intent, sent with every details, reply list, comment and
     * close request.
     */
    private String id;

    @Override
    protected Object initLayout() {
        return R.layout.activity_work_order_details;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionSubmit = (TextView) findViewById(R.id.tv_action_submit);

        mContainer = (FrameLayout) findViewById(R.id.container);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mLayoutNoData = (LinearLayout) findViewById(R.id.layout_no_data);
        mLayoutLoading = (LinearLayout) findViewById(R.id.layout_loading);
        mTvAddComment = (TextView) findViewById(R.id.tv_add_comment);
        mTvHintClose = (TextView) findViewById(R.id.tv_hint_close);
        mRecycleView = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRecycleView.setLayoutManager(mLayoutManager);
        // screenWidth also sizes the photo grid cells on the next line. For example, if dip2px(44)
        // gives 132 on a 1080-pixel-wide screen, each of the five cells is (1080 - 132) / 5 = 189
        // pixels.
        screenWidth = CommonUtils.getScreenWidth(this);
        //每行5张图片
        gridWidth = (screenWidth - DensityUtil.dip2px(44)) / 5;
    }


    @Override
    protected void initEvents() {
        // The listener reports reaching the end of the list. onLoadMore ignores this while the
        // list is empty; otherwise it shows the footer spinner and starts a request unless one is
        // already running.
        final RecyclerViewLoadMoreListener loadMoreListener = new RecyclerViewLoadMoreListener();
        mRecycleView.addOnScrollListener(loadMoreListener);
        loadMoreListener.setOnLoadMoreListener(new RecyclerViewLoadMoreListener.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (itemList.size() <= 0) {
                    return;
                }
                loadMoreStart();
                if (!isLoading) {
                    onLoadMoreReviewList();
                }
            }
        });
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // noLogin has already shown the login prompt when it returns true, so the dialog
                // is not opened.
                if (noLogin()) {
                    return;
                }
                showCommentDialog();
            }
        });
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the whole screen from page 1 through initDatas instead
                // of fetching only new replies.
                initDatas();
            }
        });
    }

    /**
     * The dialog and its views are built once and then reused. Text and photos left in it
     * therefore stay there between openings until a successful submit clears them, and later calls
     * only show it again from the bottom.
     */
    private void showCommentDialog() {
        if (myDialog == null) {
            myDialog = new MyDialog(this);
            viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);
            LinearLayout root = viewDialog.findViewById(R.id.root);
            // The root is forced to full screen width so the bottom dialog spans the screen.
            root.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT));
            if (myDialog.getDialog() != null) {
                myDialog.getDialog().setCanceledOnTouchOutside(true);
            }
            TextView tvTitle = (TextView) viewDialog.findViewById(R.id.tv_title);
            mIvClose = (ImageView) viewDialog.findViewById(R.id.iv_close);
            mEditText = (EditText) viewDialog.findViewById(R.id.edit_text);
            mGridview = (MyGridView) viewDialog.findViewById(R.id.gridview);
            mBtnSubmit = (Button) viewDialog.findViewById(R.id.btn_submit);
            tvTitle.setText("写回复");
            mEditText.setHint("添加回复");
            mBtnSubmit.setText("提交回复");
            mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
            // The sentinel is added before the adapter exists, so the grid's first render already
            // shows the add-photo tile.
            images.add(LAST);
            // The adapter is created inside post, so imageAdApter stays null until this runnable
            // runs on the grid's message queue. Code that runs before then sees null.
            mGridview.post(new Runnable() {
                @Override
                public void run() {
                    imageAdApter = new ImageAdApter(mContext, R.layout.item_grid_view_image_commet, images);
                    mGridview.setAdapter(imageAdApter);
                }
            });
            mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked again at submit time because the dialog outlives the check
                    // made when it was opened.
                    if (CommonUtils.getCurrentUserInfo(mContext) == null) {
                        LoginDialog.showNotLoginDialog(mContext);
                        return;
                    }
                    final String content = mEditText.getText().toString();
                    // Blank or whitespace-only text blocks the request with a toast, so photos are
                    // never sent without text.
                    if (!StringUtils.isNotBlank(content)) {
                        ToastHelper.toastFail("你还没有输入回复内容!");
                        return;
                    }
                    if (dialogProgress == null) {
                        dialogProgress = new DialogProgress(mContext);
                    }
                    dialogProgress.showProgress(true);
                    // The button stays disabled until a success or failure callback arrives, so
                    // repeated taps do not send the same reply twice.
                    mBtnSubmit.setEnabled(false);
                    //过滤几个空
                    List<String> imageList = new ArrayList<>();
                    // Only real photo paths are uploaded: empty strings and the sentinel are
                    // skipped. For example, images ["last", "/a.jpg"] becomes ["/a.jpg"].
                    if (images != null && images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            String imagePath = images.get(i);
                            if (!TextUtils.isEmpty(imagePath) && !imagePath.equals("last")) {
                                imageList.add(imagePath);
                            }
                        }
                    }
                    RequestHelper.getInstance().addWorkOrderComment(mContext, id, content, imageList, new HttpRequestListener() {
                        @Override
                        public void onSuccess(Object object) {
                            if (mBtnSubmit != null) {
                                mBtnSubmit.setEnabled(true);
                            }
                            if (object != null) {
                                // The response is read as a JSON string. error_code defaults to -1
                                // when absent, so a body without it counts as a failure, and a
                                // failure with a blank error_message shows no toast.
                                String JSON = (String) object;
                                try {
                                    JSONObject obj = new JSONObject(JSON);
                                    String error_message = obj.optString("error_message");
                                    int error_code = obj.optInt("error_code", -1);
                                    if (error_code == 0) {
                                        // On success the grid is reset to just the add-photo tile
                                        // and the text box is emptied, then the list reloads and
                                        // the dialog closes.
                                        images.clear();
                                        images.add(LAST);
                                        if (imageAdApter != null) {
                                            imageAdApter.notifyDataSetChanged();
                                        }
                                        mEditText.setText("");
                                        ToastHelper.toastSuccess("回复成功");
                                        // The list is rebuilt from page 1 in a new wrapper, so the
                                        // new reply shows up in order and footers do not stack.
                                        initDatas();
                                        if (myDialog.getDialog() != null) {
                                            myDialog.dismiss();
                                        }
                                    } else if (StringUtils.isNotBlank(error_message)) {
                                        ToastHelper.toastFail(error_message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastHelper.toastFail("回复失败");
                                }
                            }
                            // The progress indicator is hidden 800 ms after the response, through
                            // a delayed post on the action-bar view; the failure path below does
                            // the same.
                            mTvActionSubmit.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialogProgress.showProgress(false);
                                }
                            }, 800);
                        }

                        @Override
                        public void onFailure(String error) {
                            mTvActionSubmit.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialogProgress.showProgress(false);
                                }
                            }, 800);
                            if (mBtnSubmit != null) {
                                mBtnSubmit.setEnabled(true);
                            }
                        }
                    });
                }
            });
        }
        myDialog.showBottom(viewDialog);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each returned path that exists on disk is compressed, rotated when needed, and appended
        // after the current entries. notifyDataSetChanged then redraws the grid.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> selectPathList = data.getStringArrayListExtra("select_result");
            // Photos are accepted only while images holds fewer than seven entries, the sentinel
            // included.
            if (selectPathList != null && selectPathList.size() > 0 && images.size() < 7) {
                for (String path : selectPathList) {
                    if (!selectPathList.equals(LAST)) {
                        try {
                            //压缩
                            logger.error("压缩之前的文件 = " + path);
                            File file = new File(path);
                            if (file.exists()) {
                                // Compression writes a JPEG at quality 75 within 640 by 480. A
                                // path whose file does not exist is skipped silently, and an
                                // IOException skips only the path being processed.
                                File compressedImageFile = new Compressor(mContext)
                                        .setMaxHeight(480)
                                        .setMaxWidth(640)
                                        .setQuality(75)
                                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                        .compressToFile(file);
                                logger.error("压缩之后的文件 = " + compressedImageFile.getAbsolutePath());
                                // The rotation is read from the original file, not from the
                                // compressed copy. Only a value of 90 decodes the compressed file,
                                // rotates it and saves a new bitmap whose path is stored instead;
                                // if rotation yields null the photo is dropped. Any other angle
                                // keeps the compressed file as is.
                                int digree = ImageUtil.readPictureDegree(path);
                                if (digree == 90) {
                                    Bitmap bitmapTemp = BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath());
                                    Bitmap bitmap = ImageUtil.toDegree(bitmapTemp);
                                    if (bitmap != null) {
                                        String pathTemp = ImageUtil.saveBitmap(mContext, bitmap);
                                        images.add(pathTemp);
                                    }
                                } else {
                                    images.add(compressedImageFile.getAbsolutePath());
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // imageAdApter is used without a null check here, so this relies on the dialog
                // having been opened and its post having run.
                imageAdApter.notifyDataSetChanged();
            }
            for (int i = 0; i < images.size(); i++) {
                String path = images.get(i);
                Log.e("tang", "path " + path);
            }
        }

    }

    /**
     * Returns true after showing the login prompt when no user info is stored; callers must stop
     * when it does.
     */
    private boolean noLogin() {
        //还没登录，弹出登录提示
        if (CommonUtils.getCurrentUserInfo(mContext) == null) {
            LoginDialog.showNotLoginDialog(mContext);
            return true;
        }
        return false;
    }

    @Override
    protected void initDatas() {
        // Order matters here. The old wrapper is told the list emptied before a fresh
        // SwipeMultiAdapter and HeaderAndFooterWrapper replace it, so the header and footers from
        // the previous load are dropped instead of piling up.
        itemList.clear();
        pageNum = 1;
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
        multiItemTypeAdapter = new SwipeMultiAdapter(mContext, itemList);
        wrapper = new HeaderAndFooterWrapper(multiItemTypeAdapter);
        mRecycleView.setAdapter(wrapper);
        // Replies are not requested here; getDatas asks for them once the order details arrive.
        getDatas();
    }


    /**
     * Any blank or missing text field of the order becomes an empty string before display.
     */
    private View initHeaderView(WorkOrderDetailsTO workOrderDetailsTO) {

        final View headerView = View.inflate(mContext, R.layout.header_work_order, null);
        final TextView tvOrderId = headerView.findViewById(R.id.tv_order_id);
        final TextView tvType = headerView.findViewById(R.id.tv_type);
        final TextView tvCode = headerView.findViewById(R.id.tv_code);
        final TextView tvTime = headerView.findViewById(R.id.tv_time);
        final TextView tvInfo = headerView.findViewById(R.id.tv_info);
        final LinearLayout layoutCode = headerView.findViewById(R.id.layout_code);

        String typeName = "";
        if (StringUtils.isNoneBlank(workOrderDetailsTO.getCate_name())) {
            typeName = workOrderDetailsTO.getCate_name();
        }
        String assNName = "";
        if (StringUtils.isNoneBlank(workOrderDetailsTO.getAsso_name())) {
            assNName = workOrderDetailsTO.getAsso_name();
        }
        String url = "";
        if (StringUtils.isNoneBlank(workOrderDetailsTO.getAsso_url())) {
            url = workOrderDetailsTO.getAsso_url();
        }
        String detail = "";
        if (StringUtils.isNoneBlank(workOrderDetailsTO.getInfo())) {
            detail = workOrderDetailsTO.getInfo();
        }
        String time = "";
        if (StringUtils.isNoneBlank(workOrderDetailsTO.getCreate_time())) {
            time = workOrderDetailsTO.getCreate_time();
        }
        final String info = detail;
        tvType.setText(typeName);
        tvOrderId.setText(workOrderDetailsTO.getId() + "");
        tvTime.setText(time);
        tvInfo.setText(detail);
        // The order number row is shown only when asso_order_id is positive; zero or a negative
        // value hides it.
        if (workOrderDetailsTO.getAsso_order_id() > 0) {//有订单number
            tvCode.setText(workOrderDetailsTO.getAsso_order_id() + "");
            layoutCode.setVisibility(View.VISIBLE);
        } else {//为0，隐藏
            tvCode.setText("");
            layoutCode.setVisibility(View.GONE);
        }

        //订单跳转
        final String URL = url;
        // Tapping the order number opens the associated URL through WebViewClientUtils. With no
        // URL, the tap does nothing.
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(URL)) {
                    return;
                }
                WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, URL);
            }
        });

        // When info contains HTML tags it is parsed with Html.fromHtml, loading images at screen
        // width through URLImageGetter and custom tags through URLTagHandler. Each link then gets
        // a click handler from setLinkClickable. Plain text is set unchanged, and
        // interceptHyperLink runs in both cases.
        boolean matcherHtml = PatternUtils.matcherHtml(info);
        logger.debug("是否存在HTML标签 1: " + matcherHtml);
        if (matcherHtml) {
            tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
            URLImageGetter urlImageGetter = new URLImageGetter(mContext, tvInfo, screenWidth, 1);
            URLTagHandler urlTagHandler = new URLTagHandler(mContext);
            Spanned spanned = Html.fromHtml(info, urlImageGetter, urlTagHandler);
            SpannableStringBuilder spannable = new SpannableStringBuilder(spanned);
            URLSpan[] spans = spannable.getSpans(0, spanned.length(), URLSpan.class);
            for (final URLSpan urlSpan : spans) {
                setLinkClickable(spannable, urlSpan);
            }
            tvInfo.setText(spannable);
        } else {
            tvInfo.setText(info);
        }
        TextViewLinkWeb.interceptHyperLink(mContext, tvInfo);
        return headerView;
    }

    /**
     * Lays a ClickableSpan over the same start, end and flags as the given URLSpan. It draws the
     * link in #337ab7 and opens the span's URL through WebViewClientUtils, while the URLSpan
     * itself stays in place.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#337ab7"));
            }

            @Override
            public void onClick(final View view) {
                // After a link tap the view carries the string tag "tag" for 200 ms and is then
                // set back to an empty string, so code reading this tag sees the marker only in
                // that window.
                view.setTag("tag");
                WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, urlSpan.getURL());
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setTag("");
                    }
                }, 200);

            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * 详情
     */
    private void getDatas() {
        // On success the refresh spinner stops, one header is added and recorded with
        // setHeaderSize(1), the toolbar is set by status, and only then are replies requested. A
        // null bean stops there, leaving the list empty; a failure just stops the spinner.
        RequestHelper.getInstance().workOrderDetails(mContext, id, new HttpRequestListener<WorkOrderDetailsTO>() {
            @Override
            public void onSuccess(WorkOrderDetailsTO bean) {
                mSwipeRefresh.setRefreshing(false);
                if (null != bean) {
                    wrapper.addHeaderView(initHeaderView(bean));
                    multiItemTypeAdapter.setHeaderSize(1);
                    // Status 2 hides the close and reply actions and shows the closed hint. Any
                    // other status shows both actions and wires close to a confirmation dialog.
                    if (bean.getStatus() == 2) {//关闭状态
                        mTvActionSubmit.setVisibility(View.GONE);
                        mTvAddComment.setVisibility(View.GONE);
                        mTvHintClose.setVisibility(View.VISIBLE);
                    } else {
                        mTvActionSubmit.setVisibility(View.VISIBLE);
                        mTvAddComment.setVisibility(View.VISIBLE);
                        mTvHintClose.setVisibility(View.GONE);
                        mTvActionSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeWorkOrderDialog();
                            }
                        });
                    }
                    getWorkOrderReplyList();
                }
            }

            @Override
            public void onFailure(String error) {
                mSwipeRefresh.setRefreshing(false);
            }
        });
    }

    /*
     *  关闭工单
     */
    private void closeWorkOrder() {
        // With error_code 0 the order is reported closed and an ACTION_REFRESH_ITEM broadcast with
        // refreshItem=true goes out to receivers of that action. The bar then switches to the same
        // layout the header uses for status 2. A non-zero code toasts the server message if
        // present, and a network failure shows nothing.
        RequestHelper.getInstance().closeWorkOrder(mContext, id, new HttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    String JSON = (String) object;
                    try {
                        JSONObject obj = new JSONObject(JSON);
                        String error_message = obj.optString("error_message");
                        int error_code = obj.optInt("error_code", -1);
                        if (error_code == 0) {
                            ToastHelper.toastSuccess("工单已关闭");
                            Intent intent = new Intent(CustomerActivity.ACTION_REFRESH_ITEM);
                            intent.putExtra("refreshItem", true);
                            sendBroadcast(intent);
                            mTvActionSubmit.setVisibility(View.GONE);
                            mTvAddComment.setVisibility(View.GONE);
                            mTvHintClose.setVisibility(View.VISIBLE);
                        } else if (StringUtils.isNotBlank(error_message)) {
                            ToastHelper.toastFail(error_message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHelper.toastFail("工单关闭失败");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /*
     *  点击关闭工单
     */
    private void closeWorkOrderDialog() {
        // The dialog is created once, but both listeners are replaced on every call. Confirm
        // dismisses the dialog before closeWorkOrder sends the request.
        if (customDialog == null) {
            customDialog = new CustomDialog(mContext, null, null, null);
            customDialog.setText("确定要关闭该工单?");
        }
        customDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        customDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                closeWorkOrder();
            }
        });
        customDialog.show();
    }

    /**
     * 评论
     */
    private void getWorkOrderReplyList() {
        // Loads the first reply page. pageNum rises on any success, even an empty list. On
        // failure, loadMoreError and handle still run so the list is redrawn.
        RequestHelper.getInstance().getWorkOrderReplyList(mContext, id, pageNum, new HttpRequestListener<List<WorkOrderReplyTO>>() {
            @Override
            public void onSuccess(List<WorkOrderReplyTO> bean) {
                pageNum++;
                mCommentList = bean;
                handle();
            }

            @Override
            public void onFailure(String error) {
                loadMoreError();
                handle();
            }
        });
    }

    /**
     * Loads a later page. For example, after a first page of 10 (pageNum 2), a page of 4 grows
     * itemList to 14 and sets pageNum to 3. A following empty or null page shows the end-of-list
     * footer text and leaves pageNum at 3, and a failure shows the retry text.
     */
    private void onLoadMoreReviewList() {
        isLoading = true;
        RequestHelper.getInstance().getWorkOrderReplyList(this, id, pageNum,
                new HttpRequestListener<List<WorkOrderReplyTO>>() {
                    @Override
                    public void onSuccess(List<WorkOrderReplyTO> list) {
                        isLoading = false;
                        if (list != null) {
                            if (list.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                pageNum++;
                                for (WorkOrderReplyTO comment : list) {
                                    itemList.add(new SwipeMultiAdapter.ItemType(1032, comment));
                                }
                            }
                        } else {
                            loadMoreNoData();
                        }
                        wrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String error) {
                        isLoading = false;
                        loadMoreError();
                    }
                });
    }


    /**
     * Does nothing unless the load-more footer exists, which requires the first page to have had
     * at least 10 replies.
     */
    private void loadMoreNoData() {
        if (foot != null) {
            ivFootLoading.setVisibility(View.INVISIBLE);
            tvRetry.setText("已经到底了");
            tvRetry.setVisibility(View.VISIBLE);
            foot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the first page into list items, flagging the first reply as a header and adding every
     * reply with type 1032.
     */
    private void handle() {
        multiItemTypeAdapter.setItemSize(1);
        if (mCommentList != null && mCommentList.size() > 0) {
            //第一条头部显示
            mCommentList.get(0).setHeader(true);
            for (WorkOrderReplyTO wOrderReplyTO : mCommentList) {
                itemList.add(new SwipeMultiAdapter.ItemType(1032, wOrderReplyTO));
            }
            //数据不少于10条才去加载更多
            if (mCommentList.size() >= 10) {
                // The spinner footer is added only when the first page held 10 or more replies.
                // showFoot then adds a separator footer whenever items exist. So 10 replies give
                // both footers, 3 replies only the separator, and 0 replies neither.
                wrapper.addFootView(getFootView());
            }
        }
        showFoot();
    }

    private void showFoot() {
        //有数据才显示
        if (itemList.size() > 0) {
            wrapper.addFootView(View.inflate(mContext, R.layout.foot_line, null));
        }
        wrapper.notifyDataSetChanged();
    }

    /**
     * Builds the load-more footer and keeps it, its spinner and its text in fields used by
     * loadMoreStart, loadMoreNoData and loadMoreError. The drawable on iv_foot_loading must be an
     * AnimationDrawable or the cast fails. Tapping the retry text only swaps back to the spinner;
     * it sends no request itself.
     */
    private View getFootView() {
        foot = View.inflate(this, R.layout.item_swipe_type_foot, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        foot.setLayoutParams(params);
        ivFootLoading = (ImageView) foot.findViewById(R.id.iv_foot_loading);
        tvRetry = (TextView) foot.findViewById(R.id.tv_retry);
        tvRetry.setVisibility(View.INVISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivFootLoading.getDrawable();
        animationDrawable.start();
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivFootLoading.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.INVISIBLE);
            }
        });
        return foot;
    }

    /**
     * Does nothing until getFootView has created the footer views.
     */
    private void loadMoreStart() {
        if (ivFootLoading != null) {
            ivFootLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing until getFootView has created the footer views; otherwise it hides the spinner
     * and shows retry text.
     */
    private void loadMoreError() {
        if (ivFootLoading != null) {
            ivFootLoading.setVisibility(View.INVISIBLE);
            tvRetry.setText("点击重试");
            tvRetry.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Grid adapter over images. The sentinel is drawn as a plus tile without a delete button, and
     * every other entry as a thumbnail with one, both sized gridWidth square.
     */
    class ImageAdApter extends CommonAdapter<String> {

        public ImageAdApter(Context context, @LayoutRes int layoutId,
                            List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final String path, int position) {
            ImageView iv = holder.getView(R.id.iv_pic);
            ImageView ivDelete = holder.getView(R.id.iv_delete);
            final View layoutPlus = holder.getView(R.id.layout_plus);
            if (path.equals(LAST)) {
                ivDelete.setVisibility(View.GONE);
                layoutPlus.setVisibility(View.VISIBLE);
                layoutPlus.setLayoutParams(new FrameLayout.LayoutParams(gridWidth, gridWidth));
            } else {
                ivDelete.setVisibility(View.VISIBLE);
                layoutPlus.setVisibility(View.GONE);
                ImageLoad.displayImage(path, iv);
                iv.setLayoutParams(new FrameLayout.LayoutParams(gridWidth, gridWidth));
            }
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove(Object) deletes the first equal path, so duplicate paths go one per
                    // tap.
                    images.remove(path);
                    imageAdApter.notifyDataSetChanged();
                }
            });
            // The picker limit is 7 minus the current entries, sentinel included. With the
            // sentinel and two photos, 7 - 3 = 4 more may be chosen.
            layoutPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //最多七张，其中一张是layoutPlus
                    JumpUtils.toSelectPictureActivity(WorkOrderDetailsActivity.this, 7 - images.size());
                }
            });
        }
    }

}
