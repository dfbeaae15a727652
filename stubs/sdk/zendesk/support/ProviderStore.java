// Stand-in for the support SDK's provider store (no registry serves that SDK).
package zendesk.support;

public class ProviderStore {
    private final RequestProvider requestProvider = new RequestProvider();

    public RequestProvider requestProvider() { return requestProvider; }
}
