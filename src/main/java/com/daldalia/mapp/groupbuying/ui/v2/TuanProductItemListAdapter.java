/*
 * Feeds a list in which every row shows two products side by side. addDataList replaces or extends
 * an internal list and notifies the list, and getCount halves the item count, rounding up. getView
 * maps row p to items 2p and 2p+1, fills the left and right cards of a recycled view through a
 * cached ViewHolder, and hides the right card when there is no second item. Clicking a card
 * converts its product to a HomeItemTO and asks the parent of the hosting fragment to swap in a
 * detail fragment. Most methods catch their exceptions and log or drop them, so a failure leaves a
 * row partly filled rather than crashing.
 */
package com.daldalia.mapp.groupbuying.ui.v2;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.BaseContainerFragment;
import com.daldalia.mapp.groupbuying.service.HomeService;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.groupbuying.to.TuanProductItemTO;
import com.daldalia.mapp.groupbuying.ui.HomeItemFragment;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TuanProductItemListAdapter extends BaseAdapter {
    private final static Logger logger = LoggerFactory.getLogger(TuanProductItemListAdapter.class);

    private Context mContext;
    /**
     * Holds products in display order; pairs of consecutive entries form one row.
     */
    private List<TuanProductItemTO> dataList = new ArrayList<TuanProductItemTO>();
    private Fragment fragment;

    public TuanProductItemListAdapter(Context mContext, Fragment fragment) {
        this.mContext = mContext;
        this.fragment = fragment;
    }

    /**
     * Passing false discards the current items first, while true appends. A null list makes addAll
     * throw; the error is logged and the finally block still notifies, so a non-append call then
     * leaves the list empty.
     */
    public void addDataList(List<TuanProductItemTO> dataList, boolean isAppend) {
        try {
            if (!isAppend) {
                this.dataList.clear();
            }
            this.dataList.addAll(dataList);
        } catch (Exception e) {
            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
        } finally {
            notifyDataSetChanged();
        }
    }

    public void clearAll() {
        try {
            // Any exception here is dropped silently.
            dataList.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    // Each row shows two products side by side.
    @Override
    public int getCount() {
    	if(dataList != null)
    	{
    		{
    			// Five items give 5/2+1 = 3 rows, the last holding one product; four items give 2
    			// rows.
    			if(dataList.size() % 2 == 0){
    				return dataList.size()/2;
    			}else
    		    return dataList.size()/2 + 1;
    		}
    	}
        return 0;
    }

    @Override
    public TuanProductItemTO getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, since a row pairs two items and has no id of its
        // own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // All view lookups run once per inflated view and are cached in its tag; recycled
            // views reuse the holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_product_item, null);
                holder = new ViewHolder();
                holder.vItem = convertView.findViewById(R.id.area_product_item);
                holder.txt_store = (TextView)convertView.findViewById(R.id.latest_product_seller);
                holder.img_ico = (ImageView) convertView.findViewById(R.id.lastest_product_ico);
                holder.txt_name = (TextView) convertView.findViewById(R.id.lastest_product_name);
                holder.txt_desc = (TextView) convertView.findViewById(R.id.lastest_product_desc);
                holder.txt_currentPrice = (TextView) convertView.findViewById(R.id.lastest_product_currentprice);
                holder.txt_marketPrice = (TextView) convertView.findViewById(R.id.lastest_product_marketprice);
                // setFlags replaces the paint's whole flag set with strike-through alone; this
                // happens only when the view is first inflated.
                holder.txt_marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txt_location = (TextView) convertView.findViewById(R.id.lastest_product_location);
                holder.txt_thumb_count = (TextView) convertView.findViewById(R.id.lastest_product_thumb);
                holder.vSeller = convertView.findViewById(R.id.latest_product_rl_seller);
                holder.vThumb = convertView.findViewById(R.id.latest_product_ll_thumb);
                holder.vItem1 = convertView.findViewById(R.id.area_product_item_1);
                holder.txt_store1 = (TextView)convertView.findViewById(R.id.latest_product_seller1);
                holder.img_ico1 = (ImageView) convertView.findViewById(R.id.lastest_product_ico1);
                holder.txt_name1 = (TextView) convertView.findViewById(R.id.lastest_product_name1);
                holder.txt_desc1 = (TextView) convertView.findViewById(R.id.lastest_product_desc1);
                holder.txt_currentPrice1 = (TextView) convertView.findViewById(R.id.lastest_product_currentprice1);
                holder.txt_marketPrice1 = (TextView) convertView.findViewById(R.id.lastest_product_marketprice1);
                holder.txt_marketPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txt_location1 = (TextView) convertView.findViewById(R.id.lastest_product_location1);
                holder.txt_thumb_count1 = (TextView) convertView.findViewById(R.id.lastest_product_thumb1);
                holder.vSeller1 = convertView.findViewById(R.id.latest_product_rl_seller1);
                holder.vThumb1 = convertView.findViewById(R.id.latest_product_ll_thumb1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Seller and thumb areas are reset to visible on every bind.
            holder.vSeller.setVisibility(View.VISIBLE);
            holder.vThumb.setVisibility(View.VISIBLE);
            holder.vSeller1.setVisibility(View.VISIBLE);
            holder.vThumb1.setVisibility(View.VISIBLE);
            // ORs strike-through back into the left price on each bind, keeping its other flags;
            // the right price keeps only the flag set at inflation.
            holder.txt_marketPrice.setPaintFlags(holder.txt_marketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            if (dataList != null && position > -1 && position < dataList.size()) {
                // Row p takes item 2p on the left; row 1, for example, shows indices 2 and 3.
                final TuanProductItemTO productItem = dataList.get(2*position);
                TuanProductItemTO tuanProductItem = null;
                
                try {
					// On an odd-length list the last row's second index is past the end: with 5
					// items, row 2 asks for index 5, get throws, and tuanProductItem stays null,
					// which hides the right card below.
					tuanProductItem = dataList.get(2*position +1);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
                
                holder.vItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoProductDetails(productItem);						
					}
				});
					                
                // Copied into a final local so the anonymous listener can capture it; when it is
                // null the click does nothing, because gotoProductDetails ignores null.
                final TuanProductItemTO tuanProduct = tuanProductItem;
                holder.vItem1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoProductDetails(tuanProduct);						
					}
				});
                
                if(null != productItem){
                    // A null or empty picture URL shows the placeholder, so a recycled view never
                    // keeps the previous product's image.
                    if (null != productItem.getMiddle_pic() && !"".equals(productItem.getMiddle_pic())) {
                        ImageLoad.displayImage(productItem.getMiddle_pic(), holder.img_ico);
                    } else {
                        holder.img_ico.setImageResource(R.drawable.ic_img_unavailable_reverse);
                    }
                    if (null != productItem.getName()) {
                        holder.txt_name.setText(productItem.getName());
                    } else {
                        holder.txt_name.setText("");
                    }
                    if (null != productItem.getDesc()) {
                        holder.txt_desc.setText(productItem.getDesc());
                    } else {
                        holder.txt_desc.setText("");
                    }
                    if (null != productItem.getPrice()) {
                        // The price's own string form is shown unformatted; a missing price shows
                        // "0.00".
                        holder.txt_currentPrice.setText((productItem.getPrice()) + "");
                    } else {
                        holder.txt_currentPrice.setText("0.00");
                    }
                    if (null != productItem.getMarket_price()) {
                        holder.txt_marketPrice.setText(productItem.getMarket_price() + "");
                    } else {
                        holder.txt_marketPrice.setText("0.00");
                    }
                    if (productItem.getArea() != null) {
                        holder.txt_location.setText(productItem.getArea());
                    } else {
                        holder.txt_location.setText("");
                    }
                    // A zero count leaves the view's existing text untouched, which on a recycled
                    // row is the previous product's count. A blank store name below clears the
                    // text.
                    if (productItem.getThumb() != 0) {
                        holder.txt_thumb_count.setText(productItem.getThumb() + "");
                    }
                    if(StringUtils.isNotBlank(productItem.getStore_name())){
                    	holder.txt_store.setText(productItem.getStore_name());
                    } else {
                        holder.txt_store.setText("");
                    }
                }
                
                if(null != tuanProductItem)
                {
                    // Made visible again because a recycled row may have had its right card hidden
                    // while showing an odd tail.
                    holder.vItem1.setVisibility(View.VISIBLE);
                    if (tuanProductItem.getMiddle_pic() != null && !"".equals(tuanProductItem.getMiddle_pic())) {
                        ImageLoad.displayImage(tuanProductItem.getMiddle_pic(), holder.img_ico1);
                    } else {
                        holder.img_ico1.setImageResource(R.drawable.ic_img_unavailable_reverse);
                    }
                    if (tuanProductItem.getName() != null) {
                        holder.txt_name1.setText(tuanProductItem.getName());
                    } else {
                        holder.txt_name1.setText("");
                    }
                    if (tuanProductItem.getDesc() != null) {
                        holder.txt_desc1.setText(tuanProductItem.getDesc());
                    } else {
                        holder.txt_desc1.setText("");
                    }             
                    
                    if (null != tuanProductItem.getPrice()) {
                        holder.txt_currentPrice1.setText((tuanProductItem.getPrice()) + "");
                    } else {
                        holder.txt_currentPrice1.setText("0.00");
                    }
                    if (null != tuanProductItem.getMarket_price()) {
                        holder.txt_marketPrice1.setText(tuanProductItem.getMarket_price() + "");
                    } else {
                        holder.txt_marketPrice1.setText("0.00");
                    }
                    if (tuanProductItem.getArea() != null) {
                        holder.txt_location1.setText(tuanProductItem.getArea());
                    } else {
                        holder.txt_location1.setText("");
                    }
                    // As on the left card, a zero count leaves the earlier text in place.
                    if (tuanProductItem.getThumb() != 0) {
                        holder.txt_thumb_count1.setText(tuanProductItem.getThumb() + "");
                    }
                    if(StringUtils.isNotBlank(tuanProductItem.getStore_name())){
                    	holder.txt_store1.setText(tuanProductItem.getStore_name());
                    } else {
                        holder.txt_store1.setText("");
                    }
                } else {
                    // Hides the right card when there is no second product, so the last row of an
                    // odd list shows a single card.
                    holder.vItem1.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any error while binding is logged and the view is returned as it stands, possibly
            // with only some fields updated.
            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
        }
        return convertView;
    }

    /**
     * Fields ending in 1 belong to the right-hand card, the rest to the left-hand card.
     */
    class ViewHolder {
        ImageView img_ico;
        TextView txt_name;
        TextView txt_desc;
        TextView txt_currentPrice;
        TextView txt_marketPrice;
        TextView txt_location;
        TextView txt_discount;
        TextView txt_thumb_count;
        TextView txt_store;
        View vItem;
        View vSeller;
        View vThumb;
        ImageView img_ico1;
        TextView txt_name1;
        TextView txt_desc1;
        TextView txt_currentPrice1;
        TextView txt_marketPrice1;
        TextView txt_location1;
        TextView txt_discount1;
        TextView txt_thumb_count1;
        TextView txt_store1;
        View vItem1;
        View vSeller1;
        View vThumb1;
    }
    
    /**
     * Null is ignored, which covers a click on a right card that has no product.
     */
    private void gotoProductDetails(TuanProductItemTO item) {
		if(item == null)
			return;
		
		try {
			// The product is converted to a HomeItemTO and passed to a new detail fragment with a
			// new HomeService. The hosting fragment's parent must be a BaseContainerFragment;
			// otherwise the cast throws, the empty catch swallows it, and the click has no effect.
			HomeItemTO product = CommonUtils.convertProdutctItemToHomeItem(item);
			HomeItemFragment productFragment = new HomeItemFragment();
			productFragment.setHomeItemDetails(product);
			productFragment.setService(new HomeService(mContext));
			((BaseContainerFragment) this.fragment.getParentFragment())
					.replaceFragment(productFragment,true,true);
		} catch (Exception e) {
		}
		
	}
}
