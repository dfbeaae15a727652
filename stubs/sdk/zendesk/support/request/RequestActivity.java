// Stand-in for the support SDK's request screen (no registry serves that SDK): shows one request, or a
// form that files a new request in the in-memory request store.
package zendesk.support.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;
import java.util.ArrayList;
import java.util.List;
import zendesk.configurations.Configuration;
import zendesk.support.CreateRequest;
import zendesk.support.CustomField;
import zendesk.support.Request;
import zendesk.support.Support;

public class RequestActivity extends Activity {
    private static final String EXTRA_REQUEST_ID = "request_id";
    private static final String EXTRA_SUBJECT = "subject";
    private static final String EXTRA_TAGS = "tags";
    /** Custom fields stay in memory: screens of this stand-in run in the app's own process. */
    static List<CustomField> pendingFields = new ArrayList<>();

    public static Builder builder() { return new Builder(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        root.addView(title);
        String requestId = getIntent().getStringExtra(EXTRA_REQUEST_ID);
        if (requestId != null) {
            title.setText(requestId);
            Support.INSTANCE.provider().requestProvider().getAllRequests(new ZendeskCallback<List<Request>>() {
                @Override
                public void onSuccess(List<Request> result) {
                    for (Request request : result) {
                        if (request.getId().equals(requestId)) {
                            title.setText(request.getSubject() + "\n" + request.getLastComment().getBody());
                        }
                    }
                }

                @Override
                public void onError(ErrorResponse error) { }
            });
        } else {
            String subject = getIntent().getStringExtra(EXTRA_SUBJECT);
            title.setText(subject);
            EditText message = new EditText(this);
            root.addView(message);
            Button send = new Button(this);
            send.setText(android.R.string.ok);
            send.setOnClickListener(v -> {
                CreateRequest form = new CreateRequest();
                form.setSubject(subject);
                form.setDescription(message.getText().toString());
                form.setTags(getIntent().getStringArrayListExtra(EXTRA_TAGS));
                form.setCustomFields(pendingFields);
                // The form goes straight into the in-memory store with no callback, and the screen
                // closes at once. The SDK sends the request to its service.
                Support.INSTANCE.provider().requestProvider().createRequest(form, null);
                finish();
            });
            root.addView(send);
        }
        setContentView(root);
    }

    public static class Builder implements Configuration {
        private String requestId;
        private String subject;
        private ArrayList<String> tags = new ArrayList<>();
        private List<CustomField> fields = new ArrayList<>();

        public Builder withRequestId(String requestId) { this.requestId = requestId; return this; }

        public Builder withRequestSubject(String subject) { this.subject = subject; return this; }

        public Builder withTags(List<String> tags) { this.tags = new ArrayList<>(tags); return this; }

        public Builder withCustomFields(List<CustomField> fields) { this.fields = fields; return this; }

        public Configuration config() { return this; }

        private Intent intent(Context context, Configuration... configurations) {
            Builder from = this;
            for (Configuration c : configurations) {
                if (c instanceof Builder) from = (Builder) c;
            }
            pendingFields = from.fields;
            return new Intent(context, RequestActivity.class)
                    .putExtra(EXTRA_REQUEST_ID, requestId)
                    .putExtra(EXTRA_SUBJECT, from.subject)
                    .putStringArrayListExtra(EXTRA_TAGS, from.tags);
        }

        public void show(Context context, Configuration... configurations) {
            context.startActivity(intent(context, configurations));
        }
    }
}
