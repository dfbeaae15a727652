// Stand-in for the support SDK's screen configuration type (no registry serves that SDK).
package zendesk.configurations;

public interface Configuration {
}
