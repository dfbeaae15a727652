// Stand-in for the support SDK's request states (no registry serves that SDK).
package zendesk.support;

public enum RequestStatus {
    Open,
    Pending
}
