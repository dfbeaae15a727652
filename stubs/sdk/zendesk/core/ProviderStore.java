// Stand-in for the support SDK's core provider store (no registry serves that SDK).
package zendesk.core;

public class ProviderStore {
    private final PushRegistrationProvider push = new PushRegistrationProvider();

    public PushRegistrationProvider pushRegistrationProvider() { return push; }
}
