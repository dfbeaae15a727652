// Stand-in for the support SDK's error value (no registry serves that SDK).
package com.zendesk.service;

public class ErrorResponse {
    private final int status;
    private final String reason;

    public ErrorResponse(int status, String reason) {
        this.status = status;
        this.reason = reason;
    }

    public int getStatus() { return status; }

    public String getReason() { return reason; }
}
