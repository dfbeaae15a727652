/*
 * Declares two label-filtered article fetches, one by category and section id lists and one for a
 * single SectionItem, each answering through ZendeskCallback.
 */
package zendesk.support.guide;

import java.util.List;

import com.zendesk.service.ZendeskCallback;

import zendesk.support.SectionItem;

public interface HelpMvp$Model {
   void getArticles(List<Long> categoryIds, List<Long> sectionIds, String[] labelNames, ZendeskCallback callback);

   void getArticlesForSection(SectionItem sectionItem, String[] labelNames, ZendeskCallback callback);
}
