/*
 * Shows coupons as list rows. Each row is filled from one coupon's code, value, restriction texts
 * and date range. The code, value and value sign are tinted gray or red depending on the coupon's
 * usable flag. Each row keeps a holder in its view tag, so recycled rows find their text views
 * again. Tapping a row whose usable flag is "1" hands that coupon back to the hosting
 * CouponActivity through returnCoupon, so the context passed in must be that activity.
 */
package com.daldalia.mapp.shoppingcart.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.AbsRefinedTOListAdapter;
import com.daldalia.mapp.shoppingcart.to.CouponTO;
import com.daldalia.mapp.utils.StringUtils;

import java.util.List;

/**
 * 优惠券列表Adapter
 *
 */
public class CouponActivityAdapter extends AbsRefinedTOListAdapter<CouponTO, CouponActivityAdapter.ViewHolder> {

    /**
     * The context is used both to get the inflater and, cast to CouponActivity, to return a tapped
     * coupon.
     */
    public CouponActivityAdapter(Context context, List<CouponTO> dataList) {
        super(context, dataList);
    }

    /**
     * Holds the seven text views of one row and is stored as the row view's tag.
     */
    class ViewHolder {
        TextView desc; //优惠内容
        TextView value; //优惠金额
        TextView valueSign; // 价值符号 ，如$
        TextView platformDesc; //平台限制说明
        TextView globalDesc;//全局限制说明
        TextView usageDesc;//优惠券使用限制
        TextView efficientDate;//有效期
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position past the end of the list gives a null coupon; the row is then returned
        // without its texts or colors being changed.
        final CouponTO couponTO;
        if (getDataList().size() > position) {
            couponTO = getDataList().get(position);
        } else {
            couponTO = null;
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        // New rows are inflated without a parent and tagged with a fresh holder; recycled rows get
        // their holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_list_item_coupon,
                    null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        //初始化View
        holder.desc = (TextView) convertView.findViewById(R.id.coupon_desc_of_coupon_of_pg_coupon_list);
        // These lookups run on every call, not only when the row is inflated, so the holder's
        // fields are set again on each bind.
        holder.value = (TextView) convertView.findViewById(R.id.value_of_coupon_of_pg_coupon_list);
        holder.valueSign = (TextView) convertView.findViewById(R.id.value_sign_of_coupon_of_pg_coupon_list);
        holder.platformDesc = (TextView) convertView.findViewById(R.id.platform_desc_of_coupon_of_pg_coupon_list);
        holder.globalDesc = (TextView) convertView.findViewById(R.id.global_desc_of_coupon_of_pg_coupon_list);
        holder.usageDesc = (TextView) convertView.findViewById(R.id.usage_desc_of_coupon_of_pg_coupon_list);
        holder.efficientDate = (TextView) convertView.findViewById(R.id.efficient_date_of_coupon_of_pg_coupon_list);

        if (couponTO != null) {
            // A usable flag of "0" grays the code, value and sign. Any other value, including
            // null, uses custom_light_red for the code and app_title_bg for the value and sign.
            if ("0".equals(couponTO.getUsable())) {
                holder.desc.setTextColor(getContext().getResources().getColor(R.color.custom_light_gray));
                holder.value.setTextColor(getContext().getResources().getColor(R.color.custom_light_gray));
                holder.valueSign.setTextColor(getContext().getResources().getColor(R.color.custom_light_gray));
            } else {
                holder.desc.setTextColor(getContext().getResources().getColor(R.color.custom_light_red));
                holder.value.setTextColor(getContext().getResources().getColor(R.color.app_title_bg));
                holder.valueSign.setTextColor(getContext().getResources().getColor(R.color.app_title_bg));
            }

            // Java string concatenation happens before trimming, so a null code appears as the
            // text "null" after the prefix.
            holder.desc.setText(StringUtils.trimToEmpty("优惠券 " + couponTO.getCode()));
            holder.value.setText(StringUtils.trimToEmpty(couponTO.getValue()));
            holder.platformDesc.setText(StringUtils.trimToEmpty(couponTO.getPlatformRestriction()));
            holder.globalDesc.setText(StringUtils.trimToEmpty(couponTO.getGlobalRestriction()));
            holder.usageDesc.setText(StringUtils.trimToEmpty(couponTO.getUsageRestriction()));
            // For example, dates "2020-01-01" and "2020-12-31" give "有效期 2020-01-01 ~ 2020-12-31";
            // a null date appears as "null".
            holder.efficientDate.setText(StringUtils.trimToEmpty("有效期 " + couponTO.getStartDate() + " ~ " + couponTO.getEndDate()));
        }

        // A new listener is set on each bind so that it captures the coupon of the current
        // position. Taps on rows whose flag is not "1" do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(couponTO.getUsable())) {
                    ((CouponActivity) context).returnCoupon(couponTO);
                }
            }
        });


        return convertView;
    }

}
