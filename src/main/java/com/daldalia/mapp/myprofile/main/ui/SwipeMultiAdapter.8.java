package com.daldalia.mapp.myprofile.main.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.groupbuying.to.ShareListTO;
import com.daldalia.mapp.groupbuying.to.TuanProductListTO;
import com.daldalia.mapp.live.LiveCouponTO;
import com.daldalia.mapp.live.MyLiveBeanTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.CircleImageView;
import com.daldalia.mapp.widget.DialogProgress;
import com.makeramen.roundedimageview.RoundedImageView;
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
 * A multi-type list. Each delegate claims the items whose ItemType.type matches its code, and the
 * item's data is in ItemType.t.
 */
public class SwipeMultiAdapter extends MultiItemTypeAdapter<SwipeMultiAdapter.ItemType> {
    private static final Logger logger = LoggerFactory.getLogger(SwipeMultiAdapter.class);
    /**
     * The number of header rows ahead of mDatas. Delegates subtract it from adapter positions.
     */
    private int headerSize;
    /**
     * While set, row clicks dismiss it and dig clicks are ignored.
     */
    private MyDialog mPriceRatioDiaoig;
    /**
     * Coupon voiding refreshes through this wrapper. While it is null, a voided coupon stays in
     * the list.
     */
    private HeaderAndFooterWrapper wrapper;
    /**
     * Created lazily on the first request and reused afterwards.
     */
    private DialogProgress dialogProgress;

    /**
     * A row item. type selects the delegate, and t must be the data class that delegate casts to.
     */
    public static class ItemType<T> {
        public int type;//1002 团购 20002 直播未开始 20003 直播优惠券
        public T t;
        public int id;

        public ItemType() {
        }

        public ItemType(int type, T data) {
            this.type = type;
            this.t = data;
        }

    }



    /**
     * Binds nothing for type 1 and only logs.
     */
    class TypeBannerDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.view_user_center_item;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {
         logger.debug("tang TypeBannerDelegate");
        }

    }

    /**
     * Type 1001 inflates its layout with no data bound.
     */
    class TypeGroup1001Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1001;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_01;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {
        }

    }

    /**
     * Type 1002 rows bind TuanProductListTO.DataBean through initTuan.
     */
    class TypeGroup1002Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1002;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_02;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {
            // Positions from the wrapper count header rows, so headerSize is subtracted to index
            // mDatas; with headerSize 1, adapter position 3 reads mDatas.get(2). The item is read
            // from mDatas rather than from itemType.
            TuanProductListTO.DataBean data = (TuanProductListTO.DataBean) mDatas.get(position - headerSize).t;
            logger.debug("tang " + data.toString());
            initTuan(holder, data);
        }

    }

    /**
     * Type 1003 inflates its layout with no data bound.
     */
    class TypeGroup1003Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1003;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_03;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {
        }

    }

    /**
     * Type 1004 rows bind ShareListTO.DataBean: title with promo, counts, cashback, store, cover
     * image and the dig button.
     */
    class TypeGroup1004Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1004;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_04;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {
            // Same header offset as the 1002 row: position minus headerSize is the index into
            // mDatas.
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
            // Both branches set visibility because the holder may still carry the state of another
            // item.
            if(data.isHiddenTopLine()){
                line.setVisibility(View.GONE);
            }else{
                line.setVisibility(View.VISIBLE);
            }

            // ivStart is visible only when asso_type is 13.
            if (data.getAsso_type() == 13) {
                ivStart.setVisibility(View.VISIBLE);
            } else {
                ivStart.setVisibility(View.GONE);
            }
            String asso_type_name = StringUtils.isNotBlank(data.getAsso_type_name()) ? data.getAsso_type_name() : "";
            String storeName = StringUtils.isNotBlank(data.getStore_name()) ? data.getStore_name() : "";
            String prom = StringUtils.isNotBlank(data.getPromo()) ? data.getPromo() : "";
            String title = StringUtils.isNotBlank(data.getTitle()) ? data.getTitle() : "";
            // Blank promo and title have already become empty strings, so no "null" text is
            // rendered. The promo is drawn in color, followed by a space and the title.
            tvTitle.setText(Html.fromHtml("<font color='#ff4c66'>" + prom + "</font>" + " " + title));

            // Zero or negative counts show empty text rather than 0.
            tvViewNum.setText(data.getView_num() <= 0 ? "" : String.valueOf(data.getView_num()));
            tvDigNum.setText(data.getDig_num() <= 0 ? "" : String.valueOf(data.getDig_num()));
            // Cashback shows only when it is above zero. The text is also cleared so a recycled
            // view shows nothing stale.
            if (data.getCashback_percent() > 0) {
                tvCashBackPercent.setVisibility(View.VISIBLE);
                tvCashBackPercent.setText(doubleTrans(data.getCashback_percent()) + "%返利");
            } else {
                tvCashBackPercent.setVisibility(View.GONE);
                tvCashBackPercent.setText("");
            }
            tvStoreName.setText(asso_type_name + " " + storeName);
            // The comment count is hidden when it is zero or less.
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
                    // The dialog is dismissed before the target page opens. A blank target page
                    // dismisses it and opens nothing.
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
                    // Digging is ignored while mPriceRatioDiaoig is set. A row click only
                    // dismisses that dialog when it is set.
                    if(mPriceRatioDiaoig==null) {
                        collectionDig(data.getId(), 1, tvDigNum);
                    }
                }
            });
        }
    }

    /**
     * Type 20002 rows bind MyLiveBeanTO for a live that has not started.
     */
    class TypeLiveWaitDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 20002;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_live_wait;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType, int position) {
        logger.debug("tang TypeLiveWaitDelegate");
            // A null bean returns early and leaves the recycled views as they were.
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

            // An empty cover URL falls back to the square logo instead of loading.
            if (TextUtils.isEmpty(liveBean.getPic_big())) {
                ivPhoto.setImageResource(R.drawable.icon_logo_square);
            } else {
                ImageLoad.displayImage(liveBean.getPic_big(), ivPhoto);
            }
            // The avatar and name are set only when a user is present.
            if(liveBean.getUser()!=null) {
                if (TextUtils.isEmpty(liveBean.getUser().getAvatar())) {
                    iv_user_photo.setImageResource(R.drawable.icon_logo_square);
                } else {
                    ImageLoad.displayImage(liveBean.getUser().getAvatar(), iv_user_photo);
                }
                tvName.setText(StringUtils.empty(liveBean.getUser().getName()));
            }
            // The area is hidden when there is no store, no area, or an empty area name.
            if(liveBean.getTuan_store() != null  && liveBean.getTuan_store().getArea() != null){
                String areaName = StringUtils.empty(liveBean.getTuan_store().getArea().getName());
                tvArea.setText(areaName);
                tvArea.setVisibility(TextUtils.isEmpty(areaName)?View.GONE:View.VISIBLE);
            }else{
                tvArea.setVisibility(View.GONE);
            }
            tvTitle.setText(StringUtils.empty(liveBean.getTitle()));
            // collect_count is a string, and it shows only when it is non-empty.
            if(!TextUtils.isEmpty(liveBean.getCollect_count())){
                tvLiveNum.setVisibility(View.VISIBLE);
                tvLiveNum.setText(liveBean.getCollect_count()+"人围观");
            }else{
                tvLiveNum.setVisibility(View.GONE);
            }
            tvContent.setText(StringUtils.empty(liveBean.getDesc()));
            // The begin time is parsed and printed back with the same pattern. A ParseException
            // leaves tvTime unchanged, and an empty value clears it.
            if(!TextUtils.isEmpty(liveBean.getBegin_time())){
                try {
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
            // The label follows isCollect at bind time: 取消提醒 when collected, 提醒我 otherwise.
            tvRemindMe.setText(liveBean.isCollect()? "取消提醒":"提醒我");
            tvRemindMe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Created on first use and shared by every row of this adapter, so only one
                    // progress dialog exists at a time.
                    if(dialogProgress == null) {
                        dialogProgress = new DialogProgress(mContext);
                    }
                    dialogProgress.showProgress(true);
                    // Captured before the request, so both callbacks use the reminder state from
                    // the moment of the click, not the state after the flip.
                    final boolean remind = liveBean.isCollect();
                    RequestHelper.getInstance().liveApplyNotice(mContext, remind, liveBean.getId(), new HttpRequestListener() {
                        @Override
                        public void onSuccess(Object object) {
                            dialogProgress.showProgress(false);
                            try {
                                JSONObject jsonObject = new JSONObject((String) object);
                                // A missing error_code reads as -1 and is handled as a failure.
                                // Only 0 counts as success.
                                int error_code = jsonObject.optInt("error_code", -1);
                                String error_message = jsonObject.optString("error_message", "");
                                if(error_code == 0) {
                                    // The bean is flipped only after the server confirms, so a
                                    // failed request leaves the label and the state unchanged.
                                    liveBean.setCollect(!liveBean.isCollect());
                                    tvRemindMe.setText(remind ? "取消提醒":"提醒我");
                                }else{
                                    ToastHelper.toastFail(error_message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onFailure(remind ? "设置失败":"取消失败");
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
                        // Only the owner can start pushing. The bean is stored on the application
                        // before the jump, and nothing opens when there is no stream.
                        if(uInfor != null &&liveBean.getUser_id().equals(uInfor.getId() )){
                            AppApplication.getApp().setLiveBean(liveBean);
                            if(liveBean.getStream()!=null){
                                JumpUtils.toLivePushActivity(mContext, liveBean.getStream().getUs_url());
                            }
                        }
                    }
                }
            });
            // The owner of the live (user_id equal to the signed-in user's id) sees the go-live
            // button instead of the reminder. Both visibilities are set on every bind because the
            // row is recycled.
            AuthenticateDataTO currentUserInfo = CommonUtils.getCurrentUserInfo(mContext);
            if(currentUserInfo!= null && liveBean.getUser_id().equals(currentUserInfo.getId())){
                tvRemindMe.setVisibility(View.GONE);
                tvToLive.setVisibility(View.VISIBLE);
            }else{
                tvRemindMe.setVisibility(View.VISIBLE);
                tvToLive.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Type 20003 rows bind LiveCouponTO. Its status code picks the color and label, and the void
     * action is offered only for status 11.
     */
    class TypeLiveCouponDelegate implements ItemViewDelegate<ItemType> {

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 20003;
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_live_coupon;
        }

        @Override
        public void convert(ViewHolder holder, ItemType itemType,  final int position) {
            logger.debug("tang TypeLiveWaitDelegate");
            View line = holder.getView(R.id.line);
            // The top separator is shown only on the first coupon row.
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
            tvCouponPrice.setText(doubleTrans(couponBean.getPrice()));
            tvCouponAvailablePrice.setText("满"+doubleTrans(couponBean.getMin_order_price())+"元可用");
            tvCouponName.setText(StringUtils.empty(couponBean.getName()));
            tvCouponDes.setText(StringUtils.empty(couponBean.getDescription()));
            // Start and end are parsed with seconds and shown as dates only. If either one fails
            // to parse, the time text is left unchanged.
            try {
                long start_time = DateUtils.stringToLong(StringUtils.empty(couponBean.getStart_date()), "yyyy-MM-dd HH:mm:ss");
                long end_time = DateUtils.stringToLong(StringUtils.empty(couponBean.getEnd_date()), "yyyy-MM-dd HH:mm:ss");
                tvCouponTime.setText(DateUtils.longToString(start_time, "yyyy-MM-dd")+" - "
                        +DateUtils.longToString(end_time, "yyyy-MM-dd"));
            }catch (Exception e){
                e.printStackTrace();
            }
            // The intro pairs the minimum order amount with the discount, joined by 减.
            tvCouponIntro.setText(doubleTrans(couponBean.getMin_order_price()) + "减" + doubleTrans(couponBean.getPrice()));

            // Views are recycled, so every bind first resets to the gray style and hides the void
            // button. Only status 11 turns them orange and shows it. Any status outside 11 to 15
            // keeps the gray style and leaves the status label as it was.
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
            // Voiding asks for confirmation first. Cancel does nothing.
            tvToVoid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("是否作废优惠券?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Reuses the shared progress dialog, creating it on first use.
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
                                        // The coupon is dropped from the list only on error_code
                                        // 0. Any other code shows the server's message.
                                        if(error_code == 0) {
                                            ToastHelper.toastSuccess("已作废");
                                            if(wrapper != null){
                                                // Removes by the position captured when this row was
                                                // bound, and only when wrapper is set. The wrapper
                                                // is notified, not this adapter, so it redraws its
                                                // own header and footer rows too.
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
}
