/*
 * Passes its type parameter straight to SingleResultTO, adding no members of its own.
 */
package com.daldalia.mapp.groupbuying.to;

import com.daldalia.mapp.common.to.SingleResultTO;

public class TuanItemResultTO<T> extends SingleResultTO<T> {
}
