/*
 * A PreferenceCategory whose header title takes the app's tint color. The four constructors
 * forward their arguments, and getView recolors the title on every call, both for new rows and for
 * a reused convertView.
 */
package ru.zentevia.zhurnal.views;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.zentevia.zhurnal.R;

public class CustomPreferenceCategory extends PreferenceCategory {
    public CustomPreferenceCategory(final Context context, final AttributeSet attrs, final int defStyleAttr,
                                    final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomPreferenceCategory(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomPreferenceCategory(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreferenceCategory(final Context context) {
        super(context);
    }

    /**
     * Override this method for change text color in Title preference_title.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(final View convertView, final ViewGroup parent) {
        // Binding is left to the superclass, and only the title color changes afterwards. The cast
        // expects a TextView under the platform title id in that layout.
        final View view = super.getView(convertView, parent);
        ((TextView) view.findViewById(android.R.id.title)).setTextColor(
            ContextCompat.getColor(getContext(), R.color.tint_color));
        return view;
    }
}
