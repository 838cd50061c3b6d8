package com.daldalia.mapp.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.widget.CircleImageView;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 待开播直播详情：观众可设置开播提醒，主播本人可去直播
 */
public class WaitLiveDetailsActivity extends BaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(WaitLiveDetailsActivity.class);

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private ImageView mIvCover;
    private ImageView mIvPlay;
    private CircleImageView mIvUserPhoto;
    private TextView mTvUsername;
    private TextView mTvArea;
    private TextView mTvTitle;
    private TextView mTvDesc;
    private TextView mTvTime;
    private TextView mTvLiveNum;
    private ImageView mIvNoticePic;
    private TextView mTvRemindMe;
    private TextView mTvToLive;

    private MyLiveBeanTO liveBean;

    @Override
    protected Object initLayout() {
        return R.layout.activity_wait_live_details;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mTvActionTitle.setText("直播预告");
        mIvCover = (ImageView) findViewById(R.id.iv_thing_cover);
        mIvPlay = (ImageView) findViewById(R.id.iv_play);
        mIvUserPhoto = (CircleImageView) findViewById(R.id.iv_user_photo);
        mTvUsername = (TextView) findViewById(R.id.tv_username);
        mTvArea = (TextView) findViewById(R.id.tv_area);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvLiveNum = (TextView) findViewById(R.id.tv_live_num);
        mIvNoticePic = (ImageView) findViewById(R.id.iv_notice_pic);
        mTvRemindMe = (TextView) findViewById(R.id.tv_remind_me);
        mTvToLive = (TextView) findViewById(R.id.tv_to_live);
        // The extra may be missing. Every handler and showLive check for null, and initDatas then
        // skips the request, so the page stays empty.
        liveBean = (MyLiveBeanTO) getIntent().getSerializableExtra("MyLiveBeanTO");
        // Draws the Intent copy at once, so the page is not blank while the detail request runs.
        showLive();
    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 有预告视频时点击封面播放
        mIvCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover does nothing without a notice video. This matches the play icon, which
                // showLive hides in the same case.
                if (liveBean != null && !TextUtils.isEmpty(liveBean.getNotice_video())) {
                    JumpUtils.toLiveVideoActivity(mContext, liveBean.getNotice_video(), liveBean.getPic_big());
                }
            }
        });
        mTvRemindMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveBean != null) {
                    remind();
                }
            }
        });
        mTvToLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只有主播本人可以推流，没有推流地址时不打开
                if (liveBean != null && isOwner() && liveBean.getStream() != null) {
                    // The bean goes onto the application object before the push screen opens with
                    // the us_url address.
                    AppApplication.getApp().setLiveBean(liveBean);
                    JumpUtils.toLivePushActivity(mContext, liveBean.getStream().getUs_url());
                }
            }
        });
    }

    /**
     * 重新取直播详情，得到最新的提醒状态和推流地址
     */
    @Override
    protected void initDatas() {
        if (liveBean == null) {
            return;
        }
        // The int id is turned into a string by concatenation, e.g. 42 becomes "42".
        RequestHelper.getInstance().liveDetail(mContext, "" + liveBean.getId(), new HttpRequestListener<MyLiveBeanTO>() {
            @Override
            public void onSuccess(MyLiveBeanTO bean) {
                if (bean != null) {
                    // A null result keeps the Intent copy. Replacing the field makes later taps
                    // use the fresh reminder state and stream.
                    liveBean = bean;
                    showLive();
                }
            }

            @Override
            public void onFailure(String error) {
                // Failure is only logged, and the page keeps the data it was opened with.
                logger.debug("live detail failed: " + error);
            }
        });
    }

    private boolean isOwner() {
        AuthenticateDataTO userInfo = CommonUtils.getCurrentUserInfo(mContext);
        // False when no user is logged in or user_id is null. equals needs both ids to be equal
        // objects of the same type.
        return userInfo != null && liveBean.getUser_id() != null && liveBean.getUser_id().equals(userInfo.getId());
    }

    private void showLive() {
        if (liveBean == null) {
            return;
        }
        if (TextUtils.isEmpty(liveBean.getPic_big())) {
            // An empty cover falls back to the square app logo.
            mIvCover.setImageResource(R.drawable.icon_logo_square);
        } else {
            ImageLoad.displayImage(liveBean.getPic_big(), mIvCover);
        }
        mIvPlay.setVisibility(TextUtils.isEmpty(liveBean.getNotice_video()) ? View.GONE : View.VISIBLE);
        if (liveBean.getUser() != null) {
            if (TextUtils.isEmpty(liveBean.getUser().getAvatar())) {
                mIvUserPhoto.setImageResource(R.drawable.icon_logo_square);
            } else {
                ImageLoad.displayImage(liveBean.getUser().getAvatar(), mIvUserPhoto);
            }
            mTvUsername.setText(StringUtils.empty(liveBean.getUser().getName()));
        }
        // Stays empty, and the area view is hidden, when the store, its area or the name is
        // missing.
        String areaName = "";
        if (liveBean.getTuan_store() != null && liveBean.getTuan_store().getArea() != null) {
            areaName = StringUtils.empty(liveBean.getTuan_store().getArea().getName());
        }
        mTvArea.setText(areaName);
        mTvArea.setVisibility(TextUtils.isEmpty(areaName) ? View.GONE : View.VISIBLE);
        mTvTitle.setText(StringUtils.empty(liveBean.getTitle()));
        mTvDesc.setText(StringUtils.empty(liveBean.getDesc()));
        // Cleared first so a refreshed bean without begin_time does not keep the old text.
        mTvTime.setText("");
        if (!TextUtils.isEmpty(liveBean.getBegin_time())) {
            try {
                // Parsed and formatted with the same pattern. On ParseException the raw string is
                // shown after the label.
                long beginTime = DateUtils.stringToLong(liveBean.getBegin_time(), "yyyy-MM-dd HH:mm");
                mTvTime.setText("开播时间：" + DateUtils.longToString(beginTime, "yyyy-MM-dd HH:mm"));
            } catch (ParseException e) {
                mTvTime.setText("开播时间：" + liveBean.getBegin_time());
            }
        }
        if (!TextUtils.isEmpty(liveBean.getCollect_count())) {
            mTvLiveNum.setVisibility(View.VISIBLE);
            mTvLiveNum.setText(liveBean.getCollect_count() + "人围观");
        } else {
            mTvLiveNum.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(liveBean.getStore_notice_pic())) {
            mIvNoticePic.setVisibility(View.GONE);
        } else {
            mIvNoticePic.setVisibility(View.VISIBLE);
            ImageLoad.displayImage(liveBean.getStore_notice_pic(), mIvNoticePic);
        }
        mTvRemindMe.setText(liveBean.isCollect() ? "取消提醒" : "提醒我");
        // The host sees only the go-live button and everyone else only the reminder button.
        // isOwner reads the current user on each call.
        mTvRemindMe.setVisibility(isOwner() ? View.GONE : View.VISIBLE);
        mTvToLive.setVisibility(isOwner() ? View.VISIBLE : View.GONE);
    }

    /**
     * 已提醒时取消提醒，否则添加提醒；服务器确认后才切换状态
     */
    private void remind() {
        // Snapshot taken before the request. The toggle and both toasts use it, not the field as
        // it is when the callback runs.
        final boolean remind = liveBean.isCollect();
        RequestHelper.getInstance().liveApplyNotice(mContext, remind, liveBean.getId(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject((String) object);
                    // A missing error_code counts as -1, so only an explicit 0 flips the state.
                    // Any other code shows the server's error_message.
                    if (jsonObject.optInt("error_code", -1) == 0) {
                        liveBean.setCollect(!remind);
                        mTvRemindMe.setText(liveBean.isCollect() ? "取消提醒" : "提醒我");
                        ToastHelper.toastSuccess(remind ? "已取消提醒" : "开播前会提醒你");
                    } else {
                        ToastHelper.toastFail(jsonObject.optString("error_message", ""));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON goes through this listener's own onFailure with a
                    // fixed message.
                    onFailure(remind ? "取消失败" : "设置失败");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastHelper.toastFail(errorMsg);
            }
        });
    }
}
