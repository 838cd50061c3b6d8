/*
 * Binds the shared list result type to delivery approach entries.
 */
package com.daldalia.mapp.shoppingcart.to;

import com.daldalia.mapp.common.to.ListResultTO;

public class DeliveryApproachResultTO extends ListResultTO<DeliveryApproachTO> {
}
