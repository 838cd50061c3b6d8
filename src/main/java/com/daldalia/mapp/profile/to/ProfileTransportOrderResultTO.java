package com.daldalia.mapp.profile.to;

import com.daldalia.mapp.common.to.ListResultTO;

/**
 * Binds the list result wrapper to ProfileTransportOrderTO so the element type survives erasure.
 */
public class ProfileTransportOrderResultTO extends ListResultTO<ProfileTransportOrderTO> {
}
