/*
 * Binds ListResultTO to ProfileTransportOrderTrackingItemTO items for concrete-type response
 * parsing.
 */
package com.daldalia.mapp.myprofile.main.to;

import com.daldalia.mapp.common.to.ListResultTO;

public class ProfileTransportOrderTrackingItemResultTO extends ListResultTO<ProfileTransportOrderTrackingItemTO> {
}
