// Stand-in for the Notificare SDK: device tags, user data and the intent receiver's lifecycle, kept in memory; no push service.
package re.notifica;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import re.notifica.app.DefaultIntentReceiver;
import re.notifica.model.NotificareAsset;
import re.notifica.model.NotificareDevice;
import re.notifica.model.NotificareUserData;

public class Notificare {
    private static final Notificare INSTANCE = new Notificare();

    private final Set<String> deviceTags = new LinkedHashSet<>();
    private NotificareUserData userData = new NotificareUserData();
    private DefaultIntentReceiver intentReceiver = new DefaultIntentReceiver();
    private Context context;
    private NotificareDevice device;
    private boolean ready;
    private boolean notificationsEnabled;
    private boolean locationUpdatesEnabled;

    public static Notificare shared() {
        return INSTANCE;
    }

    public void setIntentReceiver(Class<? extends DefaultIntentReceiver> receiver) {
        try {
            intentReceiver = receiver.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Starts the SDK. The intent receiver is the one set here, or else the app's manifest receiver
     * that extends DefaultIntentReceiver; it hears onReady.
     */
    public void launch(Application application) {
        context = application;
        if (intentReceiver.getClass() == DefaultIntentReceiver.class) {
            Class<? extends DefaultIntentReceiver> declared = declaredReceiver(application);
            if (declared != null) setIntentReceiver(declared);
        }
        ready = true;
        // The stub sends onReady to the receiver synchronously, before launch returns. The SDK
        // signals ready only after its own launch work has finished.
        intentReceiver.onReceive(application, new Intent(DefaultIntentReceiver.ACTION_READY));
    }

    private static Class<? extends DefaultIntentReceiver> declaredReceiver(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers == null) return null;
            for (ActivityInfo receiver : info.receivers) {
                Class<?> type = Class.forName(receiver.name, false, context.getClassLoader());
                if (DefaultIntentReceiver.class.isAssignableFrom(type)) {
                    return type.asSubclass(DefaultIntentReceiver.class);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            return null;
        }
        return null;
    }

    public boolean isReady() {
        return ready;
    }

    /** Registers this device for notifications; the intent receiver hears onDeviceRegistered. */
    public void enableNotifications() {
        notificationsEnabled = true;
        if (device == null) {
            // The device id here is a random UUID made locally on the first enable. Nothing is
            // registered with a push service, as the SDK does.
            device = new NotificareDevice(java.util.UUID.randomUUID().toString());
            intentReceiver.onReceive(context, new Intent(DefaultIntentReceiver.ACTION_DEVICE_REGISTERED)
                .putExtra(DefaultIntentReceiver.EXTRA_DEVICE_ID, device.getDeviceId()));
        }
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void enableLocationUpdates() {
        locationUpdatesEnabled = true;
    }

    public boolean isLocationUpdatesEnabled() {
        return locationUpdatesEnabled;
    }

    public void addDeviceTag(String tag, NotificareCallback<Boolean> callback) {
        if (device == null) {
            callback.onError(new NotificareError("No device is registered"));
            return;
        }
        deviceTags.add(tag);
        callback.onSuccess(true);
    }

    public Set<String> getDeviceTags() {
        return Collections.unmodifiableSet(deviceTags);
    }

    public void updateUserData(NotificareUserData data, NotificareCallback<Boolean> callback) {
        userData = data;
        callback.onSuccess(true);
    }

    public NotificareUserData getUserData() {
        return userData;
    }

    private final java.util.Map<String, List<NotificareAsset>> assetGroups = new java.util.concurrent.ConcurrentHashMap<>();

    /** Publishes an asset in a group, as the service's console does. */
    public void addAsset(String group, NotificareAsset asset) {
        assetGroups.computeIfAbsent(group, g -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(asset);
    }

    /** The group's published assets in the order they were added; a group with none gives an empty list. */
    public void fetchAssets(String group, NotificareCallback<List<NotificareAsset>> callback) {
        callback.onSuccess(new ArrayList<>(assetGroups.getOrDefault(group, Collections.emptyList())));
    }
}
