/*
 * Extends the recipient record with that recipient's addresses, read from the address_list key.
 */
package com.daldalia.mapp.myprofile.shippingaddress.to;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProfileRecipientWithAddressListTO extends ProfileRecipientTO {

    /**
     * Starts as an empty list, so getAddressList returns a list rather than null until
     * setAddressList or deserialisation replaces it.
     */
    @SerializedName("address_list")
    private List<ProfileRecipientAddrTO> addressList = new ArrayList<ProfileRecipientAddrTO>();

    public List<ProfileRecipientAddrTO> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<ProfileRecipientAddrTO> addressList) {
        this.addressList = addressList;
    }
}
