/*
 * Shows the user's invitation status: whether they are already a daren, their invitation code with
 * a copy button, a countdown of the time left, and two ways forward, either submitting an
 * invitation code or paying from the account balance. The root layout stays hidden until reset
 * fetches the user info and stores it in fields, after which resetDarenStyle rebuilds the screen
 * from those fields. The paid path opens a bottom dialog whose button is set up by getBalance, and
 * a successful payment calls reset again so the screen reloads. A single CountDownTimer field is
 * shared by resetDarenStyle, startTime and onDestroy: startTime replaces it, and the other two
 * cancel it.
 */
package com.daldalia.mapp.order.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.order.to.BaseSimpleTO;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.widget.CircleImageView;

/**
 * Description：邀请
 */
public class InviteActivity extends BaseActivity<Integer> {

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private ImageView mIvActionBarMenu;
    private LinearLayout mLayout;
    private CircleImageView mIvAvatar;
    private TextView mTvUsername;
    private LinearLayout mLayoutDaren;
    private TextView mTvHintText;
    private TextView mTvWelfare;
    private TextView mTvCode;
    private TextView mTvCopy;
    private TextView mTvTime;
    private LinearLayout mLayoutType2;
    private EditText mEdCode;
    private TextView mTvUpgrade;
    private LinearLayout mLayoutType1;
    private TextView mTvShare;
    private TextView mTvStrategy;
    private LinearLayout mLayoutUpgradeVip;
    private LinearLayout mLayoutRoot;

    /**
     * photo, name, daren, daren_end_time and invitation_code are written only by reset's user-info
     * callback and read by resetDarenStyle and startTime.
     */
    private String photo;
    private String name;
    private int daren;
    private long daren_end_time;
    private String invitation_code;
    /**
     * Holds the one running countdown; resetDarenStyle cancels it before a new one may start, and
     * onDestroy cancels it when the screen goes away.
     */
    private CountDownTimer countDownTimer;
    /**
     * upgradeView, upgradeDialog and the two dialog text views are built once by showUpgrade and
     * stay null until the dialog is first opened; getBalance and onResume check for that.
     */
    private View upgradeView = null;
    private MyDialog upgradeDialog;
    private TextView mTvDialogUpgrade;
    private TextView mTvPrice;

    @Override
    protected Integer initLayout() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLayoutRoot = (LinearLayout) findViewById(R.id.layout_root);
        // Hidden until the first user-info reply arrives and resetDarenStyle shows it; if that
        // request fails, the screen stays hidden.
        mLayoutRoot.setVisibility(View.GONE);

        mLayout = (LinearLayout) findViewById(R.id.layout);
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIvActionBarMenu = (ImageView) findViewById(R.id.iv_action_bar_menu);
        mIvAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        mTvUsername = (TextView) findViewById(R.id.tv_username);
        mLayoutDaren = (LinearLayout) findViewById(R.id.layout_daren);
        mTvHintText = (TextView) findViewById(R.id.tv_hint_text);
        mTvWelfare = (TextView) findViewById(R.id.tv_welfare);
        mLayoutType2 = (LinearLayout) findViewById(R.id.layout_type2);
        mTvCode = (TextView) findViewById(R.id.tv_code);
        mTvCopy = (TextView) findViewById(R.id.tv_copy);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mLayoutType1 = (LinearLayout) findViewById(R.id.layout_type1);
        mEdCode = (EditText) findViewById(R.id.ed_code);
        mTvUpgrade = (TextView) findViewById(R.id.tv_upgrade);
        mLayoutUpgradeVip = (LinearLayout) findViewById(R.id.layout_upgrade_vip);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        mTvStrategy = (TextView) findViewById(R.id.tv_strategy);

        mTvActionTitle.setText("");

        // Starts the asynchronous user-info load; every view the callback touches has been found
        // above, so this call must stay last.
        reset();
    }

    private void resetDarenStyle() {

        // Cancelling first means a second reset, for example after a paid upgrade, never leaves
        // two timers updating the time label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        mLayoutRoot.setVisibility(View.VISIBLE);

        // Only the value 2 selects the second layout; any other value, including 0, falls through
        // to the first layout.
        if (daren == 2) {//已是达人,显示第二套布局
            mLayoutType2.setVisibility(View.VISIBLE);
            mLayoutType1.setVisibility(View.GONE);
            mLayoutDaren.setVisibility(View.VISIBLE);
            mTvHintText.setText("你已经是海淘达人咯");
            mTvStrategy.setVisibility(View.GONE);
            mTvShare.setVisibility(View.VISIBLE);
            mTvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(invitation_code)) {
                        JumpUtils.toDarenShareActivity(mContext, invitation_code);
                    }
                }
            });
        } else {//非达人,显示第一套布局
            mLayoutType1.setVisibility(View.VISIBLE);
            mLayoutType2.setVisibility(View.GONE);
            mLayoutDaren.setVisibility(View.GONE);
            mTvHintText.setText("你还不是海淘达人");
            mTvShare.setVisibility(View.GONE);
            mTvStrategy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    JumpUtils.toArticleDetailsActivity(mContext, 727403);
                }
            });
        }

        // The name was already replaced by an empty string when missing, while photo is passed on
        // exactly as received.
        ImageLoad.displayImage(photo, mIvAvatar);
        mTvUsername.setText(name);
        // A remaining time of zero or less starts no countdown and leaves the time label as it
        // was.
        if (daren_end_time > 0) {
            startTime();
        }
        // With no code, the code label keeps its layout text and the copy button gets no listener.
        if (!TextUtils.isEmpty(invitation_code)) {
            mTvCode.setText(invitation_code);
            mTvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(invitation_code);
                    ToastHelper.showShort("复制成功");
                }
            });
        }
    }

    private void startTime() {
        // daren_end_time holds seconds, so it is converted to milliseconds: 3600 becomes 3,600,000
        // ms with a tick each second, and the first tick passes about 3,600,000 ms to
        // DateUtils.timeDifference3 to format the label.
        countDownTimer = new CountDownTimer(daren_end_time * 1000, 1000) {
            // 每隔1000毫秒回调，参数：millisUntilFinished 距离结束的时间间隔
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("onTick", "value: " + String.valueOf((int) (millisUntilFinished / 1000)));
                String timeLast = DateUtils.timeDifference3(millisUntilFinished);

                // An empty formatted string leaves the previous label text in place.
                if (!TextUtils.isEmpty(timeLast)) {
                    mTvTime.setText(timeLast);
                }
            }

            @Override
            public void onFinish() {
                // When the time runs out, the screen switches to the non-daren layout locally,
                // without asking the server; the check skips these view changes once the activity
                // is finishing.
                if (!isFinishing()) {
                    mLayoutType1.setVisibility(View.VISIBLE);
                    mLayoutType2.setVisibility(View.GONE);
                    mLayoutDaren.setVisibility(View.GONE);
                    mTvHintText.setText("你还不是海淘达人");
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The upgrade-vip row opens the paid-upgrade dialog.
        mLayoutUpgradeVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpgrade();
            }
        });

        mTvWelfare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toArticleDetailsActivity(mContext, 662017);
            }
        });

        // The trimmed code is sent with the invitation request. Success needs both error_code 0
        // and data exactly 1, and then the screen closes instead of reloading. Any other reply
        // shows the server message when present, and a parse error is only printed.
        mTvUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String invitationCode = mEdCode.getText().toString().trim();
                if (TextUtils.isEmpty(invitationCode)) {
                    ToastHelper.toastFail("邀请码为空");
                    return;
                }

                RequestHelper.getInstance().invitation(mContext, invitationCode, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        try {
                            BaseSimpleTO simpleTO = GsonUtils.fromJson(BaseSimpleTO.class, (String) data);
                            if (simpleTO.getError_code() == 0 && simpleTO.getData() == 1) {
                                ToastHelper.toastSuccess("恭喜你,已经成为达人了");
                                finish();

                            } else {
                                String error_message = simpleTO.getError_message();
                                if (!TextUtils.isEmpty(error_message)) {
                                    ToastHelper.toastFail(error_message);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error_message) {

                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // While the upgrade dialog is still showing, the balance is fetched again on every resume,
        // so after returning from the account screen that the dialog's top-up button opens, the
        // button and price follow the new balance.
        if (upgradeDialog != null && upgradeDialog.getDialog() != null && upgradeDialog.getDialog().isShowing()) {

            getBalance();
        }
    }

    /**
     * 展示升级弹窗
     */
    private void showUpgrade() {
        // The dialog and its view are created once and then reused; the root gets wrap-content
        // size and the dialog background is cleared only during this first build.
        if (upgradeDialog == null) {
            upgradeDialog = new MyDialog(mContext, true);
            upgradeView = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_upgrade, null);
            mTvDialogUpgrade = (TextView) upgradeView.findViewById(R.id.tv_upgrade);
            mTvPrice = (TextView) upgradeView.findViewById(R.id.tv_price);
            upgradeView.findViewById(R.id.root).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            upgradeDialog.clearBackground();
        }
        // A dialog that is already showing is dismissed first, so showBottom always starts from a
        // closed dialog.
        if (upgradeDialog.getDialog().isShowing()) {
            upgradeDialog.dismiss();
        }
        if (upgradeView != null) {
            upgradeDialog.showBottom(upgradeView);
        }

        // The balance is requested after the dialog is shown; until the reply arrives, the button
        // keeps its earlier text and listener, or the layout's own on the first open.
        getBalance();
    }

    // 获取个人信息
    private void getBalance() {
        // The callback data is cast directly to AuthenticateDataTO instead of being parsed from a
        // string, unlike the other replies handled in this class.
        RequestHelper.getInstance().getUserInfo(mContext, new HttpRequestListener() {
            @Override
            public void onSuccess(Object userData) {
                if (userData == null) {
                    return;
                }
                AuthenticateDataTO authenticateDataTO = (AuthenticateDataTO) userData;
                if (authenticateDataTO == null) return;
                double balance = authenticateDataTO.getBalance().doubleValue();

                if (mTvDialogUpgrade != null) {
                    // A balance of 50.5 sends the button to the account screen, while 99 or more,
                    // for example 120.0, makes the button call upgrade.
                    if (balance < 99) {
                        mTvDialogUpgrade.setText("余额不足先去充值");
                        mTvDialogUpgrade.setBackgroundResource(R.drawable.shape_upgrade_status2);
                        mTvDialogUpgrade.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JumpUtils.toAccountActivity(mContext);
                            }
                        });
                    } else {
                        mTvDialogUpgrade.setText("立即支付升级");
                        mTvDialogUpgrade.setBackgroundResource(R.drawable.shape_upgrade_status1);
                        mTvDialogUpgrade.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                upgrade();
                            }
                        });
                    }
                }

                if (mTvPrice != null) {
                    // The balance is printed the way Java prints a double and then followed by the
                    // unit character, so 120.0 shows as "120.0元".
                    mTvPrice.setText(balance + "元");
                }
            }

            @Override
            public void onFailure(String error_message) {

            }
        });
    }

    //支付升级
    private void upgrade() {
        // Success needs error_code 0 and a positive data value; the dialog is then dismissed and
        // reset reloads the user info, so the whole screen is rebuilt from the server's new state.
        // A null reply does nothing, and any other reply shows the server message when present.
        RequestHelper.getInstance().upgrade(mContext, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    try {
                        BaseSimpleTO simpleTO = GsonUtils.fromJson(BaseSimpleTO.class, (String) data);
                        if (simpleTO.getError_code() == 0 && simpleTO.getData() > 0) {

                            if (upgradeDialog != null) {
                                upgradeDialog.dismiss();
                            }

                            ToastHelper.toastSuccess("恭喜你,已升级达人");
                            reset();

                        } else {
                            String error_message = simpleTO.getError_message();
                            if (!TextUtils.isEmpty(error_message)) {
                                ToastHelper.toastFail(error_message);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error_message) {

            }
        });
    }

    /**
     * Fetches the user info, copies the five fields the layout uses and then calls
     * resetDarenStyle; a null reply or a failed request leaves the screen unchanged, which on the
     * first call means it stays hidden.
     */
    private void reset() {
        // 获取个人信息
        RequestHelper.getInstance().getUserInfo(mContext, new HttpRequestListener() {
            @Override
            public void onSuccess(Object userData) {
                if (userData == null) {
                    return;
                }
                AuthenticateDataTO authenticateDataTO = (AuthenticateDataTO) userData;
                if (authenticateDataTO == null) return;
                name = authenticateDataTO.getName();
                // A missing name is stored as an empty string before it reaches the username
                // label.
                name = TextUtils.isEmpty(name) ? "" : name;
                photo = authenticateDataTO.getPhoto();

                daren = authenticateDataTO.getDaren();//2: 已经是达人了

                invitation_code = authenticateDataTO.getInvitation_code();//邀请码
                daren_end_time = authenticateDataTO.getDaren_end_time();//达人剩余的时间（秒）
                resetDarenStyle();
            }

            @Override
            public void onFailure(String error_message) {

            }
        });
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown so its tick and finish callbacks no longer run once the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
