// Stand-in for the Notificare SDK asset: a titled file with its type and extra fields.
package re.notifica.model;

import java.net.URL;
import org.json.JSONObject;

public class NotificareAsset {
    private final String title;
    private final String description;
    private final String contentType;
    private final URL url;
    private final JSONObject extra;
    private final String buttonLabel;
    private final String buttonAction;

    public NotificareAsset(String title, String description, String contentType, URL url, JSONObject extra) {
        this(title, description, contentType, url, extra, null, null);
    }

    public NotificareAsset(String title, String description, String contentType, URL url, JSONObject extra,
                           String buttonLabel, String buttonAction) {
        this.title = title;
        this.description = description;
        this.contentType = contentType;
        this.url = url;
        this.extra = extra;
        this.buttonLabel = buttonLabel;
        this.buttonAction = buttonAction;
    }

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    public String getContentType() { return contentType; }

    public URL getUrl() { return url; }

    public JSONObject getExtra() { return extra; }

    public String getButtonLabel() { return buttonLabel; }

    public String getButtonAction() { return buttonAction; }
}
