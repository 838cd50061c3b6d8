/*
 * Shows delivery approaches as list rows. Each row shows the approach's name and its description,
 * with HTML markup reduced to plain text by Jsoup. Each row keeps a holder in its view tag so that
 * recycled rows can be reused. Tapping any row passes its approach to the hosting
 * DeliveryApproachActivity through returnDeliveryApproach, so the context must be that activity.
 */
package com.daldalia.mapp.shoppingcart.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.AbsRefinedTOListAdapter;
import com.daldalia.mapp.shoppingcart.to.DeliveryApproachTO;
import com.daldalia.mapp.utils.StringUtils;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 配送方式列表Adapter
 *
 */
public class DeliveryApproachActivityAdapter extends AbsRefinedTOListAdapter<DeliveryApproachTO, DeliveryApproachActivityAdapter.ViewHolder> {

    public DeliveryApproachActivityAdapter(Context context, List<DeliveryApproachTO> dataList) {
        super(context, dataList);
    }

    /**
     * Holds the name and description views of one row and is stored as the row view's tag.
     */
    class ViewHolder {
        TextView title; //配送方式名称
        TextView desc; //配送方式说明
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DeliveryApproachTO deliveryApproachTO;
        // A position past the end of the list gives null. The row then keeps its old text, but its
        // listener passes null when tapped.
        if (getDataList().size() > position) {
            deliveryApproachTO = getDataList().get(position);
        } else {
            deliveryApproachTO = null;
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_list_item_delivery_approach,
                    null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // A new listener is set on each bind so that it captures the current item. Unlike the
        // coupon list, every row responds to a tap.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DeliveryApproachActivity) context).returnDeliveryApproach(deliveryApproachTO);
            }
        });


        //初始化View
        holder.title = (TextView) convertView.findViewById(R.id.title_of_item_pg_delivery_approach);
        holder.desc = (TextView) convertView.findViewById(R.id.desc_of_item_pg_delivery_approach);

        if (deliveryApproachTO != null) {
            holder.title.setText(StringUtils.trimToEmpty(deliveryApproachTO.getName()));
            // Jsoup parses the description as HTML, and text() returns the visible text with
            // whitespace normalized; for example, "<p>Free <b>shipping</b></p>" becomes "Free
            // shipping".
            Document doc = Jsoup.parse(StringUtils.trimToEmpty(deliveryApproachTO.getDescription()));
            holder.desc.setText(doc.text());
        }


        return convertView;
    }

}
