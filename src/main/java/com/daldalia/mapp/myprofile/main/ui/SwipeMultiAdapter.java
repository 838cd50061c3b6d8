/*
 * Binds a mixed feed of ItemType wrappers to RecyclerView rows by registering one ItemViewDelegate
 * per type code. Each delegate claims its rows by comparing item.type, inflates its own layout and
 * fills it from the payload, either item.t or the entry in mDatas at position minus headerSize, so
 * setHeaderSize has to match the header rows of the HeaderAndFooterWrapper around this adapter.
 * Row taps go out through JumpUtils, WebViewClientUtils and RequestHelper. Several request
 * callbacks edit mDatas in place and refresh through the wrapper given to setWrapper. State set by
 * the owning screen (liveProductStatus, watching_type, isManager, is_seckill, mPriceRatioDiaoig)
 * changes how rows are drawn and what their taps do, so it needs to be set before the rows are
 * bound.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.blankj.utilcode.util.ActivityUtils;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.to.RedPackageTO;
import com.daldalia.mapp.common.to.SingleResultTO;
import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.common.ui.webview.WebViewActivity;
import com.daldalia.mapp.common.ui.webview.to.PriceRatioListTO;
import com.daldalia.mapp.customer.to.WorkOrderReplyTO;
import com.daldalia.mapp.customer.to.WorkOrderTO;
import com.daldalia.mapp.groupbuying.to.AddCartResponseTO;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.groupbuying.to.ShareListTO;
import com.daldalia.mapp.groupbuying.to.StoreListTO;
import com.daldalia.mapp.groupbuying.to.TaobaoCouponTO;
import com.daldalia.mapp.groupbuying.to.TuanProductListTO;
import com.daldalia.mapp.live.LiveCouponTO;
import com.daldalia.mapp.live.LiveGoods;
import com.daldalia.mapp.live.LiveProductDialog;
import com.daldalia.mapp.live.LiveProductManagerActivity;
import com.daldalia.mapp.live.MyLiveBeanTO;
import com.daldalia.mapp.myprofile.main.to.MessageListTO;
import com.daldalia.mapp.myprofile.main.to.TitleItemTO;
import com.daldalia.mapp.myprofile.main.to.UserIndexTO;
import com.daldalia.mapp.myprofile.main.to.WareHouseTO;
import com.daldalia.mapp.order.to.BaseSimpleTO;
import com.daldalia.mapp.order.to.CommissionInfoTO;
import com.daldalia.mapp.order.to.CouponBeanTO;
import com.daldalia.mapp.order.to.CouponSourceTO;
import com.daldalia.mapp.order.to.InviteInfoTO;
import com.daldalia.mapp.order.to.OrderInfoTO;
import com.daldalia.mapp.order.to.RebatesBeanTO;
import com.daldalia.mapp.order.to.ShipCommissionTO;
import com.daldalia.mapp.order.ui.MakeMoneyActivity;
import com.daldalia.mapp.share.to.BrandInfoTO;
import com.daldalia.mapp.share.to.CmpPriceTO;
import com.daldalia.mapp.share.to.CommentTO;
import com.daldalia.mapp.share.to.HistoryProductTO;
import com.daldalia.mapp.share.to.RewardTO;
import com.daldalia.mapp.share.to.ShippingChannelTO;
import com.daldalia.mapp.share.ui.RewardAdapter;
import com.daldalia.mapp.shoppingcart.service.ShoppingCartService;
import com.daldalia.mapp.utils.AppUtil;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.DensityUtil;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageClickJavascriptInterface;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.NumberUtils;
import com.daldalia.mapp.utils.PatternUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ScreenUtils;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.TextViewLinkWeb;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.URLImageGetter;
import com.daldalia.mapp.utils.URLTagHandler;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.CircleImageView;
import com.daldalia.mapp.widget.CustomDialog;
import com.daldalia.mapp.widget.CustomProgressDialog;
import com.daldalia.mapp.widget.DialogProgress;
import com.daldalia.mapp.widget.LoginDialog;
import com.daldalia.mapp.widget.MixedTextImageLayout;
import com.daldalia.mapp.widget.MyGridView;
import com.daldalia.mapp.widget.NestListView;
import com.daldalia.mapp.share.ui.SellerDetailsActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The adapter is typed on the raw ItemType, so each delegate casts the payload to the class its
 * type code expects. A payload of the wrong class fails with ClassCastException when the row is
 * bound, not when it is added to the list.
 */
public class SwipeMultiAdapter extends MultiItemTypeAdapter<SwipeMultiAdapter.ItemType> {

    private static final Logger logger = LoggerFactory.getLogger(SwipeMultiAdapter.class);

    /**
     * Type codes matched against ItemType.type in the delegates' isForViewType. Some delegates
     * compare against these constants and others against the same numbers written as literals
     * (1028 to 1035, 20001, 20004, 20005), so changing a value here does not move those delegates
     * with it.
     */
    public static final int TYPE_BANNER = 1;

    /**
     * There are no constants for 1008 or 1011 and no delegate registered for them. Codes 1031 to
     * 1035 are claimed by the work-order, work-order-comment, rebate, ship-commission and coupon
     * delegates, not by TypeGroup10xx classes.
     */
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
    /**
     * The 2000x codes belong to the group-buy and live screens. Their values do not follow the
     * order in which they are declared: live is 20001 to 20006 and group buy is 20007 and 20008.
     */
    public static final int TYPE_GROUP_BUY = 20007;
    public static final int TYPE_GROUP_BUY_ORDER = 20008;
    public static final int TYPE_LIVE = 20001;
    public static final int TYPE_LIVE_WAIT = 20002;
    public static final int TYPE_LIVE_COUPON = 20003;
    public static final int TYPE_LIVE_HISTORY = 20004;
    public static final int TYPE_LIVE_PRODUCT_MANAGER = 20005;
    public static final int TYPE_LIVE_SECKILL = 20006;

    /**
     * Receives an action string whose meaning depends on the caller: a tag name from 1016 topic
     * rows, an empty string after a follow succeeds, or the adapter position as text after a 1010
     * row is deleted.
     */
    private OnItemClickListener onItemClickListener;
    private OnCommentClickListener onCommentClickListener;
    /**
     * Count of header rows ahead of mDatas. Delegates that re-read mDatas subtract it from the
     * bound position, so with headerSize 2 a row bound at position 5 reads mDatas index 3. It
     * stays 0 until setHeaderSize is called.
     */
    private int headerSize;
    /**
     * Created in the constructor and handed to RequestHelper.collectionDig. The live delegates
     * still check it for null and recreate it before showing progress, so they keep working if it
     * is ever replaced with null.
     */
    private DialogProgress dialogProgress;
    /**
     * Keys that have already played the entry animation in setLayoutAnimation. Despite the field's
     * note about positions, TypeGroup1005Delegate passes store ids as keys. Lookups scan the whole
     * list, and entries are never removed.
     */
    private List<Integer> integers = new ArrayList<>();//存放加载过的位置
    /**
     * Loaded once in the constructor and shared by every LayoutAnimationController that
     * setLayoutAnimation builds.
     */
    private Animation animation;
    /**
     * Progress dialog for addCart. It is replaced on each call, so overlapping cart requests
     * dismiss whichever dialog was created last.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Set by the owning screen through setWrapper. The live delegates refresh through it after
     * removing, pinning or finishing a countdown, and skip the refresh when it is null.
     */
    private HeaderAndFooterWrapper wrapper;

    /**
     * Pairs a type code with its payload t. The delegates here read type and t and never read id.
     */
    public static class ItemType<T> {
        public int id;
        public int type;
        public T t;

        public ItemType() {
        }

        /**
         * Constructor used to build feed entries. The type must equal a code claimed by one
         * registered delegate for the row to bind.
         */
        public ItemType(int type, T t) {
            this.type = type;
            this.t = t;
        }
    }

    /**
     * Must equal the wrapper's header count for the delegates that index mDatas by position minus
     * headerSize. Otherwise they read the wrong payload or run past the end of the list.
     */
    public void setHeaderSize(int headerSize) {
        this.headerSize = headerSize;
    }


    /**
     * Selects the mode of the 1010 history rows. Values 1 and 2 replace the dig button with a
     * delete icon and choose which priceNotification request the delete sends. Any other value
     * keeps the dig button.
     */
    public void setWatching_type(int watching_type) {
        this.watching_type = watching_type;
    }

    private boolean isDownTime;

    private int watching_type;
    ImageClickJavascriptInterface imageClickJavascriptInterface;

    /**
     * Registers all row delegates up front. The base adapter asks each delegate's isForViewType to
     * find the one for an item, so every type code in the data needs exactly one delegate that
     * accepts it.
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

        // Claims code 1035, the same value as TYPE_GROUP_BUY_1035.
        addItemViewDelegate(new TaobaoCouponDelegate());

        addItemViewDelegate(new TypeLiveDelegate());
        addItemViewDelegate(new TypeLiveWaitDelegate());
        addItemViewDelegate(new TypeLiveCouponDelegate());
        addItemViewDelegate(new TypeLiveHistoryDelegate());
        addItemViewDelegate(new TypeLiveProductManagerDelegate());
        addItemViewDelegate(new TypeLiveSecKillManagerDelegate());
        addItemViewDelegate(new TypeGroupBuyDelegate());
        addItemViewDelegate(new TypeGroupBuyOrderDelegate());


        // When the context is not an Activity, screenWidth keeps its default of 0.
        // TypeGroup1024Delegate copes with that by measuring the view itself.
        if (mContext instanceof Activity) {
            screenWidth = CommonUtils.getScreenWidth((Activity) mContext);
        }
        // Cell width for the two-column product cards: half of the screen width less 12dp. On a
        // 1080px screen where 12dp converts to 36px this gives (1080 - 36) / 2 = 522px. initTuan
        // uses it for both sides of the square cover.
        width = (screenWidth - CommonUtils.dipTopx(mContext, 12)) / 2;

        // Shared progress dialog used by the dig requests and, unless replaced, by the live
        // delegates' request flows.
        dialogProgress = new DialogProgress(mContext);

        // Entry animation used by setLayoutAnimation. Because it is a single instance, starting or
        // cancelling it for one row acts on the same Animation object for every row.
        animation = AnimationUtils.loadAnimation(mContext, R.anim.item_animation_from_bottom);


        userInfo = CommonUtils.getCurrentUserInfo(mContext);
    }



    /**
     * Read only in the status-600 branch of the live product rows. True hides the add-to-cart and
     * buy buttons; false hides the pin controls.
     */
    private boolean isManager; // 是否是管理界面

    public void setManager(boolean manager) {
        isManager = manager;
    }

    /**
     * Read at bind time and also by TypeLiveProductManagerDelegate.getItemViewLayoutId. Changing
     * it after rows have been inflated changes their binding, but those rows keep the layout they
     * were inflated with.
     */
    private int liveProductStatus; // 直播商品状态：500选择商品，200销售中，300售罄，400暂停销售，600商品展示

    public void setLiveProductStatus(int liveProductStatus) {
        this.liveProductStatus = liveProductStatus;
    }

    // 秒杀选品标志，为真时只能单选
    private boolean is_seckill;

    public void setIs_seckill(boolean is_seckill) {
        this.is_seckill = is_seckill;
    }

    private int live_apply_id;

    public void setLive_apply_id(int live_apply_id) {
        this.live_apply_id = live_apply_id;
    }

    /**
     * Called with an empty string after each status-500 row tap, not with the bean that was
     * tapped.
     */
    private OnLiveProductCheckListener onLiveProductCheckListener;

    public void setOnLiveProductCheckListener(OnLiveProductCheckListener onLiveProductCheckListener) {
        this.onLiveProductCheckListener = onLiveProductCheckListener;
    }

    public interface OnLiveProductCheckListener<T> {
        void onCheck(T bean);
    }

    /**
     * Removals in the live delegates take the row out of mDatas only when a wrapper is set.
     * Pinning and countdown changes alter the data even without one but are then not redrawn until
     * the next bind.
     */
    public void setWrapper(HeaderAndFooterWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * 填充团购商品条目，点击跳转商品详情
     */
    private void initTuan(ViewHolder holder, final TuanProductListTO.DataBean dataBean) {
        // Shared by TypeGroup1002Delegate. It fills a product card from the bean, and tapping the
        // card opens the group item details when the id is positive.
        ImageView ivCover = (ImageView) holder.getView(R.id.iv_thing_cover);
        View viewLine1 = holder.getView(R.id.view_thing_line_left);
        View viewLine2 = holder.getView(R.id.view_thing_line_right);
        // Forces the cover into a square of the precomputed width, so both cells of a two-column
        // row end up the same size.
        ivCover.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        ImageLoad.displayImage(dataBean.getMiddle_pic(), ivCover);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id of 0 or less is treated as absent, and the tap does nothing.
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

        // A blank promo gives the product name both text lines. With a promo, the promo takes one
        // line and the name keeps one, so the card height stays the same.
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
        // doubleTrans drops a trailing .0, so a price of 59.0 shows as ¥59 and 59.5 as ¥59.5.
        tvPrice.setText("¥" + doubleTrans(dataBean.getPrice()));


        //分销价大于0即为达人，显示分销价。否则是普通用户，显示点赞
        if (dataBean.getDistribution_price() > 0) {
            layoutDaren.setVisibility(View.VISIBLE);
            // Distribution price is also trimmed with doubleTrans, so 12.0 reads 12元.
            tvDaren.setText(doubleTrans(dataBean.getDistribution_price()) + "元");
            layoutLike.setVisibility(View.GONE);
        } else {
            layoutDaren.setVisibility(View.GONE);
            layoutLike.setVisibility(View.VISIBLE);
            // A thumb count of 0 or less leaves the text empty rather than showing 0.
            tvLike.setText(dataBean.getThumb() > 0 ? String.valueOf(dataBean.getThumb()) : "");
            layoutLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Digs the product with type 3. The count TextView goes to RequestHelper
                    // together with the shared dialogProgress.
                    collectionDig(dataBean.getId(), 3, tvLike);
                }
            });
        }
    }

    /**
     * Same filling as the ViewHolder overload, but it finds views with findViewById on a plain
     * View. TypeGroup1019Delegate uses it for the two FrameLayout cells inside one row, and it
     * sets the click on that cell rather than on the whole row.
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
        // This overload prints price and distribution price with String.valueOf instead of
        // doubleTrans, so a whole price of 59.0 shows as ¥59.0 here.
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


    /**
     * Shared by all 1010 rows and created on the first delete tap. Its cancel and confirm
     * listeners are replaced on every tap, so the confirm acts on the row whose icon was tapped
     * last.
     */
    private CustomDialog customDialog;
    private int width;

    /**
     * Set by a screen that shows this list inside a price-ratio dialog. While set, taps on 1004,
     * 1006, 1007 and 1009 rows dismiss the dialog before navigating, and their dig, share and
     * picture-grid taps are ignored.
     */
    private MyDialog mPriceRatioDiaoig;

    public void setPriceRatioDiaoig(MyDialog mPriceRatioDiaoig) {
        this.mPriceRatioDiaoig = mPriceRatioDiaoig;
    }

    /**
     * Subtracted from the position when TypeGroup1018Delegate numbers comment floors.
     */
    private int itemSize;

    /**
     * 跳转WebViewActivity
     */
    private void startWebActivity(String url) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    private void setLayoutAnimation(int position, View viewParent) {
        // Plays the entry animation the first time a key is seen and records the key, so later
        // binds of the same key cancel the animation instead. A null view returns before anything
        // is recorded.
        if (viewParent == null) {
            return;
        }
        // Clears any animation left on a recycled view from its previous binding before deciding
        // whether to animate again.
        viewParent.clearAnimation();
        if (!findItem(position)) {
            // The casts cover only these three layout classes. Any other parent gets no layout
            // animation, but its key is still recorded as animated.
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
            // A key seen before skips the animation on this bind.
            animation.cancel();
        }
    }

    private boolean findItem(int position) {
        // Linear scan of the recorded keys. The cost grows with the number of distinct keys that
        // have been animated.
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

    public static String doubleTrans(double num) {
        // Whole numbers lose their fractional part: 12.0 gives "12" and -3.0 gives "-3" (since
        // -3.0 % 1.0 is -0.0, which equals 0). 12.5 stays "12.5", and NaN fails the test and
        // prints "NaN". Whole values beyond the long range are clamped by the cast to
        // Long.MAX_VALUE or Long.MIN_VALUE.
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
     * A setter despite its capitalised name. It stores the listener that 1018 comment rows call
     * for reward and comment taps.
     */
    public void OnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    class TypeBannerDelegate implements ItemViewDelegate<ItemType> {
        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Banner rows inflate the user-centre layout and bind no data in convert beyond a
            // debug log.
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

    class TypeGroup1001Delegate implements ItemViewDelegate<ItemType> {
        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Rows with code 1001 show item_swipe_type_01 exactly as inflated, because convert
            // binds nothing.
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
                    (TuanProductListTO.DataBean) mDatas.get(position - headerSize).t;
            // The payload is read from mDatas by position minus headerSize, not from item, so it
            // depends on setHeaderSize being correct.
            logger.debug("tang " + dataBean.toString());
            initTuan(holder, dataBean);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_02;
        }
    }

    class TypeGroup1003Delegate implements ItemViewDelegate<ItemType> {
        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Like 1001, rows with code 1003 show their layout as inflated, with nothing bound.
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
            // The divider above the row shows only for the first position. The tap opens the
            // group-buy details screen without passing any id.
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
            // Same divider rule as TypeGroupBuyDelegate. The tap opens the group-buy order screen
            // without an id.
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

    /**
     * 将url转成超链接并指定处理
     *
     * @param spannableStringBuilder
     * @param urlSpan
     */
    private void setLinkClickable(final SpannableStringBuilder spannableStringBuilder, final URLSpan urlSpan) {
        // Lays a ClickableSpan over the exact range and flags of the URLSpan, so the link gets its
        // own color and its tap goes through WebViewClientUtils. The original URLSpan is not
        // removed from the builder.
        int start = spannableStringBuilder.getSpanStart(urlSpan);
        int end = spannableStringBuilder.getSpanEnd(urlSpan);
        int flags = spannableStringBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                // Sets only the color and does not call the superclass, which is where the default
                // underline would come from.
                textPaint.setColor(Color.parseColor("#337ab7"));
            }

            @Override
            public void onClick(final View view) {
                // Marks the view with a non-empty tag for 200 ms. The comment text's own click
                // listener in TypeGroup1018Delegate sees the tag and skips opening the comment
                // details when the tap landed on a link.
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
        // Shows the amount in a centred dialog and calls onClickListener with a null view once the
        // dialog is dismissed, whether through the close icon or otherwise.
        final MyDialog myDialog = new MyDialog(mContext);
        View dialogView = View.inflate(mContext, R.layout.dialog_red_envelop_take, null);
        // The root is 70% of the screen width, so a 1080px screen gives a 756px-wide dialog.
        dialogView.findViewById(R.id.root).setLayoutParams(new LinearLayout.LayoutParams((int) (0.7 * ScreenUtils.getScreenWidth(mContext)), LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView priceInfo = (TextView) dialogView.findViewById(R.id.tv_price_info);
        ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView shareView = (TextView) dialogView.findViewById(R.id.tv_share);

        // The share button in this layout is not used here and stays hidden.
        shareView.setVisibility(View.GONE);

        priceInfo.setText(price + "元");

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });

        // The dismiss callback is attached only when MyDialog exposes a Dialog. Without one, the
        // caller's follow-up step does not run.
        if (myDialog.getDialog() != null) {
            myDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The view argument is null; the ship-commission caller ignores it.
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
        // A logged-out user gets the sign-in prompt and no request is sent.
        if (CommonUtils.getCurrentUserInfo(mContext) == null) {
            showNotLoginDialog();
        } else {
            try {
                // Only the id is set on the item sent to the remote cart. The purchase amount of 1
                // is set later, and only for the local copy.
                final HomeItemTO homeItemDetails = new HomeItemTO();
                homeItemDetails.setId(itemId);
                // Keeps the dialog in a field so that both callbacks and the outer catch can close
                // it.
                progressDialog = CustomProgressDialog.showDialog(mContext, R.string.msg_fg_shopping_cart_adding_to_cart, true);
                final ShoppingCartService shoppingCartService = new ShoppingCartService(mContext);

                shoppingCartService.addItemToRemoteCartAsync(homeItemDetails, new CommonAsyncCallBack() {

                    @Override
                    public void onFinished(String result) {
                        try {
                            SingleResultTO resultTO = null;
                            try {
                                Gson gson = new Gson();
                                // The TypeToken makes Gson build the data field as
                                // AddCartResponseTO, which the cast further down relies on.
                                resultTO = gson.fromJson(result, new TypeToken<SingleResultTO<AddCartResponseTO>>() {
                                }.getType());
                            } catch (JsonSyntaxException e) {
                                logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                            }
                            // Error code 0 is success and 10001 shows the session-timeout prompt.
                            // Any other code only closes the progress dialog.
                            if (resultTO.getError_code() == 0) {
                                boolean isAddSucc = false;
                                AddCartResponseTO responseDTO = (AddCartResponseTO) resultTO.getData();

                                if (responseDTO != null) {
                                    // A true result adds one unit to the local cart, refreshes
                                    // MainActivity's cart marker and shows the success toast.
                                    if (responseDTO.isResult()) {
                                        resultTO.getData();
                                        isAddSucc = true;
                                        homeItemDetails.setPurchaseAmt(1);
                                        shoppingCartService.addItemToLocalCart(homeItemDetails);
                                        MainActivity.instance.updateShoppingCartMarker();
                                        ComponentUtils.toastMsgToCenter((Activity) mContext, mContext.getString(R.string.msg_home_order_add_to_cart_success));
                                    } else {
                                        // A false result with a non-blank desc shows that text as
                                        // a failure. With no desc, the add is still reported as a
                                        // success and counted on the badge.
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
                                        // The badge update runs on MainActivity's UI thread. It
                                        // adds one to the current badge count instead of reading
                                        // the cart, so a badge of 3 becomes 4. The same number
                                        // goes to LiveProductDialog's cart label when that view
                                        // exists.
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
                            // Any failure while handling the response is logged, and the progress
                            // dialog is still closed just below.
                            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    // The typed callback is not used for results here; it only closes the progress
                    // dialog.
                    @Override
                    public void onFinishedTO(Object resultTO) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            } catch (Exception e) {
                // Failures before the request is queued, such as building the service, are logged
                // and close the dialog.
                logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    private void showNotLoginDialog() {
        // A two-button prompt. The right button dismisses it and opens LoginActivity; the left
        // button only dismisses it.
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires requestWindowFeature to come before setContentView; called after, it
        // throws.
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
     * 顶踩
     *
     * @param id
     * @param type
     */
    public void collectionDig(int id, int type, final TextView leftDiggNum) {
        // Both overloads forward to RequestHelper.collectionDig with a fixed argument of 1 and the
        // shared dialogProgress. The callers here pass type 1 from the share-list rows, 2 from
        // comment rows, 3 from group-buy product cards and 8 from the 1010 and 1013 rows.
        RequestHelper.getInstance().collectionDig(mContext, dialogProgress, id, type, 1, leftDiggNum, null);
    }

    public void collectionDig(int id, int type, final TextView leftDiggNum, View animView) {
        // This variant also passes the pressed layout as animView; 1018 comment rows use it for
        // their dig button.
        RequestHelper.getInstance().collectionDig(mContext, dialogProgress, id, type, 1, leftDiggNum, animView, null);
    }



    /**
     * 淘宝专享
     */
    class TaobaoCouponDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Claims the literal 1035, the value of TYPE_GROUP_BUY_1035.
            return item.type == 1035;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {
            // The payload comes from item.t. A null payload skips all binding, so the recycled
            // views keep what they showed before.
            final TaobaoCouponTO dataBean = (TaobaoCouponTO) item.t;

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

                // Each text falls back to an empty string, so the 元 suffix still renders: an empty
                // price shows just 元.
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

                // Seller type 0 gets one logo and every other value gets the other.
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
                // Positive cashback is shown as the raw double with a rebate prefix, so 5.0 reads
                // 返利5.0元. Zero or less hides the label, but its click listener is still set.
                if (cashback > 0) {
                    tv_cashback.setVisibility(View.VISIBLE);

                    tv_cashback.setText("返利" + cashback + "元");
                } else {
                    tv_cashback.setVisibility(View.GONE);
                }
                tv_cashback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens one fixed article whatever the row is.
                        JumpUtils.toArticleDetailsActivity(mContext, 722875);
                    }
                });

                // 查看相关
                tv_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Searches by this row's title. The second argument is passed through
                        // unchanged.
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
                                if (coupon_url.contains("https://")) {
                                    // 替换https
                                    taobaoUrl = coupon_url.replace("https://", AppUtil.TAOBAO_SECHME);
                                } else if (coupon_url.contains("http://")) {
                                    // 替换http
                                    taobaoUrl = coupon_url.replace("http://", AppUtil.TAOBAO_SECHME);
                                }
                                AppUtil.openOtherApp(mContext, taobaoUrl);

                            } else if (AppUtil.isTmallClientAvailable(mContext)) {
                                String tamllUrl = AppUtil.TMALL_SECHME + coupon_url;
                                AppUtil.openOtherApp(mContext, tamllUrl);
                            } else {
                                JumpUtils.toWebActivity(mContext, coupon_url);
                            }
                        } catch (Exception e) {
                            // Any exception while handing the URL to another app falls back to the
                            // in-app web view with the raw coupon URL.
                            e.printStackTrace();
                            JumpUtils.toWebActivity(mContext, coupon_url);
                        }
                    }
                });

                // Both the title and the cover open the product URL through WebViewClientUtils,
                // not the coupon URL.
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

    /**
     * Thumbnail adapter for the share rows' picture grid. It is static, so it holds no reference
     * to an adapter instance.
     */
    public static  class PicAdapter extends CommonAdapter<String> {

        private int screenWidth, gridWidth;

        public PicAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
            screenWidth = ScreenUtils.getScreenWidth(context);
            // Each cell is a third of the screen less 26dp: on a 1080px screen where 26dp converts
            // to 78px, (1080 - 78) / 3 = 334px square.
            gridWidth = (screenWidth - DensityUtil.dip2px(26)) / 3;
        }

        @Override
        protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, final String item, int position) {

            ImageView iv_pic = viewHolder.getView(R.id.iv_pic);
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
            // Claims the literal 1033. The payload is taken from item.t, not from mDatas.
            return item.type == 1033;
        }

        @Override
        public void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ItemType item, int position) {

            final RebatesBeanTO.DataBean dataBean = (RebatesBeanTO.DataBean) item.t;

            logger.debug("alex TypeGroupRebatesDelegate" + dataBean.toString());
            View view_line = holder.getView(R.id.view_line);
            CircleImageView iv_avatar = holder.getView(R.id.iv_avatar);
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_price = holder.getView(R.id.tv_price);
            TextView tv_info = holder.getView(R.id.tv_info);
            TextView tv_from = holder.getView(R.id.tv_from);

            // isNoneBlank with a single argument acts as a not-blank test, so blank names and
            // prices become empty strings.
            String title = StringUtils.isNoneBlank(dataBean.getFrom_name()) ? dataBean.getFrom_name() : "";
            String price = StringUtils.isNoneBlank(dataBean.getPrice()) ? dataBean.getPrice() : "";

            // Builds an HTML info line. The status text is wrapped in a font color chosen by
            // status "1", "2" or "3"; any other status adds only the spacer. Then come the
            // relative creation time and the order number, and Html.fromHtml renders the result.
            StringBuffer name = new StringBuffer();
            if (!TextUtils.isEmpty(dataBean.getStatus_des())) {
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
                    // The creation time is turned into a relative string by DateUtils. A parse
                    // failure drops it from the line and the rest still renders.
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

            // With no status, time or order id the line is empty, and tv_info is cleared.
            tv_info.setText(Html.fromHtml(name.toString()));

            tv_name.setText(title);
            tv_price.setText(price + "元");

            // The divider shows only above the first row.
            if (position == 0) {
                view_line.setVisibility(View.VISIBLE);
            } else {
                view_line.setVisibility(View.GONE);
            }

            // With no from_url the avatar's click listener is cleared, so a recycled holder does
            // not keep the previous row's link.
            if (!TextUtils.isEmpty(dataBean.getFrom_url())) {
                iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, dataBean.getFrom_url());
                    }
                });
            } else {
                iv_avatar.setOnClickListener(null);
            }

            // The source text shows from_content, but a tap opens share_url, a different field.
            if (!TextUtils.isEmpty(dataBean.getFrom_content())) {
                tv_from.setVisibility(View.VISIBLE);
                tv_from.setText("来源: " + dataBean.getFrom_content());
                tv_from.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, dataBean.getShare_url());
                    }
                });
            } else {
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
            // Claims the literal 1028 and reuses the rebate row layout for commission entries.
            return item.type == 1028;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {
            final CommissionInfoTO.DataBean dataBean = (CommissionInfoTO.DataBean) itemType.t;
            // A null payload returns before binding, so the recycled views keep their previous
            // content.
            if (dataBean == null) {
                return;
            }

            View line = holder.getView(R.id.view_line);//线是否显示
            if (position == 0) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }

            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            TextView tvInfo = (TextView) holder.getView(R.id.tv_info);
            TextView tvFrom = (TextView) holder.getView(R.id.tv_from);
            TextView tvPrice = (TextView) holder.getView(R.id.tv_price);

            String userName = TextUtils.isEmpty(dataBean.getUser_name()) ? "" : dataBean.getUser_name();
            String statusDesc = TextUtils.isEmpty(dataBean.getStatus_des()) ? "" : dataBean.getStatus_des();
            String order_id = TextUtils.isEmpty(dataBean.getOrder_id()) ? "" : dataBean.getOrder_id();
            tvName.setText(userName);
            tvPrice.setText(dataBean.getCommission() + "元");
            // Joins the order id and order amount, so order A1 for 99.5 reads 订单 A1 金额 99.5元.
            tvInfo.setText("订单 " + order_id + " 金额 " + dataBean.getOrder_price() + "元");
            //设置待领取
            if ("1".equals(dataBean.getStatus())) {
                // Status "1" greys out the amount; every other status uses the highlight color.
                tvPrice.setTextColor(Color.parseColor("#9A9A9A"));
            } else {
                tvPrice.setTextColor(Color.parseColor("#ff4c66"));
            }

            String time = "";
            // update_time wins over create_time. The chosen stamp is shown as a relative time, or
            // as the raw string if it does not parse.
            if (!TextUtils.isEmpty(dataBean.getUpdate_time())) {
                time = dataBean.getUpdate_time();
            } else if (!TextUtils.isEmpty(dataBean.getCreate_time())) {
                time = dataBean.getCreate_time();
            }
            if (!TextUtils.isEmpty(time)) {
                try {
                    long times = DateUtils.stringToLong(time, "yyyy-MM-dd HH:mm:ss");
                    time = DateUtils.timeDifference(times);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The status text and time share tv_from; this delegate writes nothing to the avatar
            // row's other views.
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
                    // user_id must parse as an int, because Integer.valueOf throws on any other
                    // text inside the click handler.
                    if (!TextUtils.isEmpty(dataBean.getUser_id())) {
                        JumpUtils.toSellerDetailsActivity(mContext, Integer.valueOf(dataBean.getUser_id()), SellerDetailsActivity.TYPE_USER_CENTER);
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
            // Claims the literal 1034 and reuses the rebate row layout.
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
            // The source line from the rebate layout is not used by this row type.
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

            // The relative time is captured here so that the take callback can rewrite the info
            // line with it later.
            final String finalTime = createTime;
            // Pending rows swap the amount for a take button; every other status shows the amount.
            if ("1".equals(dataBean.getStatus())) {//待领取状态
                tvGet.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.GONE);
                tvGet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Takes the commission by id. On error_code 0 the amount dialog appears,
                        // and the row flips to taken only when that dialog is dismissed. Other
                        // codes and failures leave the row unchanged.
                        RequestHelper.getInstance().takeShipCommission(mContext, dataBean.getId(), new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object response) {
                                if (response != null) {
                                    String resultStr = (String) response;
                                    try {
                                        JSONObject jsonObject = new JSONObject(resultStr);
                                        int errorCode = jsonObject.optInt("error_code");
                                        if (errorCode == 0) { //成功
                                            showPriceInfoDialog(dataBean.getPrice(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Storing status "2" on the bean means a later bind
                                                    // takes the else branch and shows the amount instead
                                                    // of the take button.
                                                    dataBean.setStatus("2");
                                                    tvGet.setVisibility(View.GONE);
                                                    tvPrice.setVisibility(View.VISIBLE);

                                                    // Broadcasts the amount as a double to
                                                    // MakeMoneyActivity.ACTION_TOTAL_PRICE receivers.
                                                    // Double.valueOf throws NumberFormatException if the
                                                    // price is not numeric.
                                                    if (!TextUtils.isEmpty(dataBean.getPrice())) {
                                                        Intent intent = new Intent(MakeMoneyActivity.ACTION_TOTAL_PRICE);
                                                        intent.putExtra("price", Double.valueOf(dataBean.getPrice()).doubleValue());
                                                        mContext.sendBroadcast(intent);
                                                    }
                                                    // The info line becomes the taken marker plus the
                                                    // time captured at bind.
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
            // The initial info line. A successful take overwrites it.
            tvTime.setText(statusDesc + " " + finalTime);
            iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(dataBean.getFrom_user_id())) {
                        JumpUtils.toSellerDetailsActivity(mContext, Integer.valueOf(dataBean.getFrom_user_id()), SellerDetailsActivity.TYPE_USER_CENTER);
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
            // Claims the literal 1029. The payload comes from item.t and is used without a null
            // check.
            return item.type == 1029;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {

            final CouponBeanTO couponTO = (CouponBeanTO) itemType.t;
            View line = holder.getView(R.id.line);
            // The bottom line shows only on the row whose position equals the last mDatas index.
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

            // Coupon value with a trailing .0 removed, so 20.0 shows as 20.
            tv_price.setText(doubleTrans(couponTO.getPrice()));
            tvCategory.setText(storeName + " " + category);
            tv_time.setText(time1 + "~" + time2);
            tv_platform.setText(platform);
            tv_coupon_status.setText(proceedsPrice);
            FrameLayout layoutType = (FrameLayout) holder.getView(R.id.layout_type);
            // The exact text 无门槛使用 (usable without a minimum) picks the second badge background;
            // any other limit text picks the first.
            if (proceedsPrice.equals("无门槛使用")) {
                layoutType.setBackgroundResource(R.drawable.icon_coupon_type2);
            } else {
                layoutType.setBackgroundResource(R.drawable.icon_coupon_type1);
            }

            // The whole row opens the coupon's target URL.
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
            // Claims the literal 1030 for claimable coupons.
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

            final int user_counts_limit = couponTO.getUser_counts_limit();
            int user_taken_counts = couponTO.getUser_taken_counts();
            // Once the user has taken at least one coupon, the usage line adds the taken count in
            // red through Html. With limit 3 and one taken it reads 限领3次 您已领取1张; with none taken,
            // only 限领3次.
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
                    // Redeems by source code. On error_code 0 it adds one to the bean's taken
                    // count and redraws the usage line in place without refreshing the list.
                    RequestHelper.getInstance().exchangeCouponCode(mContext, couponTO.getSource_code(), new HttpRequestListener() {
                        @Override
                        public void onSuccess(Object response) {
                            try {
                                BaseSimpleTO baseSimpleTO = GsonUtils.fromJson(BaseSimpleTO.class, (String) response);
                                if (baseSimpleTO.getError_code() == 0) {//领取成功
                                    int takenCounts = couponTO.getUser_taken_counts() + 1;
                                    couponTO.setUser_taken_counts(takenCounts);
                                    // After the increment the count is at least 1 whenever it
                                    // started non-negative, so the red-count branch is the one
                                    // that runs.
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
                                    // A rejection shows the server's message only when it is not
                                    // empty.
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
            // Claims the literal 1031. The payload comes from item.t.
            return item.type == 1031;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {
            WorkOrderTO workOrderTO = (WorkOrderTO) itemType.t;

            TextView tv_order_code = (TextView) holder.getView(R.id.tv_order_code);//工单号
            TextView tv_dig_num = (TextView) holder.getView(R.id.tv_dig_num);//回复个数
            TextView tv_info = (TextView) holder.getView(R.id.tv_info);//描述
            TextView tv_time = (TextView) holder.getView(R.id.tv_time);//时间

            String id = StringUtils.isNoneBlank(workOrderTO.getId()) ? workOrderTO.getId() : "";
            String info = StringUtils.isNoneBlank(workOrderTO.getInfo()) ? workOrderTO.getInfo() : "";
            String createTime = StringUtils.isNoneBlank(workOrderTO.getCreate_time()) ? workOrderTO.getCreate_time() : "";
            int reviewNum = workOrderTO.getReview_num();

            tv_order_code.setText(id);
            // A count of zero or less shows a no-reply label instead of a number, such as 3个回复 for
            // three replies.
            tv_dig_num.setText(reviewNum > 0 ? (reviewNum + "个回复") : "暂无回复");
            tv_info.setText(info);
            tv_time.setText(createTime);

            // The id is captured for the click, which opens the work-order details.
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
            // Claims the literal 1032.
            return item.type == 1032;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {
            // Reads the reply from mDatas at position minus headerSize instead of using itemType.
            WorkOrderReplyTO replyTO = (WorkOrderReplyTO) mDatas.get(position - headerSize).t;
            logger.debug("trace TypeGroupWorkOrderCommentDelegate"+replyTO.toString());
            ImageView iv_daren = (ImageView) holder.getView(R.id.iv_daren);//达人标识
            CircleImageView iv_user_photo = (CircleImageView) holder.getView(R.id.iv_user_photo);
            TextView tv_user_name = (TextView) holder.getView(R.id.tv_user_name);
            TextView tv_create_time = (TextView) holder.getView(R.id.tv_create_time);
            TextView tv_comment_info = (TextView) holder.getView(R.id.tv_comment_info);

            String userName = StringUtils.isNoneBlank(replyTO.getUser_name()) ? replyTO.getUser_name() : "";
            String info = StringUtils.isNoneBlank(replyTO.getInfo()) ? replyTO.getInfo() : "";

            // The divider shows only on a reply flagged as header.
            holder.getView(R.id.view_line).setVisibility(replyTO.isHeader() ? View.VISIBLE : View.GONE);

            ImageLoad.displayImage(replyTO.getUser_avatar(), iv_user_photo);
            tv_user_name.setText(userName);
            iv_daren.setVisibility(View.GONE);//这里先隐藏

            // When PatternUtils finds HTML, the text is parsed with an image getter sized to
            // screenWidth and a custom tag handler, and each URLSpan is wrapped by
            // setLinkClickable. Plain text is set unchanged.
            boolean result = PatternUtils.matcherHtml(info);
            logger.debug("是否存在HTML标签 1: " + result);
            if (result) {
                // LinkMovementMethod is what lets the ClickableSpans receive taps inside the
                // TextView.
                tv_comment_info.setMovementMethod(LinkMovementMethod.getInstance());
                Spanned spanContent = Html.fromHtml(info,
                        new URLImageGetter(mContext, tv_comment_info, screenWidth),
                        new URLTagHandler(mContext));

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

            String time = replyTO.getCreate_time();
            if (StringUtils.isNotBlank(time)) {
                long times;
                try {
                    // A creation time that fails to parse leaves tv_create_time with whatever it
                    // showed before.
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

    class TypeGroup1020Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_20;
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Claims the literal 1020. The payload is a RewardTO holding the reward list and the
            // total.
            return item.type == 1020;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {
            RewardTO rewardList = (RewardTO) item.t;
            if (rewardList == null) {
                return;
            }

            ListView listView = holder.getView(R.id.nest_list_view);

            // An empty list hides the ListView. Otherwise a header with the count and total is
            // shown.
            if (rewardList.getList().size() > 0) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_reward, null);
                TextView tvRewardInfo = (TextView) view.findViewById(R.id.tv_reward_info);

                // The ListView's tag works as a marker. The first bind adds the header and stores
                // its TextView there; later binds of the recycled holder reuse that TextView
                // instead of adding a second header.
                Object headTag = listView.getTag();
                if (headTag == null) {
                    listView.addHeaderView(view);
                    listView.setTag(tvRewardInfo);
                } else {
                    tvRewardInfo = (TextView) headTag;
                }

                // Rounds the total half-up to two places. A total of 7.125 with two rewards reads
                // 收到 2 次打赏, 共 7.13 元.
                BigDecimal b = new BigDecimal(rewardList.getTotal_price());
                double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                tvRewardInfo.setText("收到 " +
                        rewardList.getList().size() + " 次打赏, " +
                        "共 " +
                        f1 +
                        " 元 ");
                listView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);
            }

            // A new RewardAdapter is set on every bind.
            RewardAdapter adapter = new RewardAdapter(mContext, R.layout.item_reward, rewardList.getList());
            listView.setAdapter(adapter);

            // Rows are sized at 45dp each. The six-row height given to the constructor is replaced
            // a few steps further on.
            int textSize = DensityUtil.dip2px(45);
            int leftAndRight = DensityUtil.dip2px(10);

            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (textSize * 6));

            layoutParams.leftMargin = leftAndRight;
            layoutParams.rightMargin = leftAndRight;
            layoutParams.bottomMargin = leftAndRight;

            // one row per reward plus the header row
            int listItemSize = rewardList.getList().size();
            // With three rewards this is 4 × 45dp. An empty list gives one row, though the view is
            // hidden in that case.
            layoutParams.height = textSize * (listItemSize + 1);

            listView.setLayoutParams(layoutParams);

        }
    }

    class TypeGroup1021Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_21;
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Claims the literal 1021. The payload is a list of news beans, cast without checking
            // its element type.
            return item.type == 1021;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {
            List<UserIndexTO.NewsListBean> newsList = (List<UserIndexTO.NewsListBean>) item.t;
            if (newsList == null) {
                return;
            }
            NestListView nestListView = holder.getView(R.id.list_view);
            // A new adapter is set on every bind. Each notice title opens its URL through
            // WebViewClientUtils.
            nestListView.setAdapter(new CommonAdapter<UserIndexTO.NewsListBean>(mContext, R.layout.item_transport_notice, newsList) {
                @Override
                protected void convert(com.zhy.adapter.abslistview.ViewHolder holder, final UserIndexTO.NewsListBean item, int position) {
                    TextView tvNotice = holder.getView(R.id.tv_notice);
                    tvNotice.setText(item.getTitle());
                    tvNotice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, item.getUrl());
                        }
                    });
                }
            });
        }
    }

    class TypeGroup1022Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_22;
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Claims the literal 1022 for section titles with an optional right-hand action.
            return item.type == 1022;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {
            final TitleItemTO titleItemTO = (TitleItemTO) item.t;
            if (titleItemTO == null) {
                return;
            }
            TextView tv_title_left_text = holder.getView(R.id.tv_title_left_text);
            TextView tv_title_right_text = holder.getView(R.id.tv_title_right_text);

            tv_title_left_text.setText(titleItemTO.getLeftText());
            tv_title_right_text.setText(titleItemTO.getRightText());

            tv_title_right_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank url makes the right-hand text do nothing when tapped.
                    if (StringUtils.isNotBlank(titleItemTO.getUrl())) {
                        /**
                         * 1、需要登录
                         * type:userCenter
                         * */
                        if(titleItemTO.getUrl().equals("userCenter")){
                            // The userCenter keyword needs a logged-in user. After login it
                            // finishes the current activity and starts MainActivity with
                            // APP_NOTIFICATION_KEY set to "3".
                            if (CommonUtils.getCurrentUserInfo(mContext) == null) {
                                LoginDialog.showNotLoginDialog(mContext);
                                return;
                            }
                            if (mContext instanceof Activity) {
                                ((Activity) mContext).finish();
                            }
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.putExtra("APP_NOTIFICATION_KEY", "3");
                            ActivityUtils.startActivity(intent);

                        }else{
                            // Any other url is routed through WebViewClientUtils.
                            WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, titleItemTO.getUrl());

                        }
                    }
                }
            });

        }
    }

    class TypeGroup1023Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            // Reuses the 1021 list layout for warehouse entries. The whole entry is tappable here,
            // not only its text.
            return R.layout.item_swipe_type_21;
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1023;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {

            List<WareHouseTO> warehouselist = (List<WareHouseTO>) item.t;
            if (warehouselist == null) {
                return;
            }
            NestListView nestListView = holder.getView(R.id.list_view);
            nestListView.setAdapter(new CommonAdapter<WareHouseTO>(mContext, R.layout.item_warehouse, warehouselist) {
                @Override
                protected void convert(com.zhy.adapter.abslistview.ViewHolder holder, final WareHouseTO item, int position) {
                    TextView tvNotice = holder.getView(R.id.tv_notice);
                    tvNotice.setText(item.getName());
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, item.getUrl());
                        }
                    });
                }
            });
        }
    }

    class TypeGroup1024Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_message;
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Claims the literal 1024 for message rows. The payload is used without a null check.
            return item.type == 1024;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {

            final MessageListTO bean = (MessageListTO) item.t;

            CircleImageView iv_user_photo = holder.getView(R.id.iv_user_photo);
            TextView tv_user_name = holder.getView(R.id.tv_user_name);
            ImageView iv_daren = holder.getView(R.id.iv_daren);
            TextView tv_create_time = holder.getView(R.id.tv_create_time);
            TextView tv_go_look = holder.getView(R.id.tv_go_look);
            TextView tv_remark = holder.getView(R.id.tv_remark);
            final ImageView iv_thing_cover = holder.getView(R.id.iv_thing_cover);
            final ImageView ivStatus = holder.getView(R.id.iv_status);

            // Status 0 shows the unread marker.
            ivStatus.setVisibility(bean.getStatus() == 0 ? View.VISIBLE : View.GONE);

            /**头像*/
            ImageLoad.displayImage(bean.getUser_avatar(), iv_user_photo);
            /**达人*/
            iv_daren.setVisibility(View.GONE);

            String create_time = bean.getCreate_time();
            if (StringUtils.isNotBlank(create_time)) {
                tv_create_time.setText(create_time);
            } else {
                tv_create_time.setText("");
            }
            String user_nick = bean.getUser_nick();
            if (StringUtils.isNotBlank(user_nick)) {
                tv_user_name.setText(user_nick);
            } else {
                tv_user_name.setText("");
            }
            String remark = bean.getContent();
            if (StringUtils.isNotBlank(remark)) {
                tv_remark.setText(remark);
            } else {
                tv_remark.setText("");
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap sets status 1 on the bean and hides the marker at once, so the change
                    // survives later binds.
                    bean.setStatus(1);
                    ivStatus.setVisibility(View.GONE);
                    WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, bean.getUrl());
                }
            });

            // The picture URL is stored on the cover under its own id before the asynchronous
            // load. The callback applies the bitmap only if the tag still matches, so a recycled
            // row does not receive a stale image.
            iv_thing_cover.setTag(R.id.iv_thing_cover, bean.getPic());
            if (StringUtils.isNotBlank(bean.getPic())) {
                iv_thing_cover.setVisibility(View.VISIBLE);
                ImageLoad.loadImage(bean.getPic(), new SimpleImageLoadingCallback() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (loadedImage != null && bean.getPic().equals(iv_thing_cover.getTag(R.id.iv_thing_cover))) {
                            try {

                                int viewWidth = screenWidth;//屏幕宽度
                                // Falls back to the view's width, then to its measured width, when
                                // screenWidth was never set.
                                if (viewWidth == 0) {
                                    viewWidth = view.getWidth();
                                }
                                if (viewWidth == 0) {
                                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                    view.measure(w, h);
                                    viewWidth = view.getMeasuredWidth();
                                }
                                // Height keeps the bitmap's aspect ratio at viewWidth: a 600×400
                                // image on a 1080px width gives 400 / 600 × 1080 = 720px.
                                int viewHeight = (int) (loadedImage.getHeight() * 1.0 / loadedImage.getWidth() * viewWidth);

                                int defaultHeight = CommonUtils.dipTopx(mContext, 200);
                                logger.debug("viewHeight:" + viewHeight + ", defaultHeight:" + defaultHeight);

                                // Images shorter than 200dp are raised to 200dp, so a 300px result
                                // on a density-3 screen becomes 600px.
                                if (viewHeight < defaultHeight) {
                                    iv_thing_cover.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, defaultHeight));
                                } else {
                                    iv_thing_cover.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, viewHeight));
                                }
                                iv_thing_cover.setImageBitmap(loadedImage);
                            } catch (Exception e) {
                                logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                            }
                        }
                    }
                });
            } else {
                // A row without a picture hides the cover entirely.
                iv_thing_cover.setVisibility(View.GONE);
            }
        }
    }

    class TypeGroup1025Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_redpackage_list;
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Claims the literal 1025 for red-package rows.
            return item.type == 1025;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {

            final RedPackageTO redPackageTO = (RedPackageTO) item.t;
            if (redPackageTO == null) {
                return;
            }
            FrameLayout layout = holder.getView(R.id.layout);
            CircleImageView iv_user_photo = holder.getView(R.id.iv_user_photo);
            TextView tv_price = holder.getView(R.id.tv_price);
            TextView tv_title = holder.getView(R.id.tv_title);
            TextView tv_desc = holder.getView(R.id.tv_desc);
            TextView tv_time = holder.getView(R.id.tv_time);
            View line = holder.getView(R.id.line);

            // The divider shows on the row whose position equals headerSize, not on position 0 as
            // most delegates do.
            if(position == headerSize){
                line.setVisibility(View.VISIBLE);
            }else{
                line.setVisibility(View.GONE);
            }

            ImageLoad.displayImage(redPackageTO.getUser_avatar(), iv_user_photo);
            // Amounts are trimmed with doubleTrans, so 8.0 reads 8元.
            tv_price.setText(doubleTrans(redPackageTO.getPrice()) + "元");
            String title = "";
            if (StringUtils.isNoneBlank(redPackageTO.getTitle())) {
                title = redPackageTO.getTitle();
            }
            String desc = "";
            if (StringUtils.isNoneBlank(redPackageTO.getDesc())) {
                desc = redPackageTO.getDesc();
            }
            tv_title.setText(title);
            tv_desc.setText(desc);

            // Status 1 shows the end time on the active background. Any other status shows
            // status_name on the finished background.
            if (redPackageTO.getStatus() == 1) {
                tv_time.setText("截止" + redPackageTO.getEnd_time());
                layout.setBackgroundResource(R.drawable.shape_redpackage_start);
            } else {
                layout.setBackgroundResource(R.drawable.shape_redpackage_finish);
                tv_time.setText(StringUtils.isNoneBlank(redPackageTO.getStatus_name()) ? redPackageTO.getStatus_name() : "");
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap opens the grab screen with the package id.
                    JumpUtils.toGrabRedPackageActivity(mContext, redPackageTO.getId());
                }
            });

        }
    }

    class TypeGroup1026Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_order;
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Claims the literal 1026 for order rows.
            return item.type == 1026;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {

            final OrderInfoTO.DataBean dataBean = (OrderInfoTO.DataBean) item.t;

            if(dataBean == null){
                return;

            }

            TextView tv_order = holder.getView(R.id.tv_order);
            RecyclerView list_product_images = holder.getView(R.id.items);
            TextView tv_price = holder.getView(R.id.tv_price);
            TextView tv_time = holder.getView(R.id.tv_time);
            final TextView tv_status_no = holder.getView(R.id.tv_status_no);

            String order = TextUtils.isEmpty(dataBean.getId())?"":dataBean.getId();
            String price = TextUtils.isEmpty(dataBean.getPrice())?"":dataBean.getPrice();
            String time = TextUtils.isEmpty(dataBean.getCreate_time())?"":dataBean.getCreate_time();
            String status_desc = TextUtils.isEmpty(dataBean.getStatus_desc())?"":dataBean.getStatus_desc();

            tv_order.setText("订单号: "+order);
            tv_price.setText(price);
            tv_time.setText(time);
            tv_status_no.setText(status_desc);

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the row and each thumbnail open the order by order_code, not by the id
                    // shown in the header.
                    JumpUtils.toOrderDetailsActivity(mContext,dataBean.getOrder_code());
                }
            });

            String sign_status = TextUtils.isEmpty(dataBean.getSign_status())?"":dataBean.getSign_status();
            String status = TextUtils.isEmpty(dataBean.getStatus())?"":dataBean.getStatus();

            // sign_status "1" takes precedence and replaces the status text with 已签收 (signed).
            // Status "4" gets a filled badge; "3" and all other statuses get the plain style.
            if (sign_status.equals("1")) {
                tv_status_no.setText("已签收");
                tv_status_no.setTextColor(Color.parseColor("#ffffff"));
                tv_status_no.setBackgroundResource(R.drawable.shape_status_0);
            } else if (status.equals("3")) {
                tv_status_no.setTextColor(Color.parseColor("#666666"));
                tv_status_no.setBackgroundColor(Color.TRANSPARENT);
            } else if (status.equals("4")) {
                tv_status_no.setTextColor(Color.parseColor("#ffffff"));
                tv_status_no.setBackgroundResource(R.drawable.shape_status_4);
            } else {
                tv_status_no.setTextColor(Color.parseColor("#666666"));
                tv_status_no.setBackgroundColor(Color.TRANSPARENT);
            }

            List<OrderInfoTO.DataBean.ItemsBean> items = dataBean.getItems();
            // Items render as a horizontal strip of thumbnails. A new LinearLayoutManager and
            // adapter are created on every bind.
            if (items != null && items.size() > 0) {
                list_product_images.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                list_product_images.setLayoutManager(linearLayoutManager);

                com.zhy.adapter.recyclerview.CommonAdapter<OrderInfoTO.DataBean.ItemsBean> itemsRecyclerViewAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<OrderInfoTO.DataBean.ItemsBean>(mContext, R.layout.item_order_image, items) {
                    @Override
                    protected void convert(ViewHolder holder, final OrderInfoTO.DataBean.ItemsBean bean, int position) {
                        ImageView iv_pic = holder.getView(R.id.iv_pic);
                        ImageLoad.displayImage(bean.getPic(), iv_pic);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                JumpUtils.toOrderDetailsActivity(mContext,dataBean.getOrder_code());
                            }
                        });
                    }
                };
                list_product_images.setAdapter(itemsRecyclerViewAdapter);

            } else {
                list_product_images.setVisibility(View.GONE);
            }


        }
    }

    class TypeGroup1027Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_rebates;
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Claims the literal 1027 and reuses the rebate layout for invited users, hiding its
            // amount and source views.
            return item.type == 1027;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {

            final InviteInfoTO.DataBean dataBean  = (InviteInfoTO.DataBean) item.t;

            if(dataBean == null){
                return;

            }

            View view_line = holder.getView(R.id.view_line);
            if(position == 0){
                view_line.setVisibility(View.VISIBLE);
            }else{
                view_line.setVisibility(View.GONE);
            }

            TextView tv_price = holder.getView(R.id.tv_price);
            TextView tv_from = holder.getView(R.id.tv_from);
            tv_from.setVisibility(View.GONE);
            tv_price.setVisibility(View.GONE);

            CircleImageView iv_avatar = holder.getView(R.id.iv_avatar);
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_info = holder.getView(R.id.tv_info);

            ImageLoad.displayImage(dataBean.getLogo(),iv_avatar);
            tv_name.setText(TextUtils.isEmpty(dataBean.getName())?"":dataBean.getName());

            String create_time = dataBean.getCreate_time();
            // A creation time that fails to parse leaves tv_info unchanged; a blank one clears it.
            if(StringUtils.isNotBlank(create_time)){
                try {
                    long time = DateUtils.stringToLong(create_time, "yyyy-MM-dd HH:mm:ss");
                    String timeDifference = DateUtils.timeDifference(time);
                    tv_info.setText(timeDifference);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else{
                tv_info.setText("");
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A blank id makes the row inert. A non-numeric id throws in Integer.valueOf.
                    if(!TextUtils.isEmpty(dataBean.getId())){
                        JumpUtils.toSellerDetailsActivity(mContext, Integer.valueOf(dataBean.getId()), SellerDetailsActivity.TYPE_USER_CENTER);
                    }
                }
            });

        }
    }

    /**
     * 团购商品组（每组左右两个）
     */
    class TypeGroup1019Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Claims the literal 1019 for a row holding two product cards.
            return item.type == 1019;
        }

        @Override
        public void convert(ViewHolder holder, ItemType t, int position) {
            int childCount;
            Map itemMap;
            TuanProductListTO.DataBean tuanTO;
            // The payload is a Map with up to two DataBeans under key1 and key2, read back from
            // mDatas at position minus headerSize.
            itemMap = (Map) mDatas.get(position - headerSize).t;
            // 获取组内容容器控件
            LinearLayout layoutGroup = holder.getView(R.id.layout_group);
            // 左侧遮罩
            final View maskLeft = holder.getView(R.id.mask_left);
            // 右侧遮罩
            final View maskRight = holder.getView(R.id.mask_right);
            // Child 0 of layout_group gets key1 and child 1 gets key2; any further children are
            // skipped. Each child must be a FrameLayout, or the cast throws.
            childCount = layoutGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                FrameLayout flGroupItem = (FrameLayout) layoutGroup.getChildAt(i);
                if (i == 0) {
                    tuanTO = (TuanProductListTO.DataBean) itemMap.get("key1");
                    if (tuanTO != null) {
                        initTuan(flGroupItem, tuanTO);
                        // A null bean shows the mask over that half instead of clearing the card
                        // underneath it.
                        maskLeft.setVisibility(View.GONE);
                    } else {
                        maskLeft.setVisibility(View.VISIBLE);
                    }
                } else if (i == 1) {
                    tuanTO = (TuanProductListTO.DataBean) itemMap.get("key2");
                    if (tuanTO != null) {
                        initTuan(flGroupItem, tuanTO);
                        maskRight.setVisibility(View.GONE);
                    } else {
                        maskRight.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_19;
        }
    }

    /**
     * 文章评论
     */
    class TypeGroup1018Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Claims the literal 1018 for article comments. The payload is read from mDatas at
            // position minus headerSize.
            return item.type == 1018;
        }

        @Override
        public void convert(ViewHolder holder, ItemType t, int position) {
            final CommentTO dataBean  = (CommentTO) mDatas.get(position - headerSize).t;
            logger.debug("tang 18"+dataBean.toString());

            // 达人图标
            ImageView ivDaren = holder.getView(R.id.iv_daren);
            // 用户头像
            CircleImageView ivUserPhoto = holder.getView(R.id.iv_user_photo);
            // 用户昵称
            TextView tvUserName = holder.getView(R.id.tv_user_name);
            // 时间
            TextView tvCreateTime = holder.getView(R.id.tv_create_time);
            // 楼层
            final TextView tvFloor = holder.getView(R.id.tv_floor);
            // 打赏
            final TextView tvReward = holder.getView(R.id.tv_reward);
            // 点赞
            final LinearLayout layoutDig = holder.getView(R.id.layout_dig);
            // 评论
            final LinearLayout layoutComment = holder.getView(R.id.layout_comment);
            // 点赞数
            final TextView tvDigNum = holder.getView(R.id.tv_dig_num);
            // 回复数
            TextView tvReviewNum = holder.getView(R.id.tv_review_num);
            // 评论内容
            final TextView tvCommentInfo = holder.getView(R.id.tv_comment_info);

            // 昵称
            String strUserName = "";
            // 评论内容
            String strInfo = "";
            if (StringUtils.isNoneBlank(dataBean.getUser_name())) {
                strUserName = dataBean.getUser_name();
            }
            if (StringUtils.isNoneBlank(dataBean.getInfo())) {
                strInfo = dataBean.getInfo();
            }
            // 打赏信息
            final TextView tvRewardInfo = holder.getView(R.id.tv_reward_info);
            final View viewLine = holder.getView(R.id.view_line);
            // The divider shows only on a comment flagged as header.
            viewLine.setVisibility(dataBean.isHeader() ? View.VISIBLE : View.GONE);

            // 加载用户头像
            String imgUrl = dataBean.getLogo();
            ImageLoad.displayImage(imgUrl, ivUserPhoto);
            // 加载用户昵称
            tvUserName.setText(strUserName);

            int isDaren = dataBean.getDaren();

            // A daren value of 2 shows the badge; any other value hides it.
            if (isDaren == 2) {
                ivDaren.setVisibility(View.VISIBLE);
            } else {
                ivDaren.setVisibility(View.GONE);
            }

            // 点赞的数量
            if (StringUtils.isNotBlank(dataBean.getDig_num())) {
                // The dig count must be numeric, because Integer.valueOf throws otherwise. Zero
                // shows empty, and a blank count leaves the previous text.
                tvDigNum.setText(Integer.valueOf(dataBean.getDig_num()) > 0 ? dataBean.getDig_num() : "");
            }
            // 设置楼层，减去组头之前加入到mDatas的 item个数
            String strFloor = (position - itemSize + 1) + "楼";
            tvFloor.setVisibility(View.GONE);
            // 打赏金额
            double price = dataBean.getReward_price();
            // Positive rewards are rounded half-up to two places, so 7.125 reads 收到 7.13 元打赏.
            if (price > 0) {
                String strReward = "收到 " + new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue() + " 元打赏";
                tvRewardInfo.setText(strReward);
                tvRewardInfo.setVisibility(View.VISIBLE);
            } else {
                tvRewardInfo.setVisibility(View.GONE);
            }

            // 是否存在 Html 标签，存在时按Html解析并加载图片，否则直接setText
            boolean isHtml = PatternUtils.matcherHtml(strInfo);

            logger.debug("是否存在HTML标签 1: "+ isHtml);
            if (isHtml) {
                // Needed so that the ClickableSpans added by setLinkClickable react to taps.
                tvCommentInfo.setMovementMethod(LinkMovementMethod.getInstance());

                // 解析Html,转换为Spannable对象
                URLImageGetter advanceImageGetter = new URLImageGetter(mContext, tvCommentInfo,screenWidth);

                // The image getter receives the TextView and screenWidth, which lets inline images
                // be sized for it.
                final Spanned spHtml = Html.fromHtml(strInfo, advanceImageGetter, new URLTagHandler(mContext));
                final SpannableStringBuilder ssb = new SpannableStringBuilder(spHtml);
                URLSpan[] urlSpans = ssb.getSpans(0, spHtml.length(), URLSpan.class);
                for (URLSpan urlspan : urlSpans) {
                    setLinkClickable(ssb, urlspan);
                }
                tvCommentInfo.setText(ssb);
            } else {
                tvCommentInfo.setText(strInfo);
            }
            // 设置内部链接跳转事件
            TextViewLinkWeb.interceptHyperLink(mContext, tvCommentInfo);
            tvCommentInfo.setVisibility(View.VISIBLE);
            tvFloor.setText(strFloor);

            String createTime = dataBean.getCreate_time();
            if (StringUtils.isNotBlank(createTime)) {
                try {
                    tvCreateTime.setText(DateUtils.timeDifference(DateUtils.stringToLong(createTime, "yyyy-MM-dd HH:mm:ss")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                tvCreateTime.setText("");
            }

            // 点赞
            layoutDig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank id does nothing. Comments are dug with type 2, and the layout is
                    // passed so it can be used for the animation.
                    if (StringUtils.isNotBlank(dataBean.getId())){
                        collectionDig(Integer.valueOf(dataBean.getId()), 2, tvDigNum, layoutDig);
                    }
                }
            });

            // 打赏点击事件
            tvReward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SwipeMultiAdapter.this.onCommentClickListener != null) {
                        // The second argument is position minus headerSize.
                        SwipeMultiAdapter.this.onCommentClickListener.onRewardClick(dataBean, position - headerSize);
                    }
                }
            });

            // 评论点击事件
            layoutComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SwipeMultiAdapter.this.onCommentClickListener != null) {
                        SwipeMultiAdapter.this.onCommentClickListener.onCommentClick(dataBean);
                    }
                }
            });

            // user_id must parse as an int; Integer.valueOf throws on a blank or non-numeric id.
            ivUserPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toSellerDetailsActivity(mContext, Integer.valueOf(dataBean.getUser_id()), SellerDetailsActivity.TYPE_USER_CENTER);
                }
            });

            tvCommentInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or absent tag means the tap was not on a link, because
                    // setLinkClickable sets one for 200 ms. The comment details then open unless
                    // the comment's type is 1, and the tag is reset either way.
                    String tag = (String) v.getTag();
                    // 没有标记时才跳转评论详情
                    if (!StringUtils.isNotBlank(tag) && dataBean.getType() != 1) {
                        JumpUtils.toCommentDetailsActivity((Activity) mContext, dataBean.getId());
                    }
                    v.setTag("");
                }
            });

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same type-1 exclusion applies to a tap anywhere else on the row.
                    if (dataBean.getType() != 1) {
                        JumpUtils.toCommentDetailsActivity((Activity) mContext, dataBean.getId());
                    }
                }
            });
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_18;
        }
    }

    /**
     * 头条商品
     */
    class TypeGroup1017Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Claims the literal 1017 for headline products. It repeats initTuan's card logic
            // without the area text and without the fixed cover size.
            return item.type == 1017;
        }

        @Override
        public void convert(ViewHolder holder, ItemType t, int position) {
            final TuanProductListTO.DataBean dataBean = (TuanProductListTO.DataBean) mDatas.get(position - headerSize).t;
            logger.debug("tang "+dataBean.toString());
            // 加载商品封面图片
            ImageView ivThingCover = holder.getView(R.id.iv_thing_cover);
            ImageLoad.displayImage(dataBean.getMiddle_pic(), ivThingCover);
            // 点击事件
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataBean.getId() > 0) {
                        JumpUtils.toGroupItemDetailsActivity(mContext, dataBean.getId() + "");
                    }
                }
            });
            // 文本促销
            TextView tvPromo = holder.getView(R.id.tv_promo);
            // 商品名称
            TextView tvProductName = holder.getView(R.id.tv_product_name);
            // 店铺名称
            TextView tvStoreName = holder.getView(R.id.tv_store_name);
            // 价格
            TextView tvPrice = holder.getView(R.id.tv_price);
            // 达人专享价容器
            LinearLayout layoutDarenPrice = holder.getView(R.id.layout_daren_price);
            // 达人专享价格
            TextView tvDarenPrice = holder.getView(R.id.tv_daren_price);
            // like容器
            LinearLayout layoutLike = holder.getView(R.id.layout_like);
            // like数量
            final TextView tvLike = holder.getView(R.id.tv_like);

            // A blank promo gives the name two lines; otherwise the promo and the name get one
            // line each.
            if (StringUtils.isBlank(dataBean.getPromo())) {
                tvPromo.setVisibility(View.GONE);
                tvPromo.setText("");
                tvProductName.setLines(2);
            } else {
                tvProductName.setLines(1);
                tvPromo.setVisibility(View.VISIBLE);
                tvPromo.setText(dataBean.getPromo());
            }
            // 商品名称
            tvProductName.setText(dataBean.getName());
            // 店铺名称
            tvStoreName.setText(dataBean.getStore_name());
            // 价格
            tvPrice.setText("¥" + String.valueOf(dataBean.getPrice()));
            // A positive distribution price shows that price and hides the like button. Otherwise
            // the like count and its dig action appear.
            if (dataBean.getDistribution_price() > 0) {
                // 显示达人专享价并隐藏 like
                layoutDarenPrice.setVisibility(View.VISIBLE);
                // 达人售价
                tvDarenPrice.setText(dataBean.getDistribution_price() + "元");
                // like容器
                layoutLike.setVisibility(View.GONE);
            } else {
                // 显示 like 并隐藏达人专享价
                layoutDarenPrice.setVisibility(View.GONE);
                // like容器
                layoutLike.setVisibility(View.VISIBLE);
                // like数量
                tvLike.setText(dataBean.getThumb() > 0 ? String.valueOf(dataBean.getThumb()) : "");
                layoutLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Digs the product with type 3, the same as the group-buy cards.
                        collectionDig(dataBean.getId(), 3, tvLike);
                    }
                });
            }
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_17;
        }
    }

    /**
     * 品牌和标签列表
     */
    class TypeGroup1016Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Claims the literal 1016 for brand, user and topic rows.
            return item.type == 1016;
        }

        @Override
        public void convert(ViewHolder holder, ItemType t, int position) {

                logger.debug("tang totalCount => " + mDatas.size());
                logger.debug("tang currentCount => " + position);
                final BrandInfoTO dataBean = (BrandInfoTO) mDatas.get(position - headerSize).t;

                // A null payload returns after the lookup, leaving the recycled row unchanged.
                if (dataBean == null){
                    return;
                }
                logger.debug("tang 16 "+dataBean.toString());

                // 达人图标
                ImageView ivDaren = holder.getView(R.id.iv_daren);
                // 圆形用户头像
                CircleImageView ivUserPhoto = holder.getView(R.id.iv_user_photo);
                // 方形标签图（只在标签的时候显示）
                RoundedImageView ivLabelPhoto = holder.getView(R.id.iv_label_photo);
                // 用户昵称
                TextView tvUserName = holder.getView(R.id.tv_user_name);
                // 用户简介
                TextView tvRemark = holder.getView(R.id.tv_remark);
                // 关注按钮
                final TextView tvAite = holder.getView(R.id.tv_aite);
                // 关注按钮下面的文字
                final TextView tvNote = holder.getView(R.id.tv_note);

                // 昵称
                String strName = "";
                // 用户简介
                String strRemark = "";
                // 备注文字
                String strNote = "";

                int isDaren = dataBean.getDaren();
                // A daren value of 2 shows the badge.
                if (isDaren == 2) {
                    ivDaren.setVisibility(View.VISIBLE);
                } else {
                    ivDaren.setVisibility(View.GONE);
                }

                // 昵称
                if (StringUtils.isNoneBlank(dataBean.getName())) {
                    strName = dataBean.getName();
                }
                tvUserName.setText(strName);

                // 用户简介
                if (StringUtils.isNoneBlank(dataBean.getRemark())) {
                    strRemark = dataBean.getRemark();
                }
                // 备注文字
                if (StringUtils.isNoneBlank(dataBean.getNote())) {
                    strNote = dataBean.getNote();
                }
                // 用户简介
                tvRemark.setText(strRemark);

                // The follow state picks the @TA text with one background and tag "like", or the
                // follow text with another background and an empty tag. The click handler reads
                // isIs_collected, not the tag.
                if (dataBean.isIs_collected()) {
                    tvAite.setText("@TA");
                    tvAite.setBackgroundResource(R.drawable.shape_aite_bg);
                    tvAite.setTag("like");
                } else {
                    tvAite.setText("关注");
                    tvAite.setBackgroundResource(R.drawable.shape_collection);
                    tvAite.setTag("");
                }
                // 备注文字，为空时隐藏
                tvNote.setText(strNote);
                // The note view is hidden when the note is blank.
                if (StringUtils.isNotBlank(strNote)){
                    tvNote.setVisibility(View.VISIBLE);
                }else {
                    tvNote.setVisibility(View.GONE);
                }

                // 是否是标签，如果标签，显示方形logo
                if (dataBean.isTopic()) {
                    if (StringUtils.isNotBlank(dataBean.getLogo())) {
                        ImageLoad.displayImage(dataBean.getLogo(), ivLabelPhoto);
                    } else {
                        ivLabelPhoto.setImageResource(R.drawable.icon_logo_square);
                    }
                    // 标签点击事件
                    final String name = strName;
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SwipeMultiAdapter.this.onItemClickListener != null) {
                                SwipeMultiAdapter.this.onItemClickListener.onItemClick(name);
                            }
                        }
                    });
                    // 隐藏个人头像 和 关注按钮,显示标签logo
                    tvAite.setVisibility(View.GONE);
                    ivLabelPhoto.setVisibility(View.VISIBLE);
                    ivUserPhoto.setVisibility(View.GONE);
                } else {
                    if (StringUtils.isNotBlank(dataBean.getLogo())) {
                        ImageLoad.displayImage(dataBean.getLogo(), ivUserPhoto);
                    } else {
                        ivUserPhoto.setImageResource(R.drawable.icon_logo_square);
                    }
                    // 显示个人头像 显示关注按钮,隐藏标签logo
                    ivLabelPhoto.setVisibility(View.GONE);
                    ivUserPhoto.setVisibility(View.VISIBLE);
                    tvAite.setVisibility(View.VISIBLE);
                    // 用户头像点击事件
                    ivUserPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the user's page. The id must parse as an int.
                            JumpUtils.toSellerDetailsActivity(mContext, Integer.valueOf(dataBean.getId()), SellerDetailsActivity.TYPE_USER_CENTER);
                        }
                    });
                    // 关注按钮
                    final String name = strName;
                    tvAite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For a row not yet followed, collectionSet with type 2 follows it. On
                            // success the button flips to @TA, the bean is marked, and the
                            // listener receives an empty string. For a followed row, the listener
                            // receives the name instead.
                            if (!dataBean.isIs_collected()) {
                                RequestHelper.getInstance().collectionSet(mContext, tvAite, dataBean.getId(), 2, new HttpRequestListener() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        ToastHelper.showShort("关注成功!");
                                        tvAite.setText("@TA");
                                        tvAite.setBackgroundResource(R.drawable.shape_aite_bg);
                                        tvAite.setTag("like");
                                        dataBean.setIs_collected(true);
                                        // 关注成功后回调一个空字符串
                                        if(SwipeMultiAdapter.this.onItemClickListener!=null){
                                            SwipeMultiAdapter.this.onItemClickListener.onItemClick("");
                                        }
                                    }

                                    @Override
                                    public void onFailure(String errorMsg) {
                                    }
                                });
                            } else {
                                if (SwipeMultiAdapter.this.onItemClickListener != null) {
                                    SwipeMultiAdapter.this.onItemClickListener.onItemClick(name);
                                }
                            }
                        }
                    });
                }
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_16;
        }
    }

    /**
     * 比价列表
     */
    class TypeGroup1015Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Claims the literal 1015 for price-comparison offers.
            return item.type == 1015;
        }

        @Override
        public void convert(ViewHolder holder, ItemType t, int position) {

                logger.debug("tang totalCount => "+ mDatas.size());
                logger.debug("tang currentCount => "+ position);
                final PriceRatioListTO.DataBean priceRatio = (PriceRatioListTO.DataBean) mDatas.get(position - headerSize).t;
                if (priceRatio == null){
                    return;
                }
                logger.debug("tang 15 "+ priceRatio.toString());
                // 店铺名称
                TextView tvStoreName = holder.getView(R.id.tv_store_name);
                // 地区
                TextView tvArea = holder.getView(R.id.tv_area);
                // 人民币价格
                TextView tvPriceCny = holder.getView(R.id.tv_price_cny);
                // 外币价格
                TextView tvPriceForeign = holder.getView(R.id.tv_price_foreign);
                // 去看看
                final TextView tvGoLook = holder.getView(R.id.tv_go_look);
                // 点赞数
                TextView tvThumbCount = holder.getView(R.id.tv_thumb_count);
                // 店铺名称
                String strStoreName = "";
                // 地区
                String strArea = "";
                // 外币币种
                String strPriceCurrency = "";
                if (StringUtils.isNotEmpty(priceRatio.getStore_name())) {
                    strStoreName = priceRatio.getStore_name();
                }
                if (StringUtils.isNotEmpty(priceRatio.getArea())) {
                    strArea = priceRatio.getArea();
                }
                if (StringUtils.isNotEmpty(priceRatio.getPrice_currency())) {
                    strPriceCurrency = priceRatio.getPrice_currency();
                }
                // 店铺名称
                tvStoreName.setText(strStoreName);
                // 地区
                tvArea.setText(strArea);
                // 人民币价格
                tvPriceCny.setText(String.valueOf(priceRatio.getPrice_cny()) + "元");
                // 外币价格
                if (priceRatio.getPrice_foreign() > 0) {
                    tvPriceForeign.setText(priceRatio.getPrice_foreign() + strPriceCurrency);
                    tvPriceForeign.setVisibility(View.VISIBLE);
                } else {
                    tvPriceForeign.setText("");
                    tvPriceForeign.setVisibility(View.INVISIBLE);
                }
                // is_tuan 1 turns the button into add-to-cart, and a row tap opens the group item.
                // Other values open purchasing_url in the web view from both places.
                if (priceRatio.getIs_tuan() == 1) {
                    tvGoLook.setText("购物车");
                    tvGoLook.setBackgroundResource(R.drawable.shape_add_cart);
                    tvGoLook.setTextColor(Color.WHITE);
                } else {
                    tvGoLook.setText("直达");
                    tvGoLook.setBackgroundResource(R.color.transparent);
                    tvGoLook.setTextColor(Color.parseColor("#FF8001"));
                }

            tvGoLook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (priceRatio.getIs_tuan() == 1) {
                            //加入购物车
                            addCart(priceRatio.getProduct_id());
                        } else {
                            JumpUtils.toWebActivity(mContext, priceRatio.getPurchasing_url());
                        }
                    }
                });
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (priceRatio.getIs_tuan() == 1) {
                            JumpUtils.toGroupItemDetailsActivity(mContext, priceRatio.getProduct_id());
                        } else {
                            JumpUtils.toWebActivity(mContext, priceRatio.getPurchasing_url());
                        }
                    }
                });
                // 点赞数
                int thumbCount = priceRatio.getThumb_count();
                // A positive thumb count reads like 12赞. Otherwise the view becomes INVISIBLE.
                if (thumbCount > 0) {
                    tvThumbCount.setText(String.valueOf(thumbCount) + "赞");
                    tvThumbCount.setVisibility(View.VISIBLE);
                } else {
                    tvThumbCount.setText("");
                    tvThumbCount.setVisibility(View.INVISIBLE);
                }

        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_15;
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
            // Claims the literal 1010 for watched or history products. The payload is read from
            // mDatas at position minus headerSize.
            return data.type == 1010;
        }

        @Override
        public void convert(ViewHolder holder, final ItemType data, final int position) {
            logger.debug("tang totalCount => " + mDatas.size());
            logger.debug("tang currentCount => " + position);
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
            // The lowest-price marker shows only when is_lowest_price is 1.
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

            // The price-ratio link shows only for a positive upc_id. INVISIBLE keeps its space
            // otherwise.
            tvPriceRatio.setVisibility(dataBean.getUpc_id() > 0 ? View.VISIBLE : View.INVISIBLE);
            tvPriceCn.setText(NumberUtils.intTow(dataBean.getPrice_cn()));

            final String datetime = dataBean.getUpdate_time();
            if (StringUtils.isNotBlank(datetime)) {
                try {
                    tvTime.setText(DateUtils.timeDifference(DateUtils.stringToLong(datetime, "yyyy-MM-dd HH:mm:ss")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                tvTime.setText("");
            }

            // A positive cashback percent reads like 5%返利 after doubleTrans trims 5.0.
            if (dataBean.getCashback_percent() > 0) {
                tvCashbackPercent.setVisibility(View.VISIBLE);
                tvCashbackPercent.setText(doubleTrans(dataBean.getCashback_percent()) + "%返利");
            } else {
                tvCashbackPercent.setVisibility(View.GONE);
                tvCashbackPercent.setText("");
            }

            // A numeric thumb of zero shows empty. A non-numeric thumb throws inside the try and
            // is shown as it is.
            if (StringUtils.isNotBlank(dataBean.getThumb())) {
                try {
                    mTvDigNum.setText(Integer.valueOf(dataBean.getThumb()) > 0 ? dataBean.getThumb() : "");
                } catch (Exception e) {
                    mTvDigNum.setText(dataBean.getThumb());
                }

            }

            // Both links open the share dialog with the same ids; the first argument is 1 for the
            // price-ratio link and 2 for the history-price link.
            tvPriceRatio.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                            // The id must parse as an int. Digs with type 8.
                            collectionDig(Integer.valueOf(dataBean.getId()), 8, mTvDigNum);
                        }
                    }
            );

            holder.getConvertView().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With a url, the web view opens it with pid as an extra parameter.
                            // Without one, toHaitao receives a map holding only pid.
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


            // Watching types 1 and 2 swap the dig button for the delete icon.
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
                            // Created once and reused. Only its listeners and text are refreshed
                            // on each tap.
                            if (customDialog == null) {
                                customDialog = new CustomDialog((Activity) mContext, null, null,null);
                            }
                            customDialog.setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.dismiss();
                                }
                            });
                            customDialog.setSureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both branches call priceNotification with this row's id.
                                    // They differ only in the fourth argument, which equals
                                    // watching_type.
                                    if(watching_type == 1){
                                        RequestHelper.getInstance().priceNotification(mContext, dataBean.getId(),0,1,2, new HttpRequestListener() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                // On success the item leaves mDatas at position
                                                // minus headerSize, and the listener receives the
                                                // adapter position as text. No notify call is made
                                                // here.
                                                mDatas.remove(position - headerSize);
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
                                                mDatas.remove(position - headerSize);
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
                            // The prompt names 降价提醒 (price-drop alert) when watching_type is 1 and
                            // 补货提醒 (restock alert) otherwise.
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
            // Claims the literal 1012 for brand rows.
            return data.type == 1012;
        }

        @Override
        public void convert(ViewHolder holder, ItemType data, int position) {
            logger.debug("tang totalCount => " + mDatas.size());
            logger.debug("tang currentCount => " + position);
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
                            // The whole row opens the seller page. The id must parse as an int.
                            JumpUtils.toSellerDetailsActivity(mContext, Integer.valueOf(dataBean.getId()), SellerDetailsActivity.TYPE_USER_CENTER);
                        }
                    }
            );

            // 关注
            mTvCollection.setVisibility(View.GONE);
            mTvCollection.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastHelper.showShort("关注");
                            if (CommonUtils.getCurrentUserInfo(mContext) == null) {
                                LoginDialog.showNotLoginDialog((Activity) mContext);
                                return;
                            }
                            if (StringUtils.isNotBlank(dataBean.getId())) {
                                final String tag = (String) mTvCollection.getTag();
                                // An empty tag means not yet followed, so isCollected is true and
                                // the request follows; a non-empty tag unfollows. On success the
                                // tag flips between "" and "1", with matching text.
                                final boolean isCollected = !StringUtils.isNotBlank(tag); // 收藏 or 取消收藏
                                RequestHelper.getInstance().collectionSet(mContext, Integer.valueOf(dataBean.getId()), isCollected, 2, new HttpRequestListener() {
                                    @Override
                                    public void onSuccess(Object data) {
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
            // Claims the literal 1013 for comparison summaries.
            return data.type == 1013;
        }

        @Override
        public void convert(ViewHolder holder, ItemType data, int position) {
            logger.debug("tang totalCount => " + mDatas.size());
            logger.debug("tang currentCount => " + position);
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
                // The offer count reads like 5个报价. A blank count clears the text.
                tvStoreName.setText(strPriceNum +"个报价");
            } else {
                tvStoreName.setText("");
            }
            tvTitle.setText(strName);

            if (StringUtils.isNotBlank(strPriceMin)) {
                // The minimum price shows as ¥ plus the raw string and the maximum as 最高 … 元, e.g.
                // 最高199元. Blank values clear their views.
                tvPriceCn.setText("¥" + strPriceMin);
            } else {
                tvPriceCn.setText("");
            }

            if (StringUtils.isNotBlank(strPriceMax)) {
                tvTime.setText("最高"+ strPriceMax +"元");
            } else {
                tvTime.setText("");
            }

            if (StringUtils.isNotBlank(dataBean.getDig_num())) {
                // The dig count must be numeric for Integer.valueOf. Zero shows empty.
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
                            // Opens the shopping-guide details with a second argument of 2, where
                            // 1010 rows pass 1.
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
            // Claims the literal 1014 for shipping channels.
            return data.type == 1014;
        }

        @Override
        public void convert(ViewHolder holder, final ItemType data, final int position) {
            logger.debug("tang totalCount => " + mDatas.size());
            logger.debug("tang currentCount => " + position);
            final ShippingChannelTO dataBean = (ShippingChannelTO) mDatas.get(position - headerSize).t;
            if(dataBean == null){
                return;
            }
            logger.debug("tang 14 " + dataBean.toString());
            MixedTextImageLayout mixedTextImageLayout = holder.getView(R.id.text_image_layout);     //内容组合模块
            LinearLayout layoutRemark = holder.getView(R.id.layout_remark);     // 分割线
            LinearLayout layoutInfo = holder.getView(R.id.layout_info);     // 分割线, 注意信息部分
            TextView tvRemark = holder.getView(R.id.tv_remark);   // 值得注意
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
            // The intro is rendered through Html, so markup in it is applied rather than shown as
            // text.
            tvIntro.setText(Html.fromHtml(strIntro));

            /**
             * 如果没有文本，则文字图片的组合也不显示
             */
            if (StringUtils.isNotBlank(dataBean.getRemark())) {
                mixedTextImageLayout.setContent(dataBean.getRemark());
                mixedTextImageLayout.setVisibility(View.VISIBLE);
                layoutInfo.setVisibility(View.VISIBLE);
            } else {
                mixedTextImageLayout.setContent("");
                mixedTextImageLayout.setVisibility(View.GONE);
                layoutInfo.setVisibility(View.GONE);
            }

        }
    }

    class TypeGroup1009Delegate implements ItemViewDelegate<ItemType> {
        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Claims the literal 1009 for share posts with a short picture strip.
            return item.type == 1009;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_09;
        }

        @Override
        public void convert(final ViewHolder holder, ItemType item, int position) {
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

            // The top line is hidden when the bean asks for it, usually on the first post of a
            // group.
            holder.getView(R.id.line).setVisibility(dataBean.isHiddenTopLine() ? View.GONE : View.VISIBLE);

            // At most the first three pictures are kept, so a post with five pictures shows three
            // cells.
            if (dataBean.getPic_list() != null && dataBean.getPic_list().size() > 0) {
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
            // The promo is wrapped in a red font tag and followed by two spaces and the title.
            tvPromoTitle.setText(Html.fromHtml("<font color='#ff4c66'>" + promo + "</font>  " + title));

            tvViewNum.setText(dataBean.getView_num() <= 0 ? "" : String.valueOf(dataBean.getView_num()));
            tvDigNum.setText(dataBean.getDig_num() <= 0 ? "" : String.valueOf(dataBean.getDig_num()));
            String userName = StringUtils.isNotBlank(dataBean.getUser_name()) ? dataBean.getUser_name() : "";
            String storeName = StringUtils.isNotBlank(dataBean.getStore_name()) ? dataBean.getStore_name() : "";

            // A store name shows the store plus the coupon and cashback markers. Without one, all
            // three are hidden.
            if (StringUtils.isNotBlank(dataBean.getStore_name())) {
                tvUserName.setText(storeName);
                tvUserName.setVisibility(View.VISIBLE);

                tvCouponCode.setVisibility(StringUtils.isNoneBlank(dataBean.getCoupon_code()) ? View.VISIBLE : View.GONE);

                if (dataBean.getCashback_percent() > 0) {
                    tvCashbackPercent.setVisibility(View.VISIBLE);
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
            // The meta line joins the user name, relative time and comment count with two spaces,
            // for example name  <time>  4评论. If the time does not parse, only the name is shown.
            if (StringUtils.isNotBlank(createTime)) {
                try {
                    long mistiming = DateUtils.stringToLong(createTime, "yyyy-MM-dd HH:mm:ss");
                    String review = "";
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

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the price-ratio dialog first when this list lives inside it, then
                    // opens target_page if it is not blank.
                    if (mPriceRatioDiaoig != null) {
                        mPriceRatioDiaoig.dismiss();
                    }

                    if (StringUtils.isNotBlank(dataBean.getTarget_page())) {
                        WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, dataBean.getTarget_page());
                    }
                }
            });

            gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Grid taps replay the row click only when no dialog is set. Inside the
                    // dialog, taps on the pictures do nothing.
                    if (mPriceRatioDiaoig == null) {
                        holder.getConvertView().performClick();
                    }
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

        }
    }

    class TypeGroup1007Delegate implements ItemViewDelegate<ItemType> {
        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Claims the literal 1007 for user share posts with the full picture grid.
            return item.type == 1007;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_07;
        }

        @Override
        public void convert(final ViewHolder holder, ItemType item, int position) {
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
                // Unlike 1009, every picture is passed to the grid.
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
                    tvCreateTime.setText("");
                }
            } else {
                tvCreateTime.setText("");
            }
            ImageLoad.displayImage(dataBean.getUser_photo(), ivUserPhoto);
            // A daren value of 2 shows the badge.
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

            layoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPriceRatioDiaoig == null) {
                        // Sharing is offered only outside the price-ratio dialog. It passes the
                        // jump URL, texts, picture, type 2 and the id.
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
                    String seller_id = dataBean.getUser_id();
                    if (StringUtils.isNotBlank(seller_id)) {
                        // A blank user id does nothing. Otherwise the id must parse as an int.
                        JumpUtils.toSellerDetailsActivity(mContext, Integer.valueOf(seller_id), SellerDetailsActivity.TYPE_USER_CENTER);
                    }
                }
            });
        }
    }

    class TypeGroup1006Delegate implements ItemViewDelegate<ItemType> {
        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Claims the literal 1006 for share posts with a single cover.
            return item.type == 1006;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_06;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {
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
            // Store name, cashback and promo each hide themselves when blank or zero.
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
            // The user name is followed by the relative time when it parses, or shown alone
            // otherwise.
            if (StringUtils.isNotBlank(createTime)) {
                try {
                    long mistiming = DateUtils.stringToLong(createTime, "yyyy-MM-dd HH:mm:ss");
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
            // Claims the literal 1005 for store rows.
            return item.type == 1005;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_05;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {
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

            // Keyed by store id, so each store animates once for the life of this adapter, however
            // often its row is rebound.
            setLayoutAnimation(dataBean.getId(), layoutFree);

            ImageLoad.displayImage(dataBean.getLogo(), imageView);
            // Cashback stores show 返利 with 返5% for a cashback_percent of 5.0. Other stores show 直达
            // and make the number INVISIBLE.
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
                freeNum.setVisibility(View.INVISIBLE);
            }
            name.setText(dataBean.getName());
            info.setText(dataBean.getPromo());

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toSellerDetailsActivity(mContext, dataBean.getId(), SellerDetailsActivity.TYPE_REBATE);
                }
            });

            layoutStraight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The straight-to-store action passes the store id as sid to toHaitao.
                    Map map = new HashMap<>();
                    map.put("sid", "" + dataBean.getId());
                    JumpUtils.toHaitao(mContext, map);
                }
            });
        }
    }

    class TypeGroup1004Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Uses the constant rather than a literal. The payload is read from mDatas at position
            // minus headerSize.
            return item.type == TYPE_GROUP_BUY_1004;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_04;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {
            final ShareListTO.DataBean data = (ShareListTO.DataBean) mDatas.get(position - headerSize).t;
            logger.debug("tang 4 " + data.toString());
            TextView tvTitle = holder.getView(R.id.tv_promo_and_title);
            ImageView iv = holder.getView(R.id.iv_thing_cover);
            ImageView ivStart = holder.getView(R.id.start);
            TextView tvCashBackPercent = holder.getView(R.id.tv_free);
            TextView tvViewNum = holder.getView(R.id.tv_view_num);
            final TextView tvDigNum = holder.getView(R.id.tv_dig_num);
            LinearLayout lay_dig = holder.getView(R.id.layout_dig);
            TextView tvStoreName = holder.getView(R.id.tv_store_name);
            TextView tvCommentNum = holder.getView(R.id.tv_comment_num);
            View line = holder.getView(R.id.line);
            if(data.isHiddenTopLine()){
                line.setVisibility(View.GONE);
            }else{
                line.setVisibility(View.VISIBLE);
            }

            // asso_type 13 shows the star icon.
            if (data.getAsso_type() == 13) {
                ivStart.setVisibility(View.VISIBLE);
            } else {
                ivStart.setVisibility(View.GONE);
            }
            String asso_type_name = StringUtils.isNotBlank(data.getAsso_type_name()) ? data.getAsso_type_name() : "";
            String storeName = StringUtils.isNotBlank(data.getStore_name()) ? data.getStore_name() : "";
            String prom = StringUtils.isNotBlank(data.getPromo()) ? data.getPromo() : "";
            String title = StringUtils.isNotBlank(data.getTitle()) ? data.getTitle() : "";
            // The promo is shown in red before the title.
            tvTitle.setText(Html.fromHtml("<font color='#ff4c66'>" + prom + "</font>" + " " + title));

            tvViewNum.setText(data.getView_num() <= 0 ? "" : String.valueOf(data.getView_num()));
            tvDigNum.setText(data.getDig_num() <= 0 ? "" : String.valueOf(data.getDig_num()));
            if (data.getCashback_percent() > 0) {
                tvCashBackPercent.setVisibility(View.VISIBLE);
                tvCashBackPercent.setText(doubleTrans(data.getCashback_percent()) + "%返利");
            } else {
                tvCashBackPercent.setVisibility(View.GONE);
                tvCashBackPercent.setText("");
            }
            // The type name and the store name are joined with a space; either can be empty.
            tvStoreName.setText(asso_type_name + " " + storeName);
            if (data.getReview_num() > 0) {
                tvCommentNum.setText(data.getReview_num() + "评论");
                tvCommentNum.setVisibility(View.VISIBLE);
            } else {
                tvCommentNum.setVisibility(View.GONE);
            }
            ImageLoad.displayImage(data.getPic(), iv);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mPriceRatioDiaoig != null){
                        mPriceRatioDiaoig.dismiss();
                    }
                    if (StringUtils.isNotBlank(data.getTarget_page())) {
                        WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, data.getTarget_page());
                    }
                }
            });
            lay_dig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mPriceRatioDiaoig==null) {
                        collectionDig(data.getId(), 1, tvDigNum);
                    }
                }
            });
        }
    }

    class TypeLiveWaitDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Live sessions not yet started. The payload comes from item.t, and a null payload
            // returns early.
            return item.type == TYPE_LIVE_WAIT;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_live_wait;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {
        logger.debug("tang TypeLiveWaitDelegate");
            final MyLiveBeanTO liveBean = (MyLiveBeanTO)itemType.t;
            if(liveBean == null){
                return;
            }
            RoundedImageView ivPhoto = holder.getView(R.id.iv_thing_cover);
            CircleImageView iv_user_photo = holder.getView(R.id.iv_user_photo);
            TextView tvName = holder.getView(R.id.tv_username);
            TextView tvArea = holder.getView(R.id.tv_area);
            TextView tvTitle = holder.getView(R.id.tv_title);
            TextView tvContent = holder.getView(R.id.tv_desc);
            TextView tvTime = holder.getView(R.id.tv_time);
            TextView tvLiveNum = holder.getView(R.id.tv_live_num);
            final TextView tvRemindMe = holder.getView(R.id.tv_remind_me);
            TextView tvToLive = holder.getView(R.id.tv_to_live);

            if (TextUtils.isEmpty(liveBean.getPic_big())) {
                ivPhoto.setImageResource(R.drawable.icon_logo_square);
            } else {
                ImageLoad.displayImage(liveBean.getPic_big(), ivPhoto);
            }
            // Without a user object the avatar and name are not touched.
            if(liveBean.getUser()!=null) {
                if (TextUtils.isEmpty(liveBean.getUser().getAvatar())) {
                    iv_user_photo.setImageResource(R.drawable.icon_logo_square);
                } else {
                    ImageLoad.displayImage(liveBean.getUser().getAvatar(), iv_user_photo);
                }
                tvName.setText(StringUtils.empty(liveBean.getUser().getName()));
            }
            // The area shows only when the store, its area and the area's name are all present.
            if(liveBean.getTuan_store() != null  && liveBean.getTuan_store().getArea() != null){
                String areaName = StringUtils.empty(liveBean.getTuan_store().getArea().getName());
                tvArea.setText(areaName);
                tvArea.setVisibility(TextUtils.isEmpty(areaName)?View.GONE:View.VISIBLE);
            }else{
                tvArea.setVisibility(View.GONE);
            }
            tvTitle.setText(StringUtils.empty(liveBean.getTitle()));
            if(!TextUtils.isEmpty(liveBean.getCollect_count())){
                tvLiveNum.setVisibility(View.VISIBLE);
                tvLiveNum.setText(liveBean.getCollect_count()+"人围观");
            }else{
                tvLiveNum.setVisibility(View.GONE);
            }
            tvContent.setText(StringUtils.empty(liveBean.getDesc()));
            if(!TextUtils.isEmpty(liveBean.getBegin_time())){
                try {
                    // The begin time is parsed and printed back with the same pattern, which
                    // normalises it. A parse failure leaves the old text.
                    long begin_time = DateUtils.stringToLong(liveBean.getBegin_time(), "yyyy-MM-dd HH:mm");
                    tvTime.setText(StringUtils.empty(DateUtils.longToString(begin_time, "yyyy-MM-dd HH:mm")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else{
                tvTime.setText("");
            }


            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpUtils.toWaitLiveDetailsActivity(mContext, liveBean);
                }
            });
            // The label reflects isCollect: a collected session offers cancelling the reminder.
            tvRemindMe.setText(liveBean.isCollect()? "取消提醒":"提醒我");
            tvRemindMe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(dialogProgress == null) {
                        dialogProgress = new DialogProgress(mContext);
                    }
                    dialogProgress.showProgress(true);
                    // remind holds the state at tap time. The request is sent with it, and on
                    // success the flag flips and the label is set from remind, so remind false
                    // leads to 取消提醒.
                    final boolean remind = liveBean.isCollect();
                    RequestHelper.getInstance().liveApplyNotice(mContext, remind, liveBean.getId(), new HttpRequestListener() {
                        @Override
                        public void onSuccess(Object object) {
                            dialogProgress.showProgress(false);
                            try {
                                JSONObject jsonObject = new JSONObject((String) object);
                                int error_code = jsonObject.optInt("error_code", -1);
                                String error_message = jsonObject.optString("error_message", "");
                                if(error_code == 0) {
                                    liveBean.setCollect(!liveBean.isCollect());
                                    tvRemindMe.setText(remind ? "提醒我":"取消提醒");
                                }else{
                                    ToastHelper.toastFail(error_message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A body that is not JSON is reported through onFailure, which
                                // also hides the progress dialog.
                                onFailure(remind ? "取消失败":"设置失败");
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            dialogProgress.showProgress(false);
                            ToastHelper.toastFail(errorMsg);
                        }
                    });
                }
            });
            tvToLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(liveBean != null){
                        AuthenticateDataTO uInfor = CommonUtils.getCurrentUserInfo(mContext);
                        // Only the session's owner can start pushing. The bean is stored in
                        // AppApplication before the push screen opens with the upstream URL.
                        if(uInfor != null &&liveBean.getUser_id().equals(uInfor.getId() )){
                            AppApplication.getApp().setLiveBean(liveBean);
                            if(liveBean.getStream()!=null){
                                JumpUtils.toLivePushActivity(mContext, liveBean.getStream().getUs_url());
                            }
                        }
                    }
                }
            });
            AuthenticateDataTO currentUserInfo = CommonUtils.getCurrentUserInfo(mContext);
            // Owners see the go-live button and everyone else sees the reminder toggle.
            if(currentUserInfo!= null && liveBean.getUser_id().equals(currentUserInfo.getId())){
                tvRemindMe.setVisibility(View.GONE);
                tvToLive.setVisibility(View.VISIBLE);
            }else{
                tvRemindMe.setVisibility(View.VISIBLE);
                tvToLive.setVisibility(View.GONE);
            }
        }

    }
    class TypeLiveCouponDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Live coupons. The divider shows only above the first row.
            return item.type == TYPE_LIVE_COUPON;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_live_coupon;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType,  final int position) {
            logger.debug("tang TypeLiveWaitDelegate");
            View line = holder.getView(R.id.line);
            line.setVisibility(position==0? View.VISIBLE:View.GONE);
            TextView tvCouponPrice = holder.getView(R.id.tv_coupon_price);
            TextView tvCouponAvailablePrice = holder.getView(R.id.tv_coupon_min_order_price);
            TextView tvCouponName = holder.getView(R.id.tv_coupon_name);
            TextView tvCouponDes = holder.getView(R.id.tv_coupon_des);
            TextView tvCouponTime = holder.getView(R.id.tv_coupon_time);
            TextView tvToVoid = holder.getView(R.id.tv_to_void);
            TextView tvCouponStatus = holder.getView(R.id.tv_coupon_status);
            TextView tvCouponIntro = holder.getView(R.id.tv_coupon_intro);
            TextView tv_rmb = holder.getView(R.id.tv_rmb);
            View coupon_line = holder.getView(R.id.coupon_line);
            final LiveCouponTO couponBean = (LiveCouponTO)itemType.t;
            // Value and threshold are trimmed with doubleTrans, so 100.0 and 20.0 read 满100元可用 and
            // 20.
            tvCouponPrice.setText(doubleTrans(couponBean.getPrice()));
            tvCouponAvailablePrice.setText("满"+doubleTrans(couponBean.getMin_order_price())+"元可用");
            tvCouponName.setText(StringUtils.empty(couponBean.getName()));
            tvCouponDes.setText(StringUtils.empty(couponBean.getDescription()));
            // Start and end are shown as dates only. Any parse error leaves the previous text.
            try {
                long start_time = DateUtils.stringToLong(StringUtils.empty(couponBean.getStart_date()), "yyyy-MM-dd HH:mm:ss");
                long end_time = DateUtils.stringToLong(StringUtils.empty(couponBean.getEnd_date()), "yyyy-MM-dd HH:mm:ss");
                tvCouponTime.setText(DateUtils.longToString(start_time, "yyyy-MM-dd")+" - "
                        +DateUtils.longToString(end_time, "yyyy-MM-dd"));
            }catch (Exception e){
                e.printStackTrace();
            }
            // The intro reads threshold减value, e.g. 100减20.
            tvCouponIntro.setText(doubleTrans(couponBean.getMin_order_price()) + "减" + doubleTrans(couponBean.getPrice()));

            // The grey style is applied first as the default. Only status 11 switches to the
            // active color and shows the void button. Statuses 12 to 15 set their own labels, and
            // any other status keeps the recycled label.
            tvCouponPrice.setTextColor(Color.parseColor("#B8B8B8"));
            tvCouponAvailablePrice.setTextColor(Color.parseColor("#B8B8B8"));
            tv_rmb.setTextColor(Color.parseColor("#B8B8B8"));
            coupon_line.setBackgroundResource(R.drawable.shape_live_coupon_line_gray);
            tvToVoid.setVisibility(View.GONE);
            switch (couponBean.getStatus()){
                case 11 :
                    tvCouponPrice.setTextColor(Color.parseColor("#FF6700"));
                    tvCouponAvailablePrice.setTextColor(Color.parseColor("#FF6700"));
                    tv_rmb.setTextColor(Color.parseColor("#FF6700"));
                    coupon_line.setBackgroundResource(R.drawable.shape_live_coupon_line);
                    tvToVoid.setVisibility(View.VISIBLE);
                    tvCouponStatus.setText("发放中");
                    tvCouponStatus.setBackgroundResource(R.drawable.shape_live_coupon_status_send);
                    break;
                case 12 :
                    tvToVoid.setVisibility(View.GONE);
                    tvCouponStatus.setText("已发完");
                    tvCouponStatus.setBackgroundResource(R.drawable.shape_live_coupon_status_invalid);
                    break;
                case 13 :
                    tvToVoid.setVisibility(View.GONE);
                    tvCouponStatus.setText("已过期");
                    tvCouponStatus.setBackgroundResource(R.drawable.shape_live_coupon_status_invalid);
                    break;
                case 14 :
                    tvToVoid.setVisibility(View.GONE);
                    tvCouponStatus.setText("已作废");
                    tvCouponStatus.setBackgroundResource(R.drawable.shape_live_coupon_status_invalid);
                    break;
                case 15 :
                    tvToVoid.setVisibility(View.GONE);
                    tvCouponStatus.setText("未开始");
                    tvCouponStatus.setBackgroundResource(R.drawable.shape_live_coupon_status_invalid);
                    break;
            }
            // Voiding asks for confirmation, then calls liveCouponDestroy. On success the coupon
            // is removed from mDatas at the bound position, with no header offset, and the wrapper
            // refreshes.
            tvToVoid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("是否作废优惠券?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if(dialogProgress == null) {
                                dialogProgress = new DialogProgress(mContext);
                            }
                            dialogProgress.showProgress(true);
                            RequestHelper.getInstance().liveCouponDestroy(mContext, couponBean.getId(), new HttpRequestListener() {
                                @Override
                                public void onSuccess(Object object) {
                                    dialogProgress.showProgress(false);
                                    try {
                                        JSONObject jsonObject = new JSONObject((String) object);
                                        int error_code = jsonObject.optInt("error_code", -1);
                                        String error_message = jsonObject.optString("error_message", "");
                                        if(error_code == 0) {
                                            ToastHelper.toastSuccess("已作废");
                                            if(wrapper != null){
                                                mDatas.remove(position);
                                                wrapper.notifyDataSetChanged();
                                            }
                                        }else{
                                            ToastHelper.toastFail(error_message);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        onFailure("设置失败");
                                    }
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    dialogProgress.showProgress(false);
                                    ToastHelper.toastFail(errorMsg);
                                }
                            });
                        }
                    });
                    builder.setNegativeButton("取消",null);
                    builder.show();
                }
            });
        }


    }


    class TypeLiveDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {

            // Claims the literal 20001 for live sessions that can be watched.
            return item.type == 20001;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_live;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {
            logger.debug("tang TypeLiveDelegate");
            final MyLiveBeanTO liveBean
                    = (MyLiveBeanTO) itemType.t;
            if (liveBean != null) {
                ImageView ivLiveLogo = holder.getView(R.id.iv_live_logo);
                TextView tvTitle = holder.getView(R.id.tv_title);
                CircleImageView ivUserPhoto = holder.getView(R.id.iv_user_photo);
                TextView tvUsername = holder.getView(R.id.tv_username);
                TextView tvArea = holder.getView(R.id.tv_area);
                TextView tvLiveNum = holder.getView(R.id.tv_live_num);
                if (TextUtils.isEmpty(liveBean.getPic_big())) {
                    ivLiveLogo.setImageResource(R.drawable.icon_logo_square);
                } else {
                    ImageLoad.displayImage(liveBean.getPic_big(), ivLiveLogo);
                }
                if (liveBean.getUser() != null) {
                    if (TextUtils.isEmpty(liveBean.getUser().getAvatar())) {
                        ivUserPhoto.setImageResource(R.drawable.icon_logo_square);
                    } else {
                        ImageLoad.displayImage(liveBean.getUser().getAvatar(), ivUserPhoto);
                    }
                    tvUsername.setText(StringUtils.empty(liveBean.getUser().getName()));
                }
                if (liveBean.getTuan_store() != null && liveBean.getTuan_store().getArea() != null) {
                    String area = StringUtils.empty(liveBean.getTuan_store().getArea().getName());
                    tvArea.setText(area);
                    tvArea.setVisibility(TextUtils.isEmpty(area) ? View.GONE : View.VISIBLE);
                } else {
                    tvArea.setVisibility(View.GONE);
                }
                tvTitle.setText(StringUtils.empty(liveBean.getTitle()));
                if (!TextUtils.isEmpty(liveBean.getCollect_count())) {
                    tvLiveNum.setVisibility(View.VISIBLE);
                    tvLiveNum.setText(liveBean.getCollect_count() + "人围观");
                } else {
                    tvLiveNum.setVisibility(View.GONE);
                }
            }

            // The tap fetches fresh details by id. Viewers, or anyone logged out, get the
            // broadcast player with the RTMP URL; the owner gets the push screen with the upstream
            // URL. In both cases the bean is stored in AppApplication first.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null payload makes the row inert.
                    if (liveBean == null) {
                        return;
                    }
                    RequestHelper.getInstance().liveDetail(mContext, "" + liveBean.getId(),
                            new HttpRequestListener<MyLiveBeanTO>() {
                                @Override
                                public void onSuccess(MyLiveBeanTO bean) {
                                    if (bean != null) {
                                        AuthenticateDataTO userInfo = CommonUtils.getCurrentUserInfo(mContext);
                                        if (userInfo == null || !bean.getUser_id().equals(userInfo.getId())) {
                                            AppApplication.getApp().setLiveBean(bean);
                                            if (bean.getStream() != null) {
                                                JumpUtils.toLiveBroadcastActivity(mContext,
                                                        bean.getStream().getDs_url_rtmp());
                                            }
                                        } else {
                                            AppApplication.getApp().setLiveBean(bean);
                                            if (bean.getStream() != null)
                                                JumpUtils.toLivePushActivity(mContext, bean.getStream().getUs_url());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String error) {

                                }
                            });
                }
            });
        }
    }

    class TypeLiveHistoryDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Claims the literal 20004 for the host's own sessions. The divider shows only above
            // the first row.
            return item.type == 20004;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_live_history;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, final int position) {
            logger.debug("tang TypeLiveDelegate");
            View line = holder.getView(R.id.line);
            line.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            final MyLiveBeanTO myLiveBean = (MyLiveBeanTO) itemType.t;
            final TextView tvLiveProductManager = (TextView) holder.getView(R.id.tv_live_product_manager);
            final TextView tvLiveSeckillManager = (TextView) holder.getView(R.id.tv_live_seckill_manager);
            RoundedImageView ivPic = (RoundedImageView) holder.getView(R.id.iv_pic);
            TextView tvTitle = (TextView) holder.getView(R.id.tv_live_title);
            TextView tvProductNum = (TextView) holder.getView(R.id.tv_product_num);
            TextView tvStatus = (TextView) holder.getView(R.id.tv_live_status);
            TextView tvDelete = (TextView) holder.getView(R.id.tv_live_delete);
            TextView tvEdit = (TextView) holder.getView(R.id.tv_live_edit);
            final TextView tvDuration = (TextView) holder.getView(R.id.tv_live_duration);
            final TextView tvLiveTime = (TextView) holder.getView(R.id.tv_live_time);
            tvEdit.setVisibility(View.GONE);
            // Edit stays hidden unless the status below is -9 or 0.
            tvProductNum.setText("" + myLiveBean.getGoods_count());

            ImageLoad.displayImage(myLiveBean.getPic_big(), ivPic);
            tvTitle.setText(StringUtils.empty(myLiveBean.getTitle()));
            tvLiveProductManager.setVisibility(View.VISIBLE);
            tvLiveSeckillManager.setVisibility(View.VISIBLE);

            // The status picks the label and badge. -9 prefers the audit remark when there is one,
            // and 14 also hides both manager buttons.
            switch (myLiveBean.getStatus()) {
                case -9:
                    tvStatus.setText("审核未通过");
                    tvEdit.setVisibility(View.VISIBLE);
                    if (myLiveBean.getApply_audit() != null && !TextUtils.isEmpty(myLiveBean.getApply_audit().getRemark())) {
                        tvStatus.setText(myLiveBean.getApply_audit().getRemark());
                    }
                    tvStatus.setBackgroundResource(R.drawable.shape_live_status_error);
                    break;
                case 0:
                    tvEdit.setVisibility(View.VISIBLE);
                    tvStatus.setText("审核中");
                    tvStatus.setBackgroundResource(R.drawable.shape_live_status_verify);
                    break;
                case 13:
                    tvStatus.setText("已暂停");
                    tvStatus.setBackgroundResource(R.drawable.shape_live_status_start);
                    break;
                case 9:
                    tvStatus.setText("审核通过");
                    tvStatus.setBackgroundResource(R.drawable.shape_live_status_verify);
                    break;
                case 10:
                    tvStatus.setText("待开播");
                    tvStatus.setBackgroundResource(R.drawable.shape_live_status_verify);
                    break;
                case 11:
                    tvStatus.setText("去直播");
                    tvStatus.setBackgroundResource(R.drawable.shape_live_status_start);
                    break;
                case 12:
                    tvStatus.setText("直播中");
                    tvStatus.setBackgroundResource(R.drawable.shape_live_status_start);
                    break;
                case 14:
                    tvLiveProductManager.setVisibility(View.GONE);
                    tvLiveSeckillManager.setVisibility(View.GONE);
                    tvStatus.setText("已结束");
                    tvStatus.setBackgroundResource(R.drawable.shape_live_status_delete);
                    break;
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing while the session is pending audit (0) or ended (14). With a
                    // stream the push screen opens directly; otherwise createLive first obtains
                    // one and stores it on the bean.
                    if (myLiveBean.getStatus() != 0 && myLiveBean.getStatus() != 14) {
                        if (myLiveBean.getStream() != null) {
                            AppApplication.getApp().setLiveBean(myLiveBean);
                            JumpUtils.toLivePushActivity(mContext, myLiveBean.getStream().getUs_url());
                        } else {
                            if (dialogProgress == null) {
                                dialogProgress = new DialogProgress(mContext);
                            }
                            dialogProgress.showProgress(true);
                            RequestHelper.getInstance().createLive(mContext, myLiveBean.getId(),
                                    new HttpRequestListener<MyLiveBeanTO.StreamBean>() {
                                        @Override
                                        public void onSuccess(MyLiveBeanTO.StreamBean live) {
                                            if (live != null) {
                                                dialogProgress.showProgress(false);
                                                ToastHelper.toastSuccess("已创建");
                                                myLiveBean.setStream(live);
                                                AppApplication.getApp().setLiveBean(myLiveBean);
                                                JumpUtils.toLivePushActivity(mContext, myLiveBean.getStream().getUs_url());
                                            } else {
                                                // A null stream from createLive is treated as a
                                                // failure, which hides the progress dialog and shows
                                                // the message.
                                                onFailure("创建失败");
                                            }
                                        }

                                        @Override
                                        public void onFailure(String error) {
                                            dialogProgress.showProgress(false);
                                            ToastHelper.toastFail(error);
                                        }
                                    });
                        }
                    }
                }
            });

            // Shows begin and end as yyyy.MM.dd HH:mm, with the duration taken from
            // DateUtils.timeLiveDifference(end, begin). A parse failure leaves both views
            // unchanged.
            try {
                final long beginTime = DateUtils.stringToLong(myLiveBean.getBegin_time(), "yyyy-MM-dd HH:mm:ss");
                long endTime = DateUtils.stringToLong(myLiveBean.getEnd_time(), "yyyy-MM-dd HH:mm:ss");
                tvLiveTime.setText(DateUtils.dateToString(new Date(beginTime), "yyyy.MM.dd HH:mm")
                        + " - " + DateUtils.dateToString(new Date(endTime), "yyyy.MM.dd HH:mm"));
                tvDuration.setText(DateUtils.timeLiveDifference(endTime, beginTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("是否删除直播?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialogProgress == null) {
                                dialogProgress = new DialogProgress(mContext);
                            }
                            dialogProgress.showProgress(true);
                            RequestHelper.getInstance().liveApplyDestroy(mContext, myLiveBean.getId(),
                                    new HttpRequestListener() {

                                        @Override
                                        public void onSuccess(Object data) {
                                            dialogProgress.showProgress(false);
                                            try {
                                                JSONObject jsonObject = new JSONObject((String) data);
                                                int errorCode = jsonObject.optInt("error_code", -1);
                                                String message = jsonObject.optString("error_message", "");
                                                if (errorCode == 0) {
                                                    ToastHelper.toastSuccess("已删除");
                                                    if (wrapper != null) {
                                                        // The session is removed at the bound position
                                                        // without a header offset, and only when a wrapper
                                                        // is set.
                                                        mDatas.remove(position);
                                                        wrapper.notifyDataSetChanged();
                                                    }
                                                } else {
                                                    ToastHelper.toastFail(message);
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                onFailure("删除失败");
                                            }
                                        }

                                        @Override
                                        public void onFailure(String error) {
                                            dialogProgress.showProgress(false);
                                            ToastHelper.toastFail(error);
                                        }
                                    });
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();


                }
            });
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toLiveSettingActivity(mContext, myLiveBean);
                }
            });
            tvLiveProductManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toLiveProductManagerActivity(mContext, myLiveBean.getId(), false);
                }
            });

            tvLiveSeckillManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the displayed time range text along to the seckill manager screen.
                    JumpUtils.toLiveSeckillManagerActivity(mContext, myLiveBean.getId(),
                            tvLiveTime.getText().toString().trim());
                }
            });

        }
    }

    /**
     * 直播商品管理
     */
    class TypeLiveProductManagerDelegate implements ItemViewDelegate<ItemType> {

        /**
         * The layout is chosen from liveProductStatus when rows are inflated: 600 uses the seckill
         * display layout and every other status uses the manager layout.
         */
        @Override
        public int getItemViewLayoutId() {
            logger.info("liveProductStatus " + liveProductStatus);
            if (liveProductStatus == 600) {
                return R.layout.item_live_product_seckill;
            } else {
                return R.layout.item_live_product_manager;
            }
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            // Claims the literal 20005. The payload is a LiveGoods from item.t.
            return item.type == 20005;
        }


        @Override
        public void convert(ViewHolder holder, final ItemType item, final int position) {

            logger.debug("tang TypeLiveDelegate");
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

            // Every optional view is reset to GONE before the status branches reveal their parts,
            // so a recycled row starts clean.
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
            tvShowNum.setText(tuanGoods.getShow_num() + "");
            // The seckill label is shown only when the goods carry seckill data.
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
                // The shipping-weight view shows when the weight is 0 or less.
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
                // On sale (200): the button pauses sales. The pinned item (sort 1) shows the
                // pinned badge instead of the set-top action.
                layoutTop.setVisibility(View.VISIBLE);
                layoutSetTop.setVisibility(View.VISIBLE);
                tvAgain.setText("暂停销售");
                layoutTop.setVisibility(tuanGoods.getSort() == 1 ? View.VISIBLE : View.GONE);
                layoutSetTop.setVisibility(tuanGoods.getSort() == 1 ? View.GONE : View.VISIBLE);
            } else if (liveProductStatus == 300) {
                // Sold out (300) offers removal and shows the no-stock marker.
                removeLayout.setVisibility(View.VISIBLE);
                layoutEdit.setVisibility(View.GONE);
                layoutTop.setVisibility(View.GONE);
                layoutSetTop.setVisibility(View.GONE);
                layoutNoStock.setVisibility(View.VISIBLE);
            } else if (liveProductStatus == 400) {
                // Paused (400): the same button resumes sales.
                removeLayout.setVisibility(View.GONE);
                layoutTop.setVisibility(View.GONE);
                layoutSetTop.setVisibility(View.GONE);
                tvAgain.setText("再次销售");
            } else if (liveProductStatus == 600) {
                // Display mode (600) hides stock and editing. Set-top is hidden for goods that are
                // out of stock or already pinned.
                tvStock.setVisibility(View.GONE);
                tvShippingWeight.setVisibility(View.GONE);
                tvSeckillTime.setVisibility(tuanGoods.getSeckill() == null ? View.INVISIBLE : View.VISIBLE);
                removeLayout.setVisibility(View.GONE);
                layoutEdit.setVisibility(View.GONE);
                layoutIsAdd.setVisibility(View.GONE);
                layoutTop.setVisibility(tuanGoods.getSort() == 1 ? View.VISIBLE : View.GONE);
                layoutSetTop.setVisibility(tuanGoods.getSort() == 1 ? View.GONE : View.VISIBLE);
                if (tuanGoods.getTuan_product() != null) {
                    layoutNoStock.setVisibility(tuanGoods.getTuan_product().getStock() <= 0 ? View.VISIBLE : View.GONE);
                    tvProductPrice.setTextColor(Color.parseColor(tuanGoods.getTuan_product().getStock() <= 0 ? "#B8B8B8" : "#FF4C65"));
                    layoutSetTop.setVisibility(tuanGoods.getTuan_product().getStock() <= 0 || tuanGoods.getSort() == 1 ? View.GONE : View.VISIBLE);
                }

                // Without seckill data, add-to-cart shows when stock is positive. With seckill
                // data the original price is struck through, the seckill price replaces the normal
                // one, and the seckill status then sets the buttons: 0 waits, 1 offers buying.
                if (tuanGoods.getSeckill() == null) {
                    tvAddCart.setVisibility(View.VISIBLE);
                    tvGoBuy.setVisibility(View.GONE);
                    tvAddCart.setVisibility(tuanGoods.getTuan_product().getStock() <= 0 ? View.GONE : View.VISIBLE);
                } else {
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                    tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
                    tvOriginalPrice.setText("￥" + tuanGoods.getSeckill().getGoods_price());
                    tvProductPrice.setText("￥" + tuanGoods.getSeckill().getSeckill_price());
                    tvAddCart.setVisibility(View.GONE);
                    tvGoBuy.setVisibility(View.VISIBLE);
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
                    if (tvOriginalPrice.getTag() != tuanGoods) {
                        Object oldTick = tvOriginalPrice.getTag(R.id.tv_original_price);
                        if (oldTick instanceof Runnable) {
                            tvOriginalPrice.removeCallbacks((Runnable) oldTick);
                        }
                        tvOriginalPrice.setTag(tuanGoods);
                        long systime;
                        long downTime = 0;
                        // Server time comes from the bean. It is 0 when empty or unparsable.
                        if (!TextUtils.isEmpty(tuanGoods.getSystem_time())) {
                            try {
                                systime = DateUtils.stringToLong(tuanGoods.getSystem_time(), "yyyy-MM-dd HH:mm:ss");
                            } catch (ParseException e) {
                                systime = 0;
                                e.printStackTrace();
                            }
                        } else {
                            systime = 0;
                        }
                        // Status 0 counts down to the start: downTime is begin minus system time.
                        // Status 1 counts to the end from the later of system and begin time, so
                        // system 10:00:00, begin 09:58:00 and end 10:05:00 give 300000 ms.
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
                                        systime = systime > btime2 ? systime : btime2;
                                        etime2 = DateUtils.stringToLong(tuanGoods.getSeckill().getEnd_time(), "yyyy-MM-dd HH:mm:ss");
                                        downTime = etime2 - systime;
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                Log.d("TypeLiveProductManagerD", "downTime:" + downTime);
                                break;
                        }
                        // A one-element array lets the anonymous Runnable decrement the captured
                        // value.
                        long[] finalDownTime = {downTime};

                        Runnable tick = new Runnable() {
                            @Override
                            public void run() {
                                Log.d("TypeLiveProductManagerD", "倒计时.....");
                                // Each tick subtracts 1000 ms before drawing, so the first run,
                                // posted at once, already shows one second less than downTime.
                                finalDownTime[0] -= 1000;
                                // The runnable posts itself again before handling the status.
                                // Ending the countdown must therefore remove this runnable, not
                                // just stop posting.
                                tvOriginalPrice.postDelayed(this, 1000);
                                switch (tuanGoods.getSeckill().getStatus()) {
                                    case 0:
                                        tvSeckillTime.setText("距开始: " + DateUtils.timeDifference4(finalDownTime[0]));
                                        // Reaching zero before the start marks the seckill as
                                        // running and clears the tag, so the refreshed bind starts
                                        // an end countdown.
                                        if (finalDownTime[0] <= 0) {
                                            isDownTime = false;
                                            tvOriginalPrice.setTag(null);
                                            // removeCallbacks(this) drops the re-post made above.
                                            // Clearing the tag lets the rebind start a new
                                            // countdown.
                                            tvOriginalPrice.removeCallbacks(this);
                                            tuanGoods.getSeckill().setStatus(1);
                                            if (wrapper != null) wrapper.notifyDataSetChanged();
                                        }

                                        break;
                                    case 1:
                                        tvSeckillTime.setText("距结束: " + DateUtils.timeDifference4(finalDownTime[0]));
                                        if (finalDownTime[0] <= 0) {
                                            tvOriginalPrice.setTag(null);
                                            isDownTime = false;
                                            tvOriginalPrice.removeCallbacks(this);
                                            // Reaching zero at the end drops the seckill data, so
                                            // the next bind shows the plain add-to-cart state.
                                            tuanGoods.setSeckill(null);
                                            if (wrapper != null) wrapper.notifyDataSetChanged();
                                        }
                                        break;
                                }
                            }
                        };
                        tvOriginalPrice.setTag(R.id.tv_original_price, tick);
                        tvOriginalPrice.post(tick);
                    }
                }
                // Non-managers lose the pin controls; managers lose the buying buttons.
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
                    // In selection mode, products already added are refused with a toast.
                    // Otherwise the check is toggled, or made the single selection when is_seckill
                    // is set. Display mode opens the goods details instead.
                    if (liveProductStatus == 500) {
                        if (tuanGoods.getTuan_product() != null) {
                            if (tuanGoods.getTuan_product().isAdd()) {
                                ToastHelper.toastFail("已经添加过了");
                                return;
                            }
                            if (is_seckill) {

                                // Every element of mDatas is cast to LiveGoods, so single-select
                                // mode needs the list to hold only these.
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
                                tuanGoods.getTuan_product().setCheck(!tuanGoods.getTuan_product().isCheck());
                                ivCheck.setImageResource(!tuanGoods.getTuan_product().isCheck() ? R.drawable.icon_live_product_narmal : R.drawable.icon_live_product_checked);
                            }

                            if (wrapper != null) wrapper.notifyDataSetChanged();
                        }

                        // The listener gets an empty string even when the goods have no
                        // tuan_product.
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
                    if (dialogProgress == null) dialogProgress = new DialogProgress(mContext);
                    dialogProgress.showProgress(true);

                    // On success every sort is reset to 0, the pinned goods gets 1 and swaps
                    // places with index 0. Pinning index 3 moves the old first item to index 3.
                    RequestHelper.getInstance().liveGoodsSortTop(mContext, tuanGoods.getId(), new HttpRequestListener() {
                        @Override
                        public void onSuccess(Object s) {
                            dialogProgress.showProgress(false);
                            try {
                                JSONObject jsonObject = new JSONObject((String) s);
                                int error_code = jsonObject.optInt("error_code", -1);
                                String error_message = jsonObject.optString("error_message", "");
                                if (error_code == 0) {
                                    ToastHelper.toastSuccess("已置顶");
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
                    // The text simply forwards to the layout's click, so both share one confirm
                    // flow.
                    removeLayout.performClick();
                }
            });
            removeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing asks for confirmation. On success it updates the count on
                    // LiveProductManagerActivity, drops the row at the bound position and reports
                    // an empty list through updateNoData.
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
                                            LiveProductManagerActivity.updateSize(mContext);
                                            if (wrapper != null) {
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
                    // Adds the goods id to the cart through addCart, which checks login first.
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
                    // The current label decides the request: 暂停销售 (pause sale) sends status 1 and
                    // anything else sends 0 to resume. On success the goods leave this list,
                    // because it shows only one status.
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


    /**
     * Seckill entries of a live session. The payload is a LiveGoods from item.t, and the divider
     * shows only above the first row.
     */
    class TypeLiveSecKillManagerDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_live_seckill_manager;
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return TYPE_LIVE_SECKILL == item.type;
        }

        @Override
        public void convert(final ViewHolder holder, final ItemType item, final int position) {
            logger.debug("tang TypeLiveDelegate");
            View preView = holder.getView(R.id.line);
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

            final LiveGoods liveGoods = (LiveGoods) item.t;
            displayNumberTextView.setText(liveGoods.getShow_num() + "");
            // The display-number badge shows only for a positive show_num.
            displayNumberFrameLayout.setVisibility(liveGoods.getShow_num() > 0 ? View.VISIBLE : View.GONE);

            LiveGoods.TuanProductBean tuanProduct = liveGoods.getTuan_product();
            if (tuanProduct != null) {
                String promo = tuanProduct == null ? "" : StringUtils.empty(tuanProduct.getPromo());
                String pName = tuanProduct == null ? "" : StringUtils.empty(tuanProduct.getPname());
                String fromHtml = "<font color='#ff4c66'>" + promo + "</font> " + pName;

                ImageLoad.displayImage(tuanProduct.getPic(), productPicImageView);
                productNameTextView.setText(Html.fromHtml(fromHtml));
                String s = tuanProduct != null ? "库存 " + tuanProduct.getStock() : "";
                stockTextView.setText(s);
                // The original and seckill prices come from the LiveGoods itself rather than from
                // tuan_product, and the time shows as begin - end.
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
                    // The label set above picks the flow: 移除 (remove) calls liveSeckillDestroy and
                    // 关闭 (close) calls liveSeckillClose. Each sits behind a confirm dialog, and on
                    // success the row is removed at the bound position and the wrapper refreshes.
                    if ("移除".equals(removeTextView.getText().toString().trim())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("提示");
                        builder.setMessage("是否移除秒杀商品?");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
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
                                            int errorCode = jsonObject.optInt("error_code", -1);
                                            String errorMessage = jsonObject.optString("error_message", "");
                                            if (errorCode == 0) {
                                                ToastHelper.toastSuccess("已移除");
                                                if (wrapper != null) {
                                                    mDatas.remove(position);
                                                    wrapper.notifyDataSetChanged();
                                                }
                                            } else {
                                                ToastHelper.toastFail(errorMessage);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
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
}
