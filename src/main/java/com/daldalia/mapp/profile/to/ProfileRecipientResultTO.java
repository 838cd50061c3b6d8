package com.daldalia.mapp.profile.to;

import com.daldalia.mapp.common.to.ListResultTO;

/**
 * Binds the list result wrapper to ProfileRecipientTO so the element type survives erasure.
 */
public class ProfileRecipientResultTO extends ListResultTO<ProfileRecipientTO> {
}
