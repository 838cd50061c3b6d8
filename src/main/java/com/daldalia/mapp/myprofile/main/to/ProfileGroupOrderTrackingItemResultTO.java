/*
 * Binds ListResultTO to ProfileGroupOrderTrackingItemTO items for concrete-type response parsing.
 */
package com.daldalia.mapp.myprofile.main.to;

import com.daldalia.mapp.common.to.ListResultTO;

public class ProfileGroupOrderTrackingItemResultTO extends ListResultTO<ProfileGroupOrderTrackingItemTO> {
}
