package com.daldalia.mapp.myprofile.main.ui;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.daldalia.mapp.R;
import com.daldalia.mapp.customer.to.WorkOrderReplyTO;
import com.daldalia.mapp.customer.to.WorkOrderTO;
import com.daldalia.mapp.order.to.BaseSimpleTO;
import com.daldalia.mapp.order.to.CommissionInfoTO;
import com.daldalia.mapp.order.to.CouponBeanTO;
import com.daldalia.mapp.order.to.CouponSourceTO;
import com.daldalia.mapp.order.to.ShipCommissionTO;
import com.daldalia.mapp.order.ui.MakeMoneyActivity;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.PatternUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.TextViewLinkWeb;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.URLImageGetter;
import com.daldalia.mapp.utils.URLTagHandler;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.CircleImageView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One adapter for several list screens. Every row is an ItemType, and the delegate whose number
 * matches ItemType.type binds it.
 */
public class SwipeMultiAdapter extends MultiItemTypeAdapter<SwipeMultiAdapter.ItemType> {

    private static final Logger logger = LoggerFactory.getLogger(SwipeMultiAdapter.class);
    /**
     * Offset subtracted from the adapter position before indexing mDatas in the work order comment
     * rows.
     */
    private int headerSize;
    private int screenWidth;

    /**
     * Each delegate claims an item by comparing type to its own number. t must be the class that
     * delegate casts to, or convert throws ClassCastException.
     */
    public static class ItemType<T> {
        public T t;
        public int type;
        public int id;

        public ItemType() {
        }

        public ItemType(int type, T t) {
            this.type = type;
            this.t = t;
        }

    }

    /**
     * 返利
     */
    class TypeGroup1028Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_rebates;
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1028;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {
            final CommissionInfoTO.DataBean dataBean = (CommissionInfoTO.DataBean) itemType.t;
            if (dataBean == null) {
                return;
            }

            View line = holder.getView(R.id.view_line);//线是否显示
            // Both branches set visibility because holders are recycled. Only the first row shows
            // the line.
            if (position == 0) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }

            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            TextView tvInfo = (TextView) holder.getView(R.id.tv_info);
            TextView tvFrom = (TextView) holder.getView(R.id.tv_from);
            TextView tvPrice = (TextView) holder.getView(R.id.tv_price);

            // Null or empty fields become "" so the text never reads "null".
            String userName = TextUtils.isEmpty(dataBean.getUser_name()) ? "" : dataBean.getUser_name();
            String statusDesc = TextUtils.isEmpty(dataBean.getStatus_des()) ? "" : dataBean.getStatus_des();
            String order_id = TextUtils.isEmpty(dataBean.getOrder_id()) ? "" : dataBean.getOrder_id();
            tvName.setText(userName);
            tvPrice.setText(dataBean.getCommission() + "元");
            tvInfo.setText("订单 " + order_id + " 金额 " + dataBean.getOrder_price() + "元");
            //设置待领取
            if ("1".equals(dataBean.getStatus())) {
                tvPrice.setTextColor(Color.parseColor("#9A9A9A"));
            } else {
                tvPrice.setTextColor(Color.parseColor("#ff4c66"));
            }

            String time = "";
            // Update time is preferred and creation time is the fallback. If both are empty the
            // status is shown with a trailing space and no time.
            if (!TextUtils.isEmpty(dataBean.getUpdate_time())) {
                time = dataBean.getUpdate_time();
            } else if (!TextUtils.isEmpty(dataBean.getCreate_time())) {
                time = dataBean.getCreate_time();
            }
            if (!TextUtils.isEmpty(time)) {
                try {
                    // On ParseException, time keeps the raw server string, so the row still shows
                    // something.
                    long times = DateUtils.stringToLong(time, "yyyy-MM-dd HH:mm:ss");
                    time = DateUtils.timeDifference(times);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            tvFrom.setText(statusDesc + " " + time);

            CircleImageView iv_avatar = (CircleImageView) holder.getView(R.id.iv_avatar);//用户头像
            if (!TextUtils.isEmpty(dataBean.getUser_avatar())) {
                ImageLoad.displayImage(dataBean.getUser_avatar(), iv_avatar);
            } else {
                ImageLoad.displayImageOfDefaultImage(R.drawable.icon_default_avatar, iv_avatar, 0);
            }

            iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(dataBean.getUser_id())) {
                        // The user id must be a decimal string within int range, or
                        // Integer.valueOf throws NumberFormatException inside the click handler.
                        JumpUtils.toSellerDetailsActivity(mContext, Integer.valueOf(dataBean.getUser_id()), 1004);
                    }
                }
            });
        }
    }

    /**
     * 代购
     */
    class TypeGroupShipCommissionDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_rebates;
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1034;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {
            final ShipCommissionTO.DataBean dataBean = (ShipCommissionTO.DataBean) itemType.t;
            if (dataBean == null) {
                return;
            }

            View line = holder.getView(R.id.view_line);//线是否显示
            if (position == 0) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }

            final TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
            final TextView tvGet = (TextView) holder.getView(R.id.tv_get);
            TextView tvFrom = (TextView) holder.getView(R.id.tv_from);//来自谁的代购
            // This row type has no separate source line, so the status and time go into tv_info
            // instead.
            tvFrom.setVisibility(View.GONE);
            CircleImageView iv_avatar = (CircleImageView) holder.getView(R.id.iv_avatar);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            final TextView tvTime = (TextView) holder.getView(R.id.tv_info);
            if (!TextUtils.isEmpty(dataBean.getFrom_user_avatar())) {
                ImageLoad.displayImage(dataBean.getFrom_user_avatar(), iv_avatar);
            } else {
                ImageLoad.displayImageOfDefaultImage(R.drawable.icon_default_avatar, iv_avatar, 0);
            }

            String fromUserName = TextUtils.isEmpty(dataBean.getFrom_user_name()) ? "" : dataBean.getFrom_user_name();
            String statusDesc = TextUtils.isEmpty(dataBean.getStatus_des()) ? "" : dataBean.getStatus_des();

            tvName.setText(fromUserName);
            tvPrice.setText(dataBean.getPrice() + "元");

            String createTime = dataBean.getCreate_time();
            if (!TextUtils.isEmpty(createTime)) {
                try {
                    long times = DateUtils.stringToLong(createTime, "yyyy-MM-dd HH:mm:ss");
                    createTime = DateUtils.timeDifference(times);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // createTime is reassigned above, so a final copy is needed for the nested listeners.
            // It holds the relative text, or the raw string if parsing failed.
            final String finalTime = createTime;
            // Status "1" swaps the price for a claim button. Any other status shows the price, and
            // both views are set so recycled rows stay consistent.
            if ("1".equals(dataBean.getStatus())) {//待领取状态
                tvGet.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.GONE);
                tvGet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestHelper.getInstance().takeShipCommission(mContext, dataBean.getId(), new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object response) {
                                // The response is cast to String. A JSONException is only logged,
                                // and onFailure does nothing, so the button stays available to tap
                                // again.
                                if (response != null) {
                                    String resultStr = (String) response;
                                    try {
                                        JSONObject jsonObject = new JSONObject(resultStr);
                                        // optInt returns 0 when error_code is absent or not
                                        // numeric, so a reply without that key is treated as
                                        // success here.
                                        int errorCode = jsonObject.optInt("error_code");
                                        if (errorCode == 0) { //成功
                                            // The view and model are updated only from the
                                            // dialog's click listener, not when the request
                                            // succeeds. Until that click the button stays visible.
                                            showPriceInfoDialog(dataBean.getPrice(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The status is set to "2" on the model itself, so a
                                                    // recycled holder that rebinds this bean shows the
                                                    // price instead of the claim button again.
                                                    dataBean.setStatus("2");
                                                    tvGet.setVisibility(View.GONE);
                                                    tvPrice.setVisibility(View.VISIBLE);

                                                    if (!TextUtils.isEmpty(dataBean.getPrice())) {
                                                        Intent intent = new Intent(MakeMoneyActivity.ACTION_TOTAL_PRICE);
                                                        // The price must be a plain decimal string such as
                                                        // "12.50". Receivers of ACTION_TOTAL_PRICE read it
                                                        // as a double under the key "price".
                                                        intent.putExtra("price", Double.valueOf(dataBean.getPrice()).doubleValue());
                                                        mContext.sendBroadcast(intent);
                                                    }
                                                    // Replaces the status prefix set at bind time. A
                                                    // later rebind rebuilds it from getStatus_des.
                                                    tvTime.setText("已领取 " + finalTime);
                                                }
                                            });
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                            }
                        });
                    }
                });
            } else {
                tvGet.setVisibility(View.GONE);
                tvPrice.setVisibility(View.VISIBLE);
            }
            tvTime.setText(statusDesc + " " + finalTime);
            iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(dataBean.getFrom_user_id())) {
                        // The sender id must be a decimal string within int range, or
                        // Integer.valueOf throws NumberFormatException.
                        JumpUtils.toSellerDetailsActivity(mContext, Integer.valueOf(dataBean.getFrom_user_id()), 1004);
                    }
                }
            });


        }
    }

    /**
     * 优惠券
     */
    class TypeGroup1029Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_coupon_list;
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1029;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {

            final CouponBeanTO couponTO = (CouponBeanTO) itemType.t;
            View line = holder.getView(R.id.line);
            // Only the last data row shows the bottom line. For 5 coupons that is position 4.
            if ((mDatas.size() - 1) == position) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            TextView tv_price = (TextView) holder.getView(R.id.tv_price);
            TextView tvCategory = (TextView) holder.getView(R.id.tv_category);
            TextView tv_time = (TextView) holder.getView(R.id.tv_time);
            TextView tv_platform = (TextView) holder.getView(R.id.tv_platform);
            TextView tv_coupon_status = (TextView) holder.getView(R.id.tv_coupon_status);
            String proceedsPrice = TextUtils.isEmpty(couponTO.getPrice_limit()) ? "" : couponTO.getPrice_limit();
            String category = TextUtils.isEmpty(couponTO.getCategory()) ? "" : couponTO.getCategory();
            String platform = TextUtils.isEmpty(couponTO.getPlatform()) ? "" : couponTO.getPlatform();

            String storeName = TextUtils.isEmpty(couponTO.getStore_name()) ? "" : couponTO.getStore_name();
            String time1 = TextUtils.isEmpty(couponTO.getStart()) ? "" : couponTO.getStart();
            String time2 = TextUtils.isEmpty(couponTO.getEnd()) ? "" : couponTO.getEnd();

            tv_price.setText(doubleTrans(couponTO.getPrice()));
            tvCategory.setText(storeName + " " + category);
            tv_time.setText(time1 + "~" + time2);
            tv_platform.setText(platform);
            tv_coupon_status.setText(proceedsPrice);
            FrameLayout layoutType = (FrameLayout) holder.getView(R.id.layout_type);
            // The background is chosen by exact text match on price_limit. Any other wording,
            // including an empty string, gets icon_coupon_type1.
            if (proceedsPrice.equals("无门槛使用")) {
                layoutType.setBackgroundResource(R.drawable.icon_coupon_type2);
            } else {
                layoutType.setBackgroundResource(R.drawable.icon_coupon_type1);
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, couponTO.getTarget_url());
                }
            });
        }
    }


    /**
     * 优惠券中心
     */
    class TypeGroup1030Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_coupon_center_list;
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1030;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {
            final CouponSourceTO couponTO = (CouponSourceTO) itemType.t;
            View line = holder.getView(R.id.line);
            if ((mDatas.size() - 1) == position) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            TextView tv_price = (TextView) holder.getView(R.id.tv_price);
            TextView tv_category = (TextView) holder.getView(R.id.tv_category);
            final TextView tv_coupon_status = (TextView) holder.getView(R.id.tv_coupon_status);
            final TextView tv_use_count = (TextView) holder.getView(R.id.tv_use_count);
            TextView tv_time = (TextView) holder.getView(R.id.tv_time);
            TextView tv_platform = (TextView) holder.getView(R.id.tv_platform);
            TextView tv_get = (TextView) holder.getView(R.id.tv_get);
            String price_limit = TextUtils.isEmpty(couponTO.getPrice_limit()) ? "" : couponTO.getPrice_limit();
            String platform = TextUtils.isEmpty(couponTO.getPlatform()) ? "" : couponTO.getPlatform();

            String store_name = TextUtils.isEmpty(couponTO.getStore_name()) ? "" : couponTO.getStore_name();
            String start = TextUtils.isEmpty(couponTO.getStart()) ? "" : couponTO.getStart();
            String end = TextUtils.isEmpty(couponTO.getEnd()) ? "" : couponTO.getEnd();
            String category = TextUtils.isEmpty(couponTO.getCategory()) ? "" : couponTO.getCategory();
            tv_price.setText(doubleTrans(couponTO.getPrice()) + "");
            tv_category.setText(store_name + " " + category);

            // The limit is copied into a final local so the click callback can use it. The taken
            // count is not captured, because it changes on each successful claim.
            final int user_counts_limit = couponTO.getUser_counts_limit();
            int user_taken_counts = couponTO.getUser_taken_counts();
            // The taken count is wrapped in a font tag and rendered with Html.fromHtml, so only
            // the number is coloured.
            if (couponTO.getUser_taken_counts() > 0) {
                String text = "限领" + user_counts_limit + "次 您已领取<font color='#ff4c66'>" + user_taken_counts + "</font>张";
                tv_use_count.setText(Html.fromHtml(text));
            } else {
                String text1 = "限领" + user_counts_limit + "次";
                tv_use_count.setText(text1);
            }

            tv_time.setText(start + "~" + end);
            tv_platform.setText(platform);

            FrameLayout layoutType = (FrameLayout) holder.getView(R.id.layout_type);
            if (price_limit.equals("无门槛使用")) {
                layoutType.setBackgroundResource(R.drawable.icon_coupon_type2);
            } else {
                layoutType.setBackgroundResource(R.drawable.icon_coupon_type1);
            }
            tv_coupon_status.setText(price_limit);


            tv_get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestHelper.getInstance().exchangeCouponCode(mContext, couponTO.getSource_code(), new HttpRequestListener() {
                        @Override
                        public void onSuccess(Object response) {
                            try {
                                // A failed cast or parse is caught below and only logged, so the
                                // tap then has no visible effect.
                                BaseSimpleTO baseSimpleTO = GsonUtils.fromJson(BaseSimpleTO.class, (String) response);
                                if (baseSimpleTO.getError_code() == 0) {//领取成功
                                    // The count is read back from couponTO and stored on it, so
                                    // repeated taps keep adding one and a rebind after scrolling
                                    // shows the new count.
                                    int takenCounts = couponTO.getUser_taken_counts() + 1;
                                    couponTO.setUser_taken_counts(takenCounts);
                                    if (takenCounts > 0) {
                                        String text = "限领" + user_counts_limit + "次 您已领取<font color='#ff4c66'>" + takenCounts + "</font>张";
                                        tv_use_count.setText(Html.fromHtml(text));
                                    } else {
                                        String text1 = "限领" + user_counts_limit + "次";
                                        tv_use_count.setText(text1);
                                    }

                                    ToastHelper.toastSuccess("领取成功");
                                } else {
                                    String error_message = baseSimpleTO.getError_message();
                                    if (!TextUtils.isEmpty(error_message)) {
                                        ToastHelper.toastFail(error_message);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String errorMessage) {

                        }
                    });
                }
            });


        }
    }

    /**
     * 工单
     */
    class TypeGroupWorkOrderDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_work_order;
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1031;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {
            WorkOrderTO workOrderTO = (WorkOrderTO) itemType.t;

            TextView tv_order_code = (TextView) holder.getView(R.id.tv_order_code);//工单号
            TextView tv_dig_num = (TextView) holder.getView(R.id.tv_dig_num);//回复个数
            TextView tv_info = (TextView) holder.getView(R.id.tv_info);//描述
            TextView tv_time = (TextView) holder.getView(R.id.tv_time);//时间

            // A blank id becomes "", and that empty string is still passed to the details screen
            // on click.
            String id = StringUtils.isNoneBlank(workOrderTO.getId()) ? workOrderTO.getId() : "";
            String info = StringUtils.isNoneBlank(workOrderTO.getInfo()) ? workOrderTO.getInfo() : "";
            String createTime = StringUtils.isNoneBlank(workOrderTO.getCreate_time()) ? workOrderTO.getCreate_time() : "";
            int reviewNum = workOrderTO.getReview_num();

            tv_order_code.setText(id);
            // Zero or a negative count shows the no-reply text.
            tv_dig_num.setText(reviewNum > 0 ? (reviewNum + "个回复") : "暂无回复");
            tv_info.setText(info);
            tv_time.setText(createTime);

            // Final copy so the click listener can capture the id.
            final String finalId = id;
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toWorkOrderDetailsActivity(mContext, finalId);
                }
            });
        }
    }

    /**
     * 工单评论
     */
    class TypeGroupWorkOrderCommentDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_work_order_comment;
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1032;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {
            // The reply is read from mDatas at position minus headerSize instead of from itemType,
            // so headerSize must equal the number of rows placed ahead of the data. With one
            // header row, position 3 reads mDatas index 2.
            WorkOrderReplyTO replyTO = (WorkOrderReplyTO) ((ItemType) mDatas.get(position - headerSize)).t;
            logger.debug("trace TypeGroupWorkOrderCommentDelegate"+replyTO.toString());
            ImageView iv_daren = (ImageView) holder.getView(R.id.iv_daren);//达人标识
            CircleImageView iv_user_photo = (CircleImageView) holder.getView(R.id.iv_user_photo);
            TextView tv_user_name = (TextView) holder.getView(R.id.tv_user_name);
            TextView tv_create_time = (TextView) holder.getView(R.id.tv_create_time);
            TextView tv_comment_info = (TextView) holder.getView(R.id.tv_comment_info);

            String userName = StringUtils.isNoneBlank(replyTO.getUser_name()) ? replyTO.getUser_name() : "";
            String info = StringUtils.isNoneBlank(replyTO.getInfo()) ? replyTO.getInfo() : "";

            // The separator is shown only for a reply flagged as a header.
            holder.getView(R.id.view_line).setVisibility(replyTO.isHeader() ? View.VISIBLE : View.GONE);

            ImageLoad.displayImage(replyTO.getUser_avatar(), iv_user_photo);
            tv_user_name.setText(userName);
            iv_daren.setVisibility(View.GONE);//这里先隐藏

            // HTML parsing runs only when markup is detected. Otherwise the reply is shown as
            // literal text, so characters like '<' are not interpreted.
            boolean result = PatternUtils.matcherHtml(info);
            logger.debug("是否存在HTML标签 1: " + result);
            if (result) {
                // Without LinkMovementMethod, clicks on the spans produced below never reach them.
                tv_comment_info.setMovementMethod(LinkMovementMethod.getInstance());
                Spanned spanContent = Html.fromHtml(info,
                        new URLImageGetter(mContext, tv_comment_info, screenWidth),
                        new URLTagHandler(mContext));

                // Html.fromHtml returns a Spanned, so a mutable copy is made and each URLSpan in
                // it is passed to setLinkClickable before the text is set.
                SpannableStringBuilder ssb = new SpannableStringBuilder(spanContent);
                URLSpan[] urls = ssb.getSpans(0, spanContent.length(), URLSpan.class);
                for (URLSpan span : urls) {
                    setLinkClickable(ssb, span);
                }
                tv_comment_info.setText(ssb);
            } else {
                tv_comment_info.setText(info);
            }

            /**超链接处理*/
            TextViewLinkWeb.interceptHyperLink(mContext, tv_comment_info);
            tv_comment_info.setVisibility(View.VISIBLE);

            // A blank time clears the field so a recycled row does not keep the previous reply's
            // time.
            String time = replyTO.getCreate_time();
            if (StringUtils.isNotBlank(time)) {
                long times;
                try {
                    times = DateUtils.stringToLong(time, "yyyy-MM-dd HH:mm:ss");
                    tv_create_time.setText(DateUtils.timeDifference(times));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else {
                tv_create_time.setText("");
            }
        }
    }



}
