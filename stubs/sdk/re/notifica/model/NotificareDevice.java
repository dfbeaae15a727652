// Stand-in for the Notificare SDK device.
package re.notifica.model;

public class NotificareDevice {
    private final String deviceId;

    public NotificareDevice(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
