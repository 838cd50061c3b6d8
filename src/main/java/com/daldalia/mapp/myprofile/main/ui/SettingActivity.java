/*
 * Drives the account settings screen: it loads the user's profile from the server into
 * authenticateDataTO, fills each row from it, and lets the user edit fields or bind and unbind
 * third-party accounts. The profile is fetched in onResume only while isRequestData is true, which
 * holds on the first resume and again after the mobile row is tapped. Each edit opens a dialog
 * that calls RequestHelper.setUserInfo with one field filled. The reply counts as success only
 * when error_code is 0 and data is 1; the visible label, the cached authenticateDataTO and the
 * persisted user info are then updated. Photo changes run from the photo dialog to a picture
 * picker, then through onActivityResult, which compresses the image, and finally to updatePic.
 * WeChat binding finishes asynchronously through the action_login broadcast, which LoginReceiver
 * passes on to login().
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.service.CommonCallback;
import com.daldalia.mapp.groupbuying.to.TuanAreaItemTO;
import com.daldalia.mapp.utils.AccessTokenKeeper;
import com.daldalia.mapp.utils.AppUtil;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.Compressor;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.ImageUtil;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ScreenUtils;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ThirdPartyLoginUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.widget.CircleImageView;
import com.daldalia.mapp.widget.CustomDialog;
import com.daldalia.mapp.widget.DialogProgress;
import com.daldalia.mapp.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.widget.LoginButton;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingActivity extends BaseActivity {

    /**
     * onActivityResult handles a picked image only when the request code equals this value and the
     * result is RESULT_OK. Every other request code is left to the QQ and Weibo SDK forwarding.
     */
    public static int REQUEST_CODE_CHOOSE = 1001;
    private static final Logger logger = LoggerFactory.getLogger(SettingActivity.class);

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private ImageView mIvActionBarMenu;
    private LinearLayout mLayoutName;
    private TextView mTvName;
    private LinearLayout mLayoutPic;
    private ImageView mIvPic;
    private LinearLayout mLayoutEnglishName;
    private TextView mTvEnglishName;
    private LinearLayout mLayoutEmail;
    private TextView mTvEmail;
    private LinearLayout mLayoutRegion;
    private TextView mTvRegion;
    private LinearLayout mLayoutAutograph;
    private TextView mTvAutograph;
    private LinearLayout mLayoutVip;
    private TextView mTvVip;
    private LinearLayout mLayoutPassword;
    private LinearLayout mLayoutBindMobile;
    private TextView mTvBindMobile;
    private LinearLayout mLayoutBindQq;
    private TextView mTvBindQq;
    private LinearLayout mLayoutBindSina;
    private TextView mTvBindSina;
    private LinearLayout mLayoutBindWechat;
    private TextView mTvBindWechat;
    /**
     * Profile returned by the most recent successful getUserInfo call, and null until that call
     * returns. The bind handlers return early while it is null. Successful edits update it in
     * place, so a dialog reopened later starts from the new value without waiting for a refetch.
     */
    private AuthenticateDataTO authenticateDataTO;
    /**
     * Region label inside the region dialog that is currently open. It is reassigned on every
     * showRegionDialog call. showListDialog writes the chosen area name into its text and the
     * chosen area id into its content description, and the submit handler reads both.
     */
    private TextView mDialogTvRegion;
    /**
     * The photo dialog opened most recently. It is kept as a field so that updatePic can dismiss
     * it once the upload succeeds.
     */
    private MyDialog picDialog;
    /**
     * Preview image inside the photo dialog. onActivityResult stores the local path of the
     * processed image in its content description, and the dialog's submit button reads that path
     * back.
     */
    private CircleImageView mIvUserPhoto;
    private LoginReceiver loginReceiver;
    /**
     * A single progress indicator shared by all bind and unbind flows and by LoginReceiver. The
     * bind handlers recreate it if it is null before they show it.
     */
    private DialogProgress dialogProgress;
    /**
     * Weibo SDK login button. The Weibo row triggers it programmatically, and onActivityResult
     * forwards results to it so the SDK can finish its authorization.
     */
    private LoginButton mLbSsoSina;
    /**
     * The error dialog and its content view are built together on first use and then reused. Later
     * calls only replace the message text.
     */
    private MyDialog bindErrorDialog;
    private View bindErrorView;
    private ScrollView mScrollView;
    private LinearLayout mLayoutCopy;
    private TextView mTvUserId;

    @Override
    protected Object initLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIvActionBarMenu = (ImageView) findViewById(R.id.iv_action_bar_menu);
        // INVISIBLE hides the menu icon but keeps its space in the action bar layout.
        mIvActionBarMenu.setVisibility(View.INVISIBLE);
        mTvActionTitle.setText(R.string.label_setting);

        mLayoutName = (LinearLayout) findViewById(R.id.layout_name);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mLayoutPic = (LinearLayout) findViewById(R.id.layout_pic);
        mIvPic = (ImageView) findViewById(R.id.iv_pic);
        mLayoutEnglishName = (LinearLayout) findViewById(R.id.layout_english_name);
        mTvEnglishName = (TextView) findViewById(R.id.tv_english_name);
        mLayoutEmail = (LinearLayout) findViewById(R.id.layout_email);
        mTvEmail = (TextView) findViewById(R.id.tv_email);
        mLayoutRegion = (LinearLayout) findViewById(R.id.layout_region);
        mTvRegion = (TextView) findViewById(R.id.tv_region);
        mLayoutAutograph = (LinearLayout) findViewById(R.id.layout_autograph);
        mTvAutograph = (TextView) findViewById(R.id.tv_autograph);
        mLayoutVip = (LinearLayout) findViewById(R.id.layout_vip);
        mTvVip = (TextView) findViewById(R.id.tv_vip);
        mLayoutPassword = (LinearLayout) findViewById(R.id.layout_password);
        mLayoutBindMobile = (LinearLayout) findViewById(R.id.layout_bind_mobile);
        mTvBindMobile = (TextView) findViewById(R.id.tv_bind_mobile);
        mLayoutBindQq = (LinearLayout) findViewById(R.id.layout_bind_qq);
        mTvBindQq = (TextView) findViewById(R.id.tv_bind_qq);
        mLayoutBindSina = (LinearLayout) findViewById(R.id.layout_bind_sina);
        mTvBindSina = (TextView) findViewById(R.id.tv_bind_sina);
        mLayoutBindWechat = (LinearLayout) findViewById(R.id.layout_bind_wechat);
        mTvBindWechat = (TextView) findViewById(R.id.tv_bind_wechat);
        mLbSsoSina = (LoginButton) findViewById(R.id.lb_sso_sina);
        mLbSsoSina.setBackgroundResource(R.drawable.ic_share_sina);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mLayoutCopy = (LinearLayout) findViewById(R.id.layout_copy);
        mTvUserId = (TextView) findViewById(R.id.tv_user_id);

        // Callers can ask for the screen to open already scrolled to the bottom. The scroll is
        // posted to the view's queue so that it runs after the ScrollView has been laid out and
        // its content height is known.
        boolean isFocusDown = getIntent().getBooleanExtra("isFocusDown", false);
        if (isFocusDown) {
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
        // Starts page tracking. The matching TrackUtils.onPageEnd call is in onDestroy.
        TrackUtils.onPageStart(this);

        dialogProgress = new DialogProgress(this);
    }

    @Override
    protected void initEvents() {
        // Copies whatever the user id label currently shows. Before the profile has loaded, that
        // is the layout's initial text.
        mLayoutCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                myClipboard.setText(mTvUserId.getText().toString());
                ToastHelper.showShort("复制成功");
            }
        });
        // The Weibo button's external click listener shows a toast saying the Weibo client is not
        // installed (你还没有安装微博客户端).
        mLbSsoSina.setExternalOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.toastFail("你还没有安装微博客户端!");
            }
        });
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLayoutVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toInviteActivity(mContext);
            }
        });

        mLayoutPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toWebActivity(mContext, "https://my.shop.example/login/rst.php");
            }
        });

        // Name row. The current name and name_edit_status go to showNameDialog, which makes the
        // field read-only when the status is 1. The hint text says the member name can be changed
        // only once.
        mLayoutName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hintText = "";
                String name = "";
                // With no profile loaded the status stays 0, so the dialog opens editable and
                // empty.
                int nameEditStatus = 0;
                if (authenticateDataTO != null) {
                    name = authenticateDataTO.getName();
                    nameEditStatus = authenticateDataTO.getName_edit_status();
                }
                String title = "个人资料";
                String hint = "会员名称";
                hintText = "会员名仅限修改一次";
                showNameDialog(title, name, hint, hintText, nameEditStatus, new OnSubmitResultListener() {
                    @Override
                    public void onSubmit(final MyDialog dialog, final String content) {
                        if (StringUtils.isBlank(content)) {
                            ToastHelper.showShort("请输入会员名称");
                            return;
                        }
                        // setUserInfo slots, in the order shown across this class, are: QQ unbind
                        // flag, Weibo unbind flag, WeChat unbind flag, name, nick, area id,
                        // remark, photo, email. Here only the name slot is filled.
                        RequestHelper.getInstance().setUserInfo(mContext, 0, 0, 0, content, null, null, null, null, null, new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object result) {
                                if (result != null) {
                                    JSONObject jsonObject = null;
                                    try {
                                        // The response is parsed as a JSON string. optInt returns
                                        // 0 for a missing key, so {"error_code":0,"data":1}
                                        // succeeds, while {"error_code":0} gives data 0 and falls
                                        // into the error branch, which shows no toast when
                                        // error_message is empty.
                                        jsonObject = new JSONObject((String) result);
                                        int errorCode = jsonObject.optInt("error_code");
                                        String errorMessage = jsonObject.optString("error_message");
                                        int data = jsonObject.optInt("data");
                                        if (errorCode == 0 && data == 1) {
                                            ToastHelper.showShort("修改成功");
                                            mTvName.setText(content);
                                            if (authenticateDataTO != null) {
                                                authenticateDataTO.setName(content);
                                                // Setting name_edit_status to 1 locally makes the
                                                // next name dialog open read-only, in line with the
                                                // once-only rename rule, without a refetch.
                                                authenticateDataTO.setName_edit_status(1);
                                            }
                                            // The persisted user info is read, changed and written
                                            // back, so code that reads it through CommonUtils sees
                                            // the new name as well as this screen.
                                            AuthenticateDataTO userInfo = CommonUtils.getCurrentUserInfo(mContext);
                                            if (userInfo != null) {
                                                userInfo.setName(content);
                                                userInfo.setName_edit_status(1);
                                                CommonUtils.persistUserInfo(userInfo, mContext);
                                            }
                                            // The dialog is dismissed only on success; on a server
                                            // error it stays open with the typed text so the user
                                            // can retry.
                                            dialog.dismiss();
                                        } else {
                                            if (StringUtils.isNotBlank(errorMessage)) {
                                                ToastHelper.toastFail(errorMessage);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // A response that is not valid JSON is only printed; no
                                        // toast is shown and the dialog stays open.
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastHelper.toastFail("修改失败");
                            }
                        });
                    }
                });
            }
        });

        mLayoutPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicDialog();
            }
        });

        mLayoutEnglishName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hintText = "";
                String nick = "";
                int nick_edit_status = 0;
                if (authenticateDataTO != null) {
                    nick = authenticateDataTO.getNick();
                }
                // The nick lock is derived locally rather than from a server flag: any non-blank
                // nick gives status 1 and a read-only field. For example, "Tom" locks the field,
                // while "" leaves it editable.
                if (StringUtils.isNoneBlank(nick)) {
                    nick_edit_status = 1;
                }
                String title = "英文昵称";
                String hint = "英文昵称";
                hintText = "转运必用,提交后不可修改";
                // The hint text says the English nickname is required for forwarding and cannot be
                // changed after submission.
                showNameDialog(title, nick, hint, hintText, nick_edit_status, new OnSubmitResultListener() {
                    @Override
                    public void onSubmit(final MyDialog dialog, final String content) {
                        if (StringUtils.isBlank(content)) {
                            ToastHelper.showShort("请输入英文昵称");
                            return;
                        }

                        // Only the nick slot is filled. On success both the cached and the
                        // persisted profile get the new nick.
                        RequestHelper.getInstance().setUserInfo(mContext, 0, 0, 0, null, content, null, null, null, null, new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object result) {
                                if (result != null) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject((String) result);
                                        int errorCode = jsonObject.optInt("error_code");
                                        String errorMessage = jsonObject.optString("error_message");
                                        int data = jsonObject.optInt("data");
                                        if (errorCode == 0 && data == 1) {
                                            ToastHelper.showShort("修改成功");
                                            mTvEnglishName.setText(content);
                                            if (authenticateDataTO != null) {
                                                authenticateDataTO.setNick(content);
                                            }
                                            AuthenticateDataTO userInfo = CommonUtils.getCurrentUserInfo(mContext);
                                            if (userInfo != null) {
                                                userInfo.setNick(content);
                                                CommonUtils.persistUserInfo(userInfo, mContext);
                                            }
                                            dialog.dismiss();
                                        } else {
                                            if (StringUtils.isNotBlank(errorMessage)) {
                                                ToastHelper.toastFail(errorMessage);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastHelper.toastFail("修改失败");
                            }
                        });
                    }
                });
            }
        });

        mLayoutEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hintText = "";
                String email = "";
                int email_edit_status = 0;
                if (authenticateDataTO != null) {
                    email = authenticateDataTO.getEmail();
                    // For email, the lock comes from email_status; a value of 1 opens the dialog
                    // read-only.
                    email_edit_status = authenticateDataTO.getEmail_status();
                }
                String title = "我的邮箱";
                String hint = "email邮箱";
                hintText = "邮箱可用于修改密码,验证后不可修改";
                showNameDialog(title, email, hint, hintText, email_edit_status, new OnSubmitResultListener() {
                    @Override
                    public void onSubmit(final MyDialog dialog, final String content) {
                        if (StringUtils.isBlank(content)) {
                            ToastHelper.showShort("请输入email邮箱");
                            return;
                        }
                        // Only the email slot, the last string argument, is filled. On success the
                        // handler shows a toast and closes the dialog.
                        RequestHelper.getInstance().setUserInfo(mContext, 0, 0, 0, null, null, null, null, null, content, new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object result) {
                                if (result != null) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject((String) result);
                                        int errorCode = jsonObject.optInt("error_code");
                                        String errorMessage = jsonObject.optString("error_message");
                                        int data = jsonObject.optInt("data");
                                        if (errorCode == 0 && data == 1) {
                                            ToastHelper.showShort("修改成功");
                                            dialog.dismiss();
                                        } else {
                                            if (StringUtils.isNotBlank(errorMessage)) {
                                                ToastHelper.toastFail(errorMessage);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastHelper.toastFail("修改失败");
                            }
                        });
                    }
                });
            }
        });

        mLayoutAutograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAutographDialog();
            }
        });

        mLayoutRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showRegionDialog();
            }
        });

        // QQ row. A bound account (bind_qq 1) goes through a confirmation and then an unbind
        // request. Otherwise the handler runs the QQ login and sends its result to the server as a
        // bind.
        mLayoutBindQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authenticateDataTO == null) return;
                // Guards against the progress dialog having been cleared before it is shown.
                if (dialogProgress == null) {
                    dialogProgress = new DialogProgress(mContext);
                }
                if (authenticateDataTO.getBind_qq() == 1) {
                    showUnBindDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogProgress.showProgress(true);
                            // A first flag of 1 marks this request as a QQ unbind. Weibo uses the
                            // second flag and WeChat the third.
                            RequestHelper.getInstance().setUserInfo(mContext, 1, 0, 0, null, null, null, null, null, null, new HttpRequestListener() {
                                @Override
                                public void onSuccess(Object result) {
                                    // The progress indicator is hidden before the response is
                                    // parsed, so it closes whichever branch follows.
                                    dialogProgress.showProgress(false);
                                    if (result != null) {
                                        JSONObject jsonObject = null;
                                        try {
                                            jsonObject = new JSONObject((String) result);
                                            int errorCode = jsonObject.optInt("error_code");
                                            String errorMessage = jsonObject.optString("error_message");
                                            int data = jsonObject.optInt("data");
                                            if (errorCode == 0 && data == 1) {
                                                ToastHelper.showShort("解绑成功");
                                                if (authenticateDataTO != null) {
                                                    authenticateDataTO.setBind_qq(0);
                                                }
                                                // Relabels the row as '立即绑定' (bind now), so the next
                                                // tap takes the bind path together with the cleared
                                                // bind_qq.
                                                bindQQStatus(0);

                                            } else {
                                                if (StringUtils.isNotBlank(errorMessage)) {
                                                    ToastHelper.toastFail(errorMessage);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                    ToastHelper.toastFail("解绑失败");
                                    dialogProgress.showProgress(false);
                                }
                            });
                        }
                    });
                } else {
                    dialogProgress.showProgress(true);
                    // Logs out of QQ before logging in, so the bind always starts from a QQ login
                    // made here rather than an earlier session.
                    ThirdPartyLoginUtils.logoutQQ(mContext);
                    ThirdPartyLoginUtils.loginQQ(mContext, new CommonCallback() {
                        @Override
                        public void finished(boolean from, Object finishObject) {
                            logger.error("dev qq登录授权 " + (finishObject != null));
                            if (finishObject != null) {
                                // The callback's object is taken as a map of QQ login parameters.
                                // It is extended with the app's access token, client and device
                                // details and action_type "bind", then sent to thirdPartyLogin.
                                HashMap<String, String> map = (HashMap<String, String>) finishObject;
                                String access_token = CommonUtils.getAccessToken(mContext);
                                // The app's own access token is added only when one is stored;
                                // otherwise the key is left out entirely.
                                if (!StringUtils.isBlank(access_token)) {
                                    map.put("access_token", access_token);
                                }
                                map.put("client_type", "1");
                                String app_vesion = AppUtils.getAppVersionName();
                                map.put("app_version", app_vesion);
                                String api_version = "V6";
                                map.put("api_version", api_version);
                                String deviceId = AppUtil.getDevicesId(mContext);
                                // Each device field is added only when non-blank, so unavailable
                                // values are omitted rather than sent empty.
                                if (StringUtils.isNotBlank(deviceId)) {
                                    map.put("device_id", deviceId);
                                }
                                String deviceManufacturer = AppUtil.getDeviceBrand();
                                if (StringUtils.isNotBlank(deviceManufacturer)) {
                                    map.put("device_manufacturer", deviceManufacturer);
                                }
                                String deviceMode = AppUtil.getSystemModel();
                                if (StringUtils.isNotBlank(deviceMode)) {
                                    map.put("device_mode", deviceMode);
                                }
                                String deviceVersion = AppUtil.getSystemVersion();
                                if (StringUtils.isNotBlank(deviceVersion)) {
                                    map.put("device_sys_version", deviceVersion);
                                }
                                map.put("action_type", "bind");

                                RequestHelper.getInstance().thirdPartyLogin(map, new HttpRequestListener() {
                                    // Any response that reaches onSuccess is treated as a
                                    // completed bind; the result is logged but not parsed.
                                    @Override
                                    public void onSuccess(Object result) {
                                        logger.error("dev qq登录绑定成功 " + result);
                                        ToastHelper.showShort("绑定成功");
                                        bindQQStatus(1);
                                        if (authenticateDataTO != null) {
                                            authenticateDataTO.setBind_qq(1);
                                        }
                                        dialogProgress.showProgress(false);
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        logger.error("dev qq登录失败 " + message);
                                        dialogProgress.showProgress(false);
                                        // A blank failure message hides the progress indicator
                                        // without showing any error dialog.
                                        if (StringUtils.isNotBlank(message)) {
                                            showBindErrorDialog(message);
                                        }
                                    }
                                });
                            } else {
                                // A null result from the QQ login means there is no authorization
                                // to send, so only the progress indicator is closed.
                                dialogProgress.showProgress(false);
                            }
                        }
                    });
                }

            }
        });

        mLayoutBindWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authenticateDataTO == null) return;
                // WeChat row. When bound, the handler confirms and sends an unbind with the third
                // flag set. Otherwise it starts the WeChat login, whose result is handled when it
                // arrives through the action_login broadcast read by LoginReceiver.
                if (authenticateDataTO.getBind_weixin() == 1) {
                    showUnBindDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialogProgress == null)
                                dialogProgress = new DialogProgress(mContext);
                            dialogProgress.showProgress(true);
                            // The third flag of 1 selects the WeChat unbind.
                            RequestHelper.getInstance().setUserInfo(mContext, 0, 0, 1, null, null, null, null, null, null, new HttpRequestListener() {
                                @Override
                                public void onSuccess(Object result) {
                                    dialogProgress.showProgress(false);
                                    if (result != null) {
                                        JSONObject jsonObject = null;
                                        try {
                                            jsonObject = new JSONObject((String) result);
                                            int errorCode = jsonObject.optInt("error_code");
                                            String errorMessage = jsonObject.optString("error_message");
                                            int data = jsonObject.optInt("data");
                                            if (errorCode == 0 && data == 1) {
                                                ToastHelper.showShort("解绑成功");
                                                if (authenticateDataTO != null) {
                                                    authenticateDataTO.setBind_weixin(0);
                                                }
                                                bindWeChatStatus(0);
                                            } else {
                                                if (StringUtils.isNotBlank(errorMessage)) {
                                                    ToastHelper.toastFail(errorMessage);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                    ToastHelper.toastFail("解绑失败");
                                    dialogProgress.showProgress(false);
                                }
                            });
                        }
                    });
                } else {
                    // The API object is created and registered with the app id before it is passed
                    // to WXEntryActivity.loginWeixin.
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    WXEntryActivity.loginWeixin(mContext, api);
                }
            }
        });

        mLayoutBindSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authenticateDataTO == null) return;
                // Weibo row. When bound, it confirms and sends an unbind with the second flag set.
                // Otherwise it clicks the Weibo login button, whose flow is set up below.
                if (authenticateDataTO.getBind_weibo() == 1) {
                    showUnBindDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialogProgress == null)
                                dialogProgress = new DialogProgress(mContext);
                            dialogProgress.showProgress(true);
                            RequestHelper.getInstance().setUserInfo(mContext, 0, 1, 0, null, null, null, null, null, null, new HttpRequestListener() {
                                @Override
                                public void onSuccess(Object result) {
                                    dialogProgress.showProgress(false);
                                    if (result != null) {
                                        JSONObject jsonObject = null;
                                        try {
                                            jsonObject = new JSONObject((String) result);
                                            int errorCode = jsonObject.optInt("error_code");
                                            String errorMessage = jsonObject.optString("error_message");
                                            int data = jsonObject.optInt("data");
                                            if (errorCode == 0 && data == 1) {
                                                ToastHelper.showShort("解绑成功");
                                                if (authenticateDataTO != null) {
                                                    authenticateDataTO.setBind_weibo(0);
                                                }
                                                bindSinaStatus(0);
                                            } else {
                                                if (StringUtils.isNotBlank(errorMessage)) {
                                                    ToastHelper.toastFail(errorMessage);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                    ToastHelper.toastFail("解绑失败");
                                    dialogProgress.showProgress(false);
                                }
                            });
                        }
                    });
                } else {
                    // performClick runs the LoginButton's own authorization using the auth info
                    // and listener registered further down in this method.
                    mLbSsoSina.performClick();
                }
            }
        });

        // The Weibo app key, redirect URL and permission scopes must be set on the button through
        // setWeiboAuthInfo before it can authorize. Both are done here, inside initEvents.
        WeiboAuth.AuthInfo mAuthInfo = new WeiboAuth.AuthInfo(SettingActivity.this, "YOUR_WEIBO_APP_KEY",
                "http://my.shop.example/api/sso/logincback.php",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mLbSsoSina.setWeiboAuthInfo(mAuthInfo, new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                // 从 Bundle 中解析 Token
                Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                // Binding continues only with a parsed token whose session is still valid;
                // otherwise a bind-error toast is shown.
                if (mAccessToken != null && mAccessToken.isSessionValid()) {
                    // 保存 Token
                    AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
                    // The Weibo uid and token are sent as credentials, with the expiry time as a
                    // string, login type "2" and an empty unionid. The WeChat bind in login() uses
                    // type "3".
                    RequestHelper.getInstance().bindThirdPartyLogin(mContext, mAccessToken.getUid(), mAccessToken.getToken(), mAccessToken.getExpiresTime() + "", "2", "", new HttpRequestListener() {

                        @Override
                        public void onSuccess(Object result) {
                            // Success requires only a non-null result. Unlike the QQ and WeChat
                            // paths, no toast is shown here.
                            if (result != null) {
                                logger.error("dev 微博绑定成功 " + result);
                                bindSinaStatus(1);
                                if (authenticateDataTO != null) {
                                    authenticateDataTO.setBind_weibo(1);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            if (StringUtils.isNotBlank(message)) {
                                showBindErrorDialog(message);
                            }
                        }
                    });
                } else {
                    ToastHelper.toastFail("绑定出错");
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                ToastHelper.toastFail("绑定出错");
            }

            @Override
            public void onCancel() {
                ToastHelper.toastFail("取消授权绑定");
            }
        });

        // Mobile row. Setting isRequestData makes onResume refetch the profile when the user comes
        // back, so a newly bound number shows up. The flag passed on is true when a mobile number
        // is already stored.
        mLayoutBindMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRequestData = true;

                if (authenticateDataTO != null && StringUtils.isNotBlank(authenticateDataTO.getMobile_number())) {
                    JumpUtils.toBindMobileActivity(mContext, true);
                } else {
                    JumpUtils.toBindMobileActivity(mContext, false);
                }

            }
        });
    }

    /**
     * Shows a server bind error in a centered dialog. On the first call the dialog is built with a
     * width of 70% of the screen, for example 1080 px × 0.7 = 756 px. Later calls reuse it and
     * only change the text.
     */
    private void showBindErrorDialog(String content) {
        if (bindErrorDialog == null && bindErrorView == null) {
            bindErrorDialog = new MyDialog(mContext);

            bindErrorView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bind_error, null);
            LinearLayout root = (LinearLayout) bindErrorView.findViewById(R.id.root);
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            root.setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView tvInfo = (TextView) bindErrorView.findViewById(R.id.tv_info);
        TextView tvSure = (TextView) bindErrorView.findViewById(R.id.tv_sure);
        tvInfo.setText(content);
        // The sure button's listener is set again on each call; it only dismisses the shared
        // dialog.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindErrorDialog.dismiss();
            }
        });

        bindErrorDialog.showCenter(bindErrorView);
    }

    /**
     * Shared unbind confirmation dialog, created on first use with a fixed question text.
     */
    CustomDialog customDialog;

    /**
     * The cancel and sure listeners are replaced on every call, so confirming always runs the
     * action of the row that opened the dialog most recently.
     */
    private void showUnBindDialog(final View.OnClickListener onClickListener) {
        if (customDialog == null) {
            customDialog = new CustomDialog(mContext, null, null, null);
            customDialog.setText("是否解除绑定?");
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
                // The confirmation closes first, then the caller's action runs, so the progress
                // dialog it shows is not stacked under the confirmation.
                customDialog.dismiss();
                onClickListener.onClick(v);
            }
        });
        customDialog.show();
    }

    /**
     * Builds a new bottom dialog for a single-line field on each call. With editTextStatus 1 the
     * input is disabled and the submit button gets no listener, so tapping it does nothing. Any
     * other value makes the field editable and routes submit to resultListener with the raw text,
     * unvalidated.
     */
    private void showNameDialog(String title, String content, String hint, String hintText, int
            editTextStatus, final OnSubmitResultListener resultListener) {
        final MyDialog dialog = new MyDialog(SettingActivity.this);
        View contentView = LayoutInflater.from(SettingActivity.this).inflate(R.layout.dialog_update_name, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        final EditText mEditText = (EditText) contentView.findViewById(R.id.edit_text);
        TextView tvSubmit = (TextView) contentView.findViewById(R.id.tv_submit);
        TextView tvHintText = (TextView) contentView.findViewById(R.id.tv_hint_text);
        LinearLayout layoutInput = (LinearLayout) contentView.findViewById(R.id.layout_input);
        if (StringUtils.isNotBlank(content)) {
            mEditText.setText(content);
            // Places the cursor after the prefilled text.
            mEditText.setSelection(content.length());
        }
        tvTitle.setText(title);
        mEditText.setHint(hint);
        tvHintText.setText(hintText);
        if (editTextStatus == 1) {
            mEditText.setBackgroundResource(R.drawable.shape_update_nick_enabled);
            mEditText.setEnabled(false);
        } else {
            mEditText.setEnabled(true);
            mEditText.setBackgroundColor(Color.TRANSPARENT);
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog goes to the callback so that it decides when to close, which in
                    // this class happens only after the server confirms the change.
                    resultListener.onSubmit(dialog, mEditText.getText().toString());
                }
            });
        }

        LinearLayout root = (LinearLayout) contentView.findViewById(R.id.root);
        int screenWidth = ScreenUtils.getScreenWidth(SettingActivity.this);
        // The dialog content spans the full screen width, with height fitting its content; the
        // same sizing is used for the signature, region and photo dialogs.
        root.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Tapping outside the dialog closes it, as does the close icon below.
        dialog.getDialog().setCanceledOnTouchOutside(true);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showBottom(contentView);
    }

    /**
     * Builds a bottom dialog for the personal signature (remark). It is always editable and
     * prefilled with the current remark.
     */
    private void showAutographDialog() {
        final MyDialog dialog = new MyDialog(SettingActivity.this);
        View contentView = LayoutInflater.from(SettingActivity.this).inflate(R.layout.dialog_update_autograph, null);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        final EditText mEditText = (EditText) contentView.findViewById(R.id.edit_text);
        TextView tvSubmit = (TextView) contentView.findViewById(R.id.tv_submit);
        String remask = "";
        if (authenticateDataTO != null) {
            remask = authenticateDataTO.getRemark();
        }
        if (StringUtils.isNotBlank(remask)) {
            mEditText.setText(remask);
            mEditText.setSelection(remask.length());
        }

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String autograph = mEditText.getText().toString();
                // A blank signature is rejected locally with a toast, and no request is made.
                if (StringUtils.isBlank(autograph)) {
                    ToastHelper.showShort("请输入个人签名");
                    return;
                }
                // Only the remark slot is filled. On success the label, the cached profile and the
                // persisted profile all take the new text.
                RequestHelper.getInstance().setUserInfo(mContext, 0, 0, 0, null, null, null, autograph, null, null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        int errorCode;
                        String errorMessage;
                        int data;
                        if (result != null) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject((String) result);
                                errorCode = jsonObject.optInt("error_code");
                                errorMessage = jsonObject.optString("error_message");
                                data = jsonObject.optInt("data");
                                if (errorCode == 0 && data == 1) {
                                    ToastHelper.showShort("修改成功");
                                    mTvAutograph.setText(autograph);
                                    if (authenticateDataTO != null) {
                                        authenticateDataTO.setRemark(autograph);
                                    }
                                    AuthenticateDataTO userInfo = CommonUtils.getCurrentUserInfo(mContext);
                                    if (userInfo != null) {
                                        userInfo.setRemark(autograph);
                                        CommonUtils.persistUserInfo(userInfo, mContext);
                                    }
                                    dialog.dismiss();
                                } else {
                                    if (StringUtils.isNotBlank(errorMessage)) {
                                        ToastHelper.toastFail(errorMessage);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastHelper.toastFail("修改失败");
                    }
                });

            }
        });

        LinearLayout root = (LinearLayout) contentView.findViewById(R.id.root);
        int screenWidth = ScreenUtils.getScreenWidth(SettingActivity.this);
        root.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.getDialog().setCanceledOnTouchOutside(true);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showBottom(contentView);
    }

    /**
     * Callback from showNameDialog. It receives the dialog and the unvalidated input, so each
     * caller does its own blank check and closes the dialog itself.
     */
    interface OnSubmitResultListener {
        void onSubmit(MyDialog dialog, String contents);
    }

    /**
     * Builds the region dialog. Tapping the input fetches all areas and opens showListDialog,
     * which records the chosen name and id on mDialogTvRegion. Submit then sends that id.
     */
    private void showRegionDialog() {
        final MyDialog dialog = new MyDialog(SettingActivity.this);
        View contentView = LayoutInflater.from(SettingActivity.this).inflate(R.layout.dialog_update_region, null);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        TextView tvSubmit = (TextView) contentView.findViewById(R.id.tv_submit);
        LinearLayout layoutInput = (LinearLayout) contentView.findViewById(R.id.layout_input);
        mDialogTvRegion = (TextView) contentView.findViewById(R.id.tv_region);
        String region = "";
        if (authenticateDataTO != null) {
            region = authenticateDataTO.getArea();
        }
        // Only the current area name is shown; the area id is not copied into the content
        // description here.
        mDialogTvRegion.setText(region);
        layoutInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestHelper.getInstance().getAllAreaList(mContext, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            // The area list arrives already parsed as a list of TuanAreaItemTO. A
                            // failed request is ignored, so the tap simply has no effect.
                            List<TuanAreaItemTO> object = (List<TuanAreaItemTO>) result;
                            if (object != null) {
                                showListDialog(object);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the selected area id is kept in the content description
                final String aredId = (String) mDialogTvRegion.getContentDescription();
                // With no area id recorded, the handler shows a "no region chosen" toast
                // (你还没有选择地区) and sends nothing.
                if (StringUtils.isNotBlank(aredId)) {
                    RequestHelper.getInstance().setUserInfo(mContext, 0, 0, 0, null, null, aredId, null, null, null, new HttpRequestListener() {
                        @Override
                        public void onSuccess(Object result) {
                            int errorCode;
                            String errorMessage;
                            int data;
                            if (result != null) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject((String) result);
                                    errorCode = jsonObject.optInt("error_code");
                                    errorMessage = jsonObject.optString("error_message");
                                    data = jsonObject.optInt("data");
                                    if (errorCode == 0 && data == 1) {
                                        ToastHelper.showShort("修改成功");
                                        // The name shown in the dialog goes to the main region
                                        // row, and both name and id go into the cached and
                                        // persisted profiles, so all three stay consistent.
                                        mTvRegion.setText(mDialogTvRegion.getText().toString());
                                        if (authenticateDataTO != null) {
                                            authenticateDataTO.setArea(mDialogTvRegion.getText().toString());
                                            authenticateDataTO.setArea_id(aredId);
                                        }
                                        AuthenticateDataTO userInfo = CommonUtils.getCurrentUserInfo(mContext);
                                        if (userInfo != null) {
                                            userInfo.setArea(mDialogTvRegion.getText().toString());
                                            userInfo.setArea_id(aredId);
                                            CommonUtils.persistUserInfo(userInfo, mContext);
                                        }
                                        dialog.dismiss();
                                    } else {
                                        if (StringUtils.isNotBlank(errorMessage)) {
                                            ToastHelper.toastFail(errorMessage);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            ToastHelper.toastFail("修改失败");
                        }
                    });
                } else {
                    ToastHelper.toastFail("你还没有选择地区");
                }

            }
        });

        LinearLayout root = (LinearLayout) contentView.findViewById(R.id.root);
        int screenWidth = ScreenUtils.getScreenWidth(SettingActivity.this);
        root.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.getDialog().setCanceledOnTouchOutside(true);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showBottom(contentView);
    }

    /**
     * Shows the areas in a centered list dialog. Tapping a row writes the area's name and id onto
     * the region dialog's label and closes the list.
     */
    private void showListDialog(List<TuanAreaItemTO> data) {
        final MyDialog alertDialog = new MyDialog(mContext, true);
        View layout = View.inflate(mContext, R.layout.dialog_area_list, null);
        ListView listView = (ListView) layout.findViewById(R.id.list_view);
        CommonAdapter<TuanAreaItemTO> commonAdapter = new CommonAdapter<TuanAreaItemTO>(mContext, R.layout.item_area, data) {
            @Override
            protected void convert(ViewHolder viewHolder, final TuanAreaItemTO item, int position) {
                TextView tvArea = (TextView) viewHolder.getView(R.id.tv_area);
                tvArea.setText(item.getName());
                tvArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialogTvRegion != null) {
                            mDialogTvRegion.setText(item.getName());
                        }
                        // The content description carries the area id to the region dialog's
                        // submit handler.
                        mDialogTvRegion.setContentDescription(item.getId());
                        alertDialog.dismiss();
                    }
                });
            }
        };
        listView.setAdapter(commonAdapter);
        alertDialog.showCenter(layout);
    }

    /**
     * 关于页面
     */
    public void about(View view) {
        // Takes a View so it matches the signature Android requires for a click handler named in a
        // layout.
        JumpUtils.toAboutActivity(this);
    }

    /**
     * 消息设置
     */
    public void toMsgSetup(View view) {
        JumpUtils.toMsgSetupActivity(this);
    }

    /**
     * Builds a new photo dialog on each call and reassigns mIvUserPhoto, so onActivityResult
     * previews into the dialog that is currently open. The plus button opens the picture picker,
     * and submit uploads the path that onActivityResult stored.
     */
    private void showPicDialog() {
        picDialog = new MyDialog(SettingActivity.this);
        View contentView = LayoutInflater.from(SettingActivity.this).inflate(R.layout.dialog_update_pic, null);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        mIvUserPhoto = (CircleImageView) contentView.findViewById(R.id.iv_user_photo);
        FrameLayout layoutPlus = (FrameLayout) contentView.findViewById(R.id.layout_plus);
        TextView tvSubmit = (TextView) contentView.findViewById(R.id.tv_submit);

        LinearLayout root = (LinearLayout) contentView.findViewById(R.id.root);
        int screenWidth = ScreenUtils.getScreenWidth(SettingActivity.this);
        root.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        picDialog.getDialog().setCanceledOnTouchOutside(true);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picDialog.dismiss();
            }
        });
        if (authenticateDataTO != null) {
            String photo = authenticateDataTO.getPhoto();
            // Shows the current server photo as the initial preview; this sets no content
            // description, so submit still needs a newly picked image.
            ImageLoad.displayImage(photo, mIvUserPhoto);
        }
        layoutPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toSelectPictureActivity(mContext, 1);
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A path is present only after a picked image has been processed by
                // onActivityResult; otherwise the handler shows a "no avatar chosen" toast.
                String url = (String) mIvUserPhoto.getContentDescription();
                if (StringUtils.isNotBlank(url)) {
                    updatePic(url);
                } else {
                    ToastHelper.toastFail("还没选择头像");
                }
            }
        });
        picDialog.showBottom(contentView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the QQ SDK and the Weibo button before the picker check, so their
        // authorization flows complete whatever the request code is.
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
        mLbSsoSina.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Only the first entry of the picker's select_result list is used; a missing or empty
            // list leaves the preview unchanged.
            List<String> result = data.getStringArrayListExtra("select_result");
            if (result != null && result.size() > 0) {
                String imageURL = result.get(0);
                String path = "";
                try {
                    File file = new File(imageURL);
                    if (file.exists()) {
                        // The picked file is compressed into a new file, configured with max
                        // height 480, max width 640, quality 75 and JPEG output, before it is
                        // previewed or uploaded.
                        Compressor compressor = new Compressor(mContext);
                        file = compressor.setMaxHeight(480)
                                .setMaxWidth(640)
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .compressToFile(file);
                        // The orientation is read from the original file, not the compressed copy.
                        // Only a value of exactly 90 sends the compressed bitmap through
                        // ImageUtil.toDegree and saves the output as a new file. If decoding
                        // returns null, path stays empty and nothing is shown.
                        if (ImageUtil.readPictureDegree(imageURL) == 90) {
                            Bitmap courseImage = ImageUtil.toDegree(BitmapFactory.decodeFile(file.getAbsolutePath()));
                            if (courseImage != null) {
                                path = ImageUtil.saveBitmap(mContext, courseImage);
                            }
                        } else {
                            path = file.getAbsolutePath();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (StringUtils.isNotBlank(path)) {
                    if (mIvUserPhoto != null) {
                        ImageLoad.displayImage(path, mIvUserPhoto);
                        // The processed local path is stored on the preview, where the dialog's
                        // submit button reads it.
                        mIvUserPhoto.setContentDescription(path);
                    }
                }
            }
        }
    }

    /**
     * Sends the given path in the photo slot. On success it removes the old photo URL from the
     * image loader's file and memory caches, loads the new image as a round bitmap into the
     * settings row, and closes the photo dialog.
     */
    private void updatePic(final String url) {
        RequestHelper.getInstance().setUserInfo(mContext, 0, 0, 0, null, null, null, null, url, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                int errorCode;
                String errorMessage;
                int data;
                if (result != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject((String) result);
                        errorCode = jsonObject.optInt("error_code");
                        errorMessage = jsonObject.optString("error_message");
                        data = jsonObject.optInt("data");
                        if (errorCode == 0 && data == 1) {
                            ToastHelper.showShort("修改成功");
                            if (authenticateDataTO != null) {
                                String photoUrl = authenticateDataTO.getPhoto();
                                if (StringUtils.isNotBlank(photoUrl)) {
                                    // Clearing both caches for the old URL stops the loader from
                                    // returning the earlier picture from cache when that URL is
                                    // requested again.
                                    ImageUtil.deleteImageLoaderWithFileCache(photoUrl);
                                    ImageUtil.deleteImageLoaderWithMemoryCache(photoUrl);
                                }
                            }
                            ImageLoad.loadImage(url, new SimpleImageLoadingCallback(){

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    mIvPic.setImageBitmap(ImageUtil.toRoundBitmap(loadedImage));
                                }
                            });
                            if (picDialog != null) {
                                picDialog.dismiss();
                            }
                        } else {
                            if (StringUtils.isNotBlank(errorMessage)) {
                                ToastHelper.toastFail(errorMessage);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                ToastHelper.toastFail("修改失败");
            }
        });
    }

    @Override
    protected void initDatas() {
        // Registers for the action_login broadcast, which carries the WeChat authorization result
        // to LoginReceiver; onDestroy unregisters it.
        loginReceiver = new LoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_login");
        CommonUtils.registerAppReceiver(this, loginReceiver, intentFilter);
    }

    /**
     * Controls whether onResume refetches the profile. It starts true so the first resume loads
     * data, is cleared after each fetch, and is set again only by the mobile row.
     */
    private boolean isRequestData = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isRequestData) {
            getUserInfo();
            isRequestData = false;
        }
    }

    /**
     * Fetches the profile and fills every row from it. The result arrives already parsed as an
     * AuthenticateDataTO, and a failure leaves the rows unchanged.
     */
    private void getUserInfo() {
        RequestHelper.getInstance().getUserInfo(mContext, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    // Replaces the cached profile, which discards any local edits made since the
                    // previous fetch in favour of the server's values.
                    authenticateDataTO = (AuthenticateDataTO) result;
                    if (authenticateDataTO == null) return;
                    mTvName.setText(authenticateDataTO.getName());
                    ImageLoad.loadImage(authenticateDataTO.getPhoto(), new SimpleImageLoadingCallback(){
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // an empty photo completes with no bitmap
                            if (loadedImage != null) mIvPic.setImageBitmap(ImageUtil.toRoundBitmap(loadedImage));
                        }
                    });
                    mTvEnglishName.setText(authenticateDataTO.getNick());
                    mTvEmail.setText(authenticateDataTO.getEmail());
                    mTvRegion.setText(authenticateDataTO.getArea());
                    mTvAutograph.setText(authenticateDataTO.getRemark());
                    // A daren value of 2 shows '已认证' (certified); any other value shows '未认证' (not
                    // certified).
                    mTvVip.setText(authenticateDataTO.getDaren() == 2 ? "已认证" : "未认证");
                    // The bind labels change only for 0 or 1; any other status leaves the row's
                    // current label.
                    bindQQStatus(authenticateDataTO.getBind_qq());
                    bindSinaStatus(authenticateDataTO.getBind_weibo());
                    bindWeChatStatus(authenticateDataTO.getBind_weixin());
                    if (StringUtils.isNotBlank(authenticateDataTO.getMobile_number())) {
                        // The middle four digits of the first 3+4+4 digit run are masked; for
                        // example, 13812345678 becomes 138****5678. A number with fewer than 11
                        // consecutive digits is shown unchanged.
                        mTvBindMobile.setText(authenticateDataTO.getMobile_number().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                        mTvBindMobile.setTextColor(Color.parseColor("#FFCE41"));
                    } else {
                        mTvBindMobile.setText("立即绑定");
                        mTvBindMobile.setTextColor(Color.parseColor("#397F00"));
                    }
                    // A null or empty id falls back to "", so the label is cleared rather than set
                    // to null.
                    String id = "";
                    if (!TextUtils.isEmpty(authenticateDataTO.getId())) {
                        id = authenticateDataTO.getId();
                    }
                    mTvUserId.setText(id);
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Maps a bind status to the Weibo row label: 0 gives '立即绑定' (bind now), 1 gives '解除绑定'
     * (unbind), and any other value changes nothing. The WeChat and QQ variants below follow the
     * same mapping.
     */
    private void bindSinaStatus(int status) {
        switch (status) {
            case 0:
                mTvBindSina.setText("立即绑定");
                mTvBindSina.setTextColor(Color.parseColor("#397F00"));
                break;
            case 1:
                mTvBindSina.setText("解除绑定");
                mTvBindSina.setTextColor(Color.parseColor("#FFCE41"));
                break;
        }
    }

    private void bindWeChatStatus(int status) {
        switch (status) {
            case 0:
                mTvBindWechat.setText("立即绑定");
                mTvBindWechat.setTextColor(Color.parseColor("#397F00"));
                break;
            case 1:
                mTvBindWechat.setText("解除绑定");
                mTvBindWechat.setTextColor(Color.parseColor("#FFCE41"));
                break;
        }
    }

    private void bindQQStatus(int status) {
        switch (status) {
            case 0:
                mTvBindQq.setText("立即绑定");
                mTvBindQq.setTextColor(Color.parseColor("#397F00"));
                break;
            case 1:
                mTvBindQq.setText("解除绑定");
                mTvBindQq.setTextColor(Color.parseColor("#FFCE41"));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver was registered in initDatas; the null check covers the case where initDatas
        // never ran.
        super.onDestroy();
        if (loginReceiver != null)
            unregisterReceiver(loginReceiver);
        TrackUtils.onPageEnd(this);
    }

    /**
     * Handles the WeChat result broadcast. It reads a JSON string from the "weChat" extra, and a
     * blank extra is ignored. The progress indicator is shown first, and any parse error hides it
     * again.
     */
    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getStringExtra("weChat");
            if (!StringUtils.isBlank(s)) {
                dialogProgress.showProgress(true);
                Log.i("DEBUGH-SH", "请求的数据 s");
                JSONObject jsonObject = null;
                String access_token = "";
                String openid = "";
                String refresh_token = "";
                String unionid = "";
                long expires_in = 0;
                try {
                    jsonObject = new JSONObject(s);
                    // getString and getLong throw when a key is missing, so all five fields,
                    // unionid and expires_in included, must be present before a bind request is
                    // sent.
                    access_token = jsonObject.getString("access_token");
                    openid = jsonObject.getString("openid");
                    refresh_token = jsonObject.getString("refresh_token");
                    unionid = jsonObject.getString("unionid");
                    expires_in = jsonObject.getLong("expires_in");
                    // The openid goes in as the username, the access token as the password, and
                    // "3" as the login type.
                    login(openid, access_token, expires_in + "", "3", unionid);
                } catch (JSONException e) {
                    dialogProgress.showProgress(false);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends WeChat credentials to bindThirdPartyLogin, with expires_in and login_type passed
     * through as strings. On a non-null success it marks the WeChat row and the cached profile as
     * bound. On failure it hides the progress indicator and shows any non-blank message in the
     * bind error dialog.
     */
    private void login(String username, String password, String expires_in, String login_type, String unionid) {
        RequestHelper.getInstance().bindThirdPartyLogin(mContext, username, password, expires_in + "", login_type + "", unionid, new HttpRequestListener() {

            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    logger.error("dev 微信绑定成功 " + result);
                    ToastHelper.showShort("微信绑定成功");
                    bindWeChatStatus(1);
                    if (authenticateDataTO != null) {
                        authenticateDataTO.setBind_weixin(1);
                    }
                    dialogProgress.showProgress(false);
                }
            }

            @Override
            public void onFailure(String message) {
                dialogProgress.showProgress(false);
                if (StringUtils.isNotBlank(message)) {
                    showBindErrorDialog(message);
                }
            }
        });
    }
}
