/*
 * Binds SingleResultTO to one ProfileGroupOrderTO, giving parsers a concrete type.
 */
package com.daldalia.mapp.myprofile.main.to;

import com.daldalia.mapp.common.to.SingleResultTO;

public class ProfileGroupOrderItemResultTO extends SingleResultTO<ProfileGroupOrderTO> {
}
