/*
 * Binds ListResultTO's element type to HomeCategoryTO under a concrete named class.
 */
package com.daldalia.mapp.groupbuying.to;

import com.daldalia.mapp.common.to.ListResultTO;

public class HomeCategoryListResultTO extends ListResultTO<HomeCategoryTO> {
}
