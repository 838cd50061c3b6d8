/*
 * Typed list result whose entries are IdNameTO objects, via ListResultTO.
 */
package com.daldalia.mapp.common.to;

public class IdNameResultTO extends ListResultTO<IdNameTO> {
}
