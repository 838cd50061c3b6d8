/*
 * Binds each shipping address row to its name, combined address and mobile, and routes taps back
 * to the owning fragment. A tap on the row passes the address to the fragment's
 * AddressOperationsListener. The edit button builds a recipient from the address fields and calls
 * gotoAddOrUpdateAddressPage in update mode. Row views are recycled through a ViewHolder stored as
 * each row's tag.
 */
package com.daldalia.mapp.myprofile.shippingaddress.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.AbsRefinedTOListAdapter;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientAddrTO;
import com.daldalia.mapp.myprofile.shippingaddress.to.ProfileRecipientTO;
import com.daldalia.mapp.utils.StringUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * My profile adapter
 * 
 * Shipping address list.
 */
public class ShippingAddressSelectionFragmentAdapter extends AbsRefinedTOListAdapter<ProfileRecipientAddrTO, ShippingAddressSelectionFragmentAdapter.ViewHolder> {

    private static final Logger                     logger                                 = LoggerFactory.getLogger(ShippingAddressSelectionFragmentAdapter.class);

    /**
     * Used at click time to get the selection listener and to open the edit form.
     */
    private ShippingAddressSelectionFragment shippingAddressSelectionActivityFragment;

    public ShippingAddressSelectionFragmentAdapter(ShippingAddressSelectionFragment shippingAddressSelectionFragment, Context context, List<ProfileRecipientAddrTO> data) {
        super(context, data);
        this.shippingAddressSelectionActivityFragment = shippingAddressSelectionFragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Positions past the end yield null; for such a row the texts and edit handler are not
        // set, and a row tap reports null.
        final ProfileRecipientAddrTO currentProfileRecipientAddress = getDataList().size() > position ? getDataList().get(position) : null;

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Holder.
        ViewHolder holder;
        // A new holder is stored as the tag so that later reuse of this view finds it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_list_item_shipping_address_selection, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind, so a recycled view reports the address at its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is fetched when the click happens, and the tap does nothing if it
                // is null.
                ShippingAddressSelectionContainerFragment.AddressOperationsListener addressOperationsListener = shippingAddressSelectionActivityFragment.getAddressOperationsListener();

                if (addressOperationsListener != null) {
                    addressOperationsListener.onAddressSelected(currentProfileRecipientAddress);
                }
            }
        });

        // The holder's views are looked up again on every bind, recycled rows included.
        holder.name = (TextView) convertView.findViewById(R.id.title_of_item_pg_shipping_address_selection);
        holder.address = (TextView) convertView.findViewById(R.id.desc_of_item_pg_shipping_address_selection);
        holder.mobile = (TextView) convertView.findViewById(R.id.mobile_of_item_pg_shipping_address_selection);
        holder.editBtn = (TextView) convertView.findViewById(R.id.edit_btn_of_item_pg_shipping_address_selection);

        if (currentProfileRecipientAddress != null) {
            holder.name.setText(StringUtils.trimToEmpty(currentProfileRecipientAddress.getName()));
            // Both parts are trimmed and joined with one space, for example "Main St 5" and " Apt
            // 2 " give "Main St 5 Apt 2"; if both are null, the text is a single space.
            holder.address.setText(StringUtils.trimToEmpty(currentProfileRecipientAddress.getStructuredAddress()) + " " + StringUtils.trimToEmpty(currentProfileRecipientAddress.getUnstructuredAddress()));
            holder.mobile.setText(currentProfileRecipientAddress.getMobile());
            holder.editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the name, the consignee id as id and the country fields are copied into
                    // the recipient; the address object itself is passed along as it is.
                    ProfileRecipientTO profileRecipientTO = new ProfileRecipientTO();
                    profileRecipientTO.setName(currentProfileRecipientAddress.getName());
                    profileRecipientTO.setId(currentProfileRecipientAddress.getConsigneeId());
                    profileRecipientTO.setCountryId(currentProfileRecipientAddress.getCountryId());
                    profileRecipientTO.setCountryName(currentProfileRecipientAddress.getCountryName());
                    // Operation mode 3: edit an existing address.
                    shippingAddressSelectionActivityFragment.gotoAddOrUpdateAddressPage(profileRecipientTO, currentProfileRecipientAddress, ProfileAddressAddFragment.OPERATION_UPDATE_ADDRESS);
                }
            });
        }

        return convertView;
    }

    /**
     * Per-row cache of text views, kept in the row view's tag.
     */
    class ViewHolder {

        TextView name, address, mobile, editBtn;
    }

}
