package com.daldalia.mapp.myprofile.main.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.daldalia.mapp.R;
import com.daldalia.mapp.live.LiveGoods;
import com.daldalia.mapp.live.LiveProductManagerActivity;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.widget.DialogProgress;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 直播商品管理适配器
 */
public class SwipeMultiAdapter extends MultiItemTypeAdapter<SwipeMultiAdapter.ItemType> {

    private final static Logger logger = LoggerFactory.getLogger(SwipeMultiAdapter.class);

    // 秒杀选品标志，为真时只能单选
    private boolean is_seckill;
    /**
     * Values: 500 select products, 200 on sale, 300 sold out, 400 sales paused, 600 product
     * showcase. Each picks its own branch in convert and in the row click.
     */
    private int liveProductStatus; // 直播商品状态：500选择商品，200销售中，300售罄，400暂停销售，600商品展示
    private boolean isManager; // 是否是管理界面
    private boolean isDownTime;
    private OnLiveProductCheckListener onLiveProductCheckListener;
    /**
     * Changes are reported through this wrapper. While it is null, the list refreshes are skipped,
     * and so are the removals after delete and status change.
     */
    private HeaderAndFooterWrapper wrapper;
    private DialogProgress dialogProgress;


    /**
     * One list entry. type picks the delegate, and t holds the row payload, which this adapter
     * casts to LiveGoods.
     */
    public static class ItemType<T> {
        public int type;
        public int id;
        public T t;

        public ItemType() {}

        public ItemType(int type, T payload) {
            this.type = type;
            this.t = payload;
        }


    }

    /**
     * 直播商品管理
     */
    class TypeLiveProductManagerDelegate implements ItemViewDelegate<ItemType> {

        /**
         * Binds one live-product row. Holders are recycled, so every optional view is reset to
         * GONE first. The liveProductStatus branch then shows what that mode needs, and the
         * isManager block at the end has the final say in mode 600.
         */
        @Override
        public void convert(ViewHolder holder, final ItemType item, final int position) {

            logger.debug("tang TypeLiveDelegate");
            // The divider line is shown only above the first row.
            holder.getView(R.id.line).setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            FrameLayout layoutNumber = holder.getView(R.id.layout_number);
            final LinearLayout layoutTop = holder.getView(R.id.layout_top);
            final ImageView ivCheck = holder.getView(R.id.iv_check);
            final LinearLayout removeLayout = holder.getView(R.id.layout_remove);
            TextView tvRemove = holder.getView(R.id.tv_remove);
            LinearLayout layoutSetTop = holder.getView(R.id.layout_set_top);
            LinearLayout layoutEdit = holder.getView(R.id.layout_edit);
            TextView tvShowNum = holder.getView(R.id.tv_show_num);

            final TextView tvAgain = holder.getView(R.id.tv_again);
            TextView tvEditProduct = holder.getView(R.id.tv_edit_product);

            LinearLayout layoutNoStock = holder.getView(R.id.layout_no_stock);
            LinearLayout layoutIsAdd = holder.getView(R.id.layout_is_add);
            final TextView tvSeckillTime = holder.getView(R.id.tv_seckill_time);
            final TextView tvOriginalPrice = holder.getView(R.id.tv_original_price);
            TextView tvGoBuy = holder.getView(R.id.tv_go_buy);
            TextView tvAddCart = holder.getView(R.id.tv_add_cart);

            // Reset before the mode branches, because a recycled holder still carries the
            // visibility left by its previous row.
            tvGoBuy.setVisibility(View.GONE);
            tvAddCart.setVisibility(View.GONE);
            tvOriginalPrice.setVisibility(View.GONE);
            layoutNoStock.setVisibility(View.GONE);
            layoutIsAdd.setVisibility(View.GONE);
            tvSeckillTime.setVisibility(View.GONE);
            ivCheck.setVisibility(View.GONE);
            TextView tvSeckillLabel = holder.getView(R.id.tv_seckill_label);
            tvSeckillLabel.setVisibility(View.GONE);

            TextView tvProductName = holder.getView(R.id.tv_product_name);
            TextView tvStock = holder.getView(R.id.tv_stock);
            TextView tvShippingWeight = holder.getView(R.id.tv_shipping_weight);
            TextView tvProductPrice = holder.getView(R.id.tv_product_price);
            ImageView ivProductPic = holder.getView(R.id.iv_product_pic);

            final LiveGoods tuanGoods = (LiveGoods) item.t;
            final LiveGoods.TuanProductBean tuan_product = tuanGoods.getTuan_product();
            // Appending "" hands setText text rather than a number.
            tvShowNum.setText(tuanGoods.getShow_num() + "");
            tvSeckillLabel.setVisibility(tuanGoods.getSeckill() == null ? View.GONE : View.VISIBLE);
            if (tuan_product != null) {
                String seckill_label = tuan_product == null ? "" : StringUtils.empty(tuan_product.getPromo());
                String product_name = tuan_product == null ? "" : StringUtils.empty(tuan_product.getPname());
                // &#12288; is an HTML character entity that Html.fromHtml renders as a full-width
                // space after the seckill prefix. The promo label is wrapped in a red font tag, so
                // the name is markup and must go through Html.fromHtml.
                String name = (tuanGoods.getSeckill() == null ? "" : "秒杀&#12288;") + "<font color='#ff4c66'>" + seckill_label + "</font> " + product_name;
                ImageLoad.displayImage(tuan_product.getPic(), ivProductPic);
                tvProductName.setText(Html.fromHtml(name));
                tvStock.setText(tuan_product == null ? "" : "库存 " + tuan_product.getStock());
                // The shipping-weight notice appears only when the weight is zero or negative.
                tvShippingWeight.setVisibility(tuan_product.getShipping_weight() <= 0.0 ? View.VISIBLE : View.GONE);
                tvProductPrice.setText("￥" + tuan_product.getPrice());
                ivCheck.setImageResource(tuan_product.isCheck() ? R.drawable.icon_live_product_checked : R.drawable.icon_live_product_narmal);
            }

            // 商品选择
            if (liveProductStatus == 500) {
                ivCheck.setVisibility(View.VISIBLE);
                layoutTop.setVisibility(View.GONE);
                removeLayout.setVisibility(View.GONE);
                layoutSetTop.setVisibility(View.GONE);
                layoutEdit.setVisibility(View.GONE);
                layoutNumber.setVisibility(View.GONE);

                if (tuan_product != null) {
                    if (tuan_product.isAdd()) {
                        layoutIsAdd.setVisibility(View.VISIBLE);
                        ivCheck.setVisibility(View.GONE);
                    } else {
                        layoutIsAdd.setVisibility(View.GONE);
                        ivCheck.setVisibility(View.VISIBLE);
                    }
                }
            } else if (liveProductStatus == 200) {
                // 销售中
                removeLayout.setVisibility(View.GONE);
                layoutTop.setVisibility(View.VISIBLE);
                layoutSetTop.setVisibility(View.VISIBLE);
                tvAgain.setText("暂停销售");
                // sort == 1 marks the top item. It shows the "top" badge, and every other row
                // shows the set-top button instead, so the two are mutually exclusive.
                layoutTop.setVisibility(tuanGoods.getSort() == 1 ? View.VISIBLE : View.GONE);
                layoutSetTop.setVisibility(tuanGoods.getSort() == 1 ? View.GONE : View.VISIBLE);
            } else if (liveProductStatus == 300) {
                removeLayout.setVisibility(View.VISIBLE);
                layoutEdit.setVisibility(View.GONE);
                layoutTop.setVisibility(View.GONE);
                layoutSetTop.setVisibility(View.GONE);
                layoutNoStock.setVisibility(View.VISIBLE);
            } else if (liveProductStatus == 400) {
                removeLayout.setVisibility(View.GONE);
                layoutTop.setVisibility(View.GONE);
                layoutSetTop.setVisibility(View.GONE);
                tvAgain.setText("再次销售");
            } else if (liveProductStatus == 600) {
                tvStock.setVisibility(View.GONE);
                tvShippingWeight.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the time slot's space when there is no seckill.
                tvSeckillTime.setVisibility(tuanGoods.getSeckill() == null ? View.INVISIBLE : View.VISIBLE);
                removeLayout.setVisibility(View.GONE);
                layoutEdit.setVisibility(View.GONE);
                layoutIsAdd.setVisibility(View.GONE);
                layoutTop.setVisibility(tuanGoods.getSort() == 1 ? View.VISIBLE : View.GONE);
                layoutSetTop.setVisibility(tuanGoods.getSort() == 1 ? View.GONE : View.VISIBLE);
                if (tuanGoods.getTuan_product() != null) {
                    layoutNoStock.setVisibility(tuanGoods.getTuan_product().getStock() <= 0 ? View.VISIBLE : View.GONE);
                    // The price turns grey when stock is zero or below.
                    tvProductPrice.setTextColor(Color.parseColor(tuanGoods.getTuan_product().getStock() <= 0 ? "#B8B8B8" : "#FF4C65"));
                    // This overrides the line above. Set-top is also hidden when stock is zero or
                    // below, even for a non-top row.
                    layoutSetTop.setVisibility(tuanGoods.getTuan_product().getStock() <= 0 || tuanGoods.getSort() == 1 ? View.GONE : View.VISIBLE);
                }

                if (tuanGoods.getSeckill() == null) {
                    tvAddCart.setVisibility(View.VISIBLE);
                    tvGoBuy.setVisibility(View.GONE);
                    tvAddCart.setVisibility(tuanGoods.getTuan_product().getStock() <= 0 ? View.GONE : View.VISIBLE);
                } else {
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                    // Strikes through the original price.
                    tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
                    tvOriginalPrice.setText("￥" + tuanGoods.getSeckill().getGoods_price());
                    tvProductPrice.setText("￥" + tuanGoods.getSeckill().getSeckill_price());
                    tvAddCart.setVisibility(View.GONE);
                    tvGoBuy.setVisibility(View.VISIBLE);
                    // For seckill status 0 and 1 the switch below overrides this. Any other status
                    // keeps add-cart shown when stock is positive and go-buy shown.
                    tvAddCart.setVisibility(tuanGoods.getTuan_product().getStock() <= 0 ? View.GONE : View.VISIBLE);
                    int seckill_status = tuanGoods.getSeckill().getStatus();
                    switch (seckill_status) {
                        case 0:
                            tvAddCart.setVisibility(View.GONE);
                            tvGoBuy.setVisibility(View.GONE);
                            tvSeckillTime.setText("等待开始");
                            break;
                        case 1:
                            tvAddCart.setVisibility(View.GONE);
                            tvGoBuy.setVisibility(View.VISIBLE);
                            tvSeckillTime.setText("秒杀中");
                            break;
                    }

                    // 倒计时
                    if (tvOriginalPrice.getTag() == null) {
                        tvOriginalPrice.setTag("start");
                        long systime;
                        long downTime = 0;
                        if (!TextUtils.isEmpty(tuanGoods.getSystem_time())) {
                            try {
                                systime = DateUtils.stringToLong(tuanGoods.getSystem_time(), "yyyy-MM-dd HH:mm:ss");
                            } catch (ParseException e) {
                                // An empty or unparsable time counts as 0, and the difference is
                                // then taken from that.
                                systime = 0;
                                e.printStackTrace();
                            }
                        } else {
                            systime = 0;
                        }
                        switch (seckill_status) {
                            case 0:
                                long btime;
                                if (!TextUtils.isEmpty(tuanGoods.getSeckill().getBegin_time())) {
                                    try {
                                        btime = DateUtils.stringToLong(tuanGoods.getSeckill().getBegin_time(), "yyyy-MM-dd HH:mm:ss");
                                    } catch (ParseException e) {
                                        btime = 0;
                                        e.printStackTrace();
                                    }
                                } else {
                                    btime = 0;
                                }
                                downTime = btime - systime;
                                Log.d("TypeLiveProductManagerD", "downTime:" + downTime);
                                break;
                            case 1:
                                if (!TextUtils.isEmpty(tuanGoods.getSeckill().getEnd_time()) && !TextUtils.isEmpty(tuanGoods.getSeckill().getBegin_time())) {
                                    long btime2, etime2;
                                    try {
                                        btime2 = DateUtils.stringToLong(tuanGoods.getSeckill().getBegin_time(), "yyyy-MM-dd HH:mm:ss");
                                        // During a running seckill the countdown starts from the
                                        // later of server time and begin time. Example: begin
                                        // 10:00:00, server 09:59:50, end 10:05:00 gives 300000 ms,
                                        // not 310000.
                                        systime = systime > btime2 ? systime : btime2;
                                        etime2 = DateUtils.stringToLong(tuanGoods.getSeckill().getEnd_time(), "yyyy-MM-dd HH:mm:ss");
                                        // If either time fails to parse or is empty, downTime
                                        // stays 0. The first tick then reaches -1000 and ends the
                                        // seckill at once.
                                        downTime = etime2 - systime;
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                Log.d("TypeLiveProductManagerD", "downTime:" + downTime);
                                break;
                        }
                        // A one-element array lets the anonymous Runnable change the remaining
                        // time, since a captured local must be effectively final.
                        long[] finalDownTime = {downTime};

                        tvOriginalPrice.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("TypeLiveProductManagerD", "倒计时.....");
                                // The decrement comes before display, so the first tick already
                                // shows one second less. Example: downTime 5000 first shows 4000,
                                // and the countdown ends on the fifth tick.
                                finalDownTime[0] -= 1000;
                                // The runnable posts itself again before handling the status.
                                // Ending the countdown must therefore clear the queue, not just
                                // stop posting.
                                tvOriginalPrice.postDelayed(this, 1000);
                                // The status is read on every tick, so the branch follows the
                                // change made when a countdown ends.
                                switch (tuanGoods.getSeckill().getStatus()) {
                                    case 0:
                                        tvSeckillTime.setText("距开始: " + DateUtils.timeDifference4(finalDownTime[0]));
                                        if (finalDownTime[0] <= 0) {
                                            isDownTime = false;
                                            tvOriginalPrice.setTag(null);
                                            // removeCallbacksAndMessages(null) drops every pending
                                            // callback on the view's handler, including the
                                            // re-post made above. Clearing the tag lets the rebind
                                            // start a new countdown.
                                            tvOriginalPrice.getHandler().removeCallbacksAndMessages(null);
                                            // Moving status 0 to 1 and rebinding starts the "until
                                            // end" countdown for the same item.
                                            tuanGoods.getSeckill().setStatus(1);
                                            if (wrapper != null) wrapper.notifyDataSetChanged();
                                        }

                                        break;
                                    case 1:
                                        tvSeckillTime.setText("距结束: " + DateUtils.timeDifference4(finalDownTime[0]));
                                        if (finalDownTime[0] <= 0) {
                                            tvOriginalPrice.setTag(null);
                                            isDownTime = false;
                                            tvOriginalPrice.getHandler().removeCallbacksAndMessages(null);
                                            // Clearing the seckill makes the rebind show the item
                                            // as a normal product with add-cart.
                                            tuanGoods.setSeckill(null);
                                            if (wrapper != null) wrapper.notifyDataSetChanged();
                                        }
                                        break;
                                }
                            }
                        });
                    }
                }
                // Runs last so it overrides the mode-600 choices above. Viewers lose the top
                // controls, and managers lose the buy and add-cart buttons.
                if (!isManager) {
                    layoutSetTop.setVisibility(View.GONE);
                    layoutTop.setVisibility(View.GONE);
                } else {
                    tvAddCart.setVisibility(View.GONE);
                    tvGoBuy.setVisibility(View.GONE);
                }
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (liveProductStatus == 500) {
                        if (tuanGoods.getTuan_product() != null) {
                            if (tuanGoods.getTuan_product().isAdd()) {
                                // An item already added only shows a toast, and the check listener
                                // is not called.
                                ToastHelper.toastFail("已经添加过了");
                                return;
                            }
                            // In seckill selection only one product can be checked. All others are
                            // cleared, and the chosen one is handed to the activity at once.
                            if (is_seckill) {

                                // Every list payload is cast to LiveGoods, so the list may hold
                                // only LiveGoods items.
                                for (int i = 0; i < mDatas.size(); i++) {
                                    LiveGoods good = (LiveGoods) mDatas.get(i).t;
                                    if (good.getTuan_product() != null && good.getTuan_product().isCheck()) {
                                        good.getTuan_product().setCheck(false);
                                    }
                                }

                                tuanGoods.getTuan_product().setCheck(true);
                                ivCheck.setImageResource(!tuanGoods.getTuan_product().isCheck() ? R.drawable.icon_live_product_narmal : R.drawable.icon_live_product_checked);

                                LiveProductManagerActivity.setProduct(mContext, tuanGoods);
                            } else {
                                // In normal selection a tap toggles the check.
                                tuanGoods.getTuan_product().setCheck(!tuanGoods.getTuan_product().isCheck());
                                ivCheck.setImageResource(!tuanGoods.getTuan_product().isCheck() ? R.drawable.icon_live_product_narmal : R.drawable.icon_live_product_checked);
                            }

                            if (wrapper != null) wrapper.notifyDataSetChanged();
                        }

                        // Also called when the row has no product.
                        if (onLiveProductCheckListener != null) onLiveProductCheckListener.onCheck("");

                    } else if (liveProductStatus == 600) {
                        JumpUtils.toGroupItemDetailsActivity(mContext, tuanGoods.getGoods_id() + "");
                    }
                }
            });

            // 置顶
            layoutSetTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One progress dialog is created lazily and shared by all rows.
                    if (dialogProgress == null) dialogProgress = new DialogProgress(mContext);
                    dialogProgress.showProgress(true);

                    RequestHelper.getInstance().liveGoodsSortTop(mContext, tuanGoods.getId(), new HttpRequestListener() {
                        @Override
                        public void onSuccess(Object s) {
                            dialogProgress.showProgress(false);
                            try {
                                JSONObject jsonObject = new JSONObject((String) s);
                                // A response without error_code counts as failure (-1). A body
                                // that fails to parse as JSON goes to onFailure with a fixed
                                // message.
                                int error_code = jsonObject.optInt("error_code", -1);
                                String error_message = jsonObject.optString("error_message", "");
                                if (error_code == 0) {
                                    ToastHelper.toastSuccess("已置顶");
                                    // Every sort is reset to 0 and only the tapped item gets 1.
                                    // The tapped item then swaps places with index 0, and the rest
                                    // keep their order. Example: tapping index 3 moves it to 0 and
                                    // the old first item to 3.
                                    for (int i = 0; i < mDatas.size(); i++) {
                                        LiveGoods goods = (LiveGoods) mDatas.get(i).t;
                                        goods.setSort(0);
                                        if (goods.getId() == tuanGoods.getId()) {
                                            goods.setSort(1);
                                            LiveGoods goods1 = (LiveGoods) mDatas.get(0).t; // 第一个原来置顶的数据
                                            mDatas.get(0).t = goods; // 将第一个数据替换成当前置顶数据
                                            mDatas.get(i).t = goods1; // 将原来置顶数据替换成现在移动下去的数据

                                        }
                                    }
                                    if (wrapper != null) wrapper.notifyDataSetChanged();
                                } else {
                                    ToastHelper.toastFail(error_message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onFailure("置顶失败");
                            }
                        }

                        @Override
                        public void onFailure(String errStr) {
                            dialogProgress.showProgress(false);
                            ToastHelper.toastFail(errStr);
                        }
                    });
                }
            });

            // 编辑
            tvEditProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toLiveEditProductActivity(mContext, tuanGoods);
                }
            });

            // 移除商品
            tvRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text forwards to the layout, so both go through the same confirmation
                    // dialog.
                    removeLayout.performClick();
                }
            });
            removeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("是否移除商品?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialogProgress == null) dialogProgress = new DialogProgress(mContext);
                            dialogProgress.showProgress(true);
                            RequestHelper.getInstance().liveGoodsDestroy(mContext, tuanGoods.getId(), new HttpRequestListener() {
                                @Override
                                public void onSuccess(Object s) {
                                    dialogProgress.showProgress(false);
                                    try {
                                        JSONObject jsonObject = new JSONObject((String) s);
                                        int error_code = jsonObject.optInt("error_code", -1);
                                        String error_message = jsonObject.optString("error_message", "");
                                        if (error_code == 0) {
                                            ToastHelper.toastSuccess("已移除");
                                            // The count update runs even when wrapper is null, but
                                            // the list itself is changed only through the wrapper.
                                            LiveProductManagerActivity.updateSize(mContext);
                                            if (wrapper != null) {
                                                // Removes the item at the position this row was
                                                // bound with. An empty list then shows the
                                                // activity's no-data state.
                                                mDatas.remove(position);
                                                wrapper.notifyDataSetChanged();
                                                if (mDatas.size() <= 0) {
                                                    LiveProductManagerActivity.updateNoData(mContext);
                                                }
                                            }
                                        } else {
                                            ToastHelper.toastFail(error_message);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        onFailure("移除失败");
                                    }

                                }

                                @Override
                                public void onFailure(String errStr) {
                                    dialogProgress.showProgress(false);
                                    ToastHelper.toastFail(errStr);
                                }
                            });

                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            });

            tvAddCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCart(tuanGoods.getGoods_id() + "");
                }
            });
            tvGoBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toGroupItemDetailsActivity(mContext, tuanGoods.getGoods_id() + "");
                }
            });

            tvAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogProgress == null) dialogProgress = new DialogProgress(mContext);
                    // The request status comes from the button text set in modes 200 and 400:
                    // "暂停销售" sends 1 (pause), anything else sends 0 (resume). Changing either text
                    // changes what is sent.
                    final int status = tvAgain.getText().toString().trim().equals("暂停销售") ? 1 : 0;
                    dialogProgress.showProgress(true);
                    RequestHelper.getInstance().liveGoodsSetStatus(mContext, tuanGoods.getId(), status, new HttpRequestListener() {
                        @Override
                        public void onSuccess(Object s) {
                            dialogProgress.showProgress(false);
                            try {
                                JSONObject jsonObject = new JSONObject((String) s);
                                int error_code = jsonObject.optInt("error_code", -1);
                                String error_message = jsonObject.optString("error_message", "");
                                if (error_code == 0) {
                                    ToastHelper.toastSuccess(status == 1 ? "已暂停" : "已恢复");
                                    LiveProductManagerActivity.updateSize(mContext);
                                    if (wrapper != null) {
                                        // After a pause or resume the item leaves this status
                                        // list, so it is removed here like a deleted one.
                                        mDatas.remove(position);
                                        wrapper.notifyDataSetChanged();
                                        if (mDatas.size() <= 0) {
                                            LiveProductManagerActivity.updateNoData(mContext);
                                        }
                                    }

                                } else {
                                    ToastHelper.toastFail(error_message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onFailure(status == 1 ? "暂停失败" : "恢复失败");
                            }
                        }

                        @Override
                        public void onFailure(String errStr) {
                            dialogProgress.showProgress(false);
                            ToastHelper.toastFail(errStr);
                        }
                    });
                }
            });

        }
    }

}
