// Stand-in for the support SDK's help-centre section entry (no registry serves that SDK).
package zendesk.support;

public class SectionItem {
}
