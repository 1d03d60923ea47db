/*
 * Callback for a tapped publication, giving its position and the matching topic list.
 */
package ru.zentevia.zhurnal.promotion.publications;

import java.util.List;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

public interface PromotionPublicationListener {
    void onBestPublishingClick(int position, List<EntityListTopic> viewerList);
}
