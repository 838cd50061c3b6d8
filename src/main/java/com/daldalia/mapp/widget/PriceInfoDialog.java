/*
 * Shows a dialog that converts a product's price between its own currency and a second price
 * field, using the product's exchange rate, in both directions as the user types. The constructor
 * inflates the layout once. show fills the labels, seeds the converted price, and wires focus
 * listeners, two text watchers and a dismiss listener. The focus listeners set isChangePrice and
 * isRmbPrice, and each watcher returns early while the other field has focus, so a value written
 * by one watcher is not converted back. currentRateTO, built in show, holds the rate that both
 * directions read.
 */
package com.daldalia.mapp.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.webview.to.ExchangeRateTO;
import com.daldalia.mapp.share.to.ProductAssoTO;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public class PriceInfoDialog {

    private Context context;

    private MyDialog myDialog;
    private View viewDialog;

    private ProductAssoTO.DataBean.ProductBean mProduct;
    /**
     * Rate read by both conversion paths. It stays null when the product lacks a price or a rate,
     * and then each watcher clears the opposite field instead of converting.
     */
    private ExchangeRateTO currentRateTO;

    public PriceInfoDialog(Context context, ProductAssoTO.DataBean.ProductBean product){
        this.context = context;
        mProduct = product;

        myDialog = new MyDialog(context);
        viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_price_info2, null);
    }

    /**
     * Focus flags for the two edit fields, written by their focus listeners and reset to false at
     * each show. A watcher skips its conversion while the other field has focus, which stops each
     * setText from firing the opposite watcher in an endless loop.
     */
    private boolean isChangePrice;
    private boolean isRmbPrice;

    public void show(){
        isChangePrice = false;
        isRmbPrice = false;
        if (context!=null && mProduct!=null){
            myDialog.showCenter(viewDialog);
            TextView tvMoneyName = (TextView) viewDialog.findViewById(R.id.tv_money_name);
            TextView tvToExchange = (TextView) viewDialog.findViewById(R.id.tv_to_exchange);
            TextView tvUpdateTime = (TextView) viewDialog.findViewById(R.id.tv_update_time);
            final EditText edChangePrice = (EditText) viewDialog.findViewById(R.id.ed_change_price);
            final EditText edRmbPrice = (EditText) viewDialog.findViewById(R.id.ed_rmb_price);
            TextView tvInfo = (TextView) viewDialog.findViewById(R.id.info);
            TextView tvSure = (TextView) viewDialog.findViewById(R.id.sure);

            tvInfo.setText(Html.fromHtml("当前汇率 <font color='#ff4c66'>"+mProduct.getExchange_rate()+"</font> "));
            tvUpdateTime.setText("该价格更新于 "+mProduct.getPrice_update_time());
            tvMoneyName.setText(mProduct.getCurrency());
            // Both fields are filled here before the text watchers are attached, so these setText
            // calls trigger no conversion.
            edChangePrice.setText(mProduct.getPrice());

            // The converted price is price times rate rounded to two places, e.g. price 10 and
            // rate 6.5 give "65.00".
            if (!StringUtils.isEmpty(mProduct.getPrice()) && !StringUtils.isEmpty(mProduct.getExchange_rate())){
                double price = Double.valueOf(mProduct.getPrice());
                double exchange_rate = Double.valueOf(mProduct.getExchange_rate());
                currentRateTO = new ExchangeRateTO();
                currentRateTO.setMoney_name(mProduct.getCurrency());
                currentRateTO.setExchange_rate(exchange_rate);
                edRmbPrice.setText(String.valueOf(new DecimalFormat("######0.00").format(price * exchange_rate)));
            }

            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog.dismiss();
                }
            });
            viewDialog.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog.dismiss();
                }
            });
            tvToExchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpUtils.toCurrencyConverterActivity(context);
                }
            });

            EditTextUtils.setPricePoint(edChangePrice, 100);
            edChangePrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // The selection move is posted to the view's queue so it runs after the focus
                    // change completes, leaving the cursor at the end of the text.
                    if (b){
                        edChangePrice.post(new Runnable() {
                            @Override
                            public void run() {
                                edChangePrice.setSelection(edChangePrice.getText().toString().length());
                            }
                        });
                    }
                    isChangePrice = b;
                }
            });

            EditTextUtils.setPricePoint(edRmbPrice, 100);
            edRmbPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b){
                        edRmbPrice.post(new Runnable() {
                            @Override
                            public void run() {
                                edRmbPrice.setSelection(edRmbPrice.getText().toString().length());
                            }
                        });
                    }
                    isRmbPrice = b;
                }
            });

            final TextWatcher textWatcher1 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Example: typing 10 at rate 6.5 writes 65 into the other field. That setText
                    // fires textWatcher2, which returns at once because isChangePrice is true.
                    if (isRmbPrice) return;
                    String changePrice = editable.toString();
                    setRmb(edRmbPrice, changePrice);
                }
            };
            edChangePrice.addTextChangedListener(textWatcher1);

            final TextWatcher textWatcher2 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (isChangePrice) return;
                    String rmbPrice = editable.toString();
                    // Reverse conversion divides the typed value by the rate, rounds it to two
                    // decimals with doubleToString, then reparses and reformats it. For example,
                    // 65 / 6.5 gives "10.00" and then "10". Blank input or a missing rate clears
                    // the product-price field.
                    if (StringUtils.isNotBlank(rmbPrice) && null!=currentRateTO){
                        try {
                            NumberFormat nf = NumberFormat.getInstance();
                            Number number = nf.parse(rmbPrice);
                            double unitConversionD = number.doubleValue()/currentRateTO.getExchange_rate();
                            String unitConversionS = PriceInfoDialog.doubleToString(unitConversionD);
                            NumberFormat format = NumberFormat.getInstance();
                            double rate = format.parse(unitConversionS).doubleValue();
                            edChangePrice.setText(nf.format(rate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }else{
                        edChangePrice.setText("");
                    }
                }
            };
            edRmbPrice.addTextChangedListener(textWatcher2);

            // Removing the watchers on dismiss matters because show adds fresh ones to the same
            // views each time it is called.
            myDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (null!=edChangePrice && null!=textWatcher1){
                        edChangePrice.removeTextChangedListener(textWatcher1);
                    }
                    if (null!=edRmbPrice && null!=textWatcher2){
                        edRmbPrice.removeTextChangedListener(textWatcher2);
                    }
                }
            });
        }
    }

    /**
     * Rounds to two fraction digits with DecimalFormat's default half-even mode and always keeps
     * both digits, e.g. 3.14159 gives "3.14" and 65 gives "65.00". Separators follow the default
     * locale.
     */
    public static String doubleToString(double value){
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(value);
    }

    /**
     * Forward conversion parses changePrice with the default-locale NumberFormat and multiplies it
     * by the rate. It rounds through doubleToString, then parses and formats again so trailing
     * zeros drop, e.g. "10" at rate 6.5 gives 65.0, "65.00", then "65". The default NumberFormat
     * may also insert grouping separators. A ParseException leaves the field unchanged, while
     * blank input or a null rate empties it.
     */
    private void setRmb(EditText edRmbPrice, String changePrice) {
        if (StringUtils.isNotBlank(changePrice) && null!=currentRateTO){
            try {
                NumberFormat nf = NumberFormat.getInstance();
                Number number = nf.parse(changePrice);
                double unitConversionD = number.doubleValue()*currentRateTO.getExchange_rate();
                String unionConversionS = doubleToString(unitConversionD);
                NumberFormat format = NumberFormat.getInstance();
                double rate = format.parse(unionConversionS).doubleValue();
                edRmbPrice.setText(nf.format(rate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            edRmbPrice.setText("");
        }
    }

}
