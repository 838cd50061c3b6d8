package com.daldalia.mapp.myprofile.main.ui;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.daldalia.mapp.R;
import com.daldalia.mapp.live.LiveGoods;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Multi-type list adapter that chooses a row layout from ItemType.type: 20006 is a seckill manager
 * row, 20007 a group buy row and 20008 a group buy order row.
 */
public class SwipeMultiAdapter extends MultiItemTypeAdapter<SwipeMultiAdapter.ItemType> {
    private static final Logger logger = LoggerFactory.getLogger(SwipeMultiAdapter.class);

    private HeaderAndFooterWrapper wrapper;
    private DialogProgress dialogProgress;
    private int liveProductStatus;

    /**
     * Pairs a view-type code with its payload; the delegates read only type and t.
     */
    public static class ItemType<T> {

        public ItemType() {
        }

        public ItemType(int type, T t) {
            this.type = type;
            this.t = t;
        }

        public int id;
        public int type;
        public T t;
    }


    /**
     * Binds a seckill goods row with Remove or Close, each confirmed in a dialog and then sent as
     * a request; on success the row is dropped from the list.
     */
    class TypeLiveSecKillManagerDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_live_seckill_manager;
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Each delegate claims exactly one type code, so the codes must stay distinct across
            // delegates.
            return 20006 == item.type;
        }

        @Override
        public void convert(final ViewHolder holder, final ItemType item, final int position) {
            logger.debug("tang TypeLiveDelegate");
            View preView = holder.getView(R.id.line);
            // The divider line appears only on the first row.
            preView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            TextView productNameTextView = holder.getView(R.id.tv_product_name);
            ImageView productPicImageView = holder.getView(R.id.iv_product_pic);
            TextView stockTextView = holder.getView(R.id.tv_stock);
            TextView secKillTimeTextView = holder.getView(R.id.tv_seckill_time);
            TextView secKillPriceTextView = holder.getView(R.id.tv_seckill_price);
            TextView productPriceTextView = holder.getView(R.id.tv_product_price);
            TextView displayNumberTextView = holder.getView(R.id.tv_show_num);
            FrameLayout displayNumberFrameLayout = holder.getView(R.id.layout_number);
            TextView removeTextView = holder.getView(R.id.tv_remove);

            // Rows of type 20006 must carry a LiveGoods payload, or this cast throws
            // ClassCastException.
            final LiveGoods liveGoods = (LiveGoods) item.t;
            displayNumberTextView.setText(liveGoods.getShow_num() + "");
            // The count badge is shown only when show_num is above 0.
            displayNumberFrameLayout.setVisibility(liveGoods.getShow_num() > 0 ? View.VISIBLE : View.GONE);

            LiveGoods.TuanProductBean tuanProduct = liveGoods.getTuan_product();
            // Without a tuan product, the name, picture, stock, prices and time are not set in
            // this pass.
            if (tuanProduct != null) {
                String promo = tuanProduct == null ? "" : StringUtils.empty(tuanProduct.getPromo());
                String pName = tuanProduct == null ? "" : StringUtils.empty(tuanProduct.getPname());
                // Puts the promo text in red ahead of the product name; Html.fromHtml turns the
                // font tag into styling.
                String fromHtml = "<font color='#ff4c66'>" + promo + "</font> " + pName;

                ImageLoad.displayImage(tuanProduct.getPic(), productPicImageView);
                productNameTextView.setText(Html.fromHtml(fromHtml));
                String s = tuanProduct != null ? "库存 " + tuanProduct.getStock() : "";
                stockTextView.setText(s);
                productPriceTextView.setText("原价￥" + liveGoods.getGoods_price());
                secKillPriceTextView.setText("￥" + liveGoods.getSeckill_price());
                secKillTimeTextView.setText(StringUtils.empty(liveGoods.getBegin_time())
                        + " - " + StringUtils.empty(liveGoods.getEnd_time()));
            }
            // Status 400 offers removing the item; any other status offers closing it
            if (liveProductStatus == 400) {
                secKillPriceTextView.setTextColor(Color.parseColor("#666666"));
                removeTextView.setText("移除");
            } else {
                secKillPriceTextView.setTextColor(Color.parseColor("#FF4C65"));
                removeTextView.setText("关闭");
            }

            removeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The branch is picked from the button's current label, not from
                    // liveProductStatus, so these literals must match exactly the labels set
                    // above; surrounding whitespace is trimmed.
                    if ("移除".equals(removeTextView.getText().toString().trim())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("提示");
                        builder.setMessage("是否移除秒杀商品?");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // One progress dialog is created on first use and then shared by
                                // every row; both callbacks hide it.
                                if (dialogProgress == null) {
                                    dialogProgress = new DialogProgress(mContext);
                                }
                                dialogProgress.showProgress(true);
                                RequestHelper.getInstance().liveSeckillDestroy(mContext, liveGoods.getId(), new HttpRequestListener() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        dialogProgress.showProgress(false);
                                        try {
                                            JSONObject jsonObject = new JSONObject((String) o);
                                            // A reply without error_code defaults to -1 and so
                                            // counts as a failure; only 0 is success.
                                            int errorCode = jsonObject.optInt("error_code", -1);
                                            String errorMessage = jsonObject.optString("error_message", "");
                                            if (errorCode == 0) {
                                                ToastHelper.toastSuccess("已移除");
                                                if (wrapper != null) {
                                                    // Removes by the position captured when this row was
                                                    // bound. The list changes only when a wrapper is
                                                    // set; without one, a successful reply leaves the
                                                    // row in place.
                                                    mDatas.remove(position);
                                                    // A full refresh rebinds every row, so each row
                                                    // picks up its new position after the removal shifts
                                                    // later rows up.
                                                    wrapper.notifyDataSetChanged();
                                                }
                                            } else {
                                                ToastHelper.toastFail(errorMessage);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            // A reply that is not valid JSON goes through
                                            // onFailure, which hides the progress and shows this
                                            // failure text.
                                            onFailure("移除失败");
                                        }
                                    }

                                    @Override
                                    public void onFailure(String s) {
                                        dialogProgress.showProgress(false);
                                        ToastHelper.toastFail(s);
                                    }
                                });
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    } else if ("关闭".equals(removeTextView.getText().toString().trim())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("提示");
                        builder.setMessage("是否关闭秒杀商品?");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialogProgress == null) {
                                    dialogProgress = new DialogProgress(mContext);
                                }
                                dialogProgress.showProgress(true);
                                // Same flow as the remove request, but calls the close endpoint
                                // and uses the close messages.
                                RequestHelper.getInstance().liveSeckillClose(mContext, liveGoods.getId(), new HttpRequestListener() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        dialogProgress.showProgress(false);
                                        try {
                                            JSONObject jsonObject = new JSONObject((String) o);
                                            int errorCode = jsonObject.optInt("error_code", -1);
                                            String errorMessage = jsonObject.optString("error_message", "");
                                            if (errorCode == 0) {
                                                ToastHelper.toastSuccess("已关闭");
                                                if (wrapper != null) {
                                                    mDatas.remove(position);
                                                    wrapper.notifyDataSetChanged();
                                                }
                                            } else {
                                                ToastHelper.toastFail(errorMessage);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            onFailure("关闭失败");
                                        }
                                    }

                                    @Override
                                    public void onFailure(String s) {
                                        dialogProgress.showProgress(false);
                                        ToastHelper.toastFail(s);
                                    }
                                });
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                }
            });
        }
    }

    /**
     * Group buy row; tapping it opens the group buy details screen without reading the payload.
     */
    class TypeGroupBuyDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_group_buy;
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return 20007 == item.type;
        }

        @Override
        public void convert(ViewHolder holder, final ItemType item, final int position) {
            logger.debug("tang TypeGroupBuyDelegate");
            View preView = holder.getView(R.id.line);
            // The divider line appears only on the first row.
            preView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toGroupBuyDetailsActivity(mContext);
                }
            });
        }
    }

    /**
     * Group buy order row; tapping it opens the order info screen without reading the payload.
     */
    class TypeGroupBuyOrderDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_group_buy_order;
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return 20008 == item.type;
        }

        @Override
        public void convert(ViewHolder holder, final ItemType item, final int position) {
            logger.debug("tang TypeGroupBuyDelegate");
            View preView = holder.getView(R.id.line);
            // The divider line appears only on the first row.
            preView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toGroupBuyOrderInfoActivity(mContext);
                }
            });
        }
    }
}
