/*
 * List result specialised to NotificationTO entries through ListResultTO's type parameter.
 */
package com.daldalia.mapp.common.to;

public class NotificationListResultTO extends ListResultTO<NotificationTO> {
}
