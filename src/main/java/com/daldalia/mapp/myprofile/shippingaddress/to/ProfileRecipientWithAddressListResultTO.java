package com.daldalia.mapp.myprofile.shippingaddress.to;

import com.daldalia.mapp.common.to.ListResultTO;

/**
 * 收件人 列表
 *
 */
public class ProfileRecipientWithAddressListResultTO extends ListResultTO<ProfileRecipientWithAddressListTO> {

}
