package com.daldalia.mapp.myprofile.shippingaddress.to;

import com.daldalia.mapp.common.to.ListResultTO;

/**
 * 收件人列表
 */
public class ProfileRecipientResultTO extends ListResultTO<ProfileRecipientTO>  {
    
}
