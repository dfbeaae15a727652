// Stand-in for the support SDK's user identity type (no registry serves that SDK).
package zendesk.core;

public interface Identity {
}
