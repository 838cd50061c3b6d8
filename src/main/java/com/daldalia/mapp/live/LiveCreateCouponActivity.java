/*
 * Lets the user fill in a coupon form for a live session and submit it to the server. initViews
 * binds the title bar and the form fields, and initEvents wires the back button, two date pickers
 * and the submit button. The date pickers store the chosen dates in start_time and end_time.
 * Submit reads those dates together with the trimmed text fields and checks them in a fixed order,
 * stopping with a toast at the first empty one. A progress dialog covers the request, and the JSON
 * reply decides whether the screen closes or the server's message is shown.
 */
package com.daldalia.mapp.live;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.widget.DialogProgress;
import com.jaeger.library.StatusBarUtil;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCreateCouponActivity extends BaseActivity {
    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private TextView mTvActionRight;
    private TextView mTvSelectStartTime;
    private TextView mTvSelectEndTime;
    private EditText mEdCouponName;
    private EditText mEdMinOrderPrice;
    private EditText mEdPrice;
    private EditText mEdNumberLimit;
    private EditText mEdUserGetNumberLimit;
    private EditText mEdDescription;
    private TextView mTvSubmit;

    /**
     * Created on the first submit that passes validation and reused after that; both request
     * callbacks hide it again.
     */
    private DialogProgress dialogProgress;
    /**
     * Set only by the date callback in selectTimes, and null until a start date is picked, which
     * blocks submit.
     */
    private String start_time;
    private String end_time;

    @Override
    protected Object initLayout() {
        return R.layout.activity_live_create_coupon;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Tints the status bar with the title bar colour so the two read as one band.
        StatusBarUtil.setColorForSwipeBack(this,
                getResources().getColor(R.color.app_title_bg), 0);
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mTvActionRight = (TextView) findViewById(R.id.tv_action_right);
        mTvActionTitle.setText("创建优惠券");
        // The right-hand action is not used on this screen, so it is removed from the layout.
        mTvActionRight.setVisibility(View.GONE);

        mTvSelectStartTime = (TextView) findViewById(R.id.tv_select_start_time);
        mTvSelectEndTime = (TextView) findViewById(R.id.tv_select_end_time);
        mEdCouponName = (EditText) findViewById(R.id.ed_coupon_name);
        mEdMinOrderPrice = (EditText) findViewById(R.id.ed_min_order_price);
        mEdPrice = (EditText) findViewById(R.id.ed_price);
        mEdNumberLimit = (EditText) findViewById(R.id.ed_number_limit);
        mEdUserGetNumberLimit = (EditText) findViewById(R.id.ed_user_get_number_limit);
        mEdDescription = (EditText) findViewById(R.id.ed_description);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvSelectStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 routes the picked date into start_time; type 2, in the next listener,
                // routes it into end_time.
                selectTimes(1);
            }
        });

        mTvSelectEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimes(2);
            }
        });

        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in this order: name, minimum order amount, discount amount,
                // start, end, issue count, per-user limit, description. Only the first missing one
                // is reported, so the user fixes them one at a time.
                String coupon_name = mEdCouponName.getText().toString().trim();
                if (TextUtils.isEmpty(coupon_name)) {
                    ToastHelper.toastFail("设置优惠券名称");
                    return;
                }

                String min_order_price = mEdMinOrderPrice.getText().toString().trim();
                if (TextUtils.isEmpty(min_order_price)) {
                    ToastHelper.toastFail("设置满减金额");
                    return;
                }

                String price = mEdPrice.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    ToastHelper.toastFail("设置优惠金额");
                    return;
                }

                // The dates come from fields filled by the picker rather than from text boxes, so
                // they are checked for null or empty instead of being read from views.
                if (TextUtils.isEmpty(start_time)) {
                    ToastHelper.toastFail("设置开始时间");
                    return;
                }

                if (TextUtils.isEmpty(end_time)) {
                    ToastHelper.toastFail("设置结束时间");
                    return;
                }

                String number_limit = mEdNumberLimit.getText().toString().trim();
                if (TextUtils.isEmpty(number_limit)) {
                    ToastHelper.toastFail("设置发行量");
                    return;
                }

                String user_get_number_limit = mEdUserGetNumberLimit.getText().toString().trim();
                if (TextUtils.isEmpty(user_get_number_limit)) {
                    ToastHelper.toastFail("设置每人限领数量");
                    return;
                }

                String description = mEdDescription.getText().toString().trim();
                if (TextUtils.isEmpty(description)) {
                    ToastHelper.toastFail("设置优惠券说明");
                    return;
                }

                if (dialogProgress == null) {
                    dialogProgress = new DialogProgress(mContext);
                }
                // Shown before the request starts; each outcome path below hides it.
                dialogProgress.showProgress(true);

                // Every value is sent as the trimmed string the user typed, and no numeric parsing
                // happens on this side.
                RequestHelper.getInstance().
                        createLiveCoupon(mContext, coupon_name, description,
                                min_order_price, price, number_limit,
                                user_get_number_limit, start_time,
                                end_time, new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object str) {
                                // Hidden before parsing, so the dialog closes whatever the reply
                                // contains.
                                dialogProgress.showProgress(false);
                                try {
                                    JSONObject jsonObject = new JSONObject((String) str);
                                    // A missing error_code defaults to -1, so a reply without one
                                    // counts as a failure and toasts error_message, which may be
                                    // empty.
                                    int error_code = jsonObject.optInt("error_code",-1);
                                    String error_message = jsonObject.optString("error_message","");
                                    if (error_code == 0) {
                                        ToastHelper.toastSuccess("创建成功");
                                        // Closes the form only on success; on a failure the
                                        // entered values stay for another try.
                                        finish();
                                    } else {
                                        ToastHelper.toastFail(error_message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A reply that is not valid JSON goes through onFailure,
                                    // reusing its hide-and-toast path.
                                    onFailure("创建失败");
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                dialogProgress.showProgress(false);
                                ToastHelper.toastFail(message);
                            }
                        });
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    /**
     * 选择日期
     */
    private void selectTimes(final int type) {
        // The current date seeds the picker's initial year, month and day.
        final Calendar c = Calendar.getInstance();
        // A one-element array lets the anonymous listener reassign the text, since captured locals
        // must be effectively final.
        final String[] date = new String[1];
        DatePickerDialog dateDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // DatePicker months are zero-based, hence the +1. For example, year Y with month
                // index 2 and day 5 gives "Y-3-5 " with a trailing space, before it is
                // reformatted.
                date[0] = i + "-" + (i1 + 1) + "-" + i2 + " ";
                try {
                    // Round-trips the text through DateUtils with the yyyy-MM-dd pattern so it is
                    // rendered in that pattern. If this throws, the raw string built above is
                    // kept, trailing space included.
                    long stringToLong = DateUtils.stringToLong(date[0], "yyyy-MM-dd");
                    date[0] = DateUtils.longToString(stringToLong, "yyyy-MM-dd");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any type other than 1 or 2 discards the chosen date.
                switch (type) {
                    case 1:
                        start_time = date[0];
                        mTvSelectStartTime.setText(start_time);
                        break;
                    case 2:
                        end_time = date[0];
                        mTvSelectEndTime.setText(end_time);
                        break;
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dateDialog.show();
    }
}
