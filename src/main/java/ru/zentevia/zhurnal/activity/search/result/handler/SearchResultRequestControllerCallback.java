/*
 * Declares paged search loading, plus query and sort changes that restart it.
 */
package ru.zentevia.zhurnal.activity.search.result.handler;

public interface SearchResultRequestControllerCallback {
	int getSortingId();

	long getCreativityId();

	void applyNewQuery(String query);

	void applySort(int sortingId, long creativityId);

	void getSearchResult();

}
