package com.daldalia.mapp.myprofile.shippingaddress.to;

import com.daldalia.mapp.common.to.ListResultTO;

/**
 * 我的代购地址
 *
 */
public class ProfileRecipientAddrResultTO extends ListResultTO<ProfileRecipientAddrTO> {

}
