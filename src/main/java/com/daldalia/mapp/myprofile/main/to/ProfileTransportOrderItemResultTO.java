/*
 * Binds SingleResultTO to one ProfileTransportOrderItemTO, giving parsers a concrete type.
 */
package com.daldalia.mapp.myprofile.main.to;

import com.daldalia.mapp.common.to.SingleResultTO;

public class ProfileTransportOrderItemResultTO extends SingleResultTO<ProfileTransportOrderItemTO> {
}
