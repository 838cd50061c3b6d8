/*
 * Single-object result carrying one VersionInfoTO through SingleResultTO's type parameter.
 */
package com.daldalia.mapp.common.to;

public class VersionInfoResultTO extends SingleResultTO<VersionInfoTO> {
}
