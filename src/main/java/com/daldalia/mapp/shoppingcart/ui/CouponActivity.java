/*
 * Shows the user's coupons for one checkout in two tabs, usable and unusable, lets the user redeem
 * a code, and hands a chosen coupon back to the calling screen. loadCouponData posts the checkout
 * id taken from the launching intent and the user's access token to the coupon list endpoint. On a
 * good reply it stores the list in retListData and rebuilds the pager and tab labels through
 * initialTabBar. showProcess shows the loading overlay before each request and hides it when the
 * reply is handled. A successful redemption calls loadCouponData again, and returnCoupon sets the
 * result JSON and closes the screen.
 */
package com.daldalia.mapp.shoppingcart.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.ui.CommonActivity;
import com.daldalia.mapp.order.to.BaseSimpleTO;
import com.daldalia.mapp.shoppingcart.to.CouponResultTO;
import com.daldalia.mapp.shoppingcart.to.CouponTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.SystemBarUtil;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 优惠券界面
 *
 */
public class CouponActivity extends CommonActivity {

    /**
     * Intent extra key whose string value is sent as checkout_id with every coupon list request.
     */
    public static final String ARGS_CHECKOUT_ID = "ARGS_CHECKOUT_ID";
    /**
     * Starts empty and is replaced, never appended to, on each successful load, so the tabs always
     * reflect the latest server reply.
     */
    private List<CouponTO> retListData = new ArrayList<>();
    private TabLayout mTabLayout;
    private EditText mEdCode;
    private TextView mTvExchange;


    public CouponActivity() {
        super(R.layout.activity_coupon, R.string.title_activity_coupon, true, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemBarUtil.setBackgroundColor(CouponActivity.this, getResources().getColor(R.color.common_bg));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackUtils.onPageStart(this);
        // The request is asynchronous; initialTabBar, reached from its callback, reads mTabLayout,
        // which is only assigned on the next line.
        loadCouponData();
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        hideMenu();
        mEdCode = (EditText) findViewById(R.id.ed_code);
        mTvExchange = (TextView) findViewById(R.id.tv_exchange);
        mTvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a code of only spaces count as empty, so no request is sent for
                // it.
                String code = mEdCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastHelper.toastFail("兑换码为空");
                } else {
                    RequestHelper.getInstance().exchangeCouponCode(CouponActivity.this, code, new HttpRequestListener() {
                        @Override
                        public void onSuccess(Object data) {
                            try {
                                BaseSimpleTO baseSimpleTO = GsonUtils.fromJson(BaseSimpleTO.class, (String) data);
                                // An error_code of 0 means the code was redeemed; the list is
                                // reloaded so the new coupon shows up in the tabs and their
                                // counts.
                                if (baseSimpleTO.getError_code() == 0) {
                                    ToastHelper.toastSuccess("兑换成功");
                                    loadCouponData();
                                } else {
                                    String errorStr = baseSimpleTO.getError_message();
                                    // A failure with a blank message shows no toast at all.
                                    if (!TextUtils.isEmpty(errorStr)) {
                                        ToastHelper.toastFail(errorStr);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                        }
                    });
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }

    /**
     * 初始化标签页
     */
    private void initialTabBar() {
        hideMenu();
        // A new adapter is built on every load and replaces the pager's previous one.
        CouponFragmentStatePagerAdapter adapter = new CouponFragmentStatePagerAdapter(getSupportFragmentManager());
        adapter.setDataList(retListData);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(viewPager);
        // Only coupons whose usable flag is exactly "1" count as usable; every other value goes to
        // the second tab, so 5 coupons with 3 flagged "1" give labels of 3 and 2.
        int num = 0;
        for (CouponTO couponTO : retListData) {
            if ("1".equals(couponTO.getUsable())) {
                num++;
            }
        }
        // Relies on the adapter giving the pager at least two pages, so that tabs 0 and 1 exist.
        mTabLayout.getTabAt(0).setText(" 可用优惠券 (" + num + ")");
        mTabLayout.getTabAt(1).setText(" 不可用优惠券" + "(" + (retListData.size() - num) + ")");
    }

    private void showEmptyData() {
        // Reached only when the reply can't be parsed; an empty but valid reply shows two tabs
        // with zero counts instead.
        findViewById(R.id.empty_coupon).setVisibility(View.VISIBLE);
    }

    /**
     * 加载优惠券信息
     */
    private void loadCouponData() {
        // The overlay is hidden again on the parse-failure path and at the end of the callback,
        // which covers every way the callback returns.
        showProcess(true, null);
        Map<String, String> paramsKeyValue = new HashMap<String, String>();
        String accessToken = CommonUtils.getCurrentUserInfo(this).getAccess_token();
        // A missing token is sent as an empty string, not left out of the parameters.
        paramsKeyValue.put("access_token", TextUtils.isEmpty(accessToken) ? "" : accessToken);
        paramsKeyValue.put("checkout_id", getIntent().getStringExtra(ARGS_CHECKOUT_ID));
        CommonUtils.submitDataAndGetFullResponseStringAsync("https://api.shop.example/V6/shoppingcart/get_coupon_list.php", paramsKeyValue, new CommonAsyncCallBack() {
            @Override
            public void onFinished(String o) {
                CouponResultTO couponResultTO = null;

                try {
                    Gson gson = new Gson();
                    couponResultTO = gson.fromJson(o, CouponResultTO.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    showProcess(false, null);
                    showEmptyData();
                    return;
                }
                // Gson yields null for an empty reply; in that case neither tabs nor the empty
                // view appear and only the overlay is hidden.
                if (couponResultTO != null) {
                    if (couponResultTO.getError_code() != 0) {
                        // The toast joins code and message with a colon, for example "2:message",
                        // and the old list stays on screen.
                        ComponentUtils.toastFail(CouponActivity.this, couponResultTO.getError_code() + ":" + couponResultTO.getError_message());
                    } else {
                        // Null or empty data is replaced by a new empty list, so the tabs are
                        // still built and both show a count of 0.
                        if (CollectionUtils.isNotEmpty(couponResultTO.getData())) {
                            retListData = couponResultTO.getData();
                            initialTabBar();
                        } else {
                            retListData = new ArrayList<CouponTO>();
                            initialTabBar();
                        }
                    }
                }
                showProcess(false, null);
            }

            @Override
            public void onFinishedTO(Object o) {
            }
        });
    }


    /**
     * Taken from the animate_img view on the first showProcess call and reused afterwards.
     */
    private AnimationDrawable progress;

    /**
     * 显示或隐藏进度框
     *
     * @param show    是否显示
     * @param message 信息
     */
    private void showProcess(boolean show, String message) {
        ImageView progressbar = (ImageView) findViewById(R.id.animate_img);
        if (progress == null) {
            // The cast requires that image's drawable to be an AnimationDrawable.
            progress = (AnimationDrawable) progressbar.getDrawable();
        }
        if (show) {
            progress.start();
        } else {
            progress.stop();
        }

        // Every call in this class passes null, so the loading label keeps its layout text.
        if (StringUtils.isNotBlank(message)) {
            ((TextView) findViewById(R.id.fg_base_loading_msg)).setText(message);
        }
        findViewById(R.id.fg_base_loading).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 选择优惠券后，将其以JSON形式返回给调用页面
     */
    public void returnCoupon(CouponTO couponTO) {

        // With a null coupon the screen closes without setting a result, so the caller gets the
        // default canceled result and no extra.
        if (couponTO != null) {
            Intent intent = new Intent();
            // The caller reads the chosen coupon under this key as a Gson JSON string.
            intent.putExtra("INTENT_DATA_COUPON_JSON", new Gson().toJson(couponTO));
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
}
