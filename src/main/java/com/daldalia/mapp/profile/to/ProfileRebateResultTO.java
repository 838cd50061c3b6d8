package com.daldalia.mapp.profile.to;

import com.daldalia.mapp.common.to.ListResultTO;

/**
 * Binds the list result wrapper to ProfileRebateTO so the element type survives erasure.
 */
public class ProfileRebateResultTO extends ListResultTO<ProfileRebateTO> {
}
