// Stand-in for the Notificare SDK intent receiver: the app subclasses it (and declares it in its manifest) to hear SDK events.
package re.notifica.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import re.notifica.model.NotificareDevice;

public class DefaultIntentReceiver extends BroadcastReceiver {
    public static final String ACTION_READY = "re.notifica.intent.action.Ready";
    public static final String ACTION_DEVICE_REGISTERED = "re.notifica.intent.action.DeviceRegistered";
    public static final String EXTRA_DEVICE_ID = "re.notifica.intent.extra.DeviceId";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_READY.equals(action)) {
            onReady();
        } else if (ACTION_DEVICE_REGISTERED.equals(action)) {
            onDeviceRegistered(new NotificareDevice(intent.getStringExtra(EXTRA_DEVICE_ID)));
        }
    }

    public void onReady() {
    }

    public void onDeviceRegistered(NotificareDevice device) {
    }
}
