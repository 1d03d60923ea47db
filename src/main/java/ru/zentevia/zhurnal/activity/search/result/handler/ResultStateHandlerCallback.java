/*
 * Declares the result screen's state switches, plus refresh, which rebinds them to a new view.
 */
package ru.zentevia.zhurnal.activity.search.result.handler;

import android.view.View;

public interface ResultStateHandlerCallback {

	void refresh(View view, int loadProgress);

	void showProgress();

	void showResults();

	void showNotFound(String query);

	void showNoConnection();
}
