/*
 * Extends Notificare's default intent receiver and calls super first in each override. When a
 * device registers, it tags the device "android" and ignores the tag result. When Notificare is
 * ready, it turns on notifications.
 */
package app.cyvovel.android.presentation.common.notificare

import re.notifica.Notificare
import re.notifica.NotificareCallback
import re.notifica.NotificareError
import re.notifica.app.DefaultIntentReceiver
import re.notifica.model.NotificareDevice

class NotificareIntentReceiver : DefaultIntentReceiver() {
    override fun onDeviceRegistered(device: NotificareDevice?) {
        super.onDeviceRegistered(device)
        Notificare.shared().addDeviceTag("android", object: NotificareCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {

            }

            override fun onError(e: NotificareError?) {

            }
        })
    }

    override fun onReady() {
        super.onReady()
        Notificare.shared().enableNotifications()
    }
}
