/*
 * Shows one order fetched by the code in the launching intent, and lets the user pay, cancel,
 * confirm receipt, follow parcels, update an ID card and open work orders. On its first run,
 * onResume picks a loading or no-network screen and calls getOrderDetail. That method's success
 * callback first resets the views tied to a status, then fills the page. It chains
 * getShippingChannel into getAddressList to decide whether the ID update row shows, and calls
 * getWorkOrderInfo to fill the work order panels. The shared isLoading flag separates the first
 * load, which swaps whole-screen states, from later refreshes, which update the page in place;
 * successful sign and cancel requests re-run getOrderDetail.
 */
package com.daldalia.mapp.order.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.customer.to.WorkOrderTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.order.to.AddressListTO;
import com.daldalia.mapp.order.to.BaseSimpleTO;
import com.daldalia.mapp.order.to.ChannelTO;
import com.daldalia.mapp.order.to.OrderDetailTO;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.NetUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.widget.NestListView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.ParseException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderDetailsActivity extends BaseActivity {
    /**
     * Declared but not used by the methods shown; the methods log through android.util.Log.
     */
    private static final Logger logger = LoggerFactory.getLogger(OrderDetailsActivity.class);

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private ImageView mIvActionBarMenu;
    /**
     * Filled from the "order_code" intent extra in initViews and sent as-is to the detail, sign
     * and cancel requests and the payment jump, so a missing extra passes null to all of them.
     */
    private String order_code;
    private TextView mTvOrderId;
    private TextView mTvSignFor;
    private TextView mTvStoreName;
    private TextView mTvChannel;
    private TextView mTvPrice;
    private TextView mTvCoupon;
    private TextView mTvPayPrice;
    private TextView mTvOrderDesc;
    private TextView mTvTrackNo1;
    private TextView mTvCancelWhy;
    private LinearLayout mLayoutWhy;
    private LinearLayout mLayoutTrackNo;
    private TextView mTvUpdateId;
    private LinearLayout mLayoutUpdateId;

    private TextView mTvPay;
    private TextView mTvCancel;

    private LinearLayout mLayoutTrack;
    private LinearLayout mLayoutTrackItem;

    private NestListView mListView;

    private LinearLayout mLayoutCancel;
    private TextView mTvCreateTime;
    private TextView mTvAddressName;
    private TextView mTvAddressInfo;
    private TextView mTvAddressMobile;
    private TextView mTvAddressZip;
    /**
     * Inflated no-network layout, kept so onResume can look up its retry button.
     */
    private View netView;
    /**
     * The three stubs are toggled together so that only one full-screen state shows at a time on
     * the first load; ViewStub inflates itself the first time it is set VISIBLE.
     */
    private ViewStub mLayoutLoading;
    private ViewStub mLayoutNoData;
    private ViewStub mLayoutNoNet;
    private TextView mTvWait;
    /**
     * Kf1 holds the work order rows when at least one exists; Kf2 is shown instead when the list
     * is empty or the request fails.
     */
    private LinearLayout mLayoutKf1;
    private LinearLayout mLayoutKf2;
    private TextView mTvSubmitWorkOrder;
    private TextView mTvSubmitWorkOrderAgain;
    private LinearLayout mLayoutWorkOrderItem;

    private boolean isLoading=false;//是否已经加载一次;
    private SwipeRefreshLayout mRefreshLayout;
    @Override
    protected Object initLayout() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Only the no-network stub is inflated here; the loading and no-data stubs stay uninflated
        // until a setVisibility(VISIBLE) call inflates them.
        mLayoutNoNet = (ViewStub) findViewById(R.id.layout_no_net);
        mLayoutLoading = (ViewStub) findViewById(R.id.layout_loading);
        mLayoutNoData = (ViewStub) findViewById(R.id.layout_no_data);

        // Inflating eagerly gives onResume a view to search for the retry button, and later
        // setVisibility calls on the stub still reach the inflated view.
        netView = mLayoutNoNet.inflate();
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIvActionBarMenu = (ImageView) findViewById(R.id.iv_action_bar_menu);

        mTvActionTitle.setText("订单详情");
        mTvActionTitle.requestFocus();
        mTvActionTitle.setFocusableInTouchMode(true);

        // Read before any request is sent, since every request helper below takes this value.
        order_code = getIntent().getStringExtra("order_code");
        logger.debug("order_code : " + order_code);


        mLayoutTrackItem = (LinearLayout) findViewById(R.id.layout_track_item);

        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIvActionBarMenu = (ImageView) findViewById(R.id.iv_action_bar_menu);

        mTvOrderId = (TextView) findViewById(R.id.tv_order_id);
        mTvSignFor = (TextView) findViewById(R.id.tv_sign_for);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mTvChannel = (TextView) findViewById(R.id.tv_channel);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvCoupon = (TextView) findViewById(R.id.tv_coupon);
        mTvPayPrice = (TextView) findViewById(R.id.tv_pay_price);
        mTvOrderDesc = (TextView) findViewById(R.id.tv_order_desc);
        mTvTrackNo1 = (TextView) findViewById(R.id.tv_track_no1);
        mTvCancelWhy = (TextView) findViewById(R.id.tv_cancel_why);
        mLayoutCancel = (LinearLayout) findViewById(R.id.layout_cancel);
        mTvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        mTvPay = (TextView) findViewById(R.id.tv_pay);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);

        mLayoutTrack = (LinearLayout) findViewById(R.id.layout_track);
        mTvAddressName = (TextView) findViewById(R.id.tv_address_name);
        mTvAddressInfo = (TextView) findViewById(R.id.tv_address_info);
        mTvAddressMobile = (TextView) findViewById(R.id.tv_address_mobile);
        mTvAddressZip = (TextView) findViewById(R.id.tv_address_zip);
        mLayoutWhy = (LinearLayout) findViewById(R.id.layout_why);
        mLayoutTrackNo = (LinearLayout) findViewById(R.id.layout_track_no);
        mListView = (NestListView) findViewById(R.id.list_view);
        mLayoutUpdateId = (LinearLayout) findViewById(R.id.layout_update_id);
        mTvUpdateId = (TextView) findViewById(R.id.tv_update_id);

        mTvWait = (TextView) findViewById(R.id.tv_wait);

        mTvSubmitWorkOrder = (TextView) findViewById(R.id.tv_submit_work_order);
        mLayoutKf1 = (LinearLayout) findViewById(R.id.layout_kf1);
        mTvSubmitWorkOrderAgain = (TextView) findViewById(R.id.tv_submit_work_order_again);
        mLayoutKf2 = (LinearLayout) findViewById(R.id.layout_kf2);
        mLayoutWorkOrderItem = (LinearLayout) findViewById(R.id.layout_work_order_item);


        // Both work order panels start hidden so neither shows until getWorkOrderInfo has a result
        // to choose between them.
        mLayoutKf1.setVisibility(View.GONE);
        mLayoutKf2.setVisibility(View.GONE);


    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A pull re-runs the same detail request; both of its callbacks call setRefreshing(false),
        // so the spinner stops whether it succeeds or fails.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderDetail();
            }
        });

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first result, screen state depends on connectivity; after it, resuming only
        // refreshes the data, so coming back from the payment or ID update screens shows current
        // values.
        if (!isLoading) {
            Log.e("tag", "网络状态 " + NetUtils.isConnected(mContext));
            if (NetUtils.isConnected(mContext)) {
                // Hides the content behind the loading stub until the first success reveals it.
                mLayoutLoading.setVisibility(View.VISIBLE);
                mLayoutNoData.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.GONE);
                mLayoutNoNet.setVisibility(View.GONE);
                getOrderDetail();
            } else {
                mLayoutLoading.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.GONE);
                mLayoutNoData.setVisibility(View.GONE);
                mLayoutNoNet.setVisibility(View.VISIBLE);
                if (netView != null) {
                    View retryButton = netView.findViewById(R.id.fg_base_no_network_btn);
                    if (retryButton != null) {
                        // The retry listener fetches only when connected, so tapping while still
                        // offline does nothing; a later success on the first load hides this
                        // no-network view in its delayed runnable.
                        retryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (NetUtils.isConnected(mContext)) {
                                    getOrderDetail();
                                }
                            }
                        });
                    }
                }
            }
        } else {
            getOrderDetail();
        }
        Log.e("tag", "加载数据");
    }


    //获取订单详情
    private void getOrderDetail() {
        // The callbacks change views directly, so RequestHelper has to deliver them on the UI
        // thread.
        RequestHelper.getInstance().getOrderDetail(this, order_code, new HttpRequestListener<OrderDetailTO>() {
            @Override
            public void onSuccess(OrderDetailTO info) {
                mRefreshLayout.setRefreshing(false);
                if (info != null) {

                    // Every success first hides all views tied to a status, so a refresh after a
                    // status change leaves no stale controls. For example, after a cancel the
                    // status goes from 4 to 0 and the pay button and cancel row stay hidden.
                    mLayoutWhy.setVisibility(View.GONE);
                    mTvPay.setVisibility(View.GONE);
                    mLayoutCancel.setVisibility(View.GONE);
                    mTvSignFor.setVisibility(View.GONE);
                    mLayoutTrackNo.setVisibility(View.GONE);
                    mLayoutTrack.setVisibility(View.GONE);

                    // A status other than 0, 4 or 3 matches no case, so all six views reset above
                    // stay hidden.
                    switch (info.getStatus()) {
                        case 0://已取消
                            mLayoutWhy.setVisibility(View.VISIBLE);
                            break;
                        case 4://待付款
                            mTvPay.setVisibility(View.VISIBLE);
                            mLayoutCancel.setVisibility(View.VISIBLE);
                            // A new listener is set on each refresh and replaces the old one; it
                            // reads the order_code field when clicked.
                            mTvPay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JumpUtils.toCheckoutPaymentTypeActivity(mContext, order_code);
                                }
                            });
                            //取消
                            mTvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancel();
                                }
                            });
                            break;
                        case 3://已发货待签收
                            mTvSignFor.setVisibility(View.VISIBLE);

                            //物流单号跟踪
                            List<OrderDetailTO.TrackingBean> tracking = info.getTracking();
                            if (tracking != null && tracking.size() > 0) {
                                mLayoutTrack.setVisibility(View.VISIBLE);
                                // Old rows are cleared first so a refresh does not stack copies;
                                // two tracking entries still give two rows after any number of
                                // refreshes.
                                mLayoutTrackItem.removeAllViews();
                                for (final OrderDetailTO.TrackingBean trackingBean : tracking) {
                                    View itemView = View.inflate(mContext, R.layout.include_item_order_track, null);
                                    // A null or empty courier name or number shows as a blank
                                    // label.
                                    String express_name = TextUtils.isEmpty(trackingBean.getExpress_name()) ? "" : trackingBean.getExpress_name();
                                    String tracking_number = TextUtils.isEmpty(trackingBean.getTracking_number()) ? "" : trackingBean.getTracking_number();

                                    TextView tvTrackNo = (TextView) itemView.findViewById(R.id.tv_track_no);
                                    TextView tvTrackName = (TextView) itemView.findViewById(R.id.tv_track_name);

                                    tvTrackName.setText(express_name);
                                    tvTrackNo.setText(tracking_number);

                                    itemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The click reads the number from the bean itself, not
                                            // the blank-substituted display string.
                                            lookTrack(trackingBean.getTracking_number());
                                        }
                                    });
                                    mLayoutTrackItem.addView(itemView);
                                }
                            } else {
                                mLayoutTrack.setVisibility(View.GONE);
                            }

                            //设置签收状态
                            if (info.getSign_status().equals("1")) {
                                mTvSignFor.setText("已签收");
                                mTvSignFor.setBackgroundResource(R.color.white);
                                mTvSignFor.setTextColor(Color.parseColor("#666666"));
                            } else {
                                mTvSignFor.setBackgroundResource(R.drawable.shape_order_no);
                                mTvSignFor.setTextColor(Color.WHITE);
                                mTvSignFor.setText("确认签收");
                            }
                            mTvSignFor.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The click re-checks the same status, so a row already marked
                                    // signed ignores taps and only an unsigned order sends the
                                    // sign request.
                                    if (!info.getSign_status().equals("1")) {
                                        orderSignfor();
                                    }
                                }
                            });
                            break;
                    }
                    // Appending "" makes the id a CharSequence, so TextView.setText(CharSequence)
                    // is used rather than setText(int), which would treat the int as a string
                    // resource id.
                    mTvOrderId.setText(info.getId() + "");
                    mTvStoreName.setText(info.getTuan_store_name());
                    mTvChannel.setText(info.getShipping_channel_name());
                    // Each amount is shown with the currency unit character appended; the total,
                    // coupon and paid values are not computed here.
                    mTvPrice.setText(info.getTotal_price() + "元");
                    mTvCoupon.setText(info.getCoupon_price() + "元");
                    mTvPayPrice.setText(info.getPrice() + "元");
                    mTvOrderDesc.setText(info.getStatus_desc());
                    // The cancel reason is written for every status but is only visible when
                    // status 0 made its row visible above.
                    mTvCancelWhy.setText(info.getCancel_reason());
                    mTvCreateTime.setText(info.getCreate_time());
                    mTvAddressName.setText(info.getUser_name());
                    mTvAddressInfo.setText(info.getUser_address());
                    mTvAddressMobile.setText(info.getUser_mobile());
                    mTvAddressZip.setText(info.getUser_zip());


                    List<OrderDetailTO.ItemsBean> items = info.getItems();
                    // A new adapter is built on each refresh that returns items, so the rows
                    // always come from the latest response.
                    if (items != null && items.size() > 0) {
                        mListView.setAdapter(new CommonAdapter<OrderDetailTO.ItemsBean>(mContext, R.layout.item_product, items) {
                            @Override
                            protected void convert(ViewHolder holder, final OrderDetailTO.ItemsBean item, int position) {
                                ImageView ivPic = holder.getView(R.id.iv_pic);
                                TextView tvName = holder.getView(R.id.tv_name);
                                TextView tvPrice = holder.getView(R.id.tv_price);
                                TextView tvCount = holder.getView(R.id.tv_count);
                                ImageLoad.displayImage(item.getSmall_pic(), ivPic);
                                tvName.setText(item.getName());
                                tvPrice.setText(item.getPrice() + "元");
                                // Concatenating the quantity with the unit string yields text, not
                                // an int resource id.
                                tvCount.setText(item.getPurchase_quantity() + "件");

                                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The item id is turned into a string because the item
                                        // detail jump takes it in that form.
                                        JumpUtils.toGroupItemDetailsActivity(mContext, item.getId() + "");
                                    }
                                });

                            }
                        });

                    }

                    // For a cancelled order the ID update row is hidden at once; for any other
                    // status the channel lookup decides whether it shows.
                    if (info.getStatus()==0){
                        mLayoutUpdateId.setVisibility(View.GONE);
                    }else {
                        //获取配送渠道
                        getShippingChannel(info.getChannel_id(), info.getUser_idcard_id());
                    }

                    // Runs for every status, so the work order panels are refreshed along with the
                    // order.
                    getWorkOrderInfo(info.getId());

                    // These three listeners capture this response's info, so they always use the
                    // latest fetched name, id card id and order id.
                    mTvUpdateId.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The id card id is passed as a string; the user's name goes with it
                            // to the update screen.
                            JumpUtils.toIDCardUpdateActivity(mContext, info.getUser_name(), info.getUser_idcard_id() + "");
                        }
                    });

                    //再次提交工单
                    mTvSubmitWorkOrderAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int id = info.getId();
                            JumpUtils.toCreateWorkOrderActivity(mContext, "6", id + "", "");

                        }
                    });
                    //提交工单
                    mTvSubmitWorkOrder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int id = info.getId();
                            JumpUtils.toCreateWorkOrderActivity(mContext, "6", id + "", "");
                        }
                    });


                    // Only the first successful load swaps the loading view for content, after a
                    // 500 ms delay; later refreshes leave the layout as it is.
                    if (!isLoading){
                        mRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLayoutLoading.setVisibility(View.GONE);
                                mLayoutNoData.setVisibility(View.GONE);
                                mRefreshLayout.setVisibility(View.VISIBLE);
                                mLayoutNoNet.setVisibility(View.GONE);
                            }
                        },500);
                    }

                } else {
                    // A null body goes through the same path as a network failure, which on the
                    // first load shows the no-data view.
                    onFailure("");
                }
                // Set even after a null body, so from here on onResume only refreshes instead of
                // resetting the screen.
                isLoading=true;
            }

            @Override
            public void onFailure(String message) {
                mRefreshLayout.setRefreshing(false);
                // A failure shows the no-data view only when nothing has loaded yet; after that
                // the last content stays up.
                if (!isLoading) {
                    mLayoutLoading.setVisibility(View.GONE);
                    mLayoutNoData.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                    mLayoutNoNet.setVisibility(View.GONE);
                }
                isLoading=true;

            }
        });
    }

    //工单列表
    private void getWorkOrderInfo(int id) {
        // The same "6" is passed here and to toCreateWorkOrderActivity, so the listing and the
        // creation screens use one value.
        RequestHelper.getInstance().getWorkOrderList(this, "6", id + "", new HttpRequestListener<List<WorkOrderTO>>() {
            @Override
            public void onSuccess(List<WorkOrderTO> workOrderTOs) {
                // A non-empty list shows Kf1 and fills it; an empty or null list goes through
                // onFailure and shows Kf2 instead.
                if (workOrderTOs != null && workOrderTOs.size() > 0) {
                    mLayoutKf1.setVisibility(View.VISIBLE);
                    mLayoutKf2.setVisibility(View.GONE);

                    // Cleared first so refreshes replace the rows rather than append to them.
                    mLayoutWorkOrderItem.removeAllViews();
                    for (WorkOrderTO to : workOrderTOs) {
                        View itemView = View.inflate(mContext, R.layout.include_work_order_item, null);
                        TextView tvWorkOrderCode = (TextView) itemView.findViewById(R.id.tv_work_order_code);
                        TextView tvWorkOrderStatus = (TextView) itemView.findViewById(R.id.tv_work_order_status);
                        TextView tvWorkOrderTime = (TextView) itemView.findViewById(R.id.tv_work_order_time);
                        TextView tvReviewNum = (TextView) itemView.findViewById(R.id.tv_review_num);

                        // A blank id shows as just the suffix text and is passed as an empty
                        // string to the detail jump.
                        String id = StringUtils.isNoneBlank(to.getId()) ? to.getId() : "";
                        int review_num=to.getReview_num();

                        tvWorkOrderCode.setText(id + "号工单");
                        // Example: review_num 3 shows "3" followed by the reply suffix, while 0 or
                        // a negative value shows the no-replies text.
                        tvReviewNum.setText(review_num>0?review_num+"个回复":"暂无回复");
                        //设置时间
                        String create_time_stamp = to.getCreate_time();
                        if (StringUtils.isNotBlank(create_time_stamp)) {
                            //设置发送时间
                            try {
                                // The create time is parsed with the pattern "yyyy-MM-dd HH:mm:ss"
                                // into a long, and DateUtils.timeDifference turns that into the
                                // shown text. On a ParseException the time view keeps its inflated
                                // text.
                                String timeDifference = DateUtils.timeDifference(DateUtils.stringToLong(create_time_stamp, "yyyy-MM-dd HH:mm:ss"));
                                tvWorkOrderTime.setText(timeDifference);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            tvWorkOrderTime.setText("");
                        }
                        //设置工单状态
                        if (to.getStatus() == 1) {
                            tvWorkOrderStatus.setText("待处理");
                            tvWorkOrderStatus.setBackgroundResource(R.drawable.shape_work_order_status);
                        } else {
                            tvWorkOrderStatus.setText("已关闭");
                            tvWorkOrderStatus.setBackgroundResource(R.drawable.shape_work_order_status_close);
                        }

                        // Copied to a final local so the click listener can capture it.
                        final String finalId = id;
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JumpUtils.toWorkOrderDetailsActivity(mContext, finalId);
                            }
                        });

                        mLayoutWorkOrderItem.addView(itemView);
                    }

                } else {
                    onFailure("");
                }
            }

            @Override
            public void onFailure(String errMsg) {
                mLayoutKf1.setVisibility(View.GONE);
                mLayoutKf2.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Decides the ID update row for orders that are not cancelled: it finds this order's channel
     * in the returned list and reads its is_idcard flag.
     */
    private void getShippingChannel(final int channel_id, final int user_idcard_id) {
        RequestHelper.getInstance().getShippingChannel(this, channel_id + "", new HttpRequestListener<List<ChannelTO>>() {
            @Override
            public void onSuccess(List<ChannelTO> channelTOs) {
                // A null list or a failed request leaves the ID update row in whatever state it
                // already had.
                if (channelTOs != null) {
                    //是否需要身份证
                    int is_idcard=0;
                    for (ChannelTO to:channelTOs){
                        // Channel ids come back as strings, so the int is compared as text;
                        // channel_id 7 matches an entry whose id is "7".
                        if (to.getId().equals(channel_id+"")){
                            is_idcard=to.getIs_idcard();
                            break;
                        }
                    }
                    // If no channel matches, is_idcard stays 0 and the row is hidden, the same as
                    // a channel that does not need an ID card.
                    if (is_idcard==1){//需要身份证
                        getAddressList(user_idcard_id);//查询地址列表
                    }else {
                        mLayoutUpdateId.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });
    }

    /**
     * Looks up the order's ID card record by user_idcard_id and sets the update row and the
     * waiting text from its status string.
     */
    private void getAddressList(final int user_idcard_id) {
        RequestHelper.getInstance().getAddressList(this, user_idcard_id + "", new HttpRequestListener<List<AddressListTO>>() {
            @Override
            public void onSuccess(List<AddressListTO> addressListTOs) {
                if (addressListTOs != null) {
                    // The waiting text is hidden first and shown again only for status "2", so a
                    // changed status clears it on refresh.
                    mTvWait.setVisibility(View.GONE);

                    String status = "";
                    for (AddressListTO to : addressListTOs) {
                        // Ids are compared as ints here, unlike the string comparison in
                        // getShippingChannel.
                        if (to.getId() == user_idcard_id) {
                            status = to.getStatus();
                            break;
                        }
                    }
                    // Status "0" and "2" both hide the update row, and "2" also shows the waiting
                    // text. Any other value shows the row, and so does no matching entry, because
                    // status then stays empty and equals neither code.
                    if (status.equals("0")) {
                        mLayoutUpdateId.setVisibility(View.GONE);
                    } else if (status.equals("2")) {
                        mLayoutUpdateId.setVisibility(View.GONE);
                        mTvWait.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutUpdateId.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });
    }

    //签收
    private void orderSignfor() {
        // The untyped listener hands back the raw body, which is cast to String and parsed as
        // JSON.
        RequestHelper.getInstance().orderSignfor(this, order_code, new HttpRequestListener() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    BaseSimpleTO to = GsonUtils.fromJson(BaseSimpleTO.class, (String) o);
                    // Success needs both error_code 0 and data 1. Only then does it show a toast
                    // and re-fetch so the signed state appears; every other result, and onFailure,
                    // changes nothing on screen.
                    if (to.getError_code() == 0 && to.getData() == 1) {
                        ToastHelper.toastSuccess("订单已签收");
                        getOrderDetail();
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    /**
     * Opens a web page built by appending the tracking number, unencoded, as a query value.
     */
    private void lookTrack(String trackNo) {
        JumpUtils.toWebActivity(this, "http://my.shop.example/track/index.php?track_number=" + trackNo);
    }

    /**
     * Reached only from the cancel control shown for status 4. Success is judged the same way as
     * in orderSignfor, and the re-fetch then shows the order with its new status.
     */
    private void cancel() {
        RequestHelper.getInstance().cancelOrder(this, order_code, new HttpRequestListener() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    BaseSimpleTO to = GsonUtils.fromJson(BaseSimpleTO.class, (String) o);
                    if (to.getError_code() == 0 && to.getData() == 1) {
                        ToastHelper.toastSuccess("订单已取消");
                        getOrderDetail();
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });


    }
}
