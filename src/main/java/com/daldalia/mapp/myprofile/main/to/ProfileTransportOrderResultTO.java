/*
 * Binds ListResultTO to ProfileTransportOrderTO items, giving parsers a concrete list type.
 */
package com.daldalia.mapp.myprofile.main.to;

import com.daldalia.mapp.common.to.ListResultTO;

public class ProfileTransportOrderResultTO extends ListResultTO<ProfileTransportOrderTO> {
}
