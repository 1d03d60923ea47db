package ru.zentevia.zhurnal.activity.registration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import ru.zentevia.zhurnal.server.entities.autocomplete.city.EntityAutoCompleteCity;
import ru.zentevia.zhurnal.utils.StringUtils;

/**
 * Drop-down of the cities the server suggested, with the typed part of each name in bold. The
 * layout's root must be a TextView.
 */
public class CityAutoSuggestAdapter extends ArrayAdapter<EntityAutoCompleteCity> {

    private String query = "";

    public CityAutoSuggestAdapter(Context context, @LayoutRes int resource) {
        super(context, resource);
    }

    public void setQuery(String query) {
        // Lowercased here, because the bold lookup lowercases only the city name.
        this.query = query.toLowerCase();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(StringUtils.createTextWithBoldQueryRegion(getItem(position).getName(), query));
        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * The server has already matched the cities, so every item is kept. A picked city is put into
     * the field by its name.
     */
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            results.count = getCount();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((EntityAutoCompleteCity) resultValue).getName();
        }
    };
}
