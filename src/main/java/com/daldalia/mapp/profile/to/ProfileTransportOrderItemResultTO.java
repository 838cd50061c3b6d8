package com.daldalia.mapp.profile.to;

import com.daldalia.mapp.common.to.SingleResultTO;

/**
 * Binds the single result wrapper to ProfileTransportOrderItemTO so the payload type survives
 * erasure.
 */
public class ProfileTransportOrderItemResultTO extends SingleResultTO<ProfileTransportOrderItemTO> {
}
