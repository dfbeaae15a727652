// Stand-in for the support SDK's push registration (no registry serves that SDK); keeps the token in memory.
package zendesk.core;

import com.zendesk.service.ZendeskCallback;

public class PushRegistrationProvider {
    private String token;

    public boolean isRegisteredForPush() { return token != null; }

    public void registerWithDeviceIdentifier(String identifier, ZendeskCallback<String> callback) {
        token = identifier;
        if (callback != null) callback.onSuccess(identifier);
    }

    public void unregisterDevice(ZendeskCallback<Void> callback) {
        token = null;
        if (callback != null) callback.onSuccess(null);
    }
}
