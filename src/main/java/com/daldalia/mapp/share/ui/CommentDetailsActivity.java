/*
 * Shows one comment with its reward list and paged replies, and lets the signed-in user reply,
 * reward, or mark the comment useful. Before a reply is posted, up to six picked images are
 * compressed and uploaded. Loading runs in a fixed order: initViews reads comment_id, initDatas
 * checks the network and calls getDatas, and getDatas fetches the comment and then calls getLists.
 * getLists starts the reward and first-page reply requests together, and handle merges their
 * results into itemList once both have answered. itemList backs the list adapter, images holds the
 * reply's picked pictures behind a "last" sentinel, and pics with uploadCount track one upload
 * round.
 */
package com.daldalia.mapp.share.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

import com.blankj.utilcode.util.SPUtils;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.myprofile.main.ui.SwipeMultiAdapter;
import com.daldalia.mapp.share.to.CommentTO;
import com.daldalia.mapp.share.to.RewardTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.Compressor;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.DensityUtil;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.ImageUtil;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.NetUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ScreenUtils;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.utils.UploadFileUtils;
import com.daldalia.mapp.widget.CustomDialog;
import com.daldalia.mapp.widget.DialogProgress;
import com.daldalia.mapp.widget.LoginDialog;
import com.daldalia.mapp.widget.MyGridView;
import com.daldalia.mapp.widget.RecyclerViewLoadMoreListener;
import com.daldalia.mapp.widget.RewardDialog;
import com.upyun.library.listener.UpCompleteListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 评论详情
 */

public class CommentDetailsActivity extends BaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(CommentDetailsActivity.class);

    private TextView mTvActionTitle;
    private ImageView mIvActionBarBack;
    private ImageView mIvActionBarMenu;
    private ImageView mIvClose;
    private EditText mEditText;
    private MyGridView mGridview;
    private Button mBtnSubmit;
    private TextView mFgBaseNoNetworkTv;
    private TextView mFgBaseNoNetworkBtn;
    private SwipeRefreshLayout mSwipeRefresh;
    private LinearLayout mLayoutNoNet;
    private RecyclerView mRecycleView;
    private LinearLayout mLayoutNoData;
    private LinearLayout mLayoutLoading;
    /*底部布局*/
    private LinearLayout mLayoutCollected;
    private ImageView mIvCollected;
    private TextView mTvCollectedNum;
    private LinearLayout mLayoutDig;
    private TextView mTvDig;
    private LinearLayout mLayoutReward;
    private TextView mTvReward;
    private LinearLayout mLayoutComment;
    private TextView mTvComment;
    private TextView mTvGoLook;
    private FrameLayout mRoot;

    /**
     * Screen width in pixels, read once in initViews; it sizes the image grid cells and the width
     * of the load-more footer.
     */
    private int screenWidth;
    /**
     * Side of one square cell in the reply image grid, set in initViews as a fifth of the screen
     * width less a margin.
     */
    private int gridWidth;
    /**
     * Number of rows ahead of the first reply (the header comment plus an optional reward row); it
     * is also the scroll target when the reply dialog opens or a reply is posted.
     */
    private int itemSize;
    /**
     * Id of the article the comment belongs to; it is filled only by a successful detail response
     * and is sent with each new reply.
     */
    private String share_id;
    /**
     * Id of the displayed comment, taken from the launching intent; the reward-list and "useful"
     * calls parse it with Integer.valueOf, so it must be numeric.
     */
    private String comment_id;
    /**
     * Index in itemList whose reward total the shared reward callback updates; 0 is the header
     * comment, and a negative value skips the update.
     */
    private int rewardPosition;

    private List<CommentTO> mCommentList;//评论回复列表
    private RewardTO mRewardTO;//打赏列表
    /**
     * Author of the header comment, copied from the detail response and used by the bottom reward
     * button.
     */
    private String photo, name, userId;
    private SwipeMultiAdapter multiItemTypeAdapter;
    private HeaderAndFooterWrapper wrapper;
    /**
     * Built on first use by showDialog and then reused; later calls only swap its button
     * listeners.
     */
    CustomDialog customDialog;
    private MyDialog myDialog;
    private View viewDialog;
    /**
     * Sentinel entry in images that the grid draws as the add-picture cell; it is never uploaded.
     */
    private final String LAST = "last";
    /**
     * Picked image paths for the pending reply; the sentinel is added when the dialog is first
     * built, so it sits at index 0 and picked paths follow it.
     */
    private List<String> images = new ArrayList<>();
    private ImageAdApter imageAdApter;
    /**
     * Request code that onActivityResult matches to accept a picture-selection result.
     */
    private int REQUEST_CODE_CHOOSE = 1001;
    private DialogProgress dialogProgress;
    /**
     * Result code handed back by finish along with the header comment's id and reward total.
     */
    private final int COMMENT_ACTIVITY_ID = 666;
    /**
     * One slot per picked image in the current send round; a new array is made on every send, so
     * its identity marks the round.
     */
    private String[] pics;//上传成功的图片地址
    /**
     * Finished uploads in the current round; when it equals pics.length, the reply is sent.
     */
    private int uploadCount;//上传成功的数量
    private String mText;//评论的文本内容
    /**
     * Parent id for the next reply: comment_id from the bottom bar, or the id of the tapped reply.
     */
    private String mParentId;
    private RewardDialog rewardDialog;
    private List<SwipeMultiAdapter.ItemType> itemList = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Next reply page to request; it starts at 1 and advances after each non-null reply-page
     * response.
     */
    private int pageNum = 1;
    /**
     * True while a load-more request is in flight, so scroll events do not start a second one.
     */
    private boolean isLoading;
    /**
     * Load-more footer with its spinner and retry text; the three stay null until the first page
     * brings ten or more replies.
     */
    private View foot;
    private ImageView ivFootLoading;
    private TextView tvRetry;
    /**
     * Counts finished callbacks of the reward and first-page reply requests; handle acts only when
     * it reaches 2.
     */
    private int requestCount;
    private UploadFileUtils uploadFileUtils;

    @Override
    protected Object initLayout() {
        return R.layout.activity_comment_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate so the base activity keeps the action bar that
        // initViews customises.
        noTitle = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TrackUtils.onPageStart(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Swaps the default title for a custom layout; the back, title and menu views are
            // looked up inside it.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.view_action_bar);
            Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
            // Clears the toolbar's padding and content insets so the custom bar spans the full
            // width.
            parent.setPadding(0, 0, 0, 0);
            parent.setContentInsetsAbsolute(0, 0);
            View viewActionBar = actionBar.getCustomView();
            mIvActionBarBack = (ImageView) viewActionBar.findViewById(R.id.iv_action_bar_back);
            mTvActionTitle = (TextView) viewActionBar.findViewById(R.id.tv_action_title);
            mIvActionBarMenu = (ImageView) viewActionBar.findViewById(R.id.iv_action_bar_menu);
        }
        //计算图片
        screenWidth = CommonUtils.getScreenWidth(this);
        // Example: if dip2px(44) returns 132, a 1080-pixel screen gives (1080 - 132) / 5 = 189
        // pixels per cell, using integer division.
        gridWidth = (screenWidth - DensityUtil.dip2px(44)) / 5;
        dialogProgress = new DialogProgress(this);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mLayoutNoNet = (LinearLayout) findViewById(R.id.layout_no_net);
        mFgBaseNoNetworkTv = (TextView) findViewById(R.id.fg_base_no_network_tv);
        mFgBaseNoNetworkBtn = (TextView) findViewById(R.id.fg_base_no_network_btn);
        mRecycleView = (RecyclerView) findViewById(R.id.recycleView);
        mLayoutNoData = (LinearLayout) findViewById(R.id.layout_no_data);
        mLayoutLoading = (LinearLayout) findViewById(R.id.layout_loading);
        mLayoutCollected = (LinearLayout) findViewById(R.id.layout_collected);
        mIvCollected = (ImageView) findViewById(R.id.iv_collected);
        mTvCollectedNum = (TextView) findViewById(R.id.tv_collected__num);
        mLayoutDig = (LinearLayout) findViewById(R.id.layout_dig);
        mTvDig = (TextView) findViewById(R.id.tv_dig);
        mLayoutReward = (LinearLayout) findViewById(R.id.layout_reward);
        mTvReward = (TextView) findViewById(R.id.tv_reward);
        mLayoutComment = (LinearLayout) findViewById(R.id.layout_comment);
        mTvComment = (TextView) findViewById(R.id.tv_comment);
        mTvGoLook = (TextView) findViewById(R.id.tv_go_look);
        mRoot = (FrameLayout) findViewById(R.id.root);
        // mTvActionTitle is assigned only inside the action-bar branch above, so this relies on
        // getSupportActionBar returning a bar.
        mTvActionTitle.setText("评论详情");
        Intent intent = getIntent();
        comment_id = intent.getStringExtra("comment_id");
    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the full load from the first page and hides the spinner
                // at once, without waiting for the response.
                initDatas();
                mSwipeRefresh.setRefreshing(false);
            }
        });
        //监听recyclerview滑动
        RecyclerViewLoadMoreListener recyclerViewLoadMoreListener = new RecyclerViewLoadMoreListener();
        mRecycleView.addOnScrollListener(recyclerViewLoadMoreListener);
        recyclerViewLoadMoreListener.setOnLoadMoreListener(new RecyclerViewLoadMoreListener.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                logger.debug("tang 加载更多....");
                // Nothing is paged until the header comment has loaded.
                if (itemList.size() <= 0) {
                    return;
                }
                // The spinner is shown even when a request is already running; only the request
                // itself is guarded by isLoading.
                loadMoreStart();
                if (!isLoading) {
                    onLoadMoreReviewList();
                }
            }
        });
        recyclerViewLoadMoreListener.setOnScrollTopListener(new RecyclerViewLoadMoreListener.ScrollTopListener() {
            @Override
            public void onScrollTop(boolean top) {
                mTvActionTitle.setFocusable(true);
                mTvActionTitle.setFocusableInTouchMode(true);
            }
        });
        /*底部布局事件*/
        mLayoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noLogin()) {
                    return;
                }
                // A reply from the bottom bar targets the displayed comment itself, so the hint
                // stays the default prompt.
                mParentId = comment_id;
                showCommentDialog("");
                mRecycleView.smoothScrollToPosition(itemSize);
            }
        });
        mLayoutReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only login is checked here; unlike noLogin, rewarding is not blocked by a stored
                // posting_authority notice.
                if (CommonUtils.getCurrentUserInfo(mContext) == null) {
                    LoginDialog.showNotLoginDialog(mContext);
                    return;
                }
                // Position 0 makes the shared reward callback update the header comment and the
                // reward row.
                rewardPosition = 0;
                reward(photo, name, userId, 2, comment_id);
            }
        });
        if (mIvActionBarMenu != null) {
            mIvActionBarMenu.setVisibility(View.VISIBLE);
            mIvActionBarMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public void finish() {
        /*回传参数到文章页面*/
        if (itemList != null && itemList.size() > 0) {
            // getDatas adds the header comment first, so index 0 holds it whenever the list is not
            // empty.
            CommentTO commentTO = (CommentTO) itemList.get(0).t;
            Intent intent = new Intent();
            intent.putExtra("id", commentTO.getId());
            // The caller receives the total as held locally, including rewards added in this
            // session by onReward.
            intent.putExtra("price", commentTO.getReward_price());
            setResult(COMMENT_ACTIVITY_ID, intent);
        }
        super.finish();
    }

    /**
     * 打赏
     */
    private void reward(String photo, String name, String userId, int type, String mId) {
        //打赏
        if (StringUtils.isBlank(userId) || StringUtils.isBlank(mId)) {
            // Both the recipient and the target id must be non-blank; otherwise only a failure
            // toast is shown.
            ToastHelper.toastFail("打赏用户不存在");
            return;
        }
        // The dialog and its listener are created once, so the callback reads rewardPosition when
        // a reward completes, not when the dialog was first made.
        if (rewardDialog == null) {
            rewardDialog = new RewardDialog(this);
            rewardDialog.setOnRewardListener(new RewardDialog.OnRewardListener() {
                @Override
                public void onReward(double money) {
                    ToastHelper.showShort("打赏成功 " + money);
                    // Example: a reward of 2.0 on a comment holding 5.0 sets its reward_price to
                    // 7.0; when the position is 0, the current user is also appended to the reward
                    // list and the list total becomes 7.0.
                    if (rewardPosition < 0) {
                        return;
                    }
                    try {
                        CommentTO commentTO = (CommentTO) itemList.get(rewardPosition).t;
                        double currentPrice = commentTO.getReward_price();
                        currentPrice = currentPrice + money;
                        commentTO.setReward_price(currentPrice);
                        // Only the header comment owns the reward list, so rewards on replies
                        // change just that reply's total.
                        if (rewardPosition == 0) {//更新打赏列表
                            if (mRewardTO == null) {
                                mRewardTO = new RewardTO();
                            }
                            AuthenticateDataTO userInfo = CommonUtils.getCurrentUserInfo(mContext);
                            if (userInfo != null) {
                                RewardTO.ListBean listBean = new RewardTO.ListBean();
                                listBean.setId(userInfo.getId());
                                listBean.setName(userInfo.getName());
                                listBean.setPrice(money);
                                listBean.setType("4");
                                mRewardTO.getList().add(listBean);
                            }
                            mRewardTO.setTotal_price(currentPrice);
                        }
                        // Both the wrapper and the inner adapter are notified so the reward row
                        // and the comment row redraw.
                        wrapper.notifyDataSetChanged();
                        multiItemTypeAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        rewardDialog.show(this, photo, name, userId, type, mId);
    }

    /**
     * 评论Dialog
     */
    private void showCommentDialog(String replyTo) {
        // The dialog, its views and its listeners are built once; later calls only reset the hint
        // and show it again.
        if (myDialog == null) {
            myDialog = new MyDialog(this);
            viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);
            LinearLayout root = (LinearLayout) viewDialog.findViewById(R.id.root);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Forces the content root to the full screen width so the bottom sheet is not
            // narrowed.
            params.width = ScreenUtils.getScreenWidth(this);
            root.setLayoutParams(params);
            if (myDialog.getDialog() != null) {
                myDialog.getDialog().setCanceledOnTouchOutside(true);
            }
            //初始化Dialog控件
            mIvClose = (ImageView) viewDialog.findViewById(R.id.iv_close);
            mEditText = (EditText) viewDialog.findViewById(R.id.edit_text);
            mGridview = (MyGridView) viewDialog.findViewById(R.id.gridview);
            mBtnSubmit = (Button) viewDialog.findViewById(R.id.btn_submit);
            mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
            //填充编辑框内容
            String s = SPUtils.getInstance().getString("commentInfo");
            // Restores an unsent draft saved by the dismiss listener below; this happens only when
            // the dialog is first built.
            if (StringUtils.isNotBlank(s)) {
                mEditText.setText(s);
            }
            if (myDialog.getDialog() != null) {
                myDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //保存评论内容
                        String inputText = mEditText.getText().toString();
                        if (StringUtils.isNotBlank(inputText)) {
                            // Any dismissal, including after a send, saves the current text as the
                            // draft; toComment clears the field first, so a successful post leaves
                            // an empty draft.
                            SPUtils.getInstance().put("commentInfo", inputText);
                        } else {
                            SPUtils.getInstance().put("commentInfo", "");
                        }
                    }
                });
            }
            // Seeds the grid with only the add-picture cell.
            images.add(LAST);
            // The adapter is attached after the grid has been laid out, on the grid's own message
            // queue.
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
                    if (CommonUtils.getCurrentUserInfo(mContext) == null) {
                        LoginDialog.showNotLoginDialog(mContext);
                        return;
                    }
                    final String text = mEditText.getText().toString();
                    if (!StringUtils.isNotBlank(text)) {
                        ToastHelper.toastFail("你还没有输入评论内容!");
                        return;
                    }
                    // The button is re-enabled by the comment callbacks or by a failed upload.
                    mBtnSubmit.setEnabled(false);
                    if (dialogProgress == null) {
                        dialogProgress = new DialogProgress(mContext);
                    }
                    // Resetting the counter and array starts a new round; completions from an
                    // older round then fail formUpload's identity check.
                    uploadCount = 0;
                    pics = null;
                    mText = text;
                    // More than the sentinel means pictures are attached. Example: images = [last,
                    // a, b] gives pics of length 2, and the reply is sent after both uploads
                    // finish.
                    if (images.size() > 1) {
                        pics = new String[images.size() - 1];
                        dialogProgress.showProgress(true);
                        for (String str : images) {
                            if (StringUtils.isNotBlank(str) && !str.equals(LAST)) {
                                formUpload(str); // 上传文件
                            }
                        }
                    } else {
                        dialogProgress.showProgress(true);
                        // With no pictures, pics stays null and the text is posted right away.
                        toComment();
                    }
                }
            });
        }
        if (mEditText != null) {
            if (StringUtils.isNotBlank(replyTo)) {
                // Replies to a reply show the target user's name in the hint; the parent id was
                // already set by the caller.
                mEditText.setHint("@" + replyTo);
            } else {
                mEditText.setHint("写评论");
            }
        }
        myDialog.showBottom(viewDialog);
    }

    /**
     * 评论
     */
    private void toComment() {
        // Posts mText and pics under mParentId to the article in share_id; the response is a JSON
        // string with error_code, error_message and data.
        RequestHelper.getInstance().getShareAddComment(mContext, share_id, mParentId, mText, pics,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        logger.debug("tang 文章评论结果 onSuccess " + o);
                        dialogProgress.showProgress(false);
                        if (mBtnSubmit != null) {
                            mBtnSubmit.setEnabled(true);
                        }
                        if (o == null) {
                            ToastHelper.toastFail("评论失败!");
                            return;
                        }
                        try {
                            String re = (String) o;
                            JSONObject jsonObject = new JSONObject(re);
                            int error_code = jsonObject.getInt("error_code");
                            String error_message = jsonObject.getString("error_message");
                            String data = jsonObject.getString("data");
                            // On success, data is used as the new comment's id, and the picture
                            // grid, text field and saved draft are all reset.
                            if (error_code == 0) {//评论成功
                                ToastHelper.toastSuccess("评论成功!");
                                images.clear();
                                images.add(LAST);
                                imageAdApter.notifyDataSetChanged();
                                mEditText.setText("");
                                if (myDialog != null) {
                                    myDialog.dismiss();
                                }
                                //手动添加一条评论
                                AuthenticateDataTO dataTO = CommonUtils.getCurrentUserInfo(mContext);
                                CommentTO commentTO = new CommentTO();
                                commentTO.setUser_name(dataTO.getName());
                                commentTO.setUser_id(dataTO.getId());
                                commentTO.setInfo(mText);
                                commentTO.setId(data);
                                commentTO.setLogo(dataTO.getPhoto());
                                // The first reply is marked as the start of the reply section when
                                // no reply page has loaded yet.
                                commentTO.setHeader(mCommentList == null ? true : false);
                                commentTO.setCreate_time(DateUtils.dateToString(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss"));
                                if (mCommentList == null) {
                                    mCommentList = new ArrayList<>();
                                }
                                // The reply is appended after every loaded row, including later
                                // pages.
                                itemList.add(new SwipeMultiAdapter.ItemType(1018, commentTO));
                                wrapper.notifyDataSetChanged();
                                mRecycleView.smoothScrollToPosition(itemSize);
                                SPUtils.getInstance().put("commentInfo", "");
                            } else {
                                ToastHelper.toastFail(error_message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.toastFail("评论失败!");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        logger.debug("tang 文章评论结果 onFailure " + msg);
                        dialogProgress.showProgress(false);
                        ToastHelper.toastFail(msg);
                        if (mBtnSubmit != null) {
                            mBtnSubmit.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * 批量上传图片
     */
    private void formUpload(String path) {
        if (uploadFileUtils == null) {
            uploadFileUtils = new UploadFileUtils();
        }
        // Captures the round's array; pics is replaced on each send, so a reference comparison
        // identifies stale callbacks.
        final String[] roundPics = pics;
        logger.debug("tang 上传的图片地址 " + path);
        // Uploads run in parallel, one call per picture, and each completion runs this callback
        // once.
        uploadFileUtils.formUpload(path, new UpCompleteListener() {
            @Override
            public void onComplete(boolean b, String s) {
                logger.debug("onComplete b " + b);
                logger.debug("onComplete s " + s);
                // Completions from an earlier send round are ignored.
                if (roundPics != pics) {
                    return;
                }
                if (b) {
                    try {
                        JSONObject object = new JSONObject(s);
                        int code = object.getInt("code");
                        String url = object.getString("url");
                        // Each URL fills the next free slot in completion order, not picking
                        // order. A response other than 200 still counts as done but leaves its
                        // slot null.
                        if (code == 200) {
                            pics[uploadCount] = url;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.toastFail("发布失败!");
                        dialogProgress.showProgress(false);
                        if (mBtnSubmit != null) {
                            mBtnSubmit.setEnabled(true);
                        }
                    }
                    // The count advances whether or not the response parsed.
                    uploadCount++;
                } else {
                    // A failed upload does not advance the count, so this round never reaches
                    // toComment; the user must send again.
                    dialogProgress.showProgress(false);
                    if (mBtnSubmit != null) {
                        mBtnSubmit.setEnabled(true);
                    }
                }
                // Example: with three pictures, the third counted completion makes uploadCount 3,
                // equal to pics.length, and the reply is posted.
                if (uploadCount == pics.length) {
                    toComment();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<String> result = data.getStringArrayListExtra("select_result");
            // New pictures are accepted only while images holds fewer than seven entries (the
            // sentinel plus six pictures).
            if (result != null && result.size() > 0 && images.size() < 7) {
                for (String path : result) {
                    if (!result.equals(LAST)) {
                        try {
                            logger.error("压缩之前的文件 = " + path);
                            File file = new File(path);
                            if (file.exists()) {
                                // Each picture is re-encoded as JPEG at quality 75 within 640 by
                                // 480 before it is listed; files that no longer exist are skipped.
                                File compressedImageFile = new Compressor(mContext)
                                        .setMaxHeight(480)
                                        .setMaxWidth(640)
                                        .setQuality(75)
                                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                        .compressToFile(file);
                                logger.error("压缩之后的文件 = " + compressedImageFile.getAbsolutePath());
                                // A source image tagged as rotated 90 degrees is decoded, turned,
                                // and saved as a new file, and that file's path is listed instead.
                                if (ImageUtil.readPictureDegree(path) == 90) {//要旋转回来
                                    Bitmap newBitmap = BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath());
                                    newBitmap = ImageUtil.toDegree(newBitmap);
                                    if (newBitmap != null) {
                                        String url = ImageUtil.saveBitmap(CommentDetailsActivity.this, newBitmap);
                                        images.add(url);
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
                // imageAdApter exists only after the reply dialog has been shown once, which is
                // the only place the picker is opened from.
                imageAdApter.notifyDataSetChanged();
            }

            for (int i = 0; i < images.size(); i++) {
                Log.e("tang", "path " + images.get(i));
            }
        }
    }

    @Override
    protected void initDatas() {
        // Resets the list, page, counter and header offset so the load starts from the first page.
        itemList.clear();
        requestCount = 0;
        pageNum = 1;
        itemSize = 0;
        Log.e("tag", "网络状态 " + NetUtils.isConnected(mContext));
        if (NetUtils.isConnected(mContext)) {
            mLayoutNoNet.setVisibility(View.GONE);
            mLayoutLoading.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            // Without a comment id nothing is requested, and the empty-data view is shown.
            if(StringUtils.isNotBlank(comment_id)){
                logger.error("tang 请求接口");
                getDatas(false);
            }else{
                mRecycleView.setVisibility(View.GONE);
                mLayoutNoData.setVisibility(View.VISIBLE);
            }
        } else {
            // Offline, the no-network view appears after a 200 ms delay; its button shows the
            // loader again and retries the whole load.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayoutLoading.setVisibility(View.GONE);
                    mLayoutNoNet.setVisibility(View.VISIBLE);
                    mRecycleView.setVisibility(View.GONE);
                }
            }, 200);

            mFgBaseNoNetworkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mLayoutLoading.setVisibility(View.VISIBLE);
                    mLayoutNoNet.setVisibility(View.GONE);
                    initDatas();
                }
            });
        }
        Log.e("tag", "加载数据");
    }

    /**
     * Rebuilds the layout manager, adapter and header/footer wrapper on every call, so footers
     * added by earlier loads are dropped. It then fetches the comment, and on success fetches the
     * reward list and the first reply page. Passing true clears the paging state; false shows the
     * loading view instead.
     */
    private void getDatas(boolean isRefesh) { //刷新数据，分页加载数据为false，
        if (isRefesh) {
            itemList.clear();
            requestCount = 0;
            pageNum = 1;
            itemSize = 0;
        } else {
            mRecycleView.setVisibility(View.GONE);
            mLayoutLoading.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecycleView.setLayoutManager(linearLayoutManager);
        multiItemTypeAdapter = new SwipeMultiAdapter(mContext, itemList);
        wrapper = new HeaderAndFooterWrapper(multiItemTypeAdapter);
        mRecycleView.setAdapter(wrapper);
        RequestHelper.getInstance().getCommentDetails(mContext, comment_id,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        logger.debug("tang 评论详情 onSuccess " + o);
                        if (o != null) {
                            CommentTO commentTO = (CommentTO) o;
                            // Type 1 marks the item as the header comment for the shared adapter.
                            commentTO.setType(1);
                            // Keeps the article id and the author for posting replies, the "go
                            // look" link and the bottom reward button.
                            share_id = commentTO.getShare_id();
                            photo = commentTO.getLogo();
                            name = commentTO.getUser_name();
                            userId = commentTO.getUser_id();
                            mSwipeRefresh.setRefreshing(false);
                            itemList.add(new SwipeMultiAdapter.ItemType(1018, commentTO));
                            wrapper.notifyDataSetChanged();
                            // The list is revealed 500 ms after the data is added, replacing the
                            // loading view.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRecycleView.setVisibility(View.VISIBLE);
                                    mLayoutLoading.setVisibility(View.GONE);
                                }
                            }, 500);
                            initBottomView(commentTO);
                            // Called only after the header row is in itemList, so handle counts it
                            // in itemSize.
                            getLists();
                        } else {
                            logger.debug("无数据!!!!");
                            mLayoutNoNet.setVisibility(View.GONE);
                            mLayoutLoading.setVisibility(View.GONE);
                            mRecycleView.setVisibility(View.GONE);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mLayoutNoData.setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    @Override
                    public void onFailure(String msg) {
                        logger.debug("tang 评论详情 onFailure " + msg);
                        ToastHelper.toastFail(msg);
                        mLayoutLoading.setVisibility(View.GONE);
                        mRecycleView.setVisibility(View.GONE);
                        mLayoutNoNet.setVisibility(View.VISIBLE);
                        // A failed detail request shows the no-network view, whose button reruns
                        // the whole load.
                        mFgBaseNoNetworkBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mLayoutNoNet.setVisibility(View.GONE);
                                initDatas();
                            }
                        });
                    }
                });
        /*Item 的点击事件*/
        multiItemTypeAdapter.OnCommentClickListener(new SwipeMultiAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(CommentTO bean) {
                if (noLogin()) {
                    return;
                }
                // Replying to a reply sets that reply as the parent and names its author in the
                // hint.
                mParentId = bean.getId();
                showCommentDialog(bean.getUser_name());
            }

            @Override
            public void onRewardClick(CommentTO data, int position) {
                if (data != null) {
                    // The adapter position is used directly as the itemList index for the reward
                    // update.
                    rewardPosition = position;
                    reward(data.getLogo(), data.getUser_name(), data.getUser_id(), 2, data.getId());
                }
            }
        });
    }

    /**
     * Returns true when posting must be blocked: the login dialog is shown when no user is signed
     * in, and when a posting_authority message is stored, that message is shown with a button
     * leading to settings.
     */
    private boolean noLogin() {
        if (CommonUtils.getCurrentUserInfo(mContext) == null) {
            LoginDialog.showNotLoginDialog(mContext);
            return true;
        }else {
            String postingAuthority = SPUtils.getInstance().getString("posting_authority", "");
            if (StringUtils.isNotBlank(postingAuthority)) {
                showDialog(postingAuthority, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        JumpUtils.toSettingActivity(mContext, true);
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog's text and confirm label are set only when it is created, so later calls keep the
     * first content; the listeners are replaced on every call so the newest action runs.
     */
    private void showDialog(String content, final View.OnClickListener onClickListener) {
        if (customDialog == null) {
            customDialog = new CustomDialog(mContext, null, null, null);
            customDialog.setSureText("去绑定");
            customDialog.setText(content);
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
                onClickListener.onClick(v);
            }
        });
        customDialog.show();
    }

    /**
     * 初始化底部View
     */
    private void initBottomView(CommentTO commentTO) {
        String dig_num = commentTO.getDig_num();
        // A blank count or "0" shows the plain "有用" label instead of a number.
        if (StringUtils.isNotBlank(dig_num) && !dig_num.equals("0")) {
            mTvDig.setText(dig_num);
        } else {
            mTvDig.setText("有用");
        }
        mLayoutDig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared request helper handles the "useful" action for this comment and
                // updates mTvDig itself; the dialogProgress is passed in for it to use.
                RequestHelper.getInstance()
                        .collectionDig(mContext, dialogProgress,
                                Integer.valueOf(comment_id), 2, 1, mTvDig, null);
            }
        });
        mTvGoLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The article link does nothing until a detail response has supplied share_id.
                if (StringUtils.isNotBlank(share_id)) {
                    JumpUtils.toArticleDetailsActivity(mContext, Integer.valueOf(share_id));
                }
            }
        });
    }

    /**
     * Starts the reward-list and first reply-page requests together; each callback adds to
     * requestCount, and handle merges the results after both have reported.
     */
    private void getLists() {
        getRewardList();//获取打赏列表
        //评论跟进
        RequestHelper.getInstance().getCommentReViewList(this, comment_id, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object o) {
                // The count advances even for a null response, but handle runs only for a non-null
                // page, so a null page leaves the merge waiting for the reward callback.
                requestCount++;//评论跟打赏两个请求，回调时计数
                if (o != null && o != null) {
                    pageNum++;
                    try {
                        List<CommentTO> list = (List<CommentTO>) o;
                        // Keeps the page for handle, which adds it after the reward row.
                        mCommentList = list;
                        handle();
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadMoreError();
                        handle();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                loadMoreError();
                requestCount++;
                handle();
            }
        });
    }

    /**
     * 获取打赏列表
     */
    private void getRewardList() {
        RequestHelper.getInstance().getRewardList(this, 2, Integer.valueOf(comment_id),
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        logger.debug("打赏列表 onSuccess" + o);
                        if (o != null) {
                            RewardTO rewardTO = (RewardTO) o;
                            // A null reward response is not counted, so handle never reaches 2 and
                            // the replies are not shown.
                            requestCount++;
                            mRewardTO = rewardTO;
                            handle();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        logger.debug("打赏列表 onFailure" + msg);
                        requestCount++;
                        handle();
                    }
                });
    }

    /**
     * 刷新数据
     */
    private void handle() {
        // Runs from each of the two callbacks but acts only on the second, when requestCount is 2.
        // Example: the header plus a non-empty reward row give itemSize 0 + 2 = 2, so replies
        // start at index 2.
        logger.debug("tang handle requestCount : " + requestCount);
        if (requestCount == 2) {
            logger.debug("tang handle 更新列表");
            // The reward row is added only when the list has entries; otherwise replies follow the
            // header directly.
            if (mRewardTO != null && mRewardTO.getList().size() > 0) {
                itemList.add(new SwipeMultiAdapter.ItemType(1020, mRewardTO));
            }
            itemSize = itemSize + itemList.size();
            multiItemTypeAdapter.setItemSize(itemSize);
            logger.debug("tang 评论列表之前有多少项 : " + itemSize);
            if (mCommentList != null && mCommentList.size() > 0) {//添加评论
                // Flags the first reply so the adapter can mark where the reply section begins.
                mCommentList.get(0).setHeader(true);
                for (CommentTO commentTO : mCommentList) {
                    itemList.add(new SwipeMultiAdapter.ItemType(1018, commentTO));
                }
                // A first page of ten or more replies adds the load-more footer; shorter pages
                // leave foot null, so load-more has no spinner or retry text.
                if (mCommentList.size() >= 10) {
                    wrapper.addFootView(getFootView());
                }
            }
            showFoot();
        }
    }

    /*显示尾部空View*/
    private void showFoot() {
        // A list of ten or more rows also gets a plain end-line footer; the wrapper is refreshed
        // either way.
        if (itemList.size() >= 10) {
            View foot = View.inflate(mContext, R.layout.foot_line, null);
            wrapper.addFootView(foot);
        }
        wrapper.notifyDataSetChanged();
    }

    /**
     * Turns the footer into a "bottom reached" notice; it does nothing if no load-more footer
     * exists.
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
     * Shows the spinner and hides the retry text, guarded because the footer exists only after a
     * long first page.
     */
    private void loadMoreStart() {
        if (ivFootLoading != null) {
            ivFootLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns the footer text into a tappable retry prompt and hides the spinner.
     */
    private void loadMoreError() {
        if (ivFootLoading != null) {
            ivFootLoading.setVisibility(View.INVISIBLE);
            tvRetry.setText("点击重试");
            tvRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the load-more footer at full screen width, stores its views in fields for the
     * loadMore helpers, and starts the spinner animation. Tapping the retry text requests the next
     * page directly.
     */
    private View getFootView() {
        foot = View.inflate(this, R.layout.item_swipe_type_foot, null);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        foot.setLayoutParams(linearParams);
        ivFootLoading = (ImageView) foot.findViewById(R.id.iv_foot_loading);
        tvRetry = (TextView) foot.findViewById(R.id.tv_retry);
        tvRetry.setVisibility(View.INVISIBLE);
        // Assumes the footer image's drawable is an AnimationDrawable; the cast fails otherwise.
        AnimationDrawable animate = (AnimationDrawable) ivFootLoading.getDrawable();
        animate.start();
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.debug("tang 点击加载更多");
                ivFootLoading.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.INVISIBLE);
                onLoadMoreReviewList();
            }
        });
        return foot;
    }

    /*评论跟进 加载更多*/
    private void onLoadMoreReviewList() {
        // Requests page pageNum and appends the results as plain reply rows; an empty or null list
        // marks the end and does not retry.
        isLoading = true;
        RequestHelper.getInstance().getCommentReViewList(this, comment_id, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object o) {
                isLoading = false;
                if (o != null) {
                    // The page number advances before the list is checked, so an empty page still
                    // moves it forward.
                    pageNum++;
                    try {
                        List<CommentTO> list = (List<CommentTO>) o;
                        if (list != null) {
                            if (list.size() <= 0) {
                                loadMoreNoData(); //"已经到底了"
                            } else {
                                for (CommentTO commentTO : list) {
                                    itemList.add(new SwipeMultiAdapter.ItemType(1018, commentTO));
                                }
                            }
                        } else {
                            loadMoreNoData(); //"已经到底了"
                        }
                        wrapper.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse error is routed to the failure branch, which clears the flag and
                        // shows the retry prompt.
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                isLoading = false;
                loadMoreError(); //"点击重试"
            }
        });
    }


    /*文章评论时的图片*/
    class ImageAdApter extends CommonAdapter<String> {
        /**
         * Draws the reply's picture grid from images: the sentinel becomes a plus cell that opens
         * the picker, and each other path becomes a thumbnail with a delete button.
         */
        public ImageAdApter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final String str, int position) {
            final ImageView ivPic = holder.getView(R.id.iv_pic);
            final ImageView ivDelete = holder.getView(R.id.iv_delete);
            View layoutPlus = holder.getView(R.id.layout_plus);
            if (str.equals(LAST)) {
                ivDelete.setVisibility(View.GONE);
                layoutPlus.setVisibility(View.VISIBLE);
                // Both the plus cell and the thumbnails are square at gridWidth pixels so the
                // five-column grid stays even.
                ViewGroup.LayoutParams params =
                        new FrameLayout.LayoutParams(gridWidth, gridWidth);
                layoutPlus.setLayoutParams(params);
            } else {
                ivDelete.setVisibility(View.VISIBLE);
                layoutPlus.setVisibility(View.GONE);
                ImageLoad.displayImage(str, ivPic);
                ViewGroup.LayoutParams params =
                        new FrameLayout.LayoutParams(gridWidth, gridWidth);
                ivPic.setLayoutParams(params);
            }
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the first matching path by value; the same path added twice loses
                    // one entry per tap.
                    images.remove(str);
                    imageAdApter.notifyDataSetChanged();
                }
            });

            layoutPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker may return at most 7 minus the current count. Example: with the
                    // sentinel and two pictures, 7 - 3 = 4, though onActivityResult caps the total
                    // at six pictures.
                    JumpUtils.toSelectPictureActivity(CommentDetailsActivity.this, 7 - images.size());
                }
            });
        }
    }


    /*共用类型的图片Adapter*/
    public class PicAdapter extends CommonAdapter<String> {
        private int screenWidth;
        private int gridWidth;

        /**
         * Square cell size depends on the layout type: 1 gives full screen width, 2 gives half,
         * and 3 gives a third after a 26 dp margin. Example: if dip2px(26) returns 78, a
         * 1080-pixel screen gives (1080 - 78) / 3 = 334. Any other type leaves the size at 0.
         */
        public PicAdapter(Context context, int layoutId, List<String> datas, int type) {
            super(context, layoutId, datas);
            screenWidth = ScreenUtils.getScreenWidth(context);
            if (type == 1) {
                gridWidth = screenWidth;
            } else if (type == 2) {
                gridWidth = screenWidth / 2;
            } else if (type == 3) {
                gridWidth = (screenWidth - DensityUtil.dip2px(26)) / 3;
            }
        }

        @Override
        protected void convert(ViewHolder holder, String str, int position) {
            ImageView ivPic = holder.getView(R.id.iv_pic);
            // Each image is forced to a square of the computed size before it loads.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gridWidth, gridWidth);
            ivPic.setLayoutParams(layoutParams);
            ImageLoad.displayImage(str, ivPic);
        }
    }
}
