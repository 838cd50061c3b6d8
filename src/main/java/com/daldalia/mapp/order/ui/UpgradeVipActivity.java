package com.daldalia.mapp.order.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.order.to.BaseSimpleTO;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.widget.CircleImageView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 升级达人：余额满 99 元可用余额支付升级，不足时先去充值
 */
public class UpgradeVipActivity extends BaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(UpgradeVipActivity.class);

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private CircleImageView mIvUserPhoto;
    private TextView mTvUserName;
    private TextView mTvStatus;
    private TextView mTvPrice;
    private TextView mTvUpgrade;

    @Override
    protected Object initLayout() {
        return R.layout.activity_upgrade_vip;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TrackUtils.onPageStart(this);
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mTvActionTitle.setText("升级达人");
        mIvUserPhoto = (CircleImageView) findViewById(R.id.iv_user_photo);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvUpgrade = (TextView) findViewById(R.id.tv_upgrade);
    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从充值页面返回时重新取余额
        getUserInfo();
    }

    /**
     * Fetches the profile and rebinds the button for one of three states. Already a member: no
     * action. Balance below 99: go to recharge. Otherwise: pay from balance.
     */
    private void getUserInfo() {
        RequestHelper.getInstance().getUserInfo(mContext, new HttpRequestListener() {
            @Override
            public void onSuccess(Object userData) {
                // A null result leaves the views as they were.
                if (userData == null) {
                    return;
                }
                AuthenticateDataTO authenticateDataTO = (AuthenticateDataTO) userData;
                mTvUserName.setText(StringUtils.empty(authenticateDataTO.getName()));
                if (TextUtils.isEmpty(authenticateDataTO.getPhoto())) {
                    mIvUserPhoto.setImageResource(R.drawable.icon_default_avatar);
                } else {
                    ImageLoad.displayImage(authenticateDataTO.getPhoto(), mIvUserPhoto);
                }
                // A null balance counts as 0, which leads to the recharge branch. The double is
                // printed as is, e.g. 99 becomes "账户余额：99.0元".
                double balance = authenticateDataTO.getBalance() == null ? 0 : authenticateDataTO.getBalance().doubleValue();
                mTvPrice.setText("账户余额：" + balance + "元");
                //2: 已经是达人了
                if (authenticateDataTO.getDaren() == 2) {
                    mTvStatus.setText("您已经是达人");
                    mTvUpgrade.setText("已是达人");
                    // The old listener is cleared, so taps on "已是达人" do nothing.
                    mTvUpgrade.setOnClickListener(null);
                } else if (balance < 99) {
                    mTvStatus.setText("升级达人需支付99元");
                    mTvUpgrade.setText("余额不足先去充值");
                    mTvUpgrade.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtils.toAccountActivity(mContext);
                        }
                    });
                } else {
                    mTvStatus.setText("升级达人需支付99元");
                    mTvUpgrade.setText("立即支付升级");
                    mTvUpgrade.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            upgrade();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String error_message) {
                // On failure the previous contents stay on screen; the failure is only logged.
                logger.debug("user info failed: " + error_message);
            }
        });
    }

    //支付升级
    private void upgrade() {
        // Pays for the upgrade from the balance. The result is read from the raw JSON string of a
        // BaseSimpleTO.
        RequestHelper.getInstance().upgrade(mContext, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                if (data == null) {
                    return;
                }
                try {
                    BaseSimpleTO simpleTO = GsonUtils.fromJson(BaseSimpleTO.class, (String) data);
                    // Success needs both error_code 0 and data > 0. The profile is then refetched,
                    // so the button switches to the member state.
                    if (simpleTO.getError_code() == 0 && simpleTO.getData() > 0) {
                        ToastHelper.toastSuccess("恭喜你,已升级达人");
                        getUserInfo();
                    } else if (!TextUtils.isEmpty(simpleTO.getError_message())) {
                        ToastHelper.toastFail(simpleTO.getError_message());
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; the user gets no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error_message) {
                ToastHelper.toastFail(error_message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }
}
