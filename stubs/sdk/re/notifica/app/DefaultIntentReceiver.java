// Stand-in for the Notificare SDK intent receiver: the app subclasses it to hear SDK events.
package re.notifica.app;

import re.notifica.model.NotificareDevice;

public class DefaultIntentReceiver {
    public void onReady() {
    }

    public void onDeviceRegistered(NotificareDevice device) {
    }
}
