package com.daldalia.mapp.profile.to;

import com.daldalia.mapp.common.to.ListResultTO;

/**
 * Binds the list result wrapper to ProfileGroupOrderTO so the element type survives erasure.
 */
public class ProfileGroupOrderResultTO extends ListResultTO<ProfileGroupOrderTO> {
}
