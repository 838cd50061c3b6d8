/*
 * Shows and saves the user's message settings: a global silence switch kept in SPUtils under
 * "silence_mode", a banner that leads to the app's system settings while notifications are
 * disabled, and one switch per message type loaded from the server. initViews binds the views and
 * restores the silence state, initEvents attaches the listeners, and initDatas builds the per-type
 * rows; the last two use fields bound in initViews, so it must run first. Each row switch sends
 * its new state through setMessageCategoryStatus, which flips the switch back and tags it when the
 * server does not confirm.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.to.MessageCateListTO;
import com.daldalia.mapp.utils.AppUtil;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.suke.widget.SwitchButton;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: 消息设置
 */
public class MsgSetupActivity extends BaseActivity {

    private static final Logger logger = LoggerFactory.getLogger(MsgSetupActivity.class);

    private LinearLayout mLayoutRoot;

    private TextView mTvActionTitle;

    private ImageView mIvActionBarBack,mIvActionBarMenu;

    private SwitchButton mSbMsgSilence;

    private LinearLayout mLayoutOpenNotify;

    @Override
    protected Object initLayout() {
        return R.layout.activity_msg_setup;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = findViewById(R.id.tv_action_title);
        mIvActionBarMenu = findViewById(R.id.iv_action_bar_menu);
        mLayoutOpenNotify = findViewById(R.id.layout_open_notify);

        mIvActionBarMenu.setVisibility(View.INVISIBLE);
        mTvActionTitle.setText(R.string.label_msg_setup);

        mLayoutRoot = findViewById(R.id.layout_root);
        mSbMsgSilence = findViewById(R.id.sb_msg_silence);

        // With no saved value the default true shows the switch on; the state is restored before
        // initEvents attaches the listener, so restoring it neither re-saves the value nor calls
        // setSilenceTime.
        boolean isSilent = SPUtils.getInstance().getBoolean("silence_mode",true);
        mSbMsgSilence.setChecked(isSilent);
        // Paired with onPageEnd in onDestroy, so tracking covers the activity's whole life.
        TrackUtils.onPageStart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not once, so after the user returns from the settings screen
        // the banner opened, it hides as soon as notifications are on.
        permission();
    }

    private void permission() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(mContext);

        boolean isOpened = manager.areNotificationsEnabled();

        logger.debug("是否有通知权限 "+ isOpened);


        mLayoutOpenNotify.setVisibility(isOpened ? View.GONE : View.VISIBLE);

    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLayoutOpenNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.openAPPSetting(mContext);
            }
        });

        mSbMsgSilence.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Saved first so the next initViews restores the same state; setSilenceTime then
                // receives the same flag.
                SPUtils.getInstance().put("silence_mode",isChecked);
                CommonUtils.setSilenceTime(mContext,isChecked);
            }
        });
    }

    @Override
    protected void initDatas() {
        // Each category returned becomes one item_msg_setup block with one item_msg_setup_status
        // row per entry, appended to mLayoutRoot; nothing is cleared first, and on failure or null
        // data no rows are added.
        RequestHelper.getInstance().getMessageCategoryList(mContext, 1, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    List<MessageCateListTO> list = (List<MessageCateListTO>) data;

                    for (MessageCateListTO messageCateListTO : list) {

                        View cateView = View.inflate(mContext, R.layout.item_msg_setup,null);
                        TextView tvCateName = cateView.findViewById(R.id.tv_cate_name);

                        LinearLayout layoutCate = cateView.findViewById(R.id.layout_cate);

                        tvCateName.setText(messageCateListTO.getName());

                        for (MessageCateListTO.ListBean listBean : messageCateListTO.getList()) {
                            View statusView = View.inflate(mContext, R.layout.item_msg_setup_status,null);
                            TextView tvMseName = statusView.findViewById(R.id.tv_msg_name);
                            SwitchButton sbStatus = statusView.findViewById(R.id.sb_msg_status);

                            tvMseName.setText(listBean.getName());
                            // Only an enable value of exactly 1 shows as on; 0 or any other value
                            // shows as off. setChecked runs before the listener is attached, so
                            // filling the rows sends no requests.
                            sbStatus.setChecked(listBean.getEnable() == 1);
                            sbStatus.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                                    // A tagged switch was reverted after a failed update; skip the request then

                                    logger.debug("onCheckedChanged " + isChecked);

                                    if (view.getTag() == null){
                                        // A user change sends 1 for on and 0 for off, with this
                                        // entry's id.
                                        setMessageCategoryStatus(view,isChecked ? 1 : 0,listBean.getId());

                                    }
                                    // Clearing the tag after every change limits the skip to one
                                    // change; the next user change is sent again.
                                    view.setTag(null);
                                }
                            });

                            layoutCate.addView(statusView);
                        }

                        mLayoutRoot.addView(cateView);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private void setMessageCategoryStatus(final SwitchButton view,int status,String id) {

        RequestHelper.getInstance().setMessageCategoryStatus(mContext, id, status, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        JSONObject object = new JSONObject((String) data);

                        int errorCode = object.optInt("error_code");

                        int list = object.optInt("data");

                        // Success needs both error_code 0 and data 1; optInt gives 0 for a missing
                        // key, so a body like {"error_code":0,"data":0}, or one without data,
                        // counts as failure.
                        if (errorCode == 0 && list == 1){

                            ToastHelper.showShort("设置成功");
                        }else{
                            // Calls this listener's own onFailure directly, so a refused update is
                            // handled like a network failure.
                            onFailure("");
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not a JSON object also reverts the switch.
                        onFailure("");
                    }

                }else{
                    onFailure("");
                }
            }

            @Override
            public void onFailure(String msg) {
                // Undoes the user's change so the switch shows the last state the server accepted;
                // the tag set next is read and cleared by the row's change listener in initDatas.
                view.toggle();
                view.setTag("tag");
                ToastHelper.toastFail("设置失败,请重试");
            }
        });
    }
}
