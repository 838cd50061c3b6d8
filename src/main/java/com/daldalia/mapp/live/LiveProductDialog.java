/*
 * Shows a bottom dialog listing a live stream's goods, with a horizontal coupon strip as a list
 * header. The data comes from liveGoodsAndCoupon. showDialog inflates the dialog and stores its
 * views in static fields; refreshItem then fills the list from those fields and the shared static
 * itemList. refreshItem is public and can be called again with new data. Because state is static,
 * only one dialog is tracked at a time. The dismiss listener clears everything, so a refreshItem
 * call after dismissal, or before any showDialog, returns without effect.
 */
package com.daldalia.mapp.live;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.ui.SwipeMultiAdapter;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ToastHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveProductDialog {
    /**
     * These static view fields point at the currently shown dialog and are set back to null when
     * it is dismissed.
     */
    private static RecyclerView productRecyclerView;
    /**
     * Public, so code outside this class can reach the cart badge text; it is null whenever no
     * dialog is shown.
     */
    public static  TextView     mTvCartNumber;
    private static TextView     mTvProductNumber;
    private static HeaderAndFooterWrapper wrapper;
    /**
     * The adapter built in refreshItem is given this same list instance, so the clear and add
     * calls on it change what the list shows.
     */
    private static List<SwipeMultiAdapter.ItemType> itemList=new ArrayList<>();

    public static HeaderAndFooterWrapper getWrapper() {
        return wrapper;
    }

    public static void setWrapper(HeaderAndFooterWrapper wrapper) {
        LiveProductDialog.wrapper = wrapper;
    }

    public static List<SwipeMultiAdapter.ItemType> getItemList() {
        return itemList;
    }

    public static void setItemList(List<SwipeMultiAdapter.ItemType> itemList) {
        LiveProductDialog.itemList = itemList;
    }

    /**
     * 展示直播商品列表dialog
     */
    public static void showDialog(final Activity activity, int live_id, final boolean isManager) {
        // Returns without showing anything when there is no activity to inflate into.
        if (activity == null) {
            return;
        }
        final MyDialog dialog = new MyDialog(activity, true);
        View view = View.inflate(activity, R.layout.dialog_live_product, null);
        dialog.showBottom(view);
        // Cleared before the new request so entries from an earlier dialog are not shown while
        // loading.
        itemList.clear();
        // On dismiss the shared list is emptied and every static view reference is dropped, so
        // later refreshItem calls stop at its null check.
        dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                itemList.clear();
                wrapper = null;
                productRecyclerView = null;
                mTvProductNumber = null;
                mTvCartNumber = null;
            }
        });

        mTvProductNumber = view.findViewById(R.id.tv_product_number);
        FrameLayout layout_cart = view.findViewById(R.id.layout_cart);
        mTvCartNumber = view.findViewById(R.id.tv_cart_number);
        // Managers get no cart button. Other users get a cart button that opens the shopping cart
        // screen.
        if (isManager) {
            layout_cart.setVisibility(View.GONE);
        } else {
            layout_cart.setVisibility(View.VISIBLE);
            layout_cart.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    JumpUtils.toShoppingCartActivity(activity);
                }
            });
        }
        productRecyclerView = view.findViewById(R.id.recyclerView);

        // On success the response is passed to refreshItem. Failures are ignored, which leaves the
        // dialog with an empty list and no message.
        RequestHelper.getInstance().liveGoodsAndCoupon(activity, live_id,new HttpRequestListener<AudienceGoodsTO>() {
            @Override public void onSuccess(AudienceGoodsTO to) {
                refreshItem(activity, isManager, to);
            }

            @Override public void onFailure(String s) {

            }
        });
    }

    /**
     * 刷新列表数据
     */
    public static void refreshItem(final Activity activity, boolean isManager, AudienceGoodsTO to) {
        // Guards against refreshing after the dialog was dismissed or before any dialog was shown.
        if (productRecyclerView == null) {
            return;
        }
        // A fresh adapter and wrapper are built on every refresh. The new wrapper has no headers,
        // so repeated refreshes do not stack coupon headers.
        SwipeMultiAdapter swipeMultiAdapter = new SwipeMultiAdapter(activity, itemList);
        wrapper = new HeaderAndFooterWrapper(swipeMultiAdapter);

        // Emptied before refilling, so a second refresh replaces the items instead of appending
        // them.
        itemList.clear();
        swipeMultiAdapter.setLiveProductStatus(600);
        swipeMultiAdapter.setWrapper(wrapper);
        swipeMultiAdapter.setManager(isManager);
        // The adapter and layout manager are set before the null check, so a null response still
        // leaves an empty list in place.
        productRecyclerView.setAdapter(wrapper);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        productRecyclerView.setLayoutManager(layoutManager);

        if (to == null) {
            return;
        }

        List<LiveCouponTO> coupon = to.getCoupon();
        List<LiveGoods> goods = to.getGoods();

        if (goods != null) {
            if (mTvProductNumber != null) {
                // Shows how many goods came back; the cart badge count comes from
                // MainActivity.instance.
                mTvProductNumber.setText(goods.size() + "");
            }
            if (mTvCartNumber != null) {
                mTvCartNumber.setText(MainActivity.instance.getShoppingCartBadgeCounts() + "");
            }

            for (LiveGoods item : goods) {
                // Each item gets the response's server time, stored per item.
                item.setSystem_time(to.getSystem_time());
                // Each product is wrapped with view type 20005 for the multi-type adapter.
                itemList.add(new SwipeMultiAdapter.ItemType(20005, item));
            }
            wrapper.notifyDataSetChanged();
        }
        // The coupon header is added only when the response carries a coupon list; it holds its
        // own horizontally scrolling RecyclerView.
        if (coupon != null) {
            View header = View.inflate(activity, R.layout.header_live_coupon, null);

            wrapper.addHeaderView(header);
            final RecyclerView recycler = header.findViewById(R.id.recyclerView_coupon);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
            layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler.setLayoutManager(layoutManager1);

            recycler.setAdapter(new CommonAdapter<LiveCouponTO>(activity, R.layout.item_live_coupon_horizontal, coupon) {
                @Override protected void convert(ViewHolder holder, final LiveCouponTO liveCouponTO, int position) {
                    LinearLayout layout_coupon = (LinearLayout) holder.getView(R.id.layout_coupon);
                    TextView tv_coupon_price = (TextView) holder.getView(R.id.tv_coupon_price);
                    TextView tv_coupon_min_order_price = (TextView) holder.getView(R.id.tv_coupon_min_order_price);
                    TextView tv_coupon_take = (TextView) holder.getView(R.id.tv_coupon_take);
                    tv_coupon_price.setText(SwipeMultiAdapter.doubleTrans(liveCouponTO.getPrice()));
                    tv_coupon_min_order_price.setText("满" + SwipeMultiAdapter.doubleTrans(liveCouponTO.getMin_order_price()) + "可用");
                    // Status 16 is drawn grey with the finished background, and any other status
                    // is drawn orange. Both branches set every colour and background because
                    // recycled rows keep the previous row's styling.
                    if (liveCouponTO.getStatus() == 16) {
                        int alpha_color = Color.parseColor("#B8B8B8");
                        tv_coupon_price.setTextColor(alpha_color);
                        tv_coupon_min_order_price.setTextColor(alpha_color);
                        tv_coupon_take.setTextColor(alpha_color);
                        layout_coupon.setBackgroundResource(R.drawable.icon_live_lpp_coupon_take_finish_bg);
                    } else {
                        int color = Color.parseColor("#FF6700");
                        tv_coupon_price.setTextColor(color);
                        tv_coupon_min_order_price.setTextColor(color);
                        tv_coupon_take.setTextColor(color);
                        layout_coupon.setBackgroundResource(R.drawable.icon_live_lpp_coupon_bg);
                    }
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // Tapping a coupon whose status is already 16 does nothing; otherwise
                            // it sends a claim request for the coupon's source code.
                            if (liveCouponTO.getStatus() != 16) {
                                RequestHelper.getInstance().getLiveCoupon(mContext, liveCouponTO.getSource_code(), new HttpRequestListener() {
                                    @Override public void onSuccess(Object object) {
                                        try {
                                            JSONObject jsonObject = new JSONObject((String) object);
                                            int error_code = jsonObject.optInt("error_code", -1);
                                            String error_message = jsonObject.optString("error_message", "");
                                            if (error_code == 0) {
                                                ToastHelper.toastSuccess("已领取");
                                                // After a successful claim the status is set to 16
                                                // locally and the coupon adapter redraws, so the
                                                // coupon turns grey and stops responding to taps
                                                // without reloading the dialog.
                                                liveCouponTO.setStatus(16);
                                                notifyDataSetChanged();
                                            } else {
                                                ToastHelper.toastFail(error_message);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            // A reply that is not valid JSON is reported through
                                            // this listener's onFailure with the fallback
                                            // claim-failed message.
                                            onFailure("领取失败");
                                        }
                                    }

                                    @Override public void onFailure(String s) {
                                        ToastHelper.toastFail(s);
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }
}
