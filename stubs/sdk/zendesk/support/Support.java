// Stand-in for the support SDK's entry singleton (no registry serves that SDK).
package zendesk.support;

public enum Support {
    INSTANCE;

    private final ProviderStore providers = new ProviderStore();

    public ProviderStore provider() { return providers; }
}
