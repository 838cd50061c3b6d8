package com.daldalia.mapp.profile.to;

import com.daldalia.mapp.common.to.ListResultTO;

/**
 * Binds the list result wrapper to ProfileTransportOrderTrackingItemTO so the element type
 * survives erasure.
 */
public class ProfileTransportOrderTrackingItemResultTO extends ListResultTO<ProfileTransportOrderTrackingItemTO> {
}
