// Stand-in for the Notificare v2 SDK (re.notifica): receiver of the SDK's lifecycle events.
package re.notifica.app

import re.notifica.model.NotificareDevice

open class DefaultIntentReceiver {
    open fun onReady() {}
    open fun onDeviceRegistered(device: NotificareDevice?) {}
}
