/*
 * List result whose entries are raw, untyped Map objects, via ListResultTO.
 */
package com.daldalia.mapp.common.to;

import java.util.Map;

public class MapListResultTO extends ListResultTO<Map> {
}
