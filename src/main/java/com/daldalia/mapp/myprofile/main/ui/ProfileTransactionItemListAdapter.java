/*
 * Turns each ProfileTransactionTO into one row of view_list_transaction. Each row shows the item's
 * content, time, order number, signed amount and a success or failure icon. Rows are recycled
 * through convertView, with a ViewHolder kept in the view's tag.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.AbsTOListAdapter;
import com.daldalia.mapp.myprofile.main.to.ProfileTransactionTO;

import java.util.List;

public class ProfileTransactionItemListAdapter extends AbsTOListAdapter<ProfileTransactionTO> {

    public ProfileTransactionItemListAdapter(Context context, List<ProfileTransactionTO> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row gets a new holder in its tag; a recycled row reuses the holder stored there.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_list_transaction, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The holder's fields are looked up again on every call, so a recycled row always points
        // at its own child views.
        holder.title = (TextView) convertView.findViewById(R.id.fg_profile_transaction_tv_title);
        holder.amount = (TextView) convertView.findViewById(R.id.fg_profile_transaction_amount);
        holder.createdTime = (TextView) convertView.findViewById(R.id.fg_profile_transaction_created_time);
        holder.tvSourceId = (TextView)convertView.findViewById(R.id.fg_profile_transaction_source_id);
        holder.status = (ImageView) convertView.findViewById(R.id.fg_profile_transaction_status);
        ProfileTransactionTO profileTransactionTO = null;
        // Reads the item only when position is inside the list. Otherwise the row is returned as
        // it is, so a recycled view keeps its previous content.
        if(getDataList().size() > position){
            profileTransactionTO =  getDataList().get(position);
        }
        if(profileTransactionTO != null){
            holder.title.setText(profileTransactionTO.getContent());
            holder.createdTime.setText(profileTransactionTO.getCreate_time());
            holder.tvSourceId.setText("订单编号："+ profileTransactionTO.getSource_id());
            // Any non-zero type is shown as income: a price of 12.5 gives "+12.5元" in the green
            // status colour. Type 0 gives "-12.5元" in the title-bar colour.
            if(profileTransactionTO.getType() != 0){
                holder.amount.setText( "+"+profileTransactionTO.getPrice()+"元");
                holder.amount.setTextColor(context.getResources().getColor(R.color.common_green_status));
            }else{
                holder.amount.setTextColor(context.getResources().getColor(R.color.app_title_bg));
                holder.amount.setText( "-"+profileTransactionTO.getPrice()+"元");
            }
            // Only status 1 gets the success icon; every other value, including 0, shows the
            // failure icon.
            if(profileTransactionTO.getStatus() != 1) {
                holder.status.setImageResource(R.drawable.ic_status_failed);
            }else{
                holder.status.setImageResource(R.drawable.ic_status_success);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView title;
        TextView amount;
        TextView createdTime;
        TextView tvSourceId;
        ImageView status;
    }

}
