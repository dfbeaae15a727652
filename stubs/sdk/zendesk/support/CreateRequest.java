// Stand-in for the support SDK's new-request form (no registry serves that SDK).
package zendesk.support;

import java.util.List;

public class CreateRequest {
    private String subject;
    private String description;
    private List<String> tags;
    private List<CustomField> customFields;

    public String getSubject() { return subject; }

    public void setSubject(String subject) { this.subject = subject; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public List<String> getTags() { return tags; }

    public void setTags(List<String> tags) { this.tags = tags; }

    public List<CustomField> getCustomFields() { return customFields; }

    public void setCustomFields(List<CustomField> customFields) { this.customFields = customFields; }
}
