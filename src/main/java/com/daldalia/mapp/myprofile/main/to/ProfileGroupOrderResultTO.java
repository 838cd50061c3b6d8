/*
 * Binds ListResultTO to ProfileGroupOrderTO items, giving parsers a concrete list type.
 */
package com.daldalia.mapp.myprofile.main.to;

import com.daldalia.mapp.common.to.ListResultTO;

public class ProfileGroupOrderResultTO extends ListResultTO<ProfileGroupOrderTO> {
}
