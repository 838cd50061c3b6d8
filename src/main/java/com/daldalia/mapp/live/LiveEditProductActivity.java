/*
 * Edits one live-stream product's promo text, name and price, then sends the change to the server.
 * The product arrives as a serialized LiveGoods extra; initViews shows it both as a read-only
 * preview and as prefilled edit fields. The submit handler in initEvents reads those fields back
 * and calls liveGoodsUpdate, so it relies on initViews having stored liveGoods and the views
 * first. A progress dialog spans the request, and the screen closes only when the server answers
 * with error_code 0.
 */
package com.daldalia.mapp.live;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.widget.DialogProgress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 编辑直播商品
 */
public class LiveEditProductActivity extends BaseActivity {
    private ImageView    mIvActionBarBack;
    private TextView     mTvActionTitle;
    private ImageView    mIvActionBarMenu;
    private ImageView    mIvProductPic;
    private TextView     mTvProductName;
    private TextView     mTvProductPrice;
    private EditText     mEdProductPromo;
    private EditText     mEdProductName;
    private EditText     mEdProductPrice;
    private TextView     mTvSubmit;
    /**
     * Taken from the intent in initViews. If it is null, the fields stay blank and submit does
     * nothing after validation.
     */
    private LiveGoods    liveGoods;
    /**
     * Created lazily on the first submit and reused by later submits.
     */
    private DialogProgress dialogProgress;

    @Override protected Object initLayout() {
        return R.layout.activity_live_edit_product;
    }

    @Override protected void initViews(Bundle savedInstanceState) {

        mIvActionBarBack = findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = findViewById(R.id.tv_action_title);
        mIvActionBarMenu = findViewById(R.id.iv_action_bar_menu);
        mTvActionTitle.setText("编辑商品");
        mIvActionBarMenu.setVisibility(View.INVISIBLE);
        mIvProductPic = findViewById(R.id.iv_product_pic);
        mTvProductName = findViewById(R.id.tv_product_name);
        mTvProductPrice = findViewById(R.id.tv_product_price);
        mEdProductPromo = findViewById(R.id.ed_product_promo);
        mEdProductName = findViewById(R.id.ed_product_name);
        mEdProductPrice = findViewById(R.id.ed_product_price);
        mTvSubmit = findViewById(R.id.tv_submit);

        // When the extra is missing or has no tuan_product, the whole prefill block is skipped and
        // every field keeps its layout default.
        liveGoods = (LiveGoods) getIntent().getSerializableExtra("liveGoods");
        if (liveGoods != null && liveGoods.getTuan_product() != null) {
            LiveGoods.TuanProductBean bean = liveGoods.getTuan_product();
            ImageLoad.displayImage(bean.getPic(), mIvProductPic);
            // Both strings go through StringUtils.empty before use, so the concatenation below and
            // the edit fields get the normalised values.
            String promo = StringUtils.empty(bean.getPromo());
            String name = StringUtils.empty(bean.getPname());
            // The promo is drawn in a coloured font tag ahead of the name. For example, promo
            // "Hot" and name "Tea" give "<font color='#ff4c66'>Hot</font> Tea", which
            // Html.fromHtml renders with only "Hot" coloured.
            String promoName = "<font color='#ff4c66'>" + promo + "</font> " + name;
            mTvProductName.setText(Html.fromHtml(promoName));
            mTvProductPrice.setText("价格: " + bean.getPrice());
            mEdProductName.setText(name);
            mEdProductPromo.setText(promo);
            // The price is concatenated with an empty string so that setText receives a String
            // whatever type getPrice returns.
            mEdProductPrice.setText(bean.getPrice()+"");
        }
    }

    @Override protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // All three inputs are trimmed, so input made only of spaces counts as empty in
                // the checks below.
                String pname = mEdProductName.getText().toString().trim();
                String promo = mEdProductPromo.getText().toString().trim();
                String price = mEdProductPrice.getText().toString().trim();
                // Only the name and price are required; an empty promo is sent as is. The price is
                // not checked to be numeric here.
                if (TextUtils.isEmpty(pname)) {
                    ToastHelper.toastFail("请输入商品名称");
                    return;
                }
                if (TextUtils.isEmpty(price)) {
                    ToastHelper.toastFail("请输入商品价格");
                    return;
                }

                // The request needs the product id, so nothing is sent when no product was passed
                // in.
                if (liveGoods != null) {
                    if (dialogProgress == null) {
                        dialogProgress = new DialogProgress(mContext);
                    }
                    dialogProgress.showProgress(true);
                    RequestHelper.getInstance().liveGoodsUpdate(mContext, liveGoods.getId(), promo, pname, price,
                            new HttpRequestListener() {
                                @Override public void onSuccess(Object object) {
                                    // The progress dialog is hidden before parsing, so it closes
                                    // on every success path, including the toast-only error
                                    // branch.
                                    dialogProgress.showProgress(false);
                                    try {
                                        JSONObject jsonObject = new JSONObject((String) object);
                                        // A missing error_code defaults to -1, so only an explicit
                                        // 0 counts as success.
                                        int error_code = jsonObject.optInt("error_code", -1);
                                        String error_message = jsonObject.optString("error_message", "");
                                        if (error_code == 0) {
                                            ToastHelper.toastSuccess("已修改");
                                            finish();
                                        } else {
                                            ToastHelper.toastFail(error_message);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A reply that is not valid JSON is routed into this
                                        // listener's own onFailure, which shows the fallback toast
                                        // and hides the progress dialog again.
                                        onFailure("修改失败");
                                    }
                                }

                                @Override public void onFailure(String s) {
                                    dialogProgress.showProgress(false);
                                    ToastHelper.toastFail(s);
                                }
                            });
                }
            }
        });
    }

    @Override protected void initDatas() {

    }
}
