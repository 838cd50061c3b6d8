/*
 * Passes its type parameter straight to ListResultTO, adding no members of its own.
 */
package com.daldalia.mapp.groupbuying.to;

import com.daldalia.mapp.common.to.ListResultTO;

public class TuanItemListResultTO<T> extends ListResultTO<T> {

}
