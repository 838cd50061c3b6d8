/*
 * Converts an amount between a selected foreign currency and RMB in both directions, using a rate
 * list fetched in initDatas. Each of the two edit fields has a TextWatcher that rewrites the other
 * field. The focus listeners set isChangePrice and isRmbPrice, and these flags let only the
 * watcher of the field being edited act, so text written by code does not bounce back.
 * currentRateTO holds the chosen rate: it starts as the first fetched entry and is replaced from
 * the inline rate rows or from the dialog, and each choice recomputes the RMB field from the
 * foreign amount. Until rates arrive, any input clears the other field.
 */
package com.daldalia.mapp.common.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.webview.to.ExchangeRateTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.widget.EditTextUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;

/**
 * @description 汇率换算
 */
public class CurrencyConverterActivity extends BaseActivity {

    private ImageView mIvActionBarBack,mIvActionBarMenu;
    private TextView mTvActionTitle,mTvMoneyName;
    private LinearLayout mLayoutExchange;
    private TextView mInfo;
    private EditText mEdChangePrice;
    private EditText mEdRmbPrice;

    /**
     * Rate used by both conversions. It stays null until the fetch succeeds with a non-empty list,
     * and while it is null each watcher clears the opposite field instead of converting.
     */
    private ExchangeRateTO currentRateTO;
    /**
     * Fetched rate list, shared by the inline rows and the dialog adapter; showListDialog does
     * nothing while it is still null.
     */
    private List<ExchangeRateTO> exchangeRateTOS;

    /**
     * True while the matching field has focus. Each watcher checks the other field's flag: when
     * the foreign watcher writes the RMB field, the RMB watcher sees isChangePrice true and
     * returns, so it does not write the foreign field back.
     */
    private boolean isChangePrice,isRmbPrice;

    @Override
    protected Object initLayout() {
        return R.layout.activity_currency_converter;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIvActionBarMenu = (ImageView) findViewById(R.id.iv_action_bar_menu);

        mLayoutExchange = (LinearLayout) findViewById(R.id.layout_exchange);
        mInfo = (TextView) findViewById(R.id.info);
        TrackUtils.onPageStart(this);
        mTvActionTitle.setText("汇率换算");
        mIvActionBarMenu.setVisibility(View.INVISIBLE);

        mTvMoneyName = (TextView) findViewById(R.id.tv_money_name);
        mEdChangePrice = (EditText) findViewById(R.id.ed_change_price);
        mEdRmbPrice = (EditText) findViewById(R.id.ed_rmb_price);

        EditTextUtils.setPricePoint(mEdChangePrice, 100);
        mEdChangePrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Posted so the caret move runs after the focus change has been handled, which
                    // leaves the caret at the end of the existing text.
                    mEdChangePrice.post(new Runnable() {
                        @Override
                        public void run() {
                            mEdChangePrice.setSelection(mEdChangePrice.getText().toString().length());
                        }
                    });
                }
                isChangePrice = hasFocus;
            }
        });

        EditTextUtils.setPricePoint(mEdRmbPrice, 100);
        mEdRmbPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEdRmbPrice.post(new Runnable() {
                        @Override
                        public void run() {
                            mEdRmbPrice.setSelection(mEdRmbPrice.getText().toString().length());
                        }
                    });
                }
                isRmbPrice = hasFocus;
            }
        });
    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        changePriceTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped while the RMB field has focus, because then this text was written by the
                // RMB watcher, not typed.
                if (isRmbPrice) return;
                String changePrice = s.toString();
                setRmb(changePrice);
            }
        };
        mEdChangePrice.addTextChangedListener(changePriceTextWatcher);
        rmbPriceTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChangePrice) return;
                String rmbPrice = s.toString();
                // Inverse of setRmb: divides by the rate. Example with rate 6.5: typing 65 gives
                // 65 / 6.5 = 10.0, doubleToString gives "10.00", and format.format shows "10".
                if (StringUtils.isNotBlank(rmbPrice) && currentRateTO != null){
                    try {
                        NumberFormat format = NumberFormat.getInstance();
                        double rmb = format.parse(rmbPrice).doubleValue();
                        double changePrice = rmb / currentRateTO.getExchange_rate();
                        // Rounds to two decimals through doubleToString and parses the result
                        // back, so that format.format, which drops trailing zeros, prints the
                        // rounded value. Both formatters use the default locale, so their
                        // separators match when parsing.
                        changePrice = format.parse(doubleToString(changePrice)).doubleValue();
                        mEdChangePrice.setText(format.format(changePrice));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else{
                    mEdChangePrice.setText("");
                }
            }
        };
        mEdRmbPrice.addTextChangedListener(rmbPriceTextWatcher);
        mTvMoneyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListDialog();
            }
        });
    }



    /**
     * Held in fields so that onDestroy can detach the same instances initEvents attached.
     */
    private TextWatcher changePriceTextWatcher;

    private TextWatcher rmbPriceTextWatcher;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
        // The null checks cover destruction before initEvents has assigned the watchers.
        if (changePriceTextWatcher != null){
            mEdChangePrice.removeTextChangedListener(changePriceTextWatcher);
        }
        if (rmbPriceTextWatcher != null){
            mEdRmbPrice.removeTextChangedListener(rmbPriceTextWatcher);
        }
    }

    /**
     * Writes RMB = foreign amount × rate into the RMB field, rounded to two decimals. Example:
     * input "10" at rate 6.8923 gives 68.923, rounded to "68.92" and shown as "68.92"; input "2"
     * at rate 6.5 gives 13.0, shown as "13". Blank input or no rate clears the RMB field, and
     * unparseable input leaves it as it was. The rate selectors also call it to refresh the
     * result.
     */
    private void setRmb(String changePrice) {
        if (StringUtils.isNotBlank(changePrice) && currentRateTO != null){
            try {
                NumberFormat format = NumberFormat.getInstance();
                double change = format.parse(changePrice).doubleValue();
                double rmb = change * currentRateTO.getExchange_rate();
                rmb = format.parse(doubleToString(rmb)).doubleValue();
                mEdRmbPrice.setText(format.format(rmb));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            mEdRmbPrice.setText("");
        }
    }

    /**
     * Formats with exactly two fraction digits, so 13.0 becomes "13.00" and 68.923 becomes
     * "68.92"; the callers parse the result back into a number.
     */
    public static String doubleToString(double num){
        DecimalFormat formatter = new DecimalFormat("0.00");
        return formatter.format(num);
    }

    @Override
    protected void initDatas() {
        // Results arrive through the listener. onFailure does nothing, so after a failure no rate
        // is chosen and the fields only clear each other.
        RequestHelper.getInstance().getExchangeRateList(CurrencyConverterActivity.this, new HttpRequestListener() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    // Unchecked cast: the listener delivers an untyped Object, which is expected
                    // here to be the rate list.
                    exchangeRateTOS = (List<ExchangeRateTO>) object;
                    if (exchangeRateTOS != null && exchangeRateTOS.size() > 0) {
                        // The first entry becomes the default rate before the user picks one.
                        currentRateTO = exchangeRateTOS.get(0);
                        mTvMoneyName.setText(currentRateTO.getMoney_name());
                        mInfo.setText("当前汇率: " + currentRateTO.getExchange_rate());
                        // Builds one tappable row per rate in mLayoutExchange. Tapping a row makes
                        // its rate current and recomputes the RMB field from the foreign amount
                        // already typed.
                        for (final ExchangeRateTO exchangeRateTO : exchangeRateTOS) {
                            View item = View.inflate(mContext, R.layout.item_exchange_rate, null);
                            TextView tvName = (TextView) item.findViewById(R.id.tv_name);
                            final TextView tvRate = (TextView) item.findViewById(R.id.tv_rate);
                            tvName.setText(exchangeRateTO.getMoney_name());
                            tvRate.setText(exchangeRateTO.getExchange_rate()+"");
                            item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mTvMoneyName.setText(exchangeRateTO.getMoney_name());
                                    mInfo.setText("当前汇率: " + exchangeRateTO.getExchange_rate());
                                    currentRateTO = exchangeRateTO;
                                    setRmb(mEdChangePrice.getText().toString());
                                }
                            });
                            mLayoutExchange.addView(item);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String e) {

            }
        });
    }

    private void showListDialog() {
        // There is nothing to list until initDatas has stored the fetched rates.
        if (exchangeRateTOS == null) return;
        final MyDialog myDialog = new MyDialog(mContext, true);
        View view = View.inflate(mContext, R.layout.dialog_area_list, null);

        ListView listView = (ListView) view.findViewById(R.id.list_view);

        // Each row shows the currency name and rate. Tapping a row makes the same selection as the
        // inline rows do and then closes the dialog.
        CommonAdapter<ExchangeRateTO> ppAdapter = new CommonAdapter<ExchangeRateTO>(mContext, R.layout.item_area, exchangeRateTOS) {
            @Override
            protected void convert(ViewHolder viewHolder, final ExchangeRateTO item, int position) {
                TextView textView = viewHolder.getView(R.id.tv_area);
                textView.setText(item.getMoney_name() + " " + item.getExchange_rate());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTvMoneyName.setText(item.getMoney_name());
                        mInfo.setText("当前汇率: " + item.getExchange_rate());
                        currentRateTO = item;
                        setRmb(mEdChangePrice.getText().toString());
                        myDialog.dismiss();
                    }
                });
            }
        };
        listView.setAdapter(ppAdapter);

        myDialog.showCenter(view);
    }
}
