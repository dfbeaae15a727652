/*
 * Declares settings lookup and a filtered search, each returning nothing and answering through the
 * supplied ZendeskCallback.
 */
package zendesk.support.guide;

import java.util.List;

import com.zendesk.service.ZendeskCallback;

public interface HelpCenterMvp$Model {
   void getSettings(ZendeskCallback callback);

   void search(List<Long> categoryIds, List<Long> sectionIds, String query, String[] labelNames, ZendeskCallback callback);
}
