/*
 * Declares what the adapter needs from its row builder: pausing and resuming image loading, the
 * total-found count, and binding of header and topic rows.
 */
package ru.zentevia.zhurnal.activity.search.result.handler.adapter;

import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

interface SearchResultBuilderCallback {
	void setPauseLoadingImages();

	void setResumeLoadingImages();

	void updateTotalFound(int totalFound);

	void buildHeader(ViewHolderSearchResultHeader holder);

	void buildSearchResultItem(EntityListTopic item, ViewHolderSearchResultItem holder, boolean showDivider);

}
