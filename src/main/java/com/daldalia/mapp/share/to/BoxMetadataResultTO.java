/*
 * Fixes ListResultTO's element type to BoxMetadataTO and adds no members.
 */
package com.daldalia.mapp.share.to;

import com.daldalia.mapp.common.to.ListResultTO;

public class BoxMetadataResultTO extends ListResultTO<BoxMetadataTO> {
}
