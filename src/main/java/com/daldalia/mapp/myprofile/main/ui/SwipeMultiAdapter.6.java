package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.daldalia.mapp.R;
import com.daldalia.mapp.share.to.BrandInfoTO;
import com.daldalia.mapp.share.to.CmpPriceTO;
import com.daldalia.mapp.share.to.HistoryProductTO;
import com.daldalia.mapp.share.to.ShippingChannelTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.NumberUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.widget.CircleImageView;
import com.daldalia.mapp.widget.CustomDialog;
import com.daldalia.mapp.widget.LoginDialog;
import com.daldalia.mapp.widget.MixedTextImageLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Swipe list adapter whose item view delegates bind each item type
 * (1010 to 1014) to its layout and click handling.
 */
public class SwipeMultiAdapter extends MultiItemTypeAdapter<SwipeMultiAdapter.ItemType> {

    private static final Logger logger = LoggerFactory.getLogger(SwipeMultiAdapter.class);

    /**
     * header count
     */
    private int headerSize;

    /**
     * confirm dialog for deleting a watched item
     */
    private CustomDialog customDialog;

    /**
     * 监听
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Only the values 1 and 2 change how 1010 rows bind; they switch those rows to delete mode.
     */
    private int watching_type;

    /**
     * Wrapper for one row. type picks the delegate (1010, 1012, 1013 or 1014), and t must be the
     * class that delegate casts to: HistoryProductTO, BrandInfoTO, CmpPriceTO or
     * ShippingChannelTO. A null t makes convert return without binding any view.
     */
    public static class ItemType<T> {

        public int type;

        public int id;

        public T t;

        public ItemType() {

        }

        public ItemType(int type, T payload) {
            this.type = type;
            this.t = payload;
        }
    }

    /**
     * type layout1
     */
    class TypeGroup1010Delegate implements ItemViewDelegate<ItemType> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_11;
        }

        @Override
        public boolean isForViewType(ItemType data, int position) {
            return data.type == 1010;
        }

        @Override
        public void convert(ViewHolder holder, final ItemType data, final int position) {
            logger.debug("tang totalCount => " + mDatas.size());
            logger.debug("tang currentCount => " + position);
            // Adapter positions count the header rows first, so the payload index is position
            // minus headerSize. With two headers, position 2 reads mDatas[0]. The payload must be
            // a HistoryProductTO, or the cast throws ClassCastException.
            final HistoryProductTO dataBean = (HistoryProductTO) mDatas.get(position - headerSize).t;
            if(dataBean == null){
                return;
            }
            logger.debug("tang 10 " + dataBean.toString());
            ImageView ivThingCover = holder.getView(R.id.iv_thing_cover);
            ImageView ivDelete = holder.getView(R.id.iv_delete);
            TextView tvStoreName = holder.getView(R.id.tv_store_name);
            TextView tvCouponCode = holder.getView(R.id.tv_coupon_code);
            TextView tvCashbackPercent = holder.getView(R.id.tv_cashback_percent);
            LinearLayout mLayoutDig = holder.getView(R.id.layout_dig);
            final TextView mTvDigNum = holder.getView(R.id.tv_dig_num);
            TextView tvTitle = holder.getView(R.id.tv_title);
            TextView tvPriceCn = holder.getView(R.id.tv_price_cn);
            TextView tvTime = holder.getView(R.id.tv_time);
            TextView tvPriceRatio = holder.getView(R.id.tv_price_ratio);
            TextView tvHistoryPrice = holder.getView(R.id.tv_history_price);
            TextView tv_lowest_price = holder.getView(R.id.tv_lowest_price);
            // The lowest-price badge shows only when is_lowest_price is exactly 1.
            tv_lowest_price.setVisibility(dataBean.getIs_lowest_price() == 1 ? View.VISIBLE : View.GONE);
            ImageLoad.displayImage(dataBean.getSmall_pic(), ivThingCover);
            logger.debug("图片地址: "+dataBean.getSmall_pic());

            String storeName;
            String strName;

            if (StringUtils.isNoneBlank(dataBean.getStore_name())) {
                storeName = dataBean.getStore_name();
            } else {
                storeName = "";
            }

            if (StringUtils.isNoneBlank(dataBean.getName())) {
                strName = dataBean.getName();
            } else {
                strName = "";
            }
            tvStoreName.setText(storeName);
            tvTitle.setText(strName);

            // INVISIBLE, not GONE, keeps the price-ratio slot's space when upc_id is 0 or less, so
            // the rest of the row does not shift.
            tvPriceRatio.setVisibility(dataBean.getUpc_id() > 0 ? View.VISIBLE : View.INVISIBLE);
            tvPriceCn.setText(NumberUtils.intTow(dataBean.getPrice_cn()));

            final String datetime = dataBean.getUpdate_time();
            if (StringUtils.isNotBlank(datetime)) {
                try {
                    // update_time must match "yyyy-MM-dd HH:mm:ss". A ParseException is only
                    // printed, and the time text is not set.
                    tvTime.setText(DateUtils.timeDifference(DateUtils.stringToLong(datetime, "yyyy-MM-dd HH:mm:ss")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                tvTime.setText("");
            }

            // Only a positive cashback percent shows the label. Zero or less hides it and clears
            // its text, so a recycled row does not keep an old value.
            if (dataBean.getCashback_percent() > 0) {
                tvCashbackPercent.setVisibility(View.VISIBLE);
                tvCashbackPercent.setText(doubleTrans(dataBean.getCashback_percent()) + "%返利");
            } else {
                tvCashbackPercent.setVisibility(View.GONE);
                tvCashbackPercent.setText("");
            }

            if (StringUtils.isNotBlank(dataBean.getThumb())) {
                try {
                    // A thumb count of zero or less shows as empty text. A value that is not an
                    // integer throws NumberFormatException and the raw string is shown instead. A
                    // blank value leaves the text untouched.
                    mTvDigNum.setText(Integer.valueOf(dataBean.getThumb()) > 0 ? dataBean.getThumb() : "");
                } catch (Exception e) {
                    mTvDigNum.setText(dataBean.getThumb());
                }

            }

            tvPriceRatio.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The second argument picks the dialog: 1 here, 2 for the
                            // history-price view below. The upc id is sent as a string.
                            JumpUtils.toDialogShare(mContext, 1, dataBean.getId(), dataBean.getUpc_id() + "", dataBean.getName());
                        }
                    }
            );

            tvHistoryPrice.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtils.toDialogShare(mContext, 2, dataBean.getId(), dataBean.getUpc_id() + "", dataBean.getName());
                        }
                    }
            );

            mLayoutDig.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The id must parse as an integer, or Integer.valueOf throws
                            // NumberFormatException.
                            collectionDig(Integer.valueOf(dataBean.getId()), 8, mTvDigNum);
                        }
                    }
            );

            holder.getConvertView().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A non-blank url opens a web page with "pid=<id>" attached. Otherwise
                            // the id goes to toHaitao as the "pid" parameter.
                            String url = dataBean.getUrl();
                            if (StringUtils.isNotBlank(url)) {
                                JumpUtils.toWebActivity(mContext, url, "pid=" + dataBean.getId());
                            } else {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("pid", dataBean.getId());
                                JumpUtils.toHaitao(mContext, params);
                            }
                        }
                    }
            );

            // The cover image and the price both open the guide details with mode 1. 1013 rows use
            // mode 2.
            ivThingCover.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtils.toShoppingGuideDetailsActivity(mContext, dataBean.getId(), 1);
                        }
                    }
            );

            tvPriceCn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtils.toShoppingGuideDetailsActivity(mContext, dataBean.getId(), 1);
                        }
                    }
            );


            // Watching types 1 and 2 put the row in delete mode: the dig button is hidden and the
            // delete icon shown. Every other value does the reverse.
            if (watching_type == 1 || watching_type ==2) {
                mLayoutDig.setVisibility(View.GONE);
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                mLayoutDig.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.GONE);
            }


            ivDelete.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // One dialog is created lazily and shared by every row. Its cancel and
                            // sure listeners are replaced on each delete click, so the sure button
                            // always acts on the row clicked last.
                            if (customDialog == null) {
                                customDialog = new CustomDialog((Activity) mContext, null, null,null);
                            }
                            customDialog.setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.dismiss();
                                }
                            });
                            // The row is removed, the listener told and the dialog dismissed only
                            // after the request succeeds. On failure nothing changes and the
                            // dialog stays open.
                            customDialog.setSureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Types 1 and 2 send the same request, except that the fourth
                                    // argument takes the watching type's value. Any other type
                                    // sends nothing.
                                    if(watching_type == 1){
                                        RequestHelper.getInstance().priceNotification(mContext, dataBean.getId(),0,1,2, new HttpRequestListener() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                mDatas.remove(position);
                                                if (onItemClickListener != null) {
                                                    onItemClickListener.onItemClick(position+"");
                                                }
                                                customDialog.dismiss();
                                            }
                                            @Override
                                            public void onFailure(String reason) {

                                            }
                                        });
                                    }else if (watching_type == 2){
                                        RequestHelper.getInstance().priceNotification(mContext, dataBean.getId(),0,2,2, new HttpRequestListener() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                mDatas.remove(position);
                                                if (onItemClickListener != null) {
                                                    onItemClickListener.onItemClick(position+"");
                                                }
                                                customDialog.dismiss();
                                            }
                                            @Override
                                            public void onFailure(String reason) {

                                            }
                                        });
                                    }
                                }
                            });
                            // Any watching type other than 1 is worded as a restock reminder
                            // ("补货提醒"). Type 1 is worded as a price-drop reminder ("降价提醒").
                            customDialog.setText("是否删除该商品"+ (watching_type==1?"降价提醒":"补货提醒")+"?");
                            customDialog.show();
                        }
                    }
            );

        }
    }

    /**
     * type layout 2
     */
    class TypeGroup1012Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_12;
        }

        @Override
        public boolean isForViewType(ItemType data, int position) {
            return data.type == 1012;
        }

        @Override
        public void convert(ViewHolder holder, ItemType data, int position) {
            logger.debug("tang totalCount => " + mDatas.size());
            logger.debug("tang currentCount => " + position);
            // Same header offset as in 1010 rows; the payload must be a BrandInfoTO.
            final BrandInfoTO dataBean = (BrandInfoTO) mDatas.get(position - headerSize).t;
            if(dataBean == null){
                return;
            }
            logger.debug("tang 12 " + dataBean.toString());
            CircleImageView ivUserPhoto = holder.getView(R.id.iv_user_photo);
            TextView tvUserName = holder.getView(R.id.tv_user_name);
            final TextView mTvCollection = holder.getView(R.id.tv_collection);
            TextView tvRemark = holder.getView(R.id.tv_remark);

            ImageLoad.displayImage(dataBean.getLogo(), ivUserPhoto);

            String strName;
            String strRemark;
            if (StringUtils.isNoneBlank(dataBean.getName())) {
                strName = dataBean.getName();
            } else {
                strName = "";
            }
            if (StringUtils.isNoneBlank(dataBean.getRemark())) {
                strRemark = dataBean.getRemark();
            } else {
                strRemark = "";
            }
            tvUserName.setText(strName);
            tvRemark.setText(strRemark);

            holder.getConvertView().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The id must parse as an integer, or Integer.valueOf throws
                            // NumberFormatException.
                            JumpUtils.toSellerDetailsActivity(mContext, Integer.valueOf(dataBean.getId()), 1004);
                        }
                    }
            );

            // 关注
            mTvCollection.setVisibility(View.GONE);
            // The follow button is set GONE just above, so this listener fires only while the view
            // is visible.
            mTvCollection.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastHelper.showShort("关注");
                            // Logged-out users get the login dialog, and no request is sent.
                            if (CommonUtils.getCurrentUserInfo(mContext) == null) {
                                LoginDialog.showNotLoginDialog((Activity) mContext);
                                return;
                            }
                            if (StringUtils.isNotBlank(dataBean.getId())) {
                                final String tag = (String) mTvCollection.getTag();
                                // The tag holds the follow state. A blank tag means not followed,
                                // so the request follows. "1" means followed, so it unfollows.
                                final boolean isCollected = !StringUtils.isNotBlank(tag); // 收藏 or 取消收藏
                                RequestHelper.getInstance().collectionSet(mContext, Integer.valueOf(dataBean.getId()), isCollected, 2, new HttpRequestListener() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        // The state is flipped only after success, and the branch
                                        // uses the tag read before the request was sent.
                                        if (StringUtils.isNotBlank(tag)) {
                                            mTvCollection.setTag("");   // 取消
                                            mTvCollection.setText("关注");
                                            ToastHelper.showShort("取消关注!");
                                        } else {
                                            mTvCollection.setTag("1");  // 收藏
                                            ToastHelper.showShort("关注成功!");
                                            mTvCollection.setText("取消关注");
                                        }
                                    }

                                    @Override
                                    public void onFailure(String reason) {
                                    }
                                });
                            }
                        }
                    }
            );
        }
    }

    /**
     * type layout 3
     */
    class TypeGroup1013Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_13;
        }

        @Override
        public boolean isForViewType(ItemType data, int position) {
            return data.type == 1013;
        }

        @Override
        public void convert(ViewHolder holder, ItemType data, int position) {
            logger.debug("tang totalCount => " + mDatas.size());
            logger.debug("tang currentCount => " + position);
            // Same header offset as in 1010 rows; the payload must be a CmpPriceTO.
            final CmpPriceTO dataBean = (CmpPriceTO) mDatas.get(position - headerSize).t;
            if(dataBean == null){
                return;
            }
            logger.debug("tang 13 " + dataBean.toString());
            ImageView ivThingCover = holder.getView(R.id.iv_thing_cover);
            TextView tvStoreName = holder.getView(R.id.tv_store_name);
            LinearLayout mLayoutDig = holder.getView(R.id.layout_dig);
            final TextView mTvDigNum = holder.getView(R.id.tv_dig_num);
            TextView tvTitle = holder.getView(R.id.tv_title);
            TextView tvPriceCn = holder.getView(R.id.tv_price_cn);
            TextView tvTime = holder.getView(R.id.tv_time);
            TextView tvPromo = holder.getView(R.id.tv_promo);       // 👈剁手价标签

            ImageLoad.displayImage(dataBean.getPic(), ivThingCover);

            String strPriceNum;
            String strName;
            String strPriceMin;
            String strPriceMax;

            if (StringUtils.isNoneBlank(dataBean.getPrice_num())) {
                strPriceNum = dataBean.getPrice_num();
            } else {
                strPriceNum = "";
            }
            if (StringUtils.isNoneBlank(dataBean.getName())) {
                strName = dataBean.getName();
            } else {
                strName = "";
            }
            strPriceMax = dataBean.getMax_price();
            strPriceMin = dataBean.getMin_price();

            // 是否显示剁手价标签
            if (StringUtils.isNotBlank(dataBean.getPromo())) {
                tvPromo.setText(dataBean.getPromo());
                tvPromo.setVisibility(View.VISIBLE);
            } else {
                tvPromo.setText("");
                tvPromo.setVisibility(View.GONE);
            }

            if (StringUtils.isNotBlank(dataBean.getPrice_num())) {
                // Example: a price_num of "5" shows "5个报价". A blank value clears the text.
                tvStoreName.setText(strPriceNum +"个报价");
            } else {
                tvStoreName.setText("");
            }
            tvTitle.setText(strName);

            if (StringUtils.isNotBlank(strPriceMin)) {
                // Example: a min of "99" shows "¥99". A max of "199" shows "最高199元" in the time
                // slot.
                tvPriceCn.setText("¥" + strPriceMin);
            } else {
                tvPriceCn.setText("");
            }

            if (StringUtils.isNotBlank(strPriceMax)) {
                tvTime.setText("最高"+ strPriceMax +"元");
            } else {
                tvTime.setText("");
            }

            // dig_num must parse as an integer. Zero or less shows empty text.
            if (StringUtils.isNotBlank(dataBean.getDig_num())) {
                mTvDigNum.setText(Integer.valueOf(dataBean.getDig_num()) > 0 ? dataBean.getDig_num() : "");
            }

            mLayoutDig.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            collectionDig(Integer.valueOf(dataBean.getId()), 8, mTvDigNum);
                        }
                    }
            );

            holder.getConvertView().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtils.toShoppingGuideDetailsActivity(mContext, dataBean.getId(), 2);
                        }
                    }
            );
        }
    }

    /**
     * type layout 4
     */
    class TypeGroup1014Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_14;
        }

        @Override
        public boolean isForViewType(ItemType data, int position) {
            return data.type == 1014;
        }

        @Override
        public void convert(ViewHolder holder, final ItemType data, final int position) {
            logger.debug("tang totalCount => " + mDatas.size());
            logger.debug("tang currentCount => " + position);
            // Same header offset as in 1010 rows; the payload must be a ShippingChannelTO.
            final ShippingChannelTO dataBean = (ShippingChannelTO) mDatas.get(position - headerSize).t;
            if(dataBean == null){
                return;
            }
            logger.debug("tang 14 " + dataBean.toString());
            MixedTextImageLayout mixedTextImageLayout = holder.getView(R.id.text_image_layout);     //内容组合模块
            LinearLayout layoutRemark = holder.getView(R.id.layout_remark);     // 分割线
            LinearLayout layoutInfo = holder.getView(R.id.layout_info);     // 分割线, 注意信息部分
            TextView tvRemark = holder.getView(R.id.tv_remark);   // 值得注意
            // The channel and info toggles below show only at adapter position 0. That check is
            // not offset by headerSize.
            TextView tvChannel = holder.getView(R.id.tv_channel);     // 推荐渠道收起or展开按钮
            TextView tvInfo = holder.getView(R.id.tv_info);     // 注意信息展开/收起
            // 渠道点击收回
            tvChannel.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            // 信息展开|收起
            tvInfo.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            /**
             * 渠道标签 / 入口标签
             */
            TextView tvName = holder.getView(R.id.tv_name);
            TextView tvIntro = holder.getView(R.id.tv_intro);
            String strName;
            String strIntro;
            if (StringUtils.isNoneBlank(dataBean.getName())) {
                strName = dataBean.getName();
            } else {
                strName = "";
            }
            if (StringUtils.isNoneBlank(dataBean.getIntro())) {
                strIntro = dataBean.getIntro();
            } else {
                strIntro = "";
            }
            tvName.setText(strName);
            // intro is rendered as HTML, so markup in it becomes styled text. A blank intro gives
            // empty text.
            tvIntro.setText(Html.fromHtml(strIntro));

            /**
             * 如果没有文本，则文字图片的组合也不显示
             */
            if (StringUtils.isNotBlank(dataBean.getRemark())) {
                // layoutInfo follows the mixed layout: both show only for a non-blank remark.
                mixedTextImageLayout.setContent(dataBean.getRemark());
                mixedTextImageLayout.setVisibility(View.VISIBLE);
                layoutInfo.setVisibility(View.VISIBLE);
            } else {
                // setContent("") clears content left from a recycled row.
                mixedTextImageLayout.setContent("");
                mixedTextImageLayout.setVisibility(View.GONE);
                layoutInfo.setVisibility(View.GONE);
            }

        }
    }
}
