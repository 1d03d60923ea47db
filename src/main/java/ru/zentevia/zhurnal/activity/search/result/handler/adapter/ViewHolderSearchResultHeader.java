/*
 * Holds the header row's total-found label. The label is found once, when the holder is created,
 * and kept through a weak reference so binding can set its text.
 */
package ru.zentevia.zhurnal.activity.search.result.handler.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import ru.zentevia.zhurnal.R;

class ViewHolderSearchResultHeader extends RecyclerView.ViewHolder {
	protected final WeakReference<TextView> totalFound;

	protected ViewHolderSearchResultHeader(View itemView) {
		super(itemView);

		totalFound = new WeakReference<TextView>((TextView) itemView.findViewById(R.id.search_result_total_found_label));
	}
}
