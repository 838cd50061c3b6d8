/*
 * Plays a live stream full-screen and lays chat, likes, viewer counts, follow, share, flash-sale
 * and pinned-product controls over it. The live record comes from the application object. onCreate
 * uses it to fill the top bar and the end-of-broadcast panels, and onDestroy clears it. Video runs
 * through an Aliyun player bound to the SurfaceView and started by startLive from the intent's url
 * extra. A socket singleton pushes room events into callbacks that switch to the UI thread and
 * update the shared views. Likes, follows, comments and add-to-cart go out through HTTP helpers.
 * Some views are written by both paths, such as the like counter, which local taps raise and
 * server pushes overwrite.
 */
package com.daldalia.mapp.live;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivc.player.AliyunErrorCode;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunMediaInfo;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.daasuu.bl.BubbleLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.to.SingleResultTO;
import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.groupbuying.to.AddCartResponseTO;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.myprofile.main.ui.SwipeMultiAdapter;
import com.daldalia.mapp.shoppingcart.service.ShoppingCartService;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.KeyBoardUtils;
import com.daldalia.mapp.utils.NumberUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ScreenUtils;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.widget.CircleImageView;
import com.daldalia.mapp.widget.CustomProgressDialog;
import com.daldalia.mapp.widget.LoginDialog;
import com.jaeger.library.StatusBarUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lib.homhomlib.view2.DivergeView;

import me.shaohui.bottomdialog.BottomDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps every widget in a field because the click handlers, player listeners and socket callbacks
 * registered in onCreate all reach the same views long after onCreate returns. The player, the
 * like bitmaps and the two runnables are declared near the bottom of the class but are used
 * throughout.
 */
public class LiveBroadcastActivity extends AppCompatActivity {
    private static final Logger logger = LoggerFactory.getLogger(LiveBroadcastActivity.class);

    /**
     * Shared live record. The header, follow state and like total are read from it, and follow and
     * likes are written back to it. When the application holds no bean it is null, and most
     * handlers then return early or hide their views.
     */
    private MyLiveBeanTO liveBean;

    private TextView mTvLiveTitle;//title
    private TextView mTvLiveArea;//地域
    private TextView mTvLiveNum;//在线人数
    private TextView mTvFollow;//是否关注
    private CircleImageView mIvUserPhoto;//用户头像
    private SurfaceView mSurfaceView;//播放界面
    private RecyclerView mRecyclerView;
    private CustomProgressDialog progressDialog;
    private ImageView mIvLiveShare;//直播分享
    private ImageView mIvClose;//关闭

    private ImageView mIvLiveDig;//点赞按钮
    private DivergeView mDivergeView;

    private MsgAdapter msgAdapter;

    /**
     * Backing list of the chat adapter. Join notices and chat messages are appended on the UI
     * thread, and nothing removes them while the activity lives.
     */
    private List<Message> msgList = new ArrayList<>();
    //聊天室id
    private String chatRoomId = "";

    private LinearLayout mLayoutLeave;

    private TextView mTvDig;//活动过程点赞数
    private TextView mTvInteract;//互动

    private LinearLayout mLayoutSeckill;//秒杀
    private ImageView mIvSeckillPic;//秒杀 pic
    private TextView mTvSeckillPrice;//秒杀 价格
    private TextView mTvSeckillTime;//秒杀 时间

    private ImageView mIvProduct;//商品列表

    /**
     * Taps counted during the current five-second like window. It is reset to zero when the
     * batched request either succeeds or fails.
     */
    private int digCount = 0;

    //公告图片
    private ImageView mIvNoticePic;
    //互动 置顶商品
    private BubbleLayout mTopProductLayout;
    private RoundedImageView mIvTopProductPic;
    private TextView mTvTopProductName;
    private TextView mTvTopProductPrice;
    private ImageView mIvTopProductAdd;


    private ImageView mIvOverBack;
    private RoundedImageView mIvOverUserPhoto;
    private TextView mTvOverUserName;
    private LinearLayout mLayoutOverFollow;
    private ImageView mIvOverFollowIcon;
    private TextView mTvOverFollow;
    private TextView mTvOverOnline;
    private TextView mTvOverDig;
    private TextView mTvOverEndTime;
    private LinearLayout mLayoutOver2;
    private LinearLayout mLayoutOver1;

    private TextView mTvComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so every setup step below can use it. The no-title feature is
        // also requested before any content is set, because Android only accepts window features
        // before content is added.
        liveBean = AppApplication.getApp().getLiveBean();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        super.onCreate(savedInstanceState);
        // The status bar becomes translucent over the content, which is why the top bar is padded
        // by the status bar height further down.
        StatusBarUtil.setTranslucentForImageView(this, null);
        setContentView(R.layout.activity_live_broadcast);

        mTvComment = (TextView) findViewById(R.id.tv_comment);
        //公告图片
        mIvNoticePic = (ImageView) findViewById(R.id.iv_notice_pic);

        //置顶商品
        mTopProductLayout = (BubbleLayout) findViewById(R.id.top_product_layout);
        // The pinned-product bubble stays hidden until an onTopProduct push brings a product with
        // data.
        mTopProductLayout.setVisibility(View.GONE);
        mIvTopProductPic = (RoundedImageView) findViewById(R.id.iv_top_product_pic);
        mTvTopProductName = (TextView) findViewById(R.id.tv_top_product_name);
        mTvTopProductPrice = (TextView) findViewById(R.id.tv_top_product_price);
        mIvTopProductAdd = (ImageView) findViewById(R.id.iv_top_product_add);

        // Six bitmaps for the floating like animation. icon_live_dig1 appears twice, so the random
        // index chosen on each counted tap picks it with twice the odds of any other image.
        mList = new ArrayList<>();
        mList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.icon_live_dig1, null)).getBitmap());
        mList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.icon_live_dig2, null)).getBitmap());
        mList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.icon_live_dig3, null)).getBitmap());
        mList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.icon_live_dig4, null)).getBitmap());
        mList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.icon_live_dig5, null)).getBitmap());
        mList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.icon_live_dig1, null)).getBitmap());
        mDivergeView = (DivergeView) findViewById(R.id.divergeView);
        // Posted so that the view has been measured first. The end point is the horizontal centre
        // of the top edge: a 300 px wide view sends bubbles toward (150, 0). The provider returns
        // whichever bitmap mIndex points to when startDiverges runs.
        mDivergeView.post(new Runnable() {
            @Override
            public void run() {
                mDivergeView.setEndPoint(new PointF(mDivergeView.getMeasuredWidth() / 2, 0));
                mDivergeView.setDivergeViewProvider(new DivergeView.DivergeViewProvider() {
                    @Override
                    public Bitmap getBitmap(Object o) {
                        return mList.get(mIndex);
                    }
                });
            }
        });

        //==== 直播结束== 开始==
        mIvOverBack = (ImageView) findViewById(R.id.iv_over_back);
        mIvOverUserPhoto = (RoundedImageView) findViewById(R.id.iv_over_user_photo);
        mTvOverUserName = (TextView) findViewById(R.id.tv_over_user_name);
        mLayoutOverFollow = (LinearLayout) findViewById(R.id.layout_over_follow);
        mIvOverFollowIcon = (ImageView) findViewById(R.id.iv_over_follow_icon);
        mTvOverFollow = (TextView) findViewById(R.id.tv_over_follow);
        mTvOverOnline = (TextView) findViewById(R.id.tv_over_online);
        mTvOverDig = (TextView) findViewById(R.id.tv_over_dig);
        mTvOverEndTime = (TextView) findViewById(R.id.tv_over_end_time);
        mLayoutOver2 = (LinearLayout) findViewById(R.id.layout_over2);
        mLayoutOver1 = (LinearLayout) findViewById(R.id.layout_over1);

        // Both end-of-broadcast panels start hidden. A status 2 push shows them, and a status 0
        // push hides them again five seconds later.
        mLayoutOver1.setVisibility(View.GONE);
        mLayoutOver2.setVisibility(View.GONE);
        //==== 直播结束== 结束==


        mLayoutLeave = (LinearLayout) findViewById(R.id.layout_leave);
        // The host-left overlay is shown by any player error and by a delayed status 1 push. It is
        // hidden only by a delayed status 0 push.
        mLayoutLeave.setVisibility(View.GONE);

        mTvDig = (TextView) findViewById(R.id.tv_dig);
        mTvInteract = (TextView) findViewById(R.id.tv_interact);
        // INVISIBLE keeps the notice's space in the layout, so showing and hiding interaction
        // notices does not shift neighbouring views.
        mTvInteract.setVisibility(View.INVISIBLE);

        //秒杀
        mLayoutSeckill = (LinearLayout) findViewById(R.id.layout_seckill);
        mIvSeckillPic = (ImageView) findViewById(R.id.iv_seckill_pic);
        mTvSeckillPrice = (TextView) findViewById(R.id.tv_seckill_price);
        mTvSeckillTime = (TextView) findViewById(R.id.tv_seckill_time);
        // The flash-sale card also stays INVISIBLE until onSecKillBegin gets a sale with info. It
        // hides again when a sale ends or its countdown reaches zero.
        mLayoutSeckill.setVisibility(View.INVISIBLE);

        mIvLiveShare = (ImageView) findViewById(R.id.iv_live_share);
        mIvLiveDig = (ImageView) findViewById(R.id.iv_live_dig);
        mIvUserPhoto = (CircleImageView) findViewById(R.id.iv_user_photo);
        mTvLiveTitle = (TextView) findViewById(R.id.tv_live_title);
        mTvLiveArea = (TextView) findViewById(R.id.tv_live_area);
        mTvLiveNum = (TextView) findViewById(R.id.tv_live_num);
        mTvFollow = (TextView) findViewById(R.id.tv_follow);
        mIvClose = (ImageView) findViewById(R.id.iv_close);

        // Pushes the top bar below the translucent status bar by exactly the status bar height.
        findViewById(R.id.layout_top).setPadding(0, ScreenUtils.getStatusHeight(this), 0, 0);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The player created next draws into this surface. Its holder is bound from the surface
        // callback, again later in onCreate, and on every startLive.
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_container);
        mIvProduct = (ImageView) findViewById(R.id.iv_product);
        //创建player对象
        mAliyunVodPlayer = new AliyunVodPlayer(this);

        // Closing only finishes the activity. Disconnecting the socket, stopping and releasing the
        // player, and clearing the shared bean all happen in onDestroy.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mIvOverBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //公告图片
        mIvNoticePic.setVisibility(View.GONE);


        // chatRoomId takes the store id here, before initMessageList passes it to the socket.
        // Without a bean it stays empty, and the title, area and viewer count are hidden.
        if (liveBean != null) {
            chatRoomId = liveBean.getTuan_store_id();
            // The notice picture stays GONE unless the bean carries a non-empty picture URL.
            if (!TextUtils.isEmpty(liveBean.getStore_notice_pic())) {
                mIvNoticePic.setVisibility(View.VISIBLE);
                ImageLoad.displayImageOfDefaultImage(liveBean.getStore_notice_pic(), mIvNoticePic, 0);
            }
            if (liveBean.getUser() != null) {
                // An empty avatar falls back to the app logo in both the live header and the end
                // panel, so the two stay consistent.
                if (TextUtils.isEmpty(liveBean.getUser().getAvatar())) {
                    mIvUserPhoto.setImageResource(R.drawable.icon_logo_square);
                    mIvOverUserPhoto.setImageResource(R.drawable.icon_logo_square);
                } else {
                    ImageLoad.displayImage(liveBean.getUser().getAvatar(), mIvUserPhoto);
                    ImageLoad.displayImage(liveBean.getUser().getAvatar(), mIvOverUserPhoto);
                }
                mTvLiveTitle.setText(StringUtils.empty(liveBean.getUser().getName()));
                mTvOverUserName.setText(StringUtils.empty(liveBean.getUser().getName()));
            }
            // The area label hides when the store, its area or the area name is missing.
            // StringUtils.empty supplies the text that the emptiness check tests.
            if (liveBean.getTuan_store() != null && liveBean.getTuan_store().getArea() != null) {
                String name = StringUtils.empty(liveBean.getTuan_store().getArea().getName());
                mTvLiveArea.setText(name);
                mTvLiveArea.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
            } else {
                mTvLiveArea.setVisibility(View.GONE);
            }
            // Both like counters start from the bean's stored total with a leading plus sign.
            // Later, taps and onLikes pushes overwrite them.
            mTvOverDig.setText("+" + NumberUtils.intTow(liveBean.getLikes()));
            mTvDig.setText("+" + NumberUtils.intTow(liveBean.getLikes()));

            // The viewer count is shown only when collect_count is non-empty. The end panel's
            // online text is set only in that case, until an onLine push fills it.
            if (!TextUtils.isEmpty(liveBean.getCollect_count())) {
                mTvLiveNum.setVisibility(View.VISIBLE);
                mTvLiveNum.setText(liveBean.getCollect_count() + "人围观");
                mTvOverOnline.setText("" + liveBean.getCollect_count());
            } else {
                mTvLiveNum.setVisibility(View.GONE);
            }
        } else {
            mTvLiveTitle.setVisibility(View.GONE);
            mTvLiveArea.setVisibility(View.GONE);
            mTvLiveNum.setVisibility(View.GONE);
        }


        if (liveBean != null) {
            // The follow button shows only when there is a store id to send with the follow
            // request.
            mTvFollow.setVisibility(!TextUtils.isEmpty(liveBean.getTuan_store_id()) ? View.VISIBLE : View.GONE);
            // Initial follow styling for both buttons. onSuccess below repeats the same two
            // branches after a toggle, so any change to one set must be copied to the other.
            if (liveBean.isFollow()) {
                mTvFollow.setText("已关注");
                mTvOverFollow.setText("已关注");

                mTvFollow.setBackgroundResource(R.drawable.shape_live_followed);
                mLayoutOverFollow.setBackgroundResource(R.drawable.shape_live_followed_2);

                mIvOverFollowIcon.setVisibility(View.VISIBLE);
                mTvOverFollow.setTextColor(Color.parseColor("#B8B8B8"));
            } else {
                mTvFollow.setText("关注");
                mTvOverFollow.setText("+关注");

                mTvFollow.setBackgroundResource(R.drawable.shape_live_follow);
                mLayoutOverFollow.setBackgroundResource(R.drawable.shape_live_follow_2);
                mTvOverFollow.setTextColor(Color.parseColor("#FFFFFF"));
                mIvOverFollowIcon.setVisibility(View.GONE);
            }
        } else {
            mTvFollow.setVisibility(View.GONE);
        }

        // Forwards to the header follow button, so both controls share one login check, one
        // request and one restyling path.
        mLayoutOverFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvFollow.performClick();
            }
        });
        mTvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs before the bean check. A logged-out user gets the login
                // dialog even when there is no live record.
                if (CommonUtils.getCurrentUserInfo(AppApplication.getApp()) == null) {
                    LoginDialog.showNotLoginDialog(LiveBroadcastActivity.this);
                    return;
                }

                if (liveBean == null) {
                    return;
                }
                // Requests the opposite of the current follow flag. The flag itself is not touched
                // until the server reports success.
                RequestHelper.getInstance().collectionSet(LiveBroadcastActivity.this,
                        liveBean.getTuan_store_id(),
                        !liveBean.isFollow(),
                        6,
                        new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object data) {
                                // The toast reads the state before the flip, so a bean that was
                                // followed shows the cancelled message. The flag is then inverted
                                // and both buttons restyled. A failed request only shows the error
                                // and leaves the bean and views as they were.
                                if (liveBean.isFollow()) {
                                    ToastHelper.showShort("已取消");
                                } else {
                                    ToastHelper.showShort("已关注");
                                }

                                liveBean.setFollow(!liveBean.isFollow());
                                if (liveBean.isFollow()) {
                                    mTvFollow.setText("已关注");
                                    mTvOverFollow.setText("已关注");

                                    mTvFollow.setBackgroundResource(R.drawable.shape_live_followed);
                                    mLayoutOverFollow.setBackgroundResource(R.drawable.shape_live_followed_2);
                                    mIvOverFollowIcon.setVisibility(View.VISIBLE);
                                    mTvOverFollow.setTextColor(Color.parseColor("#B8B8B8"));
                                } else {
                                    mTvFollow.setText("关注");
                                    mTvOverFollow.setText("+关注");

                                    mTvFollow.setBackgroundResource(R.drawable.shape_live_follow);
                                    mLayoutOverFollow.setBackgroundResource(R.drawable.shape_live_follow_2);
                                    mTvOverFollow.setTextColor(Color.parseColor("#FFFFFF"));
                                    mIvOverFollowIcon.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(String err) {
                                ToastHelper.toastFail(err);
                            }
                        });
            }
        });


        //直播点赞
        mIvLiveDig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likes need both a live record and a logged-in user. Either missing ends the tap
                // here, with no counting and no animation.
                if (liveBean == null) {
                    return;
                }
                if (CommonUtils.getCurrentUserInfo(AppApplication.getApp()) == null) {
                    LoginDialog.showNotLoginDialog(LiveBroadcastActivity.this);
                    return;
                }

                // The view tag marks an open five-second window. A tap with no tag only sets the
                // tag and schedules one request. Taps while the tag is set fall to the else
                // branch, which counts them, plays a bubble and raises the shown total. For
                // example, one tap that opens the window and four more within five seconds send a
                // digCount of 4.
                if (mIvLiveDig.getTag() == null) {
                    mIvLiveDig.setTag("dd");

                    // 收集 5 秒内的点赞次数后一次性提交
                    mIvLiveDig.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Sends the gathered count once the delay ends. Both outcomes clear
                            // the tag and zero the counter, so the next tap opens a fresh window.
                            // A response whose error_code is missing (read as -1) or non-zero
                            // shows its error_message.
                            RequestHelper.getInstance().liveTuanStoreLikes(LiveBroadcastActivity.this, digCount, new HttpRequestListener() {
                                @Override
                                public void onSuccess(Object data) {
                                    mIvLiveDig.setTag(null);
                                    digCount = 0;

                                    try {
                                        JSONObject res = new JSONObject((String) data);
                                        int errorCode = res.optInt("error_code", -1);
                                        String errorMsg = res.optString("error_message", "");
                                        if (errorCode != 0) {
                                            ToastHelper.toastFail(errorMsg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onFailure(String err) {
                                    ToastHelper.toastFail(err);
                                    mIvLiveDig.setTag(null);
                                    digCount = 0;
                                }
                            });
                        }
                    }, 5000);
                } else {
                    digCount++;
                    Log.d(TAG, "正在点赞...... " + digCount);
                    // mIndex is redrawn from 0 to mList.size() - 1, which is 0 to 5 for six
                    // bitmaps. The same value drives both the animation call and the provider's
                    // bitmap choice. Random is created on the first counted tap and then reused.
                    if (mIndex == 5) mIndex = 0;
                    if (random == null) random = new Random();
                    mIndex = random.nextInt(mList.size());
                    mDivergeView.startDiverges(mIndex);

                    // Raises the local total at once for quick feedback. The next onLikes push
                    // replaces both the bean's value and the label with the server's count.
                    if (liveBean != null) {
                        liveBean.setLikes(liveBean.getLikes() + 1);
                        long likes = liveBean.getLikes();
                        mTvDig.setText("+" + NumberUtils.intTow(likes));
                    }
                }
            }
        });

        //分享
        mIvLiveShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveBean != null) {
                    // The share path carries the live id as its id query parameter. The title
                    // becomes the host name plus the live suffix, or only the suffix when the bean
                    // has no user.
                    final String path = "pages/livebroadcast/livebroadcast" + "?id=" + liveBean.getId();

                    final String webpageUrl = "http://www.shop.example/";
                    final String title;
                    if (liveBean.getUser() != null) {
                        title = StringUtils.empty(liveBean.getUser().getName()) + "正在直播";
                    } else {
                        title = "正在直播";
                    }
                    // Sharing waits for the cover image to load and runs only when a bitmap
                    // arrives. A load that ends with no bitmap shares nothing and shows nothing.
                    ImageLoad.loadImage2(liveBean.getPic_big(), new SimpleImageLoadingCallback() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            if (loadedImage != null) {
                                ComponentUtils.shareToMiniProgramWithLiveAppLiveDetials(LiveBroadcastActivity.this, path, webpageUrl, title, loadedImage);
                            }
                        }
                    });
                }
            }
        });


        //播放器相关
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Binds the player to each new surface as it appears, because a destroyed surface
                // cannot be drawn into again.
                Log.d(TAG, " surfaceCreated = surfaceHolder = " + surfaceHolder);
                mAliyunVodPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                Log.d(TAG, " surfaceChanged surfaceHolder = " + surfaceHolder + " ,  width = " + i1 + " , height = " + i2);
                // Tells the player that the surface size or format changed, so it can fit the
                // video to the new dimensions.
                mAliyunVodPlayer.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Log.d(TAG, " surfaceDestroyed = surfaceHolder = " + surfaceHolder);
            }
        });

        // The URL must be read before startLive, which builds the player source from it. A missing
        // extra leaves mUrl null, and that null is passed to the source builder.
        mUrl = getIntent().getStringExtra("url");
        startLive();

        // Any player error is treated as the host dropping out and shows the leave overlay. Only a
        // later status 0 push hides the overlay and restarts playback.
        mAliyunVodPlayer.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int errorCode, int errorExtra, String message) {
                //直播主播断掉
                mLayoutLeave.setVisibility(View.VISIBLE);
                Log.d(TAG, "error errorCode " + errorCode + " errorMsg: " + message);
                if (errorCode == AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode()) {

                }
            }
        });
        mAliyunVodPlayer.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                Log.d(TAG, "onLoadStart");
            }

            @Override
            public void onLoadEnd() {
                Log.d(TAG, "onLoadEnd");
            }

            @Override
            public void onLoadProgress(int i) {
                Log.d(TAG, "onLoadProgress " + i);
                // A progress of 0 is only logged. The overlay is not shown from here.
                if (i == 0) {
                    Log.d(TAG, "主播离开了");
                }
            }
        });
        mAliyunVodPlayer.setOnUrlTimeExpiredListener(new IAliyunVodPlayer.OnUrlTimeExpiredListener() {
            @Override
            public void onUrlTimeExpired(String vid, String format) {
                Log.d(TAG, "onUrlTimeExpired " + vid);
            }
        });
        mAliyunVodPlayer.setOnTimeExpiredErrorListener(new IAliyunVodPlayer.OnTimeExpiredErrorListener() {
            @Override
            public void onTimeExpiredError() {
                Log.d(TAG, "onTimeExpiredError");
            }
        });
        // Binds the display directly as well as in the surface callback, so the holder is attached
        // even if the surface already exists.
        mAliyunVodPlayer.setDisplay(mSurfaceView.getHolder());


        // Runs after the header setup, so chatRoomId already holds the store id when the socket is
        // initialised.
        initMessageList();


        // When the resize callback reports false, any open comment sheet is dismissed. The height
        // is only logged.
        AndroidBug5497Workaround workaround = new AndroidBug5497Workaround(this);
        workaround.setCallback(new AndroidBug5497Workaround.Callback() {
            @Override
            public void resizeValue(boolean b, int height) {
                if (!b && bottomDialog != null) {
                    bottomDialog.dismiss();
                }
                Log.d("ChatFragment", "resizeValue b: " + b + " height: " + height);
            }
        });


        //商品列表
        mIvProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the live's product list by live id. Without a bean the tap does nothing.
                if (liveBean != null) {
                    LiveProductDialog.showDialog(LiveBroadcastActivity.this, liveBean.getId(), false);
                }

            }
        });


        mTvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commenting requires login. Logged-out users get the login dialog instead of the
                // input sheet.
                if (CommonUtils.getCurrentUserInfo(AppApplication.getApp()) == null) {
                    LoginDialog.showNotLoginDialog(LiveBroadcastActivity.this);
                } else {
                    //弹窗 输入内容
                    if (bottomDialog == null) {
                        // The sheet is created once and reused. Each tap sets its layout and view
                        // binder again before showing it, and the resize callback above can
                        // dismiss this same instance.
                        bottomDialog = BottomDialog.create(getSupportFragmentManager());
                    }
                    // Outside taps do not close the sheet. It closes after a successful send or
                    // through the resize callback.
                    bottomDialog.setCancelOutside(false);
                    bottomDialog
                            .setLayoutRes(R.layout.dialog_live_comment)
                            .setViewListener(new BottomDialog.ViewListener() {
                                @Override
                                public void bindView(View view) {
                                    final EditText edInputMessage = (EditText) view.findViewById(R.id.ed_input_message);
                                    Button btnSend = (Button) view.findViewById(R.id.btn_send);
                                    // The keyboard opens as soon as the sheet's views are bound,
                                    // so typing can start without tapping the field.
                                    KeyBoardUtils.openKeybord(edInputMessage, LiveBroadcastActivity.this);
                                    btnSend.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Trimmed first, so input made only of whitespace
                                            // counts as empty and is rejected with a toast,
                                            // without sending a request.
                                            final String msg = edInputMessage.getText().toString().trim();
                                            if (TextUtils.isEmpty(msg)) {
                                                ToastHelper.toastFail("输入聊天内容");
                                                return;
                                            }
                                            RequestHelper.getInstance().liveSay(LiveBroadcastActivity.this, "say", msg, new HttpRequestListener() {
                                                @Override
                                                public void onSuccess(Object object) {
                                                    // A null body is ignored. Only an error_code of 0
                                                    // clears the field, hides the keyboard and closes
                                                    // the sheet. Any other code shows the server's
                                                    // error_message and keeps the text in the field. A
                                                    // network failure changes nothing.
                                                    if (object == null) return;
                                                    try {
                                                        JSONObject object1 = new JSONObject((String) object);
                                                        int result = object1.optInt("error_code", -1);
                                                        String errorMsg = object1.optString("error_message", "");
                                                        if (result == 0) {
                                                            edInputMessage.setText("");
                                                            KeyBoardUtils.closeKeybord(edInputMessage, LiveBroadcastActivity.this);
                                                            bottomDialog.dismiss();
                                                        } else {
                                                            ToastHelper.toastFail(errorMsg);
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(String err) {

                                                }
                                            });
                                        }
                                    });
                                }
                            })
                            .show();
                }
            }
        });
    }

    private BottomDialog bottomDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the comment label switches from its login prompt to its chat
        // text as soon as the user returns logged in.
        if (CommonUtils.getCurrentUserInfo(AppApplication.getApp()) == null) {
            mTvComment.setText("登录 开撩");
        } else {
            mTvComment.setText("聊“撩”");
        }
    }

    /**
     * Adds one unit of a SKU to the remote cart and mirrors it locally. Login is checked first. A
     * progress dialog covers the request and is dismissed in every path that finishes it. The cart
     * badge on MainActivity goes up by one unless the server refused the item with a description.
     */
    private void addCart(String skuId) {
        if (CommonUtils.getCurrentUserInfo(this) == null) {
            LoginDialog.showNotLoginDialog(this);
        } else {
            try {
                final HomeItemTO homeItemDetails = new HomeItemTO();
                homeItemDetails.setId(skuId);

                // Kept in a field so both response callbacks and the outer catch can dismiss the
                // same dialog.
                this.progressDialog = CustomProgressDialog.showDialog(this, R.string.msg_fg_shopping_cart_adding_to_cart, true);
                final ShoppingCartService shoppingCartService = new ShoppingCartService(this);

                shoppingCartService.addItemToRemoteCartAsync(homeItemDetails, new CommonAsyncCallBack() {
                    @Override
                    public void onFinished(String json) {
                        try {
                            SingleResultTO<AddCartResponseTO> result = null;
                            // Starts true. It turns false only when the server refuses the item
                            // and supplies a reason.
                            Boolean updateBadge = true;
                            try {
                                result = new Gson().fromJson(json, new TypeToken<SingleResultTO<AddCartResponseTO>>() {
                                }.getType());
                            } catch (JsonSyntaxException jse) {
                                logger.error("ERROR:" + CommonUtils.dumpExceptionStack(jse));
                            }
                            // Success with a true result stores the item locally with a quantity
                            // of 1, refreshes the cart marker and shows the success toast. A false
                            // result with a non-blank description shows that description and skips
                            // the badge. A false result without one still shows the success toast.
                            // Error code 10001 opens the session reminder. Other codes show
                            // nothing.
                            if (result.getError_code() == 0) {
                                AddCartResponseTO resultTO = result.getData();

                                if (resultTO != null) {
                                    if (resultTO.isResult()) {
                                        //保存数据到本地
                                        result.getData();
                                        homeItemDetails.setPurchaseAmt(1);
                                        shoppingCartService.addItemToLocalCart(homeItemDetails);
                                        MainActivity.instance.updateShoppingCartMarker();
                                        ComponentUtils.toastMsgToCenter(LiveBroadcastActivity.this, getString(R.string.msg_home_order_add_to_cart_success));
                                    } else {
                                        if (resultTO.getDesc() != null && StringUtils.isNotBlank(resultTO.getDesc())) {
                                            ComponentUtils.toastFail(LiveBroadcastActivity.this, resultTO.getDesc());
                                            updateBadge = false;
                                        } else {
                                            ComponentUtils.toastMsgToCenter(LiveBroadcastActivity.this, getString(R.string.msg_home_order_add_to_cart_success));
                                        }
                                    }
                                    if (updateBadge) {
                                        try {
                                            // The badge update runs on MainActivity's UI thread
                                            // and is built from its current count plus one. For
                                            // example, a badge of 3 becomes 4.
                                            MainActivity.instance.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MainActivity.instance.updateShoppingCartBadge(
                                                            MainActivity.instance.getShoppingCartBadgeCounts() + 1);
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else if (result.getError_code() == 10001) {
                                ComponentUtils.showRemindLoginDialog(LiveBroadcastActivity.this, R.string.msg_session_timeout);
                            }
                        } catch (Exception e) {
                            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                        }
                        // Dismissed after every outcome in onFinished, including exceptions caught
                        // above. onFinishedTO dismisses it the same way.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFinishedTO(Object responseTO) {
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
     * Binds the chat list to msgList and connects the room socket. Every push callback passes its
     * work to runOnUiThread, so view changes happen on the main thread whichever thread delivers
     * the event.
     */
    private void initMessageList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        msgAdapter = new MsgAdapter(this, R.layout.item_live_msg, msgList);
        mRecyclerView.setAdapter(msgAdapter);
        String liveID = "";
        if (liveBean != null) {
            liveID = "" + liveBean.getId();
        }

        // Initialised with the live id as a string (empty without a bean) and the store id taken
        // in onCreate. The callback registered next receives every room event.
        SocketUtils.getInstance().init(liveID, chatRoomId);
        SocketUtils.getInstance().setSocketMessageListCallback(new SocketUtils.SocketMessageListCallback() {
            @Override
            public void onChangeStatus(final int status, final String endTime) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status 0 clears both overlays and restarts the stream after five
                        // seconds. Status 1 shows the leave overlay after five seconds. Status 2
                        // shows the end panels at once with the pushed end time. Any other value
                        // is ignored.
                        switch (status) {
                            case 0:
                                mLayoutLeave.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLayoutLeave.setVisibility(View.GONE);
                                        // Restarts through startLive, which reuses the same player
                                        // and URL and registers a fresh prepared listener.
                                        if (mAliyunVodPlayer != null) {
                                            startLive();
                                        }
                                        mLayoutOver2.setVisibility(View.GONE);
                                        mLayoutOver1.setVisibility(View.GONE);
                                    }
                                }, 5000);

                                break;
                            case 1:
                                mLayoutLeave.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLayoutLeave.setVisibility(View.VISIBLE);
                                    }
                                }, 5000);
                                break;
                            case 2:


                                mTvOverEndTime.setText(StringUtils.empty(endTime));
                                mLayoutOver2.setVisibility(View.VISIBLE);
                                mLayoutOver1.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                });

            }

            @Override
            public void onTopProduct(final TopProductBean topProductBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null push or one without product data hides the bubble. Otherwise the
                        // bubble is filled and shown.
                        if (topProductBean == null || topProductBean.getProduct_data() == null) {
                            mTopProductLayout.setVisibility(View.GONE);
                        } else {
                            mTopProductLayout.setVisibility(View.VISIBLE);
                            final TopProductBean.ProductDataBean bean = topProductBean.getProduct_data();
                            ImageLoad.displayImage(bean.getPic(), mIvTopProductPic);
                            mTvTopProductName.setText(StringUtils.empty(bean.getPname()));
                            mTvTopProductPrice.setText("¥" + SwipeMultiAdapter.doubleTrans(bean.getPrice()));
                            // The listeners are replaced on every push, so the add button and both
                            // detail links always use the id of the most recent pinned product.
                            mIvTopProductAdd.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addCart("" + bean.getId());
                                }
                            });
                            mTvTopProductName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JumpUtils.toGroupItemDetailsActivity(LiveBroadcastActivity.this, "" + bean.getId());
                                }
                            });
                            mIvTopProductPic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JumpUtils.toGroupItemDetailsActivity(LiveBroadcastActivity.this, "" + bean.getId());
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onSecKillEnd(final SecKillBeanTO secKillBeanTO) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The open product dialog is refreshed with the sale's list before the
                        // card hides.
                        updateDialogProduct(secKillBeanTO);

                        mLayoutSeckill.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public void onSecKillBegin(final SecKillBeanTO secKillBeanTO) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The product dialog is refreshed even when the sale has no info. The card
                        // shows only when info is present.
                        updateDialogProduct(secKillBeanTO);

                        if (secKillBeanTO != null && secKillBeanTO.getInfo() != null) {
                            mLayoutSeckill.setVisibility(View.VISIBLE);

                            if (secKillBeanTO.getInfo().getTuan_product() != null) {
                                mLayoutSeckill.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        JumpUtils.toGroupItemDetailsActivity(LiveBroadcastActivity.this,
                                                "" + secKillBeanTO.getInfo().getTuan_product().getId());
                                    }
                                });
                                ImageLoad.displayImage(secKillBeanTO.getInfo().getTuan_product().getPic(), mIvSeckillPic);
                            }
                            mTvSeckillPrice.setText("秒杀价: " + secKillBeanTO.getInfo().getSeckill_price());
                            mTvSeckillTime.setText("");

                            // Cancels any countdown still running from an earlier sale, so two
                            // timers never update the same label.
                            mTvSeckillTime.removeCallbacks(mSeckillCountdown);

                            // Remaining time runs to the end from whichever is later, the server's
                            // system time or the sale start. Example: start 10:00:00, end
                            // 10:05:00, system 10:02:00 gives 180000 ms. With no system time,
                            // nowTime stays 0, which is not after the start, so the full 300000 ms
                            // window is used. If either bound is missing, downTime stays 0.
                            long downTime = 0;
                            if (!TextUtils.isEmpty(secKillBeanTO.getInfo().getEnd_time())
                                    && !TextUtils.isEmpty(secKillBeanTO.getInfo().getBegin_time())) {
                                try {
                                    long nowTime = 0;
                                    if (!TextUtils.isEmpty(secKillBeanTO.getList().getSystem_time())) {
                                        try {
                                            nowTime = DateUtils.stringToLong(secKillBeanTO.getList().getSystem_time(),
                                                    "yyyy-MM-dd HH:mm:ss");
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    long begin = DateUtils.stringToLong(secKillBeanTO.getInfo().getBegin_time(),
                                            "yyyy-MM-dd HH:mm:ss");
                                    long end = DateUtils.stringToLong(secKillBeanTO.getInfo().getEnd_time(),
                                            "yyyy-MM-dd HH:mm:ss");
                                    downTime = end - (nowTime <= begin ? begin : nowTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // A one-element array so the runnable can lower the remaining time
                            // that it captures.
                            final long[] finalDownTime = {downTime};
                            mSeckillCountdown = new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("TypeLiveProductManagerD", "倒计时.....");
                                    // Subtracts a second before showing, so the first text is one
                                    // second below downTime. The next tick is scheduled before the
                                    // zero check, and removeCallbacks then cancels it. Example:
                                    // 3000 ms shows 2000, 1000 and 0, then hides the card. A
                                    // downTime of 0 hides the card on the very first tick.
                                    finalDownTime[0] -= 1000;
                                    mTvSeckillTime.postDelayed(this, 1000);
                                    mTvSeckillTime.setText("距结束: " +
                                            DateUtils.timeDifference4(finalDownTime[0]));
                                    if (finalDownTime[0] <= 0) {
                                        mTvSeckillTime.removeCallbacks(this);
                                        mLayoutSeckill.setVisibility(View.INVISIBLE);
                                    }
                                }
                            };
                            mTvSeckillTime.post(mSeckillCountdown);
                        }
                    }
                });
            }

            @Override
            public void onInteract(final String notify) {
                // Empty notices are dropped. Each new notice cancels the pending hide, so it gets
                // its own full two seconds on screen.
                if (!TextUtils.isEmpty(notify)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvInteract.removeCallbacks(mInteractHide);
                            mTvInteract.setVisibility(View.VISIBLE);
                            mTvInteract.setText(notify);
                            mInteractHide = new Runnable() {
                                @Override
                                public void run() {
                                    mTvInteract.setVisibility(View.INVISIBLE);
                                }
                            };
                            mTvInteract.postDelayed(mInteractHide, 2000);
                        }
                    });

                }
            }

            @Override
            public void onLikes(final long likes) {
                // The pushed total replaces both counters and the bean's value, including any taps
                // counted locally since the last push.
                Log.d("Live", "点赞数 likes:" + likes);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvOverDig.setText("+" + NumberUtils.intTow(likes));
                        mTvDig.setText("+" + NumberUtils.intTow(likes));

                        if (liveBean != null) {
                            liveBean.setLikes(likes);
                        }
                    }
                });
            }

            @Override
            public void onLine(final long online) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Online count pushes update both the end panel and the header, using the
                        // same formatting as the like counters.
                        mTvOverOnline.setText("" + NumberUtils.intTow(online));
                        mTvLiveNum.setText(NumberUtils.intTow(online) + "人围观");
                    }
                });
            }

            @Override
            public void onUserJoined(final Message message) {
                // The list is appended on the UI thread. Both join notices
                // and chat messages go into the same list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After each append the whole list is refreshed. Scrolling to the newest
                        // item starts only once more than five messages are present.
                        msgList.add(message);
                        msgAdapter.notifyDataSetChanged();
                        if (msgList.size() > 5) {
                            mRecyclerView.smoothScrollToPosition(msgList.size() - 1);
                        }
                    }
                });
            }

            // Leave events are received but change nothing in the list.
            @Override
            public void onUserLeft(Message message) {

            }

            @Override
            public void onNewMessage(final Message message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        msgList.add(message);
                        msgAdapter.notifyDataSetChanged();
                        if (msgList.size() > 5) {
                            mRecyclerView.smoothScrollToPosition(msgList.size() - 1);
                        }
                    }
                });
            }
        });


    }

    /**
     * Stream address from the intent extra. startLive reads it on every call, including restarts
     * triggered by a status 0 push.
     */
    private String mUrl;
    private AliyunVodPlayer mAliyunVodPlayer;//播放
    private AliyunMediaInfo mAliyunMediaInfo;
    private static final String TAG = "Live";
    //点赞view
    private List<Bitmap> mList;
    /**
     * Index into mList picked on each counted like tap and read back by the DivergeView provider.
     */
    private int mIndex;
    private Random random;
    /**
     * The current flash-sale countdown, kept so a new sale can cancel the old one before posting
     * its own.
     */
    private Runnable mSeckillCountdown;
    /**
     * The pending hide for the current interaction notice, kept so a newer notice can cancel it.
     */
    private Runnable mInteractHide;

    /**
     * Builds a local source from mUrl and prepares it asynchronously. Playback starts in the
     * prepared callback rather than here. The prepared listener is set again on each call,
     * replacing the previous one, and the display is rebound to the current surface holder.
     */
    private void startLive() {
        Log.d("Live", "mUrl :" + mUrl);
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(mUrl);
        AliyunLocalSource mAliyunLocalSource = alsb.build();
        mAliyunVodPlayer.prepareAsync(mAliyunLocalSource);
        mAliyunVodPlayer.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

        mAliyunVodPlayer.enableNativeLog();

        mAliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                if (mAliyunVodPlayer == null) {
                    return;
                }
                // Playback starts only once media info is available. A null player or null info
                // returns without starting.
                mAliyunMediaInfo = mAliyunVodPlayer.getMediaInfo();
                Log.d(TAG, "mAliyunMediaInfo:" + mAliyunMediaInfo);
                if (mAliyunMediaInfo == null) {
                    return;
                }
                // Copies the player's duration into the media info as an int before starting
                // playback.
                mAliyunMediaInfo.setDuration((int) mAliyunVodPlayer.getDuration());
                mAliyunVodPlayer.start();
            }

        });
        mAliyunVodPlayer.setDisplay(mSurfaceView.getHolder());
    }

    /**
     * Passes the sale's product list to the open product dialog. A null sale changes nothing.
     */
    private void updateDialogProduct(SecKillBeanTO bean) {
        if (bean != null) {
            Log.d(TAG, "更新弹窗商品");
            LiveProductDialog.refreshItem(this, false, bean.getList());
        }
    }

    @Override
    protected void onDestroy() {
        // The socket is disconnected first, so no further pushes reach the views being torn down.
        // Then the player is stopped and released, and the shared bean is cleared so the next live
        // screen does not reuse this record.
        SocketUtils.getInstance().disconnect();
        super.onDestroy();
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.stop();
            mAliyunVodPlayer.release();
        }
        AppApplication.getApp().setLiveBean(null);
    }
}
