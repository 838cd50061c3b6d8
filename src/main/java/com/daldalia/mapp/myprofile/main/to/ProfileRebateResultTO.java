/*
 * Binds ListResultTO to ProfileRebateTO items, giving parsers a concrete list type.
 */
package com.daldalia.mapp.myprofile.main.to;

import com.daldalia.mapp.common.to.ListResultTO;

public class ProfileRebateResultTO extends ListResultTO<ProfileRebateTO> {
}
