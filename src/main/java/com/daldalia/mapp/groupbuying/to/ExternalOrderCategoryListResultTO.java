/*
 * Binds ListResultTO's element type to ExternalOrderCategoryTO under a concrete named class.
 */
package com.daldalia.mapp.groupbuying.to;

import com.daldalia.mapp.common.to.ListResultTO;

public class ExternalOrderCategoryListResultTO extends ListResultTO<ExternalOrderCategoryTO> {
}
