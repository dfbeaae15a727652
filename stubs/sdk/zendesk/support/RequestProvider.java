// Stand-in for the support SDK's request service (no registry serves that SDK): requests live in memory.
package zendesk.support;

import com.zendesk.service.ZendeskCallback;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class RequestProvider {
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    public void createRequest(CreateRequest form, ZendeskCallback<Request> callback) {
        Request request = new Request(UUID.randomUUID().toString(), form, new Date());
        requests.add(0, request);
        if (callback != null) callback.onSuccess(request);
    }

    public void getAllRequests(ZendeskCallback<List<Request>> callback) {
        callback.onSuccess(new ArrayList<>(requests));
    }

    /** No agent answers in this stand-in, so there are never unread updates. */
    public void getUpdatesForDevice(ZendeskCallback<RequestUpdates> callback) {
        callback.onSuccess(new RequestUpdates(new HashMap<>()));
    }
}
