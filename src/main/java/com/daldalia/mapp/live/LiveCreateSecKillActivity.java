/*
 * Creates a sec-kill entry for one product within the live broadcast named by the live_apply_id
 * Intent extra. The user picks a product on a separate screen opened through JumpUtils, and
 * onActivityResult stores it in liveGoods and reveals the price row. selectTimes chains a date
 * dialog into a time dialog and writes start_time or end_time. Submit needs a picked product, a
 * typed price and both times. It then sends them behind a progress dialog and closes the screen
 * when the reply's error_code is 0.
 */
package com.daldalia.mapp.live;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.widget.DialogProgress;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCreateSecKillActivity extends BaseActivity {
    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private TextView mTvActionRight;
    private TextView mTvLiveTime;
    private TextView mTvProductName;
    private LinearLayout mLayoutPrice;
    private EditText mEdProductPrice;
    private TextView mTvProductPrice;
    private TextView mTvSelectStartTime;
    private TextView mTvSelectEndTime;
    private ImageView mIvProductPic;
    private LinearLayout mLayoutAdd;
    private TextView mTvSubmit;

    /**
     * Created on the first valid submit and reused; both request callbacks hide it.
     */
    private DialogProgress dialogProgress;
    /**
     * start_time and end_time are filled only by selectTimes in "yyyy-MM-dd HH:mm:ss" form, and
     * stay null until picked, which blocks submit.
     */
    private String start_time;
    private String end_time;
    /**
     * Used only for display, under the title, when the Intent supplies it.
     */
    private String live_time;
    /**
     * Defaults to 0 when the Intent lacks the extra. It is passed both to the product picker and
     * to the create request.
     */
    private int live_apply_id;
    /**
     * Null until a product comes back from the picker; submit refuses to proceed while it is null.
     */
    private LiveGoods liveGoods;

    @Override
    protected Object initLayout() {
        return R.layout.activity_live_create_sec_kill;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        live_time = getIntent().getStringExtra("live_time");
        live_apply_id = getIntent().getIntExtra("live_apply_id", 0);
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mTvActionRight = (TextView) findViewById(R.id.tv_action_right);
        mTvLiveTime = (TextView) findViewById(R.id.tv_live_time);
        // Cleared first, so an absent or empty live_time leaves the label blank instead of showing
        // the layout's text.
        mTvLiveTime.setText("");
        if (!TextUtils.isEmpty(live_time)) {
            mTvLiveTime.setText("直播时间：" + live_time);
        }
        mTvProductName = (TextView) findViewById(R.id.tv_product_name);
        mLayoutPrice = (LinearLayout) findViewById(R.id.layout_price);
        mEdProductPrice = (EditText) findViewById(R.id.ed_product_price);
        mTvProductPrice = (TextView) findViewById(R.id.tv_product_price);
        mTvSelectStartTime = (TextView) findViewById(R.id.tv_select_start_time);
        mTvSelectEndTime = (TextView) findViewById(R.id.tv_select_end_time);
        mIvProductPic = (ImageView) findViewById(R.id.iv_product_pic);
        mLayoutAdd = (LinearLayout) findViewById(R.id.layout_add);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);

        // The name stays blank and the price row hidden until a product is picked;
        // onActivityResult reveals them.
        mTvProductName.setText("");
        mLayoutPrice.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the product list for this live_apply_id for a result, which comes back
                // through onActivityResult.
                JumpUtils.toLiveProductManagerActivityForResult(mContext, live_apply_id, true);
            }
        });

        mLayoutAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add area reuses the title-bar action's click handler instead of repeating
                // the launch.
                mTvActionRight.performClick();
            }
        });

        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product is checked first because the price field stays hidden until one is
                // picked.
                if (liveGoods == null) {
                    ToastHelper.toastFail("先选择商品");
                    return;
                }
                String sec_kill_price = mEdProductPrice.getText().toString().trim();
                if (TextUtils.isEmpty(sec_kill_price)) {
                    ToastHelper.toastFail("请设置秒杀价");
                    return;
                }

                if (TextUtils.isEmpty(start_time)) {
                    ToastHelper.toastFail("选择开始时间");
                    return;
                }

                if (TextUtils.isEmpty(end_time)) {
                    ToastHelper.toastFail("选择结束时间");
                    return;
                }

                if (dialogProgress == null) {
                    dialogProgress = new DialogProgress(mContext);
                }
                dialogProgress.showProgress(true);
                // The IDs are turned into strings by concatenation with "", while the price and
                // the times are sent as entered.
                RequestHelper.getInstance().
                        createSecKillProduct(mContext, "" + live_apply_id,
                                "" + liveGoods.getId(), sec_kill_price, start_time,
                                end_time, new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object str) {
                                dialogProgress.showProgress(false);
                                try {
                                    JSONObject jsonObject = new JSONObject((String) str);
                                    // A missing error_code defaults to -1, so such a reply is
                                    // treated as a failure and toasts error_message, which may be
                                    // empty.
                                    int error_code = jsonObject.optInt("error_code", -1);
                                    String error_message = jsonObject.optString("error_message", "");
                                    if (error_code == 0) {
                                        ToastHelper.toastSuccess("已创建");
                                        finish();
                                    } else {
                                        ToastHelper.toastFail(error_message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Non-JSON replies reuse the onFailure path, which hides the
                                    // dialog and toasts the message.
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

        mTvSelectStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimes(1);
            }
        });

        mTvSelectEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimes(2);
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    /**
     * 选择日期时间
     */
    private void selectTimes(final int type) {
        // A single Calendar snapshot seeds both dialogs, the date from its year, month and day and
        // the time from its hour and minute.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        // The month gets +1 because it is zero-based, and the trailing space
                        // separates the date from the time appended in onTimeSet.
                        final String date = i + "-" + (i1 + 1) + "-" + i2 + " ";
                        // The time dialog opens only after a date is set, so cancelling the date
                        // dialog leaves the field unchanged. The final true requests a 24-hour
                        // picker.
                        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext,
                                new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker datePicker, int i, int i1) {
                                        // Hour and minute are not zero-padded. For example, 9 and
                                        // 5 append "9:5:00" after the date part, before it is
                                        // reformatted.
                                        String time = date + i + ":" + i1 + ":00";
                                        // Re-renders the text through DateUtils in the full
                                        // date-time pattern. If this throws, the unpadded string
                                        // above is kept.
                                        try {
                                            long stringToLong = DateUtils.stringToLong(time, "yyyy-MM-dd HH:mm:ss");
                                            time = DateUtils.longToString(stringToLong, "yyyy-MM-dd HH:mm:ss");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Type 1 fills start_time and type 2 fills end_time; any
                                        // other value drops the pick.
                                        switch (type) {
                                            case 1:
                                                start_time = time;
                                                mTvSelectStartTime.setText(start_time);
                                                break;
                                            case 2:
                                                end_time = time;
                                                mTvSelectEndTime.setText(end_time);
                                                break;
                                        }
                                    }
                                }, c.get(Calendar.HOUR_OF_DAY),
                                c.get(Calendar.MINUTE), true);
                        timePickerDialog.show();
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 5001 with result 5002 and a non-null Intent is handled. Anything else, such
        // as a cancelled pick, leaves liveGoods as it was.
        if (requestCode == 5001) {
            if (resultCode == 5002 && intent != null) {
                liveGoods = (LiveGoods) intent.getSerializableExtra("LiveGoods");
                Log.d("LiveCreateSecKillActivi", "liveGoods:" + liveGoods);
                // The views are updated only when tuan_product is present; a LiveGoods without it
                // is stored but changes nothing on screen.
                if (liveGoods != null && liveGoods.getTuan_product() != null) {
                    mTvProductName.setText(StringUtils.empty(liveGoods.getTuan_product().getPname()));
                    String promo = StringUtils.empty(liveGoods.getTuan_product().getPromo());
                    String pname = StringUtils.empty(liveGoods.getTuan_product().getPname());
                    // Puts the promo text in a coloured font tag ahead of the name, and
                    // Html.fromHtml turns the tag into styled spans.
                    String html = "<font color='#ff4c66'>" + promo + "</font> " + pname;
                    mTvProductName.setText(Html.fromHtml(html));
                    // Swaps the add placeholder for the product picture and shows the sec-kill
                    // price entry.
                    mLayoutAdd.setVisibility(View.GONE);
                    mIvProductPic.setVisibility(View.VISIBLE);
                    mLayoutPrice.setVisibility(View.VISIBLE);

                    ImageLoad.displayImage(liveGoods.getTuan_product().getPic(), mIvProductPic);
                    // Shows the product's regular price next to the input so the user can compare
                    // it while typing the new one.
                    mTvProductPrice.setText("原价￥" + liveGoods.getTuan_product().getPrice());
                }
            }
        }
    }
}
