package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.RedPackageTO;
import com.daldalia.mapp.myprofile.main.to.MessageListTO;
import com.daldalia.mapp.myprofile.main.to.TitleItemTO;
import com.daldalia.mapp.myprofile.main.to.UserIndexTO;
import com.daldalia.mapp.myprofile.main.to.WareHouseTO;
import com.daldalia.mapp.order.to.InviteInfoTO;
import com.daldalia.mapp.order.to.OrderInfoTO;
import com.daldalia.mapp.share.to.RewardTO;
import com.daldalia.mapp.share.ui.RewardAdapter;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.DensityUtil;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.CircleImageView;
import com.daldalia.mapp.widget.LoginDialog;
import com.daldalia.mapp.widget.NestListView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Multi-type adapter for the profile lists. Each inner delegate claims exactly one ItemType.type
 * code from 1020 to 1027 and casts ItemType.t to its own payload class.
 */
public class SwipeMultiAdapter extends MultiItemTypeAdapter<SwipeMultiAdapter.ItemType> {
    private static final Logger logger = LoggerFactory.getLogger(SwipeMultiAdapter.class);
    /**
     * Number of positions before the first red-package row. The 1025 rows compare their position
     * against it.
     */
    private int headerSize;
    private int screenWidth;
    private int width;

    /**
     * The type code picks the delegate. The payload must be of the class that delegate casts to,
     * or binding throws ClassCastException.
     */
    public static class ItemType<T> {
        public int type;
        public int id;
        public T t;

        public ItemType() {
        }

        /**
         * The type must be one of the codes the delegates match (1020 to 1027).
         */
        public ItemType(int type, T payload) {
            this.type = type;
            this.t = payload;
        }
    }

    class TypeGroup1020Delegate implements ItemViewDelegate<ItemType> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_swipe_type_20;
        }

        @Override
        public boolean isForViewType(ItemType item, int position) {
            return item.type == 1020;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {
            // A null payload leaves the recycled view exactly as it was last bound.
            RewardTO rewardList = (RewardTO) item.t;
            if (rewardList == null) {
                return;
            }

            ListView listView = holder.getView(R.id.nest_list_view);

            if (rewardList.getList().size() > 0) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_reward, null);
                TextView tvRewardInfo = (TextView) view.findViewById(R.id.tv_reward_info);

                // The header view is added only once per ListView. Its TextView is stored in the
                // list's tag so that a recycled holder reuses the existing header instead of
                // stacking a second one on each bind.
                Object headTag = listView.getTag();
                if (headTag == null) {
                    listView.addHeaderView(view);
                    listView.setTag(tvRewardInfo);
                } else {
                    tvRewardInfo = (TextView) headTag;
                }

                // Rounds half-up to two places before display. Because the result goes through
                // doubleValue, trailing zeros are dropped, so 2.50 shows as "2.5".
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

            // The adapter is set even when the list is empty and hidden, so the list never keeps
            // rows from an earlier bind.
            RewardAdapter adapter = new RewardAdapter(mContext, R.layout.item_reward, rewardList.getList());
            listView.setAdapter(adapter);

            // Every row, header included, is taken to be 45dp tall. The list gets a fixed height
            // instead of wrapping its content. For example, 3 rewards give 4 rows, so the height
            // is 180dp converted to pixels.
            int textSize = DensityUtil.dip2px(45);
            int leftAndRight = DensityUtil.dip2px(10);

            // The height of six rows set here is only a starting value; it is replaced below by
            // the per-reward height.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (textSize * 6));

            layoutParams.leftMargin = leftAndRight;
            layoutParams.rightMargin = leftAndRight;
            layoutParams.bottomMargin = leftAndRight;

            // one row per reward plus the header row
            int listItemSize = rewardList.getList().size();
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
            return item.type == 1021;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {
            List<UserIndexTO.NewsListBean> newsList = (List<UserIndexTO.NewsListBean>) item.t;
            if (newsList == null) {
                return;
            }
            NestListView nestListView = holder.getView(R.id.list_view);
            nestListView.setAdapter(new CommonAdapter<UserIndexTO.NewsListBean>(mContext, R.layout.item_transport_notice, newsList) {
                @Override
                protected void convert(com.zhy.adapter.abslistview.ViewHolder holder, final UserIndexTO.NewsListBean item, int position) {
                    TextView tvNotice = holder.getView(R.id.tv_notice);
                    tvNotice.setText(item.getTitle());
                    // Only the notice text opens the link, not the padding around it.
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
                    // A blank URL makes the right-hand title text do nothing when tapped.
                    if (StringUtils.isNotBlank(titleItemTO.getUrl())) {
                        /**
                         * 1、需要登录
                         * type:userCenter
                         * */
                        if(titleItemTO.getUrl().equals("userCenter")){
                            if (CommonUtils.getCurrentUserInfo(mContext) == null) {
                                LoginDialog.showNotLoginDialog(mContext);
                                return;
                            }
                            // The current activity is finished before MainActivity is started with
                            // APP_NOTIFICATION_KEY "3". Only an Activity context is finished.
                            if (mContext instanceof Activity) {
                                ((Activity) mContext).finish();
                            }
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.putExtra("APP_NOTIFICATION_KEY", "3");
                            ActivityUtils.startActivity(intent);

                        }else{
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
            // This reuses the notice layout of type 1021, so both rely on the same R.id.list_view
            // and R.id.tv_notice ids.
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
                    // The whole warehouse row is clickable. In the 1021 notices, only the text
                    // view is.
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

            // Status 0 shows the indicator; any other status hides it.
            ivStatus.setVisibility(bean.getStatus() == 0 ? View.VISIBLE : View.GONE);

            /**头像*/
            ImageLoad.displayImage(bean.getUser_avatar(), iv_user_photo);
            /**达人*/
            iv_daren.setVisibility(View.GONE);

            // Blank values are set to "" explicitly so a recycled holder never shows another
            // message's text.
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
                    // The click marks the payload itself as status 1, so a later rebind of this
                    // row keeps the indicator hidden.
                    bean.setStatus(1);
                    ivStatus.setVisibility(View.GONE);
                    WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, bean.getUrl());
                }
            });

            if (StringUtils.isNotBlank(bean.getPic())) {
                iv_thing_cover.setVisibility(View.VISIBLE);
                ImageLoad.loadImage(bean.getPic(), new SimpleImageLoadingCallback() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (loadedImage != null) {
                            try {

                                // Width falls back in order: screenWidth, then the view's laid-out
                                // width, then an unconstrained measure. This covers a callback
                                // that arrives before layout has run.
                                int viewWidth = screenWidth;//屏幕宽度
                                if (viewWidth == 0) {
                                    viewWidth = view.getWidth();
                                }
                                if (viewWidth == 0) {
                                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                    view.measure(w, h);
                                    viewWidth = view.getMeasuredWidth();
                                }
                                // Height keeps the bitmap's aspect ratio at the chosen width. For
                                // example, a 1000x500 bitmap at width 1080 gives 540.
                                int viewHeight = (int) (loadedImage.getHeight() * 1.0 / loadedImage.getWidth() * viewWidth);

                                int defaultHeight = CommonUtils.dipTopx(mContext, 200);
                                logger.debug("viewHeight:" + viewHeight + ", defaultHeight:" + defaultHeight);

                                // The cover is never shorter than 200dp. Images with a smaller
                                // scaled height are given the 200dp height instead.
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

            // The divider is shown only on the first red-package row, which sits right after the
            // headerSize header positions.
            if(position == headerSize){
                line.setVisibility(View.VISIBLE);
            }else{
                line.setVisibility(View.GONE);
            }

            ImageLoad.displayImage(redPackageTO.getUser_avatar(), iv_user_photo);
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

            // Only status 1 shows a deadline and the active background. Every other status uses
            // the finished background with the server's status name.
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

            // Empty fields become "" so the labels never show "null" or stale text from a recycled
            // row.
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
                    JumpUtils.toOrderDetailsActivity(mContext,dataBean.getOrder_code());
                }
            });

            String sign_status = TextUtils.isEmpty(dataBean.getSign_status())?"":dataBean.getSign_status();
            String status = TextUtils.isEmpty(dataBean.getStatus())?"":dataBean.getStatus();

            // A signed order (sign_status "1") overrides every status value and replaces the
            // status text with "已签收".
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
            if (items != null && items.size() > 0) {
                list_product_images.setVisibility(View.VISIBLE);
                // A new layout manager and adapter are created on every bind. The thumbnail strip
                // always scrolls horizontally.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                list_product_images.setLayoutManager(linearLayoutManager);

                com.zhy.adapter.recyclerview.CommonAdapter<OrderInfoTO.DataBean.ItemsBean> itemsRecyclerViewAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<OrderInfoTO.DataBean.ItemsBean>(mContext, R.layout.item_order_image, items) {
                    @Override
                    protected void convert(ViewHolder holder, final OrderInfoTO.DataBean.ItemsBean bean, int position) {
                        ImageView iv_pic = holder.getView(R.id.iv_pic);
                        ImageLoad.displayImage(bean.getPic(), iv_pic);
                        // A thumbnail tap opens the same order detail as the row click. The inner
                        // RecyclerView takes the touch, so the row's own listener would not fire.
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
            return item.type == 1027;
        }

        @Override
        public void convert(ViewHolder holder, ItemType item, int position) {

            final InviteInfoTO.DataBean dataBean  = (InviteInfoTO.DataBean) item.t;

            if(dataBean == null){
                return;

            }

            View view_line = holder.getView(R.id.view_line);
            // Unlike the red-package rows, this divider is tied to adapter position 0, not to
            // headerSize.
            if(position == 0){
                view_line.setVisibility(View.VISIBLE);
            }else{
                view_line.setVisibility(View.GONE);
            }

            TextView tv_price = holder.getView(R.id.tv_price);
            TextView tv_from = holder.getView(R.id.tv_from);
            // The price and source fields of the shared rebate layout are always hidden in this
            // list.
            tv_from.setVisibility(View.GONE);
            tv_price.setVisibility(View.GONE);

            CircleImageView iv_avatar = holder.getView(R.id.iv_avatar);
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_info = holder.getView(R.id.tv_info);

            ImageLoad.displayImage(dataBean.getLogo(),iv_avatar);
            tv_name.setText(TextUtils.isEmpty(dataBean.getName())?"":dataBean.getName());

            String create_time = dataBean.getCreate_time();
            if(StringUtils.isNotBlank(create_time)){
                try {
                    // The creation time must match "yyyy-MM-dd HH:mm:ss". When it doesn't, the
                    // exception is only printed and tv_info is not set.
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
                    // An empty id makes the row click do nothing.
                    if(!TextUtils.isEmpty(dataBean.getId())){
                        JumpUtils.toSellerDetailsActivity(mContext, Integer.valueOf(dataBean.getId()), 1004);
                    }
                }
            });

        }
    }

}
