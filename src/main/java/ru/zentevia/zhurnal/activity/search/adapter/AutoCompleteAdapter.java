/*
 * Feeds a RecyclerView with either search history or autocomplete suggestions from a single list
 * of strings, optionally preceded by a header row with a clear-history control. When the header is
 * on, every item sits one position lower, and getPosition converts adapter positions back to
 * indexes into items, both for binding and for clicks. showHistory, updateAutoCompleteList and
 * clearHistory replace the list and the header flag, then redraw everything. updateInput only
 * stores the text used to bold matches on the next bind.
 */
package ru.zentevia.zhurnal.activity.search.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.StringUtils;

public class AutoCompleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final ViewHolderHeader.Listener headerListener;

    private final ViewHolderSearchAutoCompleteItem.Listener itemListener;

    private final LayoutInflater inflater;

    /**
     * Text used by StringUtils to bold the matching part of each suggestion. It is null until
     * updateInput or showHistory runs, and showHistory resets it to an empty string.
     */
    private String input;

    private List<String> items = new ArrayList<>();

    /**
     * When true, adapter position 0 is the header and item i sits at position i + 1.
     */
    private boolean isHeaderEnable;

    /**
     * Optional. While it is null, rows keep the colours from their layouts.
     */
    private RootTheme theme;

    public AutoCompleteAdapter(final Activity owner,
                               final Listener listener) {
        inflater = LayoutInflater.from(owner);

        headerListener = new ViewHolderHeader.Listener() {
            @Override
            public void onNeedClearHistoryClick() {
                listener.onNeedClearHistory();
            }
        };

        itemListener = new ViewHolderSearchAutoCompleteItem.Listener() {
            @Override
            public void onClick(int pos) {
                // pos is the holder's own position, so the header offset is removed before reading
                // items. For example, with the header on, a tap at position 3 returns
                // items.get(2).
                listener.onItemClick(items.get(getPosition(pos)));
            }
        };
    }

    public void setTheme(RootTheme theme) {
        this.theme = theme;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && isHeaderEnable) return TYPE_HEADER;
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup,
                                                      final int viewType) {
        if (viewType == TYPE_HEADER) {
            return new ViewHolderHeader(inflater
                    .inflate(R.layout.item_search_auto_suggest_header,
                            viewGroup,
                            false),
                    headerListener);
        }

        return new ViewHolderSearchAutoCompleteItem(inflater
                .inflate(R.layout.item_search_auto_complete,
                        viewGroup,
                        false),
                itemListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
                                 int position) {
        if (holder instanceof ViewHolderSearchAutoCompleteItem) {
            final Spannable text = StringUtils
                    .getAutoCompleteBoldText(items.get(getPosition(position)), input);

            TextView textView = ((ViewHolderSearchAutoCompleteItem) holder).name.get();
            if (theme != null) {
                textView.setTextColor(theme.delegate.getTitleFontColor());
            }
            textView.setText(text);
        } else if (holder instanceof ViewHolderHeader) {
            if (theme != null) {
                holder.itemView.setBackgroundColor(theme.delegate.getCardViewBackgroundColor());
            }
        }
    }

    /**
     * With the header on, position 1 maps to index 0. With it off, positions are unchanged.
     * Position 0 with the header on would map to -1, so callers use this only for item rows.
     */
    private int getPosition(int position) {
        return isHeaderEnable ? position - 1 : position;
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        // One extra row for the header. An empty list with the header on gives a count of 1, which
        // shows only the header.
        return isHeaderEnable ? count + 1 : count;
    }

    public void updateInput(final String input) {
        // No notify call is made here, so rows that are already bound keep their old bolding until
        // they are bound again.
        this.input = input;
    }

    public void clearHistory() {
        isHeaderEnable = false;
        items.clear();
        notifyDataSetChanged();
    }

    public void showHistory(final List<String> historyItems,
                            boolean isHistoryEnable) {
        isHeaderEnable = isHistoryEnable;
        // History rows get no bolding because the input is emptied.
        input = "";
        items.clear();
        items.addAll(historyItems);
        notifyDataSetChanged();
    }

    public void updateAutoCompleteList(final List<String> autoCompleteItems) {
        // Suggestion lists never show the header.
        isHeaderEnable = false;
        items.clear();
        items.addAll(autoCompleteItems);
        notifyDataSetChanged();
    }

    public interface Listener {

        void onItemClick(final String item);

        void onNeedClearHistory();
    }
}
