/*
 * A Preference whose title is drawn black. The constructors only pass their arguments on, and
 * getView recolors the title on every call, for new and reused rows alike.
 */
package ru.zentevia.zhurnal.views;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.zentevia.zhurnal.R;

public class CustomPreference extends Preference {
    public CustomPreference(final Context context, final AttributeSet attrs, final int defStyleAttr,
                            final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomPreference(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreference(final Context context) {
        super(context);
    }

    /**
     * Override this method for change text color in Title preference_title.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(final View convertView, final ViewGroup parent) {
        // The row comes from the superclass, so layout and binding are unchanged. The cast expects
        // the layout to have a TextView with the platform title id.
        final View view = super.getView(convertView, parent);
        ((TextView) view.findViewById(android.R.id.title)).setTextColor(
            ContextCompat.getColor(getContext(), R.color.black));
        return view;
    }
}
