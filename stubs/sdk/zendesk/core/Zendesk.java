// Stand-in for the support SDK's core singleton (no registry serves that SDK): holds the identity in memory.
package zendesk.core;

public enum Zendesk {
    INSTANCE;

    private Identity identity;
    private final ProviderStore providers = new ProviderStore();

    public boolean isInitialized() { return false; }

    public Identity getIdentity() { return identity; }

    public void setIdentity(Identity identity) { this.identity = identity; }

    public ProviderStore provider() { return providers; }
}
