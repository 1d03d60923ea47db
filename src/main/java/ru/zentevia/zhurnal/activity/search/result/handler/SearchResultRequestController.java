/*
 * Loads search results from the server page by page and passes them to a Listener. Each
 * getSearchResult call requests PER_PAGE topics for the current query, sort, type and optional
 * creativity id, starting at the current page. Only a successful response advances the page, so
 * repeated calls page forward. Changing the query or sort resets to page zero and bumps a
 * generation counter, so answers to older requests are dropped.
 */
package ru.zentevia.zhurnal.activity.search.result.handler;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.zentevia.zhurnal.activity.search.result.TopicType;
import ru.zentevia.zhurnal.server.entities.search.EntitySearchTopicData;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopics;
import ru.zentevia.zhurnal.server.listeners.OnServerApiResponseListener;

import server.PrepareCall;
import server.ResponseType;
import server.ServerApi;
import server.ServerApiException;

public class SearchResultRequestController implements SearchResultRequestControllerCallback {
	private static final int PER_PAGE = 20;

	private final Listener listener;
	private final Fragment fragment;

	private int pageRequest;
	/**
	 * Each request captures this value; a response whose captured value no longer matches is
	 * ignored.
	 */
	private int requestGeneration;
	private PrepareCall prepareCall;
	private int sortingId = 0;
	private long creativityId = 0;

	private String query;
	private final TopicType type;

	public SearchResultRequestController(Fragment fragment, String query, TopicType type, Listener listener) {
		this.fragment = fragment;
		this.listener = listener;
		this.query = query;
		this.type = type;

		getSearchResult();
	}

	@Override
	public int getSortingId() {
		return sortingId;
	}

	@Override
	public long getCreativityId() {
		return creativityId;
	}

	@Override
	public void applyNewQuery(String query) {
		pageRequest = 0;
		requestGeneration++;
		this.query = query;

		getSearchResult();
	}

	@Override
	public void applySort(int sortingId, long creativityId) {
		pageRequest = 0;
		requestGeneration++;
		this.sortingId = sortingId;
		this.creativityId = creativityId;

		getSearchResult();
	}

	@Override
	public void getSearchResult() {
		Bundle params = new Bundle();
		params.putString("search_name", query);
		params.putInt("sort", sortingId);
		params.putInt("type", type.getType());
		// Offset of the first item to return; for example, page 2 starts at 40.
		params.putInt("from", pageRequest * PER_PAGE);
		// Zero means no creativity filter, so the key is left out entirely.
		if (creativityId != 0) {
			params.putLong("creativity_id", creativityId);
		}
		params.putInt("perpage", PER_PAGE);
		final int generation = requestGeneration;
		prepareCall = ServerApi.request(params, new OnServerApiResponseListener<EntitySearchTopicData>(fragment) {
			@Override
			public void onResponse(EntitySearchTopicData entitySearchTopicData, ResponseType responseType) {
				if (generation != requestGeneration) {
					return;
				}
				// Page 0 is reported through onFirstPageLoadingComplete, and every later page
				// through onResultReceived.
				if (pageRequest > 0) {
					listener.onResultReceived(entitySearchTopicData.getData());
				} else {
					listener.onFirstPageLoadingComplete(entitySearchTopicData.getData());
				}
				// The counter advances only on success, so after an error the next call asks for
				// the same page again.
				pageRequest++;
			}

			@Override
			public void onError(ServerApiException e, String message) {
				if (generation != requestGeneration) {
					return;
				}
				listener.onError(e, message);
			}
		});
	}

	/**
	 * Only the latest request can be interrupted, because prepareCall is overwritten by every
	 * getSearchResult call.
	 */
	public void interruptRequestThread() {
		if (prepareCall != null) {
			prepareCall.interruptRequestThread();
		}
	}


	public interface Listener {
		void onFirstPageLoadingComplete(EntityListTopics entityListTopics);

		void onResultReceived(EntityListTopics entityListTopics);

		void onError(ServerApiException e, String message);
	}
}
