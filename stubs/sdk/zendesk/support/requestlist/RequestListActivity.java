// Stand-in for the support SDK's request list screen (no registry serves that SDK): lists the in-memory requests.
package zendesk.support.requestlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;
import java.util.List;
import zendesk.configurations.Configuration;
import zendesk.support.Request;
import zendesk.support.Support;

public class RequestListActivity extends Activity {

    public static Builder builder() { return new Builder(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView list = new TextView(this);
        // The stub's provider answers synchronously, so the text is filled in before
        // setContentView runs. The SDK's provider answers later, from the network.
        Support.INSTANCE.provider().requestProvider().getAllRequests(new ZendeskCallback<List<Request>>() {
            @Override
            public void onSuccess(List<Request> result) {
                StringBuilder text = new StringBuilder();
                for (Request request : result) text.append(request.getSubject()).append('\n');
                list.setText(text);
            }

            @Override
            public void onError(ErrorResponse error) { }
        });
        setContentView(list);
    }

    public static class Builder {
        public void show(Context context, Configuration... configurations) {
            context.startActivity(new Intent(context, RequestListActivity.class));
        }
    }
}
