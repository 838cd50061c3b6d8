package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.ui.webview.WebViewActivity;
import com.daldalia.mapp.groupbuying.to.TuanProductListTO;
import com.daldalia.mapp.share.to.CommentTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ImageClickJavascriptInterface;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.widget.CustomDialog;
import com.daldalia.mapp.widget.CustomProgressDialog;
import com.daldalia.mapp.widget.DialogProgress;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import java.util.ArrayList;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RecyclerView adapter whose rows are ItemType wrappers. Each row is drawn by the registered
 * delegate whose isForViewType accepts its type code.
 */
public class SwipeMultiAdapter extends MultiItemTypeAdapter<SwipeMultiAdapter.ItemType> {

    private static final Logger logger = LoggerFactory.getLogger(SwipeMultiAdapter.class);

    public static final int TYPE_BANNER = 1;

    public static final int TYPE_GROUP_BUY_1001 = 1001;
    public static final int TYPE_GROUP_BUY_1002 = 1002;
    public static final int TYPE_GROUP_BUY_1003 = 1003;
    public static final int TYPE_GROUP_BUY_1004 = 1004;
    public static final int TYPE_GROUP_BUY_1005 = 1005;
    public static final int TYPE_GROUP_BUY_1006 = 1006;
    public static final int TYPE_GROUP_BUY_1007 = 1007;
    public static final int TYPE_GROUP_BUY_1009 = 1009;
    public static final int TYPE_GROUP_BUY_1010 = 1010;
    public static final int TYPE_GROUP_BUY_1012 = 1012;
    public static final int TYPE_GROUP_BUY_1013 = 1013;
    public static final int TYPE_GROUP_BUY_1014 = 1014;
    public static final int TYPE_GROUP_BUY_1015 = 1015;
    public static final int TYPE_GROUP_BUY_1016 = 1016;
    public static final int TYPE_GROUP_BUY_1017 = 1017;
    public static final int TYPE_GROUP_BUY_1018 = 1018;
    public static final int TYPE_GROUP_BUY_1019 = 1019;
    public static final int TYPE_GROUP_BUY_1020 = 1020;
    public static final int TYPE_GROUP_BUY_1021 = 1021;
    public static final int TYPE_GROUP_BUY_1022 = 1022;
    public static final int TYPE_GROUP_BUY_1023 = 1023;
    public static final int TYPE_GROUP_BUY_1024 = 1024;
    public static final int TYPE_GROUP_BUY_1025 = 1025;
    public static final int TYPE_GROUP_BUY_1026 = 1026;
    public static final int TYPE_GROUP_BUY_1027 = 1027;
    public static final int TYPE_GROUP_BUY_1028 = 1028;
    public static final int TYPE_GROUP_BUY_1029 = 1029;
    public static final int TYPE_GROUP_BUY_1030 = 1030;
    public static final int TYPE_GROUP_BUY_1031 = 1031;
    public static final int TYPE_GROUP_BUY_1032 = 1032;
    public static final int TYPE_GROUP_BUY_1033 = 1033;
    public static final int TYPE_GROUP_BUY_1034 = 1034;
    public static final int TYPE_GROUP_BUY_1035 = 1035;
    public static final int TYPE_GROUP_BUY = 20007;
    public static final int TYPE_GROUP_BUY_ORDER = 20008;
    public static final int TYPE_LIVE = 20001;
    public static final int TYPE_LIVE_WAIT = 20002;
    public static final int TYPE_LIVE_COUPON = 20003;
    public static final int TYPE_LIVE_HISTORY = 20004;
    public static final int TYPE_LIVE_PRODUCT_MANAGER = 20005;
    public static final int TYPE_LIVE_SECKILL = 20006;

    private OnItemClickListener onItemClickListener;
    private OnCommentClickListener onCommentClickListener;
    private int headerSize;
    private DialogProgress dialogProgress;
    private List<Integer> integers = new ArrayList<>();//存放加载过的位置
    private Animation animation;
    private CustomProgressDialog progressDialog;
    private HeaderAndFooterWrapper wrapper;

    /**
     * Row wrapper. type chooses the delegate and must equal one of the TYPE_ constants that has a
     * delegate registered in the constructor. t is the payload the delegate casts to its own
     * class.
     */
    public static class ItemType<T> {
        public int id;
        public int type;
        public T t;

        public ItemType() {
        }

        public ItemType(int type, T t) {
            this.type = type;
            this.t = t;
        }
    }

    /**
     * Must match the offset between the position passed to convert and the mDatas index, because
     * TypeGroup1002Delegate subtracts this value before indexing mDatas.
     */
    public void setHeaderSize(int headerSize) {
        this.headerSize = headerSize;
    }


    public void setWatching_type(int watching_type) {
        this.watching_type = watching_type;
    }

    private boolean isDownTime;

    private int watching_type;
    ImageClickJavascriptInterface imageClickJavascriptInterface;

    /**
     * Every TYPE_ value that can appear in datas needs a delegate added here, otherwise no
     * delegate claims that row. screenWidth has to be read before width is derived from it.
     */
    public SwipeMultiAdapter(Context context, List<ItemType> datas) {
        super(context, datas);
        addItemViewDelegate(new TypeBannerDelegate());
        addItemViewDelegate(new TypeGroup1001Delegate());
        addItemViewDelegate(new TypeGroup1002Delegate());
        addItemViewDelegate(new TypeGroup1003Delegate());
        addItemViewDelegate(new TypeGroup1004Delegate());
        addItemViewDelegate(new TypeGroup1005Delegate());
        addItemViewDelegate(new TypeGroup1006Delegate());
        addItemViewDelegate(new TypeGroup1007Delegate());
        addItemViewDelegate(new TypeGroup1009Delegate());
        addItemViewDelegate(new TypeGroup1010Delegate());
        addItemViewDelegate(new TypeGroup1012Delegate());
        addItemViewDelegate(new TypeGroup1013Delegate());
        addItemViewDelegate(new TypeGroup1014Delegate());
        addItemViewDelegate(new TypeGroup1015Delegate());
        addItemViewDelegate(new TypeGroup1016Delegate());
        addItemViewDelegate(new TypeGroup1017Delegate());
        addItemViewDelegate(new TypeGroup1018Delegate());
        addItemViewDelegate(new TypeGroup1019Delegate());
        addItemViewDelegate(new TypeGroup1020Delegate());
        addItemViewDelegate(new TypeGroup1021Delegate());
        addItemViewDelegate(new TypeGroup1022Delegate());
        addItemViewDelegate(new TypeGroup1023Delegate());
        addItemViewDelegate(new TypeGroup1024Delegate());
        addItemViewDelegate(new TypeGroup1025Delegate());
        addItemViewDelegate(new TypeGroup1026Delegate());
        addItemViewDelegate(new TypeGroup1027Delegate());
        addItemViewDelegate(new TypeGroup1028Delegate());
        addItemViewDelegate(new TypeGroup1029Delegate());
        addItemViewDelegate(new TypeGroup1030Delegate());

        //工单
        addItemViewDelegate(new TypeGroupWorkOrderDelegate());

        addItemViewDelegate(new TypeGroupWorkOrderCommentDelegate());

        //返利查询
        addItemViewDelegate(new TypeGroupRebatesDelegate());

        addItemViewDelegate(new TypeGroupShipCommissionDelegate());

        addItemViewDelegate(new TaobaoCouponDelegate());

        addItemViewDelegate(new TypeLiveDelegate());
        addItemViewDelegate(new TypeLiveWaitDelegate());
        addItemViewDelegate(new TypeLiveCouponDelegate());
        addItemViewDelegate(new TypeLiveHistoryDelegate());
        addItemViewDelegate(new TypeLiveProductManagerDelegate());
        addItemViewDelegate(new TypeLiveSecKillManagerDelegate());
        addItemViewDelegate(new TypeGroupBuyDelegate());
        addItemViewDelegate(new TypeGroupBuyOrderDelegate());


        if (mContext instanceof Activity) {
            screenWidth = CommonUtils.getScreenWidth((Activity) mContext);
        }
        // Half the screen width minus a 12dp gap, used as the side of the square cover image. For
        // example, a 1080px screen at density 3 (12dp = 36px) gives (1080 - 36) / 2 = 522px. When
        // the context is not an Activity, screenWidth stays 0 here and the result is negative.
        width = (screenWidth - CommonUtils.dipTopx(mContext, 12)) / 2;

        dialogProgress = new DialogProgress(mContext);

        // One Animation instance is shared by every row that setLayoutAnimation animates.
        animation = AnimationUtils.loadAnimation(mContext, R.anim.item_animation_from_bottom);


        // The user info is read once, when the adapter is built.
        userInfo = CommonUtils.getCurrentUserInfo(mContext);
    }



    private boolean isManager;

    public void setManager(boolean manager) {
        isManager = manager;
    }

    private int liveProductStatus;

    public void setLiveProductStatus(int liveProductStatus) {
        this.liveProductStatus = liveProductStatus;
    }

    private boolean is_seckill;

    public void setIs_seckill(boolean is_seckill) {
        this.is_seckill = is_seckill;
    }

    private int live_apply_id;

    public void setLive_apply_id(int live_apply_id) {
        this.live_apply_id = live_apply_id;
    }

    private OnLiveProductCheckListener onLiveProductCheckListener;

    public void setOnLiveProductCheckListener(OnLiveProductCheckListener onLiveProductCheckListener) {
        this.onLiveProductCheckListener = onLiveProductCheckListener;
    }

    public interface OnLiveProductCheckListener<T> {
        void onCheck(T bean);
    }

    public void setWrapper(HeaderAndFooterWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * 填充团购商品条目，点击跳转商品详情
     */
    private void initTuan(ViewHolder holder, final TuanProductListTO.DataBean dataBean) {
        ImageView ivCover = (ImageView) holder.getView(R.id.iv_thing_cover);
        View viewLine1 = holder.getView(R.id.view_thing_line_left);
        View viewLine2 = holder.getView(R.id.view_thing_line_right);
        // Replaces the cover's layout params with a LinearLayout type, so the cover's parent in
        // the layout has to be a LinearLayout.
        ivCover.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        ImageLoad.displayImage(dataBean.getMiddle_pic(), ivCover);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items with an id of 0 or below are not clickable targets; the click does
                // nothing.
                if (dataBean.getId() > 0) {
                    JumpUtils.toGroupItemDetailsActivity(mContext, "" + dataBean.getId());
                }
            }
        });
        TextView tvPromo = (TextView) holder.getView(R.id.tv_promo);
        TextView tvProductName = (TextView) holder.getView(R.id.tv_product_name);
        TextView tvStoreName = (TextView) holder.getView(R.id.tv_store_name);
        TextView tvArea = (TextView) holder.getView(R.id.tv_area);
        TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
        LinearLayout layoutDaren = (LinearLayout) holder.getView(R.id.layout_daren_price);
        TextView tvDaren = (TextView) holder.getView(R.id.tv_daren_price);
        LinearLayout layoutLike = (LinearLayout) holder.getView(R.id.layout_like);
        final TextView tvLike = (TextView) holder.getView(R.id.tv_like);

        // Both branches set visibility, text and line count, so a recycled holder never keeps the
        // previous product's promo state. Without a promo, the name takes the freed second line.
        if (StringUtils.isBlank(dataBean.getPromo())) {
            //没有促销，只显示名称
            tvPromo.setVisibility(View.GONE);
            tvPromo.setText("");
            tvProductName.setLines(2);
        } else {
            tvProductName.setLines(1);
            tvPromo.setVisibility(View.VISIBLE);
            tvPromo.setText(dataBean.getPromo());
        }
        tvProductName.setText(dataBean.getName());
        tvStoreName.setText(dataBean.getStore_name());
        tvArea.setText(dataBean.getArea());
        tvPrice.setText("¥" + doubleTrans(dataBean.getPrice()));


        //分销价大于0即为达人，显示分销价。否则是普通用户，显示点赞
        if (dataBean.getDistribution_price() > 0) {
            layoutDaren.setVisibility(View.VISIBLE);
            tvDaren.setText(doubleTrans(dataBean.getDistribution_price()) + "元");
            layoutLike.setVisibility(View.GONE);
        } else {
            layoutDaren.setVisibility(View.GONE);
            layoutLike.setVisibility(View.VISIBLE);
            // A thumb count of 0 or below shows empty text rather than "0".
            tvLike.setText(dataBean.getThumb() > 0 ? String.valueOf(dataBean.getThumb()) : "");
            layoutLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectionDig(dataBean.getId(), 3, tvLike);
                }
            });
        }
    }

    /**
     * Same binding rules as the ViewHolder overload, for a plain inflated view. Here the price and
     * distribution price are printed with String.valueOf, so a whole price shows as "¥12.0" rather
     * than "¥12".
     */
    private void initTuan(View holder, final TuanProductListTO.DataBean dataBean) {
        ImageView ivCover = (ImageView) holder.findViewById(R.id.iv_thing_cover);
        View viewLine1 = holder.findViewById(R.id.view_thing_line_left);
        View viewLine2 = holder.findViewById(R.id.view_thing_line_right);
        ivCover.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        ImageLoad.displayImage(dataBean.getMiddle_pic(), ivCover);

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean.getId() > 0) {
                    JumpUtils.toGroupItemDetailsActivity(mContext, "" + dataBean.getId());
                }
            }
        });
        TextView tvPromo = (TextView) holder.findViewById(R.id.tv_promo);
        TextView tvProductName = (TextView) holder.findViewById(R.id.tv_product_name);
        TextView tvStoreName = (TextView) holder.findViewById(R.id.tv_store_name);
        TextView tvArea = (TextView) holder.findViewById(R.id.tv_area);
        TextView tvPrice = (TextView) holder.findViewById(R.id.tv_price);
        LinearLayout layoutDaren = (LinearLayout) holder.findViewById(R.id.layout_daren_price);
        TextView tvDaren = (TextView) holder.findViewById(R.id.tv_daren_price);
        LinearLayout layoutLike = (LinearLayout) holder.findViewById(R.id.layout_like);
        final TextView tvLike = (TextView) holder.findViewById(R.id.tv_like);

        if (StringUtils.isBlank(dataBean.getPromo())) {
            //没有促销，只显示名称
            tvPromo.setVisibility(View.GONE);
            tvPromo.setText("");
            tvProductName.setLines(2);
        } else {
            tvProductName.setLines(1);
            tvPromo.setVisibility(View.VISIBLE);
            tvPromo.setText(dataBean.getPromo());
        }
        tvProductName.setText(dataBean.getName());
        tvStoreName.setText(dataBean.getStore_name());
        tvArea.setText(dataBean.getArea());
        // Unlike the ViewHolder overload, the price is not passed through doubleTrans.
        tvPrice.setText("¥" + String.valueOf(dataBean.getPrice()));


        //分销价大于0即为达人，显示分销价。否则是普通用户，显示点赞
        if (dataBean.getDistribution_price() > 0) {
            layoutDaren.setVisibility(View.VISIBLE);
            tvDaren.setText(dataBean.getDistribution_price() + "元");
            layoutLike.setVisibility(View.GONE);
        } else {
            layoutDaren.setVisibility(View.GONE);
            layoutLike.setVisibility(View.VISIBLE);
            tvLike.setText(dataBean.getThumb() > 0 ? String.valueOf(dataBean.getThumb()) : "");
            layoutLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectionDig(dataBean.getId(), 3, tvLike);
                }
            });
        }
    }


    private CustomDialog customDialog;
    private int width;

    private MyDialog mPriceRatioDiaoig;

    public void setPriceRatioDiaoig(MyDialog mPriceRatioDiaoig) {
        this.mPriceRatioDiaoig = mPriceRatioDiaoig;
    }

    private int itemSize;

    /**
     * 跳转WebViewActivity
     */
    private void startWebActivity(String url) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    /**
     * Plays the shared entry animation only the first time a position is bound; later binds of
     * that position cancel it. Positions, not items, are recorded, so a different item later shown
     * at a recorded position does not animate. clearAnimation runs first so a recycled view does
     * not carry a running animation into the new bind.
     */
    private void setLayoutAnimation(int position, View viewParent) {
        if (viewParent == null) {
            return;
        }
        viewParent.clearAnimation();
        if (!findItem(position)) {
            // Only these three container types get the layout animation. For any other view the
            // position is still recorded and the animation started.
            if (viewParent instanceof LinearLayout) {
                ((LinearLayout) viewParent).setLayoutAnimation(new LayoutAnimationController(animation));
            } else if (viewParent instanceof RelativeLayout) {
                ((RelativeLayout) viewParent).setLayoutAnimation(new LayoutAnimationController(animation));
            } else if (viewParent instanceof FrameLayout) {
                ((FrameLayout) viewParent).setLayoutAnimation(new LayoutAnimationController(animation));
            }
            animation.start();
            integers.add(position);
        } else {
            animation.cancel();
        }
    }

    /**
     * Linear scan over every recorded position, so each bind costs time proportional to how many
     * positions have been animated.
     */
    private boolean findItem(int position) {
        boolean isExist = false;
        for (int i = 0, size = integers.size(); i < size; i++) {
            if (position == integers.get(i)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    private int screenWidth;

    /**
     * Drops the fraction when the value is whole: 12.0 gives "12", -3.0 gives "-3", 12.5 gives
     * "12.5". NaN and infinities fail the remainder test and print as "NaN" and "Infinity". Whole
     * values beyond the long range clamp to the long limits.
     */
    public static String doubleTrans(double num) {
        if (num % 1.0 == 0) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }

    public interface OnItemClickListener {
        public void onItemClick(String action);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }


    public interface OnCommentClickListener {
        public void onCommentClick(CommentTO commentTO);

        public void onRewardClick(CommentTO commentTO, int is_rewarded);
    }

    /**
     * Despite its name, this is the setter for the comment click listener.
     */
    public void OnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    /**
     * Binds nothing but a debug log; the banner layout is shown as inflated.
     */
    class TypeBannerDelegate implements ItemViewDelegate<ItemType> {
        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == TYPE_BANNER;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {
            logger.debug("tang TypeBannerDelegate");
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.view_user_center_item;
        }
    }

    /**
     * convert is empty, so this row shows its layout with no data bound.
     */
    class TypeGroup1001Delegate implements ItemViewDelegate<ItemType> {
        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == TYPE_GROUP_BUY_1001;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_01;
        }
    }

    class TypeGroup1002Delegate implements ItemViewDelegate<ItemType> {
        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == TYPE_GROUP_BUY_1002;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {
            // 数据按去掉头部后的位置从列表中取
            final TuanProductListTO.DataBean dataBean =
                    (TuanProductListTO.DataBean) ((ItemType) mDatas.get(position - headerSize)).t;
            logger.debug("tang " + dataBean.toString());
            initTuan(holder, dataBean);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_02;
        }
    }

    /**
     * convert is empty, so this row shows its layout with no data bound.
     */
    class TypeGroup1003Delegate implements ItemViewDelegate<ItemType> {
        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == TYPE_GROUP_BUY_1003;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_03;
        }
    }

    private AuthenticateDataTO userInfo;

    /*拼团*/
    class TypeGroupBuyDelegate implements ItemViewDelegate<ItemType> {
        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == TYPE_GROUP_BUY;
        }

        @Override
        public void convert(ViewHolder holder, final ItemType item, final int position) {
            logger.debug("tang TypeGroupBuyDelegate");
            // The divider is shown only on the row at position 0. It is set on every bind so a
            // recycled holder does not keep the previous row's visibility.
            holder.getView(R.id.line).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toGroupBuyDetailsActivity(mContext);
                }
            });
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_group_buy;
        }
    }

    /*拼团订单*/
    class TypeGroupBuyOrderDelegate implements ItemViewDelegate<ItemType> {
        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == TYPE_GROUP_BUY_ORDER;
        }

        @Override
        public void convert(ViewHolder holder, final ItemType item, final int position) {
            logger.debug("tang TypeGroupBuyDelegate");
            // Same divider rule as TypeGroupBuyDelegate: visible only at position 0, reset on
            // every bind.
            holder.getView(R.id.line).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toGroupBuyOrderInfoActivity(mContext);
                }
            });
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_group_buy_order;
        }
    }
}
