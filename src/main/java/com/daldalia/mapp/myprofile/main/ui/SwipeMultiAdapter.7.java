package com.daldalia.mapp.myprofile.main.ui;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.daldalia.mapp.R;
import com.daldalia.mapp.groupbuying.to.ShareListTO;
import com.daldalia.mapp.groupbuying.to.StoreListTO;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.DensityUtil;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.ScreenUtils;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.CircleImageView;
import com.daldalia.mapp.widget.MyGridView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SwipeMultiAdapter extends MultiItemTypeAdapter<SwipeMultiAdapter.ItemType> {

    private static final Logger logger = LoggerFactory.getLogger(SwipeMultiAdapter.class);
    private MyDialog mPriceRatioDiaoig;
    private int headerSize;

    /**
     * 带图片的item适配器
     */
    public static class PicAdapter extends CommonAdapter<String> {
        private int screenWidth;
        private int gridWidth;

        public PicAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);

            screenWidth = ScreenUtils.getScreenWidth(context);
            // Three square cells share the screen width after subtracting dip2px(26). For example,
            // a 1080 px screen where dip2px(26) returns 78 gives (1080 - 78) / 3 = 334 px; integer
            // division drops any remainder.
            gridWidth = (screenWidth - DensityUtil.dip2px(26)) / 3;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void convert(com.zhy.adapter.abslistview.ViewHolder holder, String pic, int position) {
            ImageView ivPic = holder.getView(R.id.iv_pic);
            // Params are replaced on every bind, so recycled cells always come back square at
            // gridWidth.
            ivPic.setLayoutParams(new LinearLayout.LayoutParams(gridWidth, gridWidth));

            String picture = pic;

            ImageLoad.displayImage(picture, ivPic);
        }
    }


    /**
     * type picks the delegate (1005, 1006, 1007 or 1009) and t holds the matching bean. A type
     * with no delegate has no layout to bind.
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

    public interface OnItemClickListener {
        void onItemClick(String value);
    }

    class TypeGroup1009Delegate implements ItemViewDelegate<ItemType> {
        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1009;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_09;
        }

        @Override
        public void convert(final ViewHolder holder, ItemType item, int position) {
            // The item argument is ignored; the bean is read from mDatas at position minus
            // headerSize. If headerSize does not match the rows in front of the data, this picks
            // the wrong entry or goes out of bounds. Type 1009 entries must hold a
            // ShareListTO.DataBean, or the cast fails.
            final ShareListTO.DataBean dataBean = (ShareListTO.DataBean) mDatas.get(
                    position - headerSize).t;
            logger.debug("tang 9 " + dataBean.toString());

            TextView tvUserName = holder.getView(R.id.tv_user_name);
            TextView tvPromoTitle = holder.getView(R.id.tv_promo_and_title);
            TextView tvCreateTime = holder.getView(R.id.tv_create_time);
            TextView tvViewNum = holder.getView(R.id.tv_view_num);
            final TextView tvDigNum = holder.getView(R.id.tv_dig_num);
            TextView tvCouponCode = holder.getView(R.id.tv_coupon_code);
            TextView tvCashbackPercent = holder.getView(R.id.tv_cashback_percent);
            LinearLayout layoutDig = holder.getView(R.id.layout_dig);
            MyGridView gvPic = holder.getView(R.id.gv_pic);

            // isHiddenTopLine hides the separator for this row only; it is reset on every bind.
            holder.getView(R.id.line).setVisibility(dataBean.isHiddenTopLine() ? View.GONE : View.VISIBLE);

            if (dataBean.getPic_list() != null && dataBean.getPic_list().size() > 0) {
                // Only the first three pictures are shown. The loop still walks the whole list but
                // stops adding after three.
                List<String> list = new ArrayList<>();
                for (String pic : dataBean.getPic_list()) {
                    if (list.size() < 3) {
                        list.add(pic);
                    }
                }

                gvPic.setVisibility(View.VISIBLE);
                PicAdapter picAdapter = new PicAdapter(mContext, R.layout.item_swipe_type_10, list);
                gvPic.setAdapter(picAdapter);
            } else {
                gvPic.setVisibility(View.GONE);
            }

            String promo = (StringUtils.isNotBlank(dataBean.getPromo()) ? dataBean.getPromo() : "");
            String title = (StringUtils.isNotBlank(dataBean.getTitle()) ? dataBean.getTitle() : "");
            // The promo is drawn in the accent colour and the title in default text. Both are
            // placed into HTML markup, so their content is parsed as HTML.
            tvPromoTitle.setText(Html.fromHtml("<font color='#ff4c66'>" + promo + "</font>  " + title));

            // Zero or negative counts are shown as empty text rather than "0".
            tvViewNum.setText(dataBean.getView_num() <= 0 ? "" : String.valueOf(dataBean.getView_num()));
            tvDigNum.setText(dataBean.getDig_num() <= 0 ? "" : String.valueOf(dataBean.getDig_num()));
            String userName = StringUtils.isNotBlank(dataBean.getUser_name()) ? dataBean.getUser_name() : "";
            String storeName = StringUtils.isNotBlank(dataBean.getStore_name()) ? dataBean.getStore_name() : "";

            // A non-blank store_name turns on the store name, coupon and cashback views together.
            // Without one, all three are hidden. The user name then appears only in the time line.
            if (StringUtils.isNotBlank(dataBean.getStore_name())) {
                tvUserName.setText(storeName);
                tvUserName.setVisibility(View.VISIBLE);

                // The coupon code is not shown, only whether one exists.
                tvCouponCode.setVisibility(StringUtils.isNoneBlank(dataBean.getCoupon_code()) ? View.VISIBLE : View.GONE);

                if (dataBean.getCashback_percent() > 0) {
                    tvCashbackPercent.setVisibility(View.VISIBLE);
                    // Rows are recycled, so every branch sets both visibility and text. This keeps
                    // an earlier row's value from showing.
                    tvCashbackPercent.setText(SwipeMultiAdapter.doubleTrans(dataBean.getCashback_percent()) + "%返利");
                } else {
                    tvCashbackPercent.setVisibility(View.GONE);
                    tvCashbackPercent.setText("");
                }
            } else {
                tvUserName.setVisibility(View.GONE);
                tvCouponCode.setVisibility(View.GONE);
                tvCashbackPercent.setVisibility(View.GONE);
            }

            String createTime = dataBean.getCreate_time();
            if (StringUtils.isNotBlank(createTime)) {
                try {
                    // create_time must match "yyyy-MM-dd HH:mm:ss". If it does not parse, the line
                    // falls back to the user name alone, with no age or review count.
                    long mistiming = DateUtils.stringToLong(createTime, "yyyy-MM-dd HH:mm:ss");
                    String review = "";
                    // The review count is appended only when it is above zero, so rows without
                    // reviews end with the two trailing spaces.
                    if (dataBean.getReview_num() > 0) {
                        review = dataBean.getReview_num() + "评论";
                    }
                    tvCreateTime.setText(userName + "  " + DateUtils.timeDifference(mistiming) + "  " + review);
                } catch (ParseException e) {
                    e.printStackTrace();
                    tvCreateTime.setText(userName);
                }
            } else {
                tvCreateTime.setText(userName);
            }

            // If mPriceRatioDiaoig is set, a tap on the row dismisses it first and then still
            // opens target_page. A blank target_page only dismisses.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPriceRatioDiaoig != null) {
                        mPriceRatioDiaoig.dismiss();
                    }

                    if (StringUtils.isNotBlank(dataBean.getTarget_page())) {
                        WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, dataBean.getTarget_page());
                    }
                }
            });

            // A tap inside the grid goes to the grid, not the row, so it is forwarded to the row's
            // click listener. Nothing happens while mPriceRatioDiaoig is set.
            gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (mPriceRatioDiaoig == null) {
                        holder.getConvertView().performClick();
                    }
                }
            });

            // Digging is blocked while mPriceRatioDiaoig is set. tvDigNum is passed along so
            // collectionDig can update the shown count.
            layoutDig.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (mPriceRatioDiaoig == null) {
                        collectionDig(dataBean.getId(), 1, tvDigNum);
                    }
                }
            });

        }
    }

    class TypeGroup1007Delegate implements ItemViewDelegate<ItemType> {
        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1007;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_07;
        }

        @Override
        public void convert(final ViewHolder holder, ItemType item, int position) {
            // Same lookup as type 1009: position minus headerSize indexes mDatas, and type 1007
            // entries must carry a ShareListTO.DataBean.
            final ShareListTO.DataBean dataBean = (ShareListTO.DataBean) mDatas.get(
                    position - headerSize).t;
            logger.debug("tang 7 " + dataBean.toString());

            TextView tvUserName = holder.getView(R.id.tv_user_name);
            TextView tvCreateTime = holder.getView(R.id.tv_create_time);
            TextView tvRemark = holder.getView(R.id.tv_remark);
            MyGridView gvPic = holder.getView(R.id.gv_pic);
            TextView tvViewNum = holder.getView(R.id.tv_view_num);
            final TextView tvDigNum = holder.getView(R.id.tv_dig_num);
            CircleImageView ivUserPhoto = holder.getView(R.id.iv_user_photo);
            ImageView ivDaren = holder.getView(R.id.iv_daren);
            LinearLayout layoutShare = holder.getView(R.id.layout_share);
            LinearLayout layoutLike = holder.getView(R.id.layout_like);
            LinearLayout layoutDig = holder.getView(R.id.layout_dig);
            TextView tvReviewNum = holder.getView(R.id.tv_review_num);

            holder.getView(R.id.line).setVisibility(dataBean.isHiddenTopLine() ? View.GONE : View.VISIBLE);

            if (dataBean.getPic_list() != null && dataBean.getPic_list().size() > 0) {
                gvPic.setVisibility(View.VISIBLE);
                // Unlike type 1009, this row passes the full picture list, with no cap of three.
                PicAdapter picAdapter = new PicAdapter(mContext, R.layout.item_swipe_type_10, dataBean.getPic_list());
                gvPic.setAdapter(picAdapter);
            } else {
                gvPic.setVisibility(View.GONE);
            }

            tvViewNum.setText(dataBean.getView_num() <= 0 ? "" : String.valueOf(dataBean.getView_num()));
            tvDigNum.setText(dataBean.getDig_num() <= 0 ? "" : String.valueOf(dataBean.getDig_num()));
            tvReviewNum.setText(dataBean.getReview_num() <= 0 ? "" : String.valueOf(dataBean.getReview_num()));

            String userName = StringUtils.isNotBlank(dataBean.getUser_name()) ? dataBean.getUser_name() : "";
            tvUserName.setText(userName);
            String remark = StringUtils.isNotBlank(dataBean.getRemark()) ? dataBean.getRemark() : "";
            tvRemark.setText(remark);

            String createTime = dataBean.getCreate_time();
            if (StringUtils.isNotBlank(createTime)) {
                try {
                    long mistiming = DateUtils.stringToLong(createTime, "yyyy-MM-dd HH:mm:ss");
                    tvCreateTime.setText(DateUtils.timeDifference(mistiming));
                } catch (ParseException e) {
                    e.printStackTrace();
                    // An unparsable or blank create_time clears the time so a recycled view does
                    // not keep a stale value.
                    tvCreateTime.setText("");
                }
            } else {
                tvCreateTime.setText("");
            }
            ImageLoad.displayImage(dataBean.getUser_photo(), ivUserPhoto);
            // The badge shows only when daren equals 2; every other value hides it.
            ivDaren.setVisibility(dataBean.getDaren() == 2 ? View.VISIBLE : View.GONE);

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPriceRatioDiaoig != null) {
                        mPriceRatioDiaoig.dismiss();
                    }
                    if (StringUtils.isNotBlank(dataBean.getTarget_page())) {
                        WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, dataBean.getTarget_page());
                    }
                }
            });

            // Sharing is blocked while mPriceRatioDiaoig is set. The id is passed as a string.
            layoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPriceRatioDiaoig == null) {
                        JumpUtils.startShareActivity(mContext, dataBean.getJump_url(),
                                dataBean.getTitle(), dataBean.getRemark(), dataBean.getPic(), null, 2, "" + dataBean.getId());
                    }
                }
            });

            layoutLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            layoutDig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPriceRatioDiaoig == null) {
                        collectionDig(dataBean.getId(), 1, tvDigNum);
                    }
                }
            });

            // Grid taps are forwarded to the row listener, as in type 1009, and only while
            // mPriceRatioDiaoig is null.
            gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (mPriceRatioDiaoig == null) {
                        holder.getConvertView().performClick();
                    }
                }
            });

            ivUserPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // user_id must be a decimal integer string. A non-blank value that is not
                    // numeric makes Integer.valueOf throw NumberFormatException on tap.
                    String seller_id = dataBean.getUser_id();
                    if (StringUtils.isNotBlank(seller_id)) {
                        JumpUtils.toSellerDetailsActivity(mContext, Integer.valueOf(seller_id), 1004);
                    }
                }
            });
        }
    }

    class TypeGroup1006Delegate implements ItemViewDelegate<ItemType> {
        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1006;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_06;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {
            // Type 1006 rows also need a ShareListTO.DataBean at position minus headerSize.
            final ShareListTO.DataBean dataBean = (ShareListTO.DataBean) mDatas.get(
                    position - headerSize).t;
            logger.debug("tang 6 " + dataBean.toString());
            ImageView ivThingCover = holder.getView(R.id.iv_thing_cover);
            TextView tvStoreName = holder.getView(R.id.tv_store_name);
            TextView tvCouponCode = holder.getView(R.id.tv_coupon_code);
            TextView tvCashbackPercent = holder.getView(R.id.tv_cashback_percent);
            TextView tvPromo = holder.getView(R.id.tv_promo);
            TextView tvTitle = holder.getView(R.id.tv_title);
            TextView tvUserNameAndTime = holder.getView(R.id.tv_user_name_and_time);
            TextView tvViewNum = holder.getView(R.id.tv_view_num);
            final TextView tvDigNum = holder.getView(R.id.tv_dig_num);
            LinearLayout layoutDig = holder.getView(R.id.layout_dig);

            holder.getView(R.id.line).setVisibility(dataBean.isHiddenTopLine() ? View.GONE : View.VISIBLE);

            ImageLoad.displayImage(dataBean.getPic(), ivThingCover);
            String storeName = StringUtils.isNotBlank(dataBean.getStore_name()) ? dataBean.getStore_name() : "";
            // storeName is already "" when blank, so an empty length here means no store.
            if (storeName.length() > 0) {
                tvStoreName.setVisibility(View.VISIBLE);
                tvStoreName.setText(storeName);
            } else {
                tvStoreName.setVisibility(View.GONE);
                tvStoreName.setText("");
            }

            if (dataBean.getCashback_percent() > 0) {
                tvCashbackPercent.setVisibility(View.VISIBLE);
                tvCashbackPercent.setText(SwipeMultiAdapter.doubleTrans(dataBean.getCashback_percent()) + "%返利");
            } else {
                tvCashbackPercent.setVisibility(View.GONE);
                tvCashbackPercent.setText("");
            }

            // The promo view collapses completely when there is no promo text.
            if (StringUtils.isNotBlank(dataBean.getPromo())) {
                tvPromo.setText(dataBean.getPromo());
                tvPromo.setVisibility(View.VISIBLE);
            } else {
                tvPromo.setVisibility(View.GONE);
                tvPromo.setText("");
            }

            String title = StringUtils.isNotBlank(dataBean.getTitle()) ? dataBean.getTitle() : "";
            tvTitle.setText(title);
            tvViewNum.setText(dataBean.getView_num() <= 0 ? "" : String.valueOf(dataBean.getView_num()));
            tvDigNum.setText(dataBean.getDig_num() <= 0 ? "" : String.valueOf(dataBean.getDig_num()));
            tvCouponCode.setVisibility(StringUtils.isNoneBlank(dataBean.getCoupon_code()) ? View.VISIBLE : View.GONE);

            String userName = StringUtils.isNotBlank(dataBean.getUser_name()) ? dataBean.getUser_name() : "";
            String createTime = dataBean.getCreate_time();
            if (StringUtils.isNotBlank(createTime)) {
                try {
                    long mistiming = DateUtils.stringToLong(createTime, "yyyy-MM-dd HH:mm:ss");
                    // The age is computed from the same "yyyy-MM-dd HH:mm:ss" format. On failure
                    // only the user name is shown.
                    tvUserNameAndTime.setText(userName + "  " + DateUtils.timeDifference(mistiming));
                } catch (ParseException e) {
                    e.printStackTrace();
                    tvUserNameAndTime.setText(userName);
                }
            } else {
                tvUserNameAndTime.setText(userName);
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPriceRatioDiaoig != null) {
                        mPriceRatioDiaoig.dismiss();
                    }

                    if (StringUtils.isNotBlank(dataBean.getTarget_page())) {
                        WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, dataBean.getTarget_page());
                    }
                }
            });

            layoutDig.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mPriceRatioDiaoig == null) {
                        collectionDig(dataBean.getId(), 1, tvDigNum);
                    }
                }
            });
        }
    }


    class TypeGroup1005Delegate implements ItemViewDelegate<ItemType> {
        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1005;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_05;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {
            // Type 1005 is the only type that carries a StoreListTO.DataBean; putting a share bean
            // under 1005 throws ClassCastException here.
            final StoreListTO.DataBean dataBean = (StoreListTO.DataBean) mDatas.get(
                    position - headerSize).t;
            logger.debug("tang " + dataBean.toString());
            ImageView imageView = holder.getView(R.id.iv_store_cover);
            TextView name = holder.getView(R.id.tv_store_name);
            TextView info = holder.getView(R.id.tv_store_info);
            TextView freeOrStraight = holder.getView(R.id.tv_free_or_straight);
            TextView freeNum = holder.getView(R.id.tv_free_num);
            LinearLayout layoutFree = holder.getView(R.id.layout_free);
            LinearLayout layoutStraight = holder.getView(R.id.layout_straight);

            setLayoutAnimation(dataBean.getId(), layoutFree);

            ImageLoad.displayImage(dataBean.getLogo(), imageView);
            // Only is_cashback == 1 counts as a rebate store. Any other value gets the direct-link
            // label.
            if (dataBean.getIs_cashback() == 1) {
                freeOrStraight.setText("返利");
                freeOrStraight.setBackgroundResource(R.drawable.shape_free_shipping);
                freeOrStraight.setTextColor(mContext.getResources().getColor(R.color.t_label_free_shipping));
                freeNum.setText("返" + doubleTrans(dataBean.getCashback_percent()) + "%");
                freeNum.setVisibility(View.VISIBLE);
            } else {
                freeOrStraight.setText("直达");
                freeOrStraight.setBackgroundResource(R.drawable.shape_straight_up);
                freeOrStraight.setTextColor(mContext.getResources().getColor(R.color.t_label_straight_up));
                // INVISIBLE rather than GONE keeps the space, so rows with and without a rebate
                // line up.
                freeNum.setVisibility(View.INVISIBLE);
            }
            name.setText(dataBean.getName());
            info.setText(dataBean.getPromo());

            // A tap on the row opens the store's detail page. It does not check mPriceRatioDiaoig,
            // unlike the share rows.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toSellerDetailsActivity(mContext, dataBean.getId(), 1001);
                }
            });

            layoutStraight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store id is passed as a string under "sid".
                    Map map = new HashMap<>();
                    map.put("sid", "" + dataBean.getId());
                    JumpUtils.toHaitao(mContext, map);
                }
            });
        }
    }
}
