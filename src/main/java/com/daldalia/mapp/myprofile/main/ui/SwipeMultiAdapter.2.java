package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.to.SingleResultTO;
import com.daldalia.mapp.groupbuying.to.AddCartResponseTO;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.groupbuying.to.TaobaoCouponTO;
import com.daldalia.mapp.live.LiveProductDialog;
import com.daldalia.mapp.order.to.RebatesBeanTO;
import com.daldalia.mapp.shoppingcart.service.ShoppingCartService;
import com.daldalia.mapp.utils.AppUtil;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.DensityUtil;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ScreenUtils;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.CircleImageView;
import com.daldalia.mapp.widget.CustomProgressDialog;
import com.daldalia.mapp.widget.DialogProgress;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import java.text.ParseException;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SwipeMultiAdapter extends MultiItemTypeAdapter<SwipeMultiAdapter.ItemType> {
    private static final Logger logger = LoggerFactory.getLogger(SwipeMultiAdapter.class);

    private DialogProgress dialogProgress;
    private CustomProgressDialog progressDialog;

    /**
     * 将url转成超链接并指定处理
     *
     * @param spannableStringBuilder
     * @param urlSpan
     */
    private void setLinkClickable(final SpannableStringBuilder spannableStringBuilder, final URLSpan urlSpan) {
        // Start, end and flags are read from the existing URLSpan so the ClickableSpan covers the
        // same range with the same flags. The URLSpan is not removed, so both spans stay on that
        // range.
        int start = spannableStringBuilder.getSpanStart(urlSpan);
        int end = spannableStringBuilder.getSpanEnd(urlSpan);
        int flags = spannableStringBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                // Fixes the link colour here, whatever link colour the TextView itself has.
                textPaint.setColor(Color.parseColor("#337ab7"));
            }

            @Override
            public void onClick(final View view) {
                // After a link click the view carries the tag "tag" for 200 ms and is then reset
                // to "". Any click handling that reads this tag sees the marker only in that
                // window.
                view.setTag("tag");
                WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, urlSpan.getURL());
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setTag("");
                    }
                }, 200);
            }
        };
        spannableStringBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * 展示金额弹框
     *
     * @param price
     */
    private void showPriceInfoDialog(String price, View.OnClickListener onClickListener) {
        final MyDialog myDialog = new MyDialog(mContext);
        View dialogView = View.inflate(mContext, R.layout.dialog_red_envelop_take, null);
        // The dialog root is 70% of the screen width with wrapped height. For example, a 1080 px
        // screen gives (int) 756.0 = 756 px.
        dialogView.findViewById(R.id.root).setLayoutParams(new LinearLayout.LayoutParams((int) (0.7 * ScreenUtils.getScreenWidth(mContext)), LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView priceInfo = (TextView) dialogView.findViewById(R.id.tv_price_info);
        ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView shareView = (TextView) dialogView.findViewById(R.id.tv_share);

        shareView.setVisibility(View.GONE);

        // The unit is appended as plain string concatenation, so an empty price shows only "元" and
        // a null one shows "null元".
        priceInfo.setText(price + "元");

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });

        // The dismiss listener is attached only when MyDialog exposes a dialog. Every dismissal,
        // including the close button, then calls onClickListener with a null view, so that
        // listener must accept null.
        if (myDialog.getDialog() != null) {
            myDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onClickListener.onClick(null);
                }
            });
        }
        myDialog.showCenter(dialogView);
    }

    /**
     * 添加到购物车
     */
    private void addCart(String itemId) {
        // Without a logged-in user no request is sent; only the sign-in prompt appears.
        if (CommonUtils.getCurrentUserInfo(mContext) == null) {
            showNotLoginDialog();
        } else {
            try {
                final HomeItemTO homeItemDetails = new HomeItemTO();
                homeItemDetails.setId(itemId);
                // Kept in a field so both callbacks and the outer catch can dismiss it. A later
                // addCart call replaces the reference.
                progressDialog = CustomProgressDialog.showDialog(mContext, R.string.msg_fg_shopping_cart_adding_to_cart, true);
                final ShoppingCartService shoppingCartService = new ShoppingCartService(mContext);

                shoppingCartService.addItemToRemoteCartAsync(homeItemDetails, new CommonAsyncCallBack() {

                    @Override
                    public void onFinished(String result) {
                        try {
                            SingleResultTO resultTO = null;
                            try {
                                Gson gson = new Gson();
                                resultTO = gson.fromJson(result, new TypeToken<SingleResultTO<AddCartResponseTO>>() {
                                }.getType());
                            } catch (JsonSyntaxException e) {
                                logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                            }
                            // Error code 0 is handled as success, and 10001 brings up the
                            // session-timeout login prompt. Any other code only closes the
                            // progress dialog below.
                            if (resultTO.getError_code() == 0) {
                                boolean isAddSucc = false;
                                AddCartResponseTO responseDTO = (AddCartResponseTO) resultTO.getData();

                                // With null data nothing is toasted and the badge stays unchanged.
                                if (responseDTO != null) {
                                    if (responseDTO.isResult()) {
                                        resultTO.getData();
                                        isAddSucc = true;
                                        // The local cart copy is stored with quantity 1, matching
                                        // the +1 on the badge below.
                                        homeItemDetails.setPurchaseAmt(1);
                                        shoppingCartService.addItemToLocalCart(homeItemDetails);
                                        MainActivity.instance.updateShoppingCartMarker();
                                        ComponentUtils.toastMsgToCenter((Activity) mContext, mContext.getString(R.string.msg_home_order_add_to_cart_success));
                                    } else {
                                        // A false result with a non-blank desc is shown as a
                                        // failure. A false result without a desc still counts as
                                        // success and raises the badge.
                                        if (responseDTO != null && responseDTO.getDesc() != null && StringUtils.isNotBlank(responseDTO.getDesc())) {
                                            ComponentUtils.toastFail((Activity) mContext, responseDTO.getDesc());
                                        } else {
                                            isAddSucc = true;
                                            ComponentUtils.toastMsgToCenter((Activity) mContext, mContext.getString(R.string.msg_home_order_add_to_cart_success));
                                        }
                                    }
                                }
                                if (isAddSucc) {
                                    try {
                                        // The badge count is read and written inside one UI-thread
                                        // runnable. The live product dialog's counter, when that
                                        // view exists, gets the same number.
                                        MainActivity.instance.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 更新底部tab的数字
                                                int nummm = MainActivity.instance.getShoppingCartBadgeCounts() + 1;
                                                MainActivity.instance.updateShoppingCartBadge(nummm);
                                                if (LiveProductDialog.mTvCartNumber != null) {
                                                    LiveProductDialog.mTvCartNumber.setText(nummm + "");
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (resultTO.getError_code() == 10001) {
                                ComponentUtils.showRemindLoginDialog((Activity) mContext, R.string.msg_session_timeout);
                            }
                        } catch (Exception e) {
                            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFinishedTO(Object resultTO) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            } catch (Exception e) {
                logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    private void showNotLoginDialog() {
        final Dialog dialog = new Dialog(mContext);
        // requestWindowFeature has to come before setContentView; Android rejects window features
        // requested after content is added.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_two_button);
        TextView left_btn = (TextView) dialog.findViewById(R.id.dlg_left_btn);
        TextView right_btn = (TextView) dialog.findViewById(R.id.dlg_right_btn);
        TextView contentTextView = (TextView) dialog.findViewById(R.id.dlg_content);
        contentTextView.setText(mContext.getString(R.string.msg_common_signin_before_action));
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is closed before the login screen starts, so it is not left open behind it.
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityUtils.startActivity(new Intent(mContext, LoginActivity.class));
            }
        });
        dialog.show();
    }

    /**
     * type picks the delegate through isForViewType (1035 and 1033 here), and t is the payload
     * each delegate casts to its own class. The no-arg constructor leaves type 0 and t null.
     */
    public static class ItemType<T> {
        public int type;
        public T t;
        public int id;

        public ItemType() {
        }

        public ItemType(int type, T t) {
            this.type = type;
            this.t = t;
        }
    }


    /**
     * 顶踩
     *
     * @param id
     * @param type
     */
    public void collectionDig(int id, int type, final TextView leftDiggNum) {
        // Both overloads pass the fixed value 1 after type; the second one also passes animView
        // on.
        RequestHelper.getInstance().collectionDig(mContext, dialogProgress, id, type, 1, leftDiggNum, null);
    }

    public void collectionDig(int id, int type, final TextView leftDiggNum, View animView) {
        RequestHelper.getInstance().collectionDig(mContext, dialogProgress, id, type, 1, leftDiggNum, animView, null);
    }



    /**
     * 淘宝专享
     */
    class TaobaoCouponDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // convert casts item.t to TaobaoCouponTO, so every item with this type must carry one.
            return item.type == 1035;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {
            final TaobaoCouponTO dataBean = (TaobaoCouponTO) item.t;

            // With a null payload nothing is bound, so the recycled holder keeps whatever it
            // showed before.
            if (dataBean != null) {

                ImageView iv_thing_cover = holder.getView(R.id.iv_thing_cover);
                TextView tv_title = holder.getView(R.id.tv_title);
                TextView tv_search = holder.getView(R.id.tv_search);
                TextView tv_cashback = holder.getView(R.id.tv_cashback);
                ImageView iv_seller_type = holder.getView(R.id.iv_seller_type);
                TextView tv_seller_title = holder.getView(R.id.tv_seller_title);
                TextView tv_volume = holder.getView(R.id.tv_volume);
                final TextView tv_sale_price = holder.getView(R.id.tv_sale_price);
                final TextView tv_price = holder.getView(R.id.tv_price);
                final LinearLayout layout_take = holder.getView(R.id.layout_take);
                final TextView tv_coupon_price = holder.getView(R.id.tv_coupon_price);

                // Null or empty fields become "", so a missing price still renders as "元".
                final String title = TextUtils.isEmpty(dataBean.getTitle()) ? "" : dataBean.getTitle();
                String seller_title = TextUtils.isEmpty(dataBean.getSeller_title()) ? "" : dataBean.getSeller_title();
                String volume = TextUtils.isEmpty(dataBean.getVolume()) ? "" : dataBean.getVolume();
                String sale_price = TextUtils.isEmpty(dataBean.getSale_price()) ? "" : dataBean.getSale_price();
                String coupon_price = TextUtils.isEmpty(dataBean.getCoupon_price()) ? "" : dataBean.getCoupon_price();
                String price = TextUtils.isEmpty(dataBean.getPrice()) ? "" : dataBean.getPrice();

                if (!TextUtils.isEmpty(dataBean.getPic_url())) {
                    ImageLoad.displayImage(dataBean.getPic_url(), iv_thing_cover);
                } else {
                    ImageLoad.displayImageOfDefaultImage(R.drawable.icon_default_avatar, iv_thing_cover, 0);
                }

                // A seller_type of 0 selects one logo; any other value selects the other.
                if (dataBean.getSeller_type() == 0) {
                    iv_seller_type.setBackgroundResource(R.drawable.icon_taobao_logo);
                } else {
                    iv_seller_type.setBackgroundResource(R.drawable.icon_tianmao_logo);
                }

                tv_title.setText(title);
                tv_seller_title.setText(seller_title);
                tv_volume.setText(volume);
                tv_sale_price.setText(sale_price + "元");
                tv_coupon_price.setText(coupon_price + "元");
                tv_price.setText(price + "元");

                double cashback = dataBean.getCashback();
                // A cashback of zero or below hides the label. Its click listener is set either
                // way.
                if (cashback > 0) {
                    tv_cashback.setVisibility(View.VISIBLE);

                    tv_cashback.setText("返利" + cashback + "元");
                } else {
                    tv_cashback.setVisibility(View.GONE);
                }
                tv_cashback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.toArticleDetailsActivity(mContext, 722875);
                    }
                });

                // 查看相关
                tv_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.toSearchResultActivity(mContext, title, 83);
                    }
                });

                // 领券
                layout_take.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logger.debug("是否安装了淘宝 : " + AppUtil.isTaobaoClientAvailable(mContext));
                        final String coupon_url = TextUtils.isEmpty(dataBean.getCoupon_url()) ? "" : dataBean.getCoupon_url();
                        try {
                            if (AppUtil.isTaobaoClientAvailable(mContext)) {
                                String taobaoUrl = "";
                                // String.replace swaps every occurrence of the prefix for the app
                                // scheme, not only the leading one.
                                if (coupon_url.contains("https://")) {
                                    // 替换https
                                    taobaoUrl = coupon_url.replace("https://", AppUtil.TAOBAO_SECHME);
                                } else if (coupon_url.contains("http://")) {
                                    // 替换http
                                    taobaoUrl = coupon_url.replace("http://", AppUtil.TAOBAO_SECHME);
                                }
                                AppUtil.openOtherApp(mContext, taobaoUrl);

                            } else if (AppUtil.isTmallClientAvailable(mContext)) {
                                // This scheme is prepended to the full coupon URL, which keeps its
                                // own http or https prefix.
                                String tamllUrl = AppUtil.TMALL_SECHME + coupon_url;
                                AppUtil.openOtherApp(mContext, tamllUrl);
                            } else {
                                JumpUtils.toWebActivity(mContext, coupon_url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JumpUtils.toWebActivity(mContext, coupon_url);
                        }
                    }
                });

                tv_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, dataBean.getUrl());
                    }
                });
                iv_thing_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, dataBean.getUrl());
                    }
                });
            }
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_tb_coupon;
        }
    }

    public static  class PicAdapter extends CommonAdapter<String> {

        private int screenWidth, gridWidth;

        public PicAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
            screenWidth = ScreenUtils.getScreenWidth(context);
            // Subtracts 26 dp of spacing, then splits the rest into three columns with integer
            // division. For example, 1080 px at density 3 gives (1080 - 78) / 3 = 334 px.
            gridWidth = (screenWidth - DensityUtil.dip2px(26)) / 3;
        }

        @Override
        protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, final String item, int position) {

            ImageView iv_pic = viewHolder.getView(R.id.iv_pic);
            // Cells are square, as wide as they are tall.
            iv_pic.setLayoutParams(new LinearLayout.LayoutParams(gridWidth, gridWidth));
            ImageLoad.displayImage(item, iv_pic);
        }
    }

    /**
     * 返利
     */
    class TypeGroupRebatesDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1033;
        }

        @Override
        public void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ItemType item, int position) {

            // The payload is dereferenced at once for logging, so items of this type must carry a
            // non-null RebatesBeanTO.DataBean.
            final RebatesBeanTO.DataBean dataBean = (RebatesBeanTO.DataBean) item.t;

            logger.debug("alex TypeGroupRebatesDelegate" + dataBean.toString());
            View view_line = holder.getView(R.id.view_line);
            CircleImageView iv_avatar = holder.getView(R.id.iv_avatar);
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_price = holder.getView(R.id.tv_price);
            TextView tv_info = holder.getView(R.id.tv_info);
            TextView tv_from = holder.getView(R.id.tv_from);

            String title = StringUtils.isNoneBlank(dataBean.getFrom_name()) ? dataBean.getFrom_name() : "";
            String price = StringUtils.isNoneBlank(dataBean.getPrice()) ? dataBean.getPrice() : "";

            StringBuffer name = new StringBuffer();
            if (!TextUtils.isEmpty(dataBean.getStatus_des())) {
                // Only status "1", "2" and "3" add the coloured status text. Any other status
                // still gets the trailing space.
                if ("2".equals(dataBean.getStatus())) {
                    name.append("<font color='#3C763D'>" + dataBean.getStatus_des() + "</font> ");
                } else if ("1".equals(dataBean.getStatus())) {
                    name.append("<font color='#FF4C66'>" + dataBean.getStatus_des() + "</font> ");
                } else if ("3".equals(dataBean.getStatus())) {
                    name.append("<font color='#666666'>" + dataBean.getStatus_des() + "</font> ");
                }
                name.append(" ");
            }

            String create_time = dataBean.getCreate_time();
            if (!TextUtils.isEmpty(create_time)) {
                try {
                    // create_time must match "yyyy-MM-dd HH:mm:ss". On a ParseException the time
                    // part is skipped and the order number is still added.
                    name.append(DateUtils.timeDifference(DateUtils.stringToLong(create_time, "yyyy-MM-dd HH:mm:ss")));
                    name.append(" ");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            if (!TextUtils.isEmpty(dataBean.getOrder_id())) {
                name.append("订单号");
                name.append(dataBean.getOrder_id());
                name.append(" ");
            }

            // Parsed as HTML so the font colours apply; the other parts are plain text.
            tv_info.setText(Html.fromHtml(name.toString()));

            tv_name.setText(title);
            tv_price.setText(price + "元");

            // The separator line shows only above the first row. It is set in both branches
            // because holders are reused.
            if (position == 0) {
                view_line.setVisibility(View.VISIBLE);
            } else {
                view_line.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(dataBean.getFrom_url())) {
                iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, dataBean.getFrom_url());
                    }
                });
            } else {
                // The listener is cleared explicitly because holders are recycled; otherwise a
                // previous row's link would stay clickable.
                iv_avatar.setOnClickListener(null);
            }

            if (!TextUtils.isEmpty(dataBean.getFrom_content())) {
                tv_from.setVisibility(View.VISIBLE);
                tv_from.setText("来源: " + dataBean.getFrom_content());
                tv_from.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Visibility depends on from_content, but the click opens share_url.
                        WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, dataBean.getShare_url());
                    }
                });
            } else {
                // The listener is removed along with hiding the view, so a reused holder has no
                // stale target.
                tv_from.setOnClickListener(null);
                tv_from.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(dataBean.getFrom_avatar())) {
                ImageLoad.displayImage(dataBean.getFrom_avatar(), iv_avatar);
            } else {
                ImageLoad.displayImageOfDefaultImage(R.drawable.icon_default_avatar, iv_avatar, 0);
            }
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_rebates;
        }
    }
}
