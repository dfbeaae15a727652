// Stand-in for the Notificare v2 SDK (re.notifica): result callback.
package re.notifica;

public interface NotificareCallback<T> {
    void onSuccess(T result);

    void onError(NotificareError error);
}
