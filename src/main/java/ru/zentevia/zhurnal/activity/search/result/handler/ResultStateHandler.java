/*
 * Switches a search result screen between progress, results, not-found and no-connection states by
 * toggling the visibility of views found in a given root view. The constructor looks the views up
 * and starts in the progress state. refresh repeats the lookup for a new root view and moves to
 * the results state.
 */
package ru.zentevia.zhurnal.activity.search.result.handler;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ru.zentevia.zhurnal.R;

public class ResultStateHandler implements ResultStateHandlerCallback {
	private final Fragment mFragment;
	private final Listener listener;

	/**
	 * These view fields are replaced on every init call, so they point into the last root view
	 * passed to the constructor or to refresh.
	 */
	private LinearLayout notFoundPanel;
	private TextView notFoundLabel;
	private View noConnection;
	private View progress;

	public ResultStateHandler(Fragment fragment, View view, int loadProgress, Listener listener) {
		mFragment = fragment;
		this.listener = listener;
		init(view, loadProgress);
		showProgress();
	}

	private void init(View view, int loadProgress) {
		notFoundPanel = view.findViewById(R.id.search_result_not_found_panel);
		notFoundLabel = view.findViewById(R.id.search_not_found_label);
		noConnection = view.findViewById(R.id.no_connection_overlay);

		progress = view.findViewById(loadProgress);
		progress.setBackgroundColor(Color.WHITE);

		Button moveOnMainPage = view.findViewById(R.id.button_move_on_main_search_result);
		moveOnMainPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onMoveMainPageClick();
			}
		});
	}

	@Override
	public void refresh(View view, int loadProgress) {
		init(view, loadProgress);
		showResults();
	}

	@Override
	public void showProgress() {
		progress.setVisibility(View.VISIBLE);
		noConnection.setVisibility(View.GONE);
		notFoundPanel.setVisibility(View.GONE);
	}

	@Override
	public void showResults() {
		progress.setVisibility(View.GONE);
		notFoundPanel.setVisibility(View.GONE);
		noConnection.setVisibility(View.GONE);
	}

	@Override
	public void showNotFound(String query) {
		// The query is substituted into the not-found string resource as its format argument.
		notFoundLabel.setText(mFragment.getString(R.string.search_result_not_found_label, query));
		notFoundPanel.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
	}

	@Override
	public void showNoConnection() {
		// Only the progress view and the overlay change here; the not-found panel keeps whatever
		// visibility it had.
		progress.setVisibility(View.GONE);
		noConnection.setVisibility(View.VISIBLE);
	}

	public interface Listener {
		void onMoveMainPageClick();
	}
}
