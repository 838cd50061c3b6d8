/*
 * Shows the user's shipping recipients, each with its nested addresses, in a paged list, and lets
 * the user add, edit or delete them or update a recipient's ID card. getAddressList clears the
 * shared addressLists and reloads page 1; it runs on pull-to-refresh and on every onResume once
 * initViews has built the views. Scrolling to the end calls loadMore, which appends the next page
 * and uses isLoadMore to keep one such request at a time. The inner adapter renders rows straight
 * from that list, and its delete buttons go through a confirmation dialog that reloads from page 1
 * after a successful delete.
 */
package com.daldalia.mapp.myprofile.shippingaddress.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.myprofile.shippingaddress.to.AddressTO;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.widget.DialogProgress;
import com.daldalia.mapp.widget.RecyclerViewLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileAddressListActivity extends BaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(ProfileAddressListActivity.class);
    private SwipeRefreshLayout mSwipeRefresh;
    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private ImageView mIvActionBarMenu;
    private RecyclerView mRecycleView;
    //分页数据加载
    private int page_index = 1;
    /**
     * Page size sent with every request. page_index above is the next page to ask for: a reload
     * requests 1 and leaves it at 2, then each successful loadMore requests the current value and
     * adds one, so 2 and then 3. A failed request leaves it unchanged, so the same page is
     * retried.
     */
    private int page_size = 10;
    /**
     * True while a loadMore request is in flight; onLoadMore returns early while it is set, and
     * both loadMore callbacks clear it.
     */
    private boolean isLoadMore;
    private AddressListAdapter addressListAdapter;
    /**
     * Passed to the adapter as its data list, so each change here is followed by
     * notifyDataSetChanged.
     */
    private List<AddressTO> addressLists = new ArrayList<>();
    private DialogProgress dialogProgress;

    @Override
    protected Object initLayout() {
        return R.layout.activity_profile_address_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIvActionBarMenu = (ImageView) findViewById(R.id.iv_action_bar_menu);
        mRecycleView = (RecyclerView) findViewById(R.id.recycleView);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        addressListAdapter = new AddressListAdapter(mContext, R.layout.item_address_list, addressLists);
        mRecycleView.setAdapter(addressListAdapter);
        // Created here, so its non-null value tells onResume that the views and adapter already
        // exist.
        dialogProgress = new DialogProgress(mContext);
        TrackUtils.onPageStart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvActionTitle.setText("我的收货地址");

        final RecyclerViewLoadMoreListener recyclerViewLoadMoreListener = new RecyclerViewLoadMoreListener();
        mRecycleView.addOnScrollListener(recyclerViewLoadMoreListener);
        recyclerViewLoadMoreListener.setOnLoadMoreListener(new RecyclerViewLoadMoreListener.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Repeated end-of-list scroll events are dropped while a page is still loading.
                if (isLoadMore) {
                    logger.debug("加载中.........");
                    return;
                }
                loadMore();
            }
        });
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAddressList();
            }
        });

        // Consumes touches while a refresh runs, so the list, which is cleared when a reload
        // starts, cannot be scrolled or tapped until the reload ends.
        mRecycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void loadMore() {
        isLoadMore = true;
        RequestHelper.getInstance().getAddressList(mContext, page_index, page_size, new HttpRequestListener() {
            @Override
            public void onSuccess(Object to) {
                // The page counter advances on any success, even when the result is null.
                page_index++;
                isLoadMore = false;
                if (to != null) {
                    List<AddressTO> list = (List<AddressTO>) to;
                    addressLists.addAll(list);
                    addressListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorCode) {
                isLoadMore = false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the reload until initViews has run.
        if (dialogProgress != null) {
            getAddressList();
        }
    }

    public void getAddressList() {
        // Rows are cleared before the request is sent, so the list is empty while page 1 loads,
        // and a failed load leaves it empty.
        addressLists.clear();
        addressListAdapter.notifyDataSetChanged();
        page_index = 1;
        RequestHelper.getInstance().getAddressList(mContext, page_index, page_size, new HttpRequestListener() {
            @Override
            public void onSuccess(Object to) {
                // Stops the refresh spinner in both callbacks, whether the reload came from a
                // swipe or from onResume.
                mSwipeRefresh.setRefreshing(false);
                page_index++;
                if (to != null) {
                    List<AddressTO> list = (List<AddressTO>) to;
                    addressLists.addAll(list);
                    addressListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorCode) {
                mSwipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * type is 1 when called for a single address and 2 when called for a whole recipient row; both
     * reach the same request only after the user confirms.
     */
    private void deleteAddress(String id, int type) {
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Window features must be requested before content is set, which is why this call precedes
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
        dialog.setContentView(R.layout.dialog_two_button);
        TextView dlgLeftBtn = (TextView) dialog.findViewById(R.id.dlg_left_btn);
        TextView dlgRightBtn = (TextView) dialog.findViewById(R.id.dlg_right_btn);
        TextView dlgContent = (TextView) dialog.findViewById(R.id.dlg_content);
        dlgContent.setText(mContext.getString(R.string.msg_common_del_confirmation));

        dlgLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dlgRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open until a reply or a failure arrives and is dismissed in
                // either case.
                RequestHelper.getInstance().deleteAddress(mContext, id, type, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object to) {
                        logger.debug("删除地址: " + to);
                        if (to != null) {
                            String data = (String) to;
                            try {
                                // Same two-level reply as the ID card screen: error_code 0, then
                                // data parsed as JSON with a result flag. When result is true, the
                                // list reloads from page 1; otherwise a message is shown. A parse
                                // error is printed, and the dialog still closes.
                                JSONObject jsonObject = new JSONObject(data);
                                int error_code = jsonObject.optInt("error_code");
                                String error_message = jsonObject.optString("error_message");
                                if (error_code == 0) {
                                    String data1 = jsonObject.optString("data");
                                    JSONObject dataJson = new JSONObject(data1);
                                    boolean result = dataJson.optBoolean("result");
                                    String message = jsonObject.optString("message");
                                    if (result) {
                                        ToastHelper.showShort("地址删除成功");
                                        getAddressList();
                                    } else {
                                        ToastHelper.toastFail(message);
                                    }
                                } else {
                                    ToastHelper.toastFail(error_message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(String errorCode) {
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * The View parameter fits the android:onClick signature; mode 0 is passed with no further
     * data, unlike the modes 1 and 2 passed from rows.
     */
    public void addAddress(View view) {
        JumpUtils.toProfileAddressAddActivity(mContext, 0);
    }

    @Override
    protected void initDatas() {

    }

    /**
     * Binds one recipient per row; the nested addresses are inflated by hand into
     * layout_address_item, since the adapter's list holds only recipients.
     */
    private class AddressListAdapter extends CommonAdapter<AddressTO> {

        public AddressListAdapter(Context context, int layoutId, List<AddressTO> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final AddressTO bean, final int position) {
            TextView tvAddressName = holder.getView(R.id.tv_address_name);
            TextView tvAddAddress = holder.getView(R.id.tv_add_address);
            TextView tvIdStatus = holder.getView(R.id.tv_id_status);
            LinearLayout layoutDelAddress2 = holder.getView(R.id.layout_del_address2);
            LinearLayout layoutAddressItem = holder.getView(R.id.layout_address_item);
            TextView tvUpdateId = holder.getView(R.id.tv_update_id);
            LinearLayout layoutDisableDesc = holder.getView(R.id.layout_disable_desc);
            TextView tvDisableDesc = holder.getView(R.id.tv_disable_desc);

            // The disable note is shown only for non-blank text and hidden otherwise, so a
            // recycled row does not keep an older note.
            if (StringUtils.isNotBlank(bean.getDisable_desc())) {
                layoutDisableDesc.setVisibility(View.VISIBLE);
                tvDisableDesc.setText(bean.getDisable_desc());
            } else {
                layoutDisableDesc.setVisibility(View.GONE);
            }


            String addressName = "";
            String statusDesc = "";
            // Missing names and status texts stay empty strings, so the views never show null.
            if (StringUtils.isNoneBlank(bean.getName())) {
                addressName = bean.getName();
            }

            if (StringUtils.isNoneBlank(bean.getStatus_desc())) {
                statusDesc = bean.getStatus_desc();
            }

            List<AddressTO.AddressListBean> list = bean.getAddress_list();
            // 任一地址的 area_id 为 2 时显示身份证状态
            boolean isContainIdCard = false;
            // The search stops at the first address whose area_id equals COUNTRY_CHINA; when the
            // list is null or empty, the ID controls stay hidden.
            if (list != null) {
                for (AddressTO.AddressListBean item : list) {
                    if (item.getArea_id() == ProfileAreaListFragment.COUNTRY_CHINA) {
                        isContainIdCard = true;
                        break;
                    }
                }
            }
            // The update button and the status text are shown or hidden together by this one flag.
            if (isContainIdCard) {
                tvUpdateId.setVisibility(View.VISIBLE);
                tvIdStatus.setVisibility(View.VISIBLE);
                if (StringUtils.isNotBlank(bean.getStatus()) && bean.getStatus().equals("0")) {//除了0其他都是文本颜色为红色
                    tvIdStatus.setTextColor(Color.parseColor("#38B259"));
                } else {
                    tvIdStatus.setTextColor(Color.parseColor("#AC4B49"));
                }
                tvIdStatus.setText(statusDesc);
            } else {
                tvUpdateId.setVisibility(View.GONE);
                tvIdStatus.setVisibility(View.GONE);
            }

            tvAddressName.setText(addressName);

            //region 地址信息列表
            // Recycled rows still hold the previous recipient's address views, so these are
            // removed before re-adding.
            layoutAddressItem.removeAllViews();
            if (list != null) {
                for (final AddressTO.AddressListBean listBean : list) {
                    // Each address gets a new view, inflated without a parent and then added, so
                    // its click handlers capture that address's own bean.
                    View addressItemView = View.inflate(mContext, R.layout.item_address, null);
                    LinearLayout layoutDelAddress1 = (LinearLayout) addressItemView.findViewById(R.id.layout_del_address1);
                    LinearLayout layoutEditAddress = (LinearLayout) addressItemView.findViewById(R.id.layout_edit_address);

                    TextView tvAddressInfo = (TextView) addressItemView.findViewById(R.id.tv_address_info);
                    TextView tvAddressMobile = (TextView) addressItemView.findViewById(R.id.tv_address_mobile);
                    TextView tvAddressZip = (TextView) addressItemView.findViewById(R.id.tv_address_zip);

                    // Text is area name, a space, then district detail and address joined with no
                    // separator.
                    tvAddressInfo.setText(listBean.getArea_name() + " " + listBean.getDistrict_detail() + listBean.getAddress());
                    tvAddressMobile.setText("手机: " + listBean.getMobile());
                    tvAddressZip.setText("邮编: " + listBean.getZip());

                    layoutAddressItem.addView(addressItemView);
                    final String finalAddressName = addressName;
                    // Edit opens the form in mode 2 with this address's id and fields plus the
                    // recipient name.
                    layoutEditAddress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtils.toProfileAddressAddActivity(mContext, 2, listBean.getId(), finalAddressName, listBean.getArea_id(), listBean.getArea_name(), listBean.getAddress(), listBean.getMobile(), listBean.getZip(), listBean.getDistrict_detail());
                        }
                    });
                    layoutDelAddress1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletes only this address, as type 1.
                            deleteAddress(listBean.getId(), 1);
                        }
                    });

                }
            }
            //endregion
            final String finalAddressName = addressName;
            // Adding opens mode 1 with the recipient's id, name and area, and empty address,
            // mobile, zip and district, so the new address starts blank under this recipient.
            tvAddAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toProfileAddressAddActivity(mContext, 1, bean.getId() + "", finalAddressName, bean.getArea_id(), bean.getArea_name(), "", "", "", "");
                }
            });

            layoutDelAddress2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the whole recipient row by its id, as type 2.
                    deleteAddress(bean.getId() + "", 2);
                }
            });

            tvUpdateId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this recipient's name and id, as text, to the ID card screen.
                    JumpUtils.toIDCardUpdateActivity(mContext, bean.getName(), bean.getId() + "");
                }
            });
        }
    }
}
