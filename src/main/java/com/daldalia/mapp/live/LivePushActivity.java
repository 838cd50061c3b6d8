// Stand-in for the camera capture and the stream push (a device and a streaming service), which can't be had here.
package com.daldalia.mapp.live;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.NumberUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 主播推流界面。摄像头采集和推流服务器在这里都没有：界面照常显示，推流由一个只记录地址和状态的替身代替，
 * 开始/暂停照常上报直播间状态，开播后关闭界面即结束直播，聊天室消息照常显示。
 */
public class LivePushActivity extends AppCompatActivity {
    private static final Logger logger = LoggerFactory.getLogger(LivePushActivity.class);

    /** 直播间状态：直播中 */
    private static final int STATUS_LIVING = 12;
    /** 直播间状态：已暂停 */
    private static final int STATUS_PAUSED = 13;
    /** 直播间状态：已结束 */
    private static final int STATUS_ENDED = 14;

    private MyLiveBeanTO liveBean;
    /** 推流地址 */
    private String urlKey;
    /**
     * pushing is true only between startPush and stopPush. started stays true through a pause, so
     * closing after a pause still ends the live.
     */
    private boolean pushing;
    /** 本次开播过：关闭界面即结束直播 */
    private boolean started;

    private CircleImageView mIvUserPhoto;
    private TextView mTvLiveTitle;
    private TextView mTvLiveNum;
    private TextView mTvDig;
    private TextView mTvPushStatus;
    private TextView mTvStart;
    private ImageView mIvClose;
    private RecyclerView mRecyclerView;
    private MsgAdapter msgAdapter;
    private List<Message> msgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 直播数据由启动方放在 Application 上，onDestroy 时清掉
        liveBean = AppApplication.getApp().getLiveBean();
        // Must run before setContentView, or the window feature request fails with an exception.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_push);
        // urlKey may be null or empty. startPush then refuses to start, and the status line says
        // so.
        urlKey = getIntent().getStringExtra("url_key");

        mIvUserPhoto = (CircleImageView) findViewById(R.id.iv_user_photo);
        mTvLiveTitle = (TextView) findViewById(R.id.tv_live_title);
        mTvLiveNum = (TextView) findViewById(R.id.tv_live_num);
        mTvDig = (TextView) findViewById(R.id.tv_dig);
        mTvPushStatus = (TextView) findViewById(R.id.tv_push_status);
        mTvStart = (TextView) findViewById(R.id.tv_start);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // liveBean may be null. The header then keeps its layout defaults and no status is ever
        // reported.
        if (liveBean != null) {
            if (liveBean.getUser() != null) {
                if (TextUtils.isEmpty(liveBean.getUser().getAvatar())) {
                    mIvUserPhoto.setImageResource(R.drawable.icon_logo_square);
                } else {
                    ImageLoad.displayImage(liveBean.getUser().getAvatar(), mIvUserPhoto);
                }
            }
            mTvLiveTitle.setText(StringUtils.empty(liveBean.getTitle()));
            // When collect_count is empty, the viewer count keeps its layout text until onLine
            // replaces it.
            if (!TextUtils.isEmpty(liveBean.getCollect_count())) {
                mTvLiveNum.setText(liveBean.getCollect_count() + "人围观");
            }
            mTvDig.setText("+" + NumberUtils.intTow(liveBean.getLikes()));
        }
        mTvPushStatus.setText(TextUtils.isEmpty(urlKey) ? "没有推流地址" : "准备就绪");
        mTvStart.setText("开始直播");

        mTvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button toggles: it pauses while pushing, and otherwise starts or resumes.
                if (pushing) {
                    stopPush();
                } else {
                    startPush();
                }
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a session that has started reports ENDED. Closing before starting just
                // finishes. Clearing started here keeps onDestroy from reporting ENDED a second
                // time.
                if (started) {
                    logger.info("stand-in push ended: " + urlKey);
                    pushing = false;
                    started = false;
                    updateStatus(STATUS_ENDED);
                }
                finish();
            }
        });
        initMessageList();
    }

    /**
     * 推流替身：不采集也不发送，只记录推流地址，并把直播间状态改为直播中
     */
    private void startPush() {
        // Without an address nothing changes, and pushing and started stay false.
        if (TextUtils.isEmpty(urlKey)) {
            ToastHelper.toastFail("没有推流地址");
            return;
        }
        logger.info("stand-in push started: " + urlKey);
        pushing = true;
        // stopPush never clears started, so a paused session still counts as started.
        started = true;
        mTvPushStatus.setText("直播中");
        mTvStart.setText("暂停直播");
        // Status is reported after the UI has switched. A failed report only shows a toast and
        // does not roll the UI back.
        updateStatus(STATUS_LIVING);
    }

    private void stopPush() {
        logger.info("stand-in push stopped: " + urlKey);
        pushing = false;
        mTvPushStatus.setText("已暂停");
        mTvStart.setText("继续直播");
        updateStatus(STATUS_PAUSED);
    }

    private void updateStatus(int status) {
        // Without liveBean there is no live id, so nothing is reported.
        if (liveBean == null) {
            return;
        }
        RequestHelper.getInstance().updateLiveStatus(this, liveBean.getId(), status, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                logger.debug("live status updated: " + data);
            }

            @Override
            public void onFailure(String error) {
                ToastHelper.toastFail(error);
            }
        });
    }

    private void initMessageList() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds msgList itself, so messages must be added to this same list, never to
        // a new one.
        msgAdapter = new MsgAdapter(this, R.layout.item_live_msg, msgList);
        mRecyclerView.setAdapter(msgAdapter);
        if (liveBean == null) {
            return;
        }
        // The socket is joined only when liveBean exists. The room id is the live id turned into a
        // string.
        SocketUtils.getInstance().init("" + liveBean.getId(), liveBean.getTuan_store_id());
        SocketUtils.getInstance().setSocketMessageListCallback(new SocketUtils.SocketMessageListCallback() {
            @Override
            public void onNewMessage(Message message) {
                addMessage(message);
            }

            @Override
            public void onUserJoined(Message message) {
                addMessage(message);
            }

            // Leaves, status changes, seckill, top product and interact events are ignored on this
            // screen.
            @Override
            public void onUserLeft(Message message) {
            }

            @Override
            public void onLine(final long online) {
                // Socket callbacks may arrive off the main thread, so view updates are posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The live online count replaces the collect_count text set in onCreate.
                        mTvLiveNum.setText(online + "人围观");
                    }
                });
            }

            @Override
            public void onLikes(final long likes) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvDig.setText("+" + NumberUtils.intTow(likes));
                    }
                });
            }

            @Override
            public void onChangeStatus(int status, String timeLength) {
            }

            @Override
            public void onSecKillEnd(SecKillBeanTO secKillBeanTO) {
            }

            @Override
            public void onSecKillBegin(SecKillBeanTO secKillBeanTO) {
            }

            @Override
            public void onTopProduct(TopProductBean topProductBean) {
            }

            @Override
            public void onInteract(String individuality) {
            }
        });
    }

    private void addMessage(final Message message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list change and notifyDataSetChanged run together on the UI thread, so the
                // adapter never sees a size it was not told about. The list is non-empty here, so
                // size() - 1 is a valid position.
                msgList.add(message);
                msgAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(msgList.size() - 1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disconnect first, so no more socket callbacks arrive while the screen is torn down.
        SocketUtils.getInstance().disconnect();
        // 开播后离开推流界面即结束直播；界面重建时推流随之停止
        if (started && isFinishing()) {
            // Reached when the screen finishes without the close button, for example by Back,
            // because the close button has already cleared started.
            logger.info("stand-in push ended: " + urlKey);
            pushing = false;
            updateStatus(STATUS_ENDED);
        } else if (pushing) {
            // A recreated instance starts with pushing and started false, so the host has to start
            // again.
            stopPush();
        }
        super.onDestroy();
        // The Application holds the live data only while this screen exists.
        AppApplication.getApp().setLiveBean(null);
    }
}
