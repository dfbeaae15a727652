// Stand-in for the Notificare SDK error.
package re.notifica;

public class NotificareError extends Exception {
    public NotificareError(String message) {
        super(message);
    }
}
