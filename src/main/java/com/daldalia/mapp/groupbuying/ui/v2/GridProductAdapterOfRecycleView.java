/*
 * Binds HomeItemTO products into a RecyclerView grid. Each cell is a third of the screen wide, and
 * its square picture is that width minus 15 dp. convert sizes the cell, hides the seller row,
 * market price, thumb layout and seller text, fills the text fields with "" or "0.00" when values
 * are null, and sends clicks to gotoProductDetails. Navigation depends on the host: inside
 * GroupItemDetailsActivity it starts that activity again for a result; inside MainActivity it
 * swaps a HomeItemFragment into the parent container of the given fragment. Any other host does
 * nothing.
 */
package com.daldalia.mapp.groupbuying.ui.v2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.BaseContainerFragment;
import com.daldalia.mapp.common.ui.GroupItemDetailsActivity;
import com.daldalia.mapp.groupbuying.service.HomeService;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.groupbuying.to.TuanProductItemTO;
import com.daldalia.mapp.groupbuying.ui.HomeItemFragment;
import com.daldalia.mapp.utils.DensityUtil;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.ScreenUtils;
import com.daldalia.mapp.utils.StringUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GridProductAdapterOfRecycleView extends CommonAdapter<HomeItemTO> {
    private static Logger logger = LoggerFactory.getLogger(GridProductAdapterOfRecycleView.class);

    private Fragment fragment;
    private int imageWidth;
    private int gridWidth;

    public GridProductAdapterOfRecycleView(Context context, int layoutId, List mDatas, Fragment fragment){
        super(context,layoutId,mDatas);
        this.fragment=fragment;
        // Example: a 1080 px screen gives 360 px cells (integer division); if 15 dp is 45 px,
        // pictures are 315 px square.
        gridWidth=ScreenUtils.getScreenWidth(context)/3;
        imageWidth=gridWidth- DensityUtil.dip2px(15);
    }
    /**
     * 跳转商详
     */
    private void gotoProductDetails(HomeItemTO item) {
        // A null item does nothing, so a click on a row without data is ignored.
        if (item == null) {
            return;
        }

        // Only the product id is copied into the TuanProductItemTO sent under "PRODUCTITEM", with
        // request code 1111.
        if (mContext instanceof GroupItemDetailsActivity) {
            TuanProductItemTO tuanProductItemTO = new TuanProductItemTO();
            tuanProductItemTO.setId(item.getId());
            Intent intent=new Intent(mContext,GroupItemDetailsActivity.class);
            intent.putExtra("PRODUCTITEM", tuanProductItemTO);
            ((GroupItemDetailsActivity)mContext).startActivityForResult(intent,1111);
        } else if (mContext instanceof  MainActivity) {
            // The parent of the fragment must be a BaseContainerFragment. A failed cast or a null
            // parent is caught and logged, and the screen stays as it is.
            try{
                HomeItemFragment mContentFragment = new HomeItemFragment();
                mContentFragment.setHomeItemDetails(item);
                mContentFragment.setService(new HomeService(mContext));
                ((BaseContainerFragment) fragment.getParentFragment()).replaceFragment(mContentFragment, true, true);
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        }


    }



    @Override
    protected void convert(ViewHolder holder, final HomeItemTO productItem, int position) {

        TextView sellerView = holder.getView(R.id.latest_product_seller);
        ImageView iconView = holder.getView(R.id.lastest_product_ico);
        TextView nameView = holder.getView(R.id.lastest_product_name);
        TextView descView = holder.getView(R.id.lastest_product_desc);
        TextView currentPriceView = holder.getView(R.id.lastest_product_currentprice);
        TextView marketpriceView = holder.getView(R.id.lastest_product_marketprice);
        TextView locationView = holder.getView(R.id.lastest_product_location);
        TextView thumbView = holder.getView(R.id.lastest_product_thumb);
        TextView sellerTextView = holder.getView(R.id.latest_product_seller);
        LinearLayout layout_thumb=holder.getView(R.id.latest_product_ll_thumb);
        View relativeLayout = holder.getView(R.id.latest_product_rl_seller);

        // The seller row is hidden for every cell in this grid.
        relativeLayout.setVisibility(View.GONE);


        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(gridWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Set on each bind, so every cell, new or recycled, is exactly gridWidth wide.
        holder.getConvertView().setLayoutParams(layoutParams);

        LinearLayout.LayoutParams iconLayoutParams=new LinearLayout.LayoutParams(imageWidth, imageWidth);
        iconView.setLayoutParams(iconLayoutParams);
        // The market price is hidden, although its text is still filled in below.
        marketpriceView.setVisibility(View.GONE);
        holder.getConvertView()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoProductDetails(productItem);
                    }
                });

        if (productItem != null) {
            // A null or empty picture URL shows the placeholder instead of starting a load.
            if (productItem.getSmall_pic() != null
                    && !"".equals(productItem.getSmall_pic())) {
                ImageLoad.displayImage(productItem.getSmall_pic(), iconView);
            } else {
                iconView.setImageResource(R.drawable.ic_img_unavailable_reverse);
            }


            if (productItem.getName() != null) {
                nameView.setText(productItem.getName());
            } else {
                nameView.setText("");
            }
            if (productItem.getDesc() != null) {
                descView.setText(productItem.getDesc());
            } else {
                descView.setText("");
            }
            if (productItem.getPrice() != null) {
                // Prices get the 元 suffix; the "0.00" fallback does not.
                currentPriceView.setText(productItem.getPrice() + "元");
            } else {
                currentPriceView.setText("0.00");
            }

            if (productItem.getMarket_price() != null) {
                marketpriceView.setText(String.valueOf(productItem
                        .getMarket_price()));
            } else {
                marketpriceView.setText("0.00");
            }
            if (productItem.getArea() != null) {
                locationView.setText(productItem.getArea());
            } else {
                locationView.setText("");
            }
            // Thumb text is set only for a nonzero count; the thumb layout is hidden on the next
            // lines either way.
            if (productItem != null
                    && !(productItem.getThumb() == null || productItem
                    .getThumb() == 0)) {
                thumbView.setText(productItem.getThumb() + "");
            }
            sellerTextView.setVisibility(View.GONE);
            layout_thumb.setVisibility(View.GONE);
            // The store name is written only when it is not blank.
            if (StringUtils.isNotBlank(productItem.getStoreName())) {
                sellerView.setText(productItem.getStoreName());
            }
        }

    }
}
