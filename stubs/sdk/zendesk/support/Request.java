// Stand-in for the support SDK's support request (no registry serves that SDK).
package zendesk.support;

import java.util.Date;
import java.util.List;

public class Request {
    private final String id;
    private final String subject;
    private final List<String> tags;
    private final Date updatedAt;
    private final RequestStatus status;
    private final Comment lastComment;

    Request(String id, CreateRequest form, Date updatedAt) {
        this.id = id;
        this.subject = form.getSubject();
        this.tags = form.getTags();
        this.updatedAt = updatedAt;
        // Each request starts Open when it is filed, and the status never changes here. In the
        // SDK, the status comes from the service.
        this.status = RequestStatus.Open;
        this.lastComment = new Comment(form.getDescription());
    }

    public String getId() { return id; }

    public String getSubject() { return subject; }

    public List<String> getTags() { return tags; }

    public Date getUpdatedAt() { return updatedAt; }

    public RequestStatus getStatus() { return status; }

    public Comment getLastComment() { return lastComment; }

    /** The text of the latest comment on a request. */
    public static class Comment {
        private final String body;

        Comment(String body) { this.body = body; }

        public String getBody() { return body; }
    }
}
