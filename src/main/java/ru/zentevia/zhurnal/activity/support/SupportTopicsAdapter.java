package ru.zentevia.zhurnal.activity.support;

import android.content.Context;
import android.widget.ArrayAdapter;

import ru.zentevia.zhurnal.server.entities.support.EntitySupportTopic;

/**
 * Rubrics for the support spinner. The last item is the empty default topic: it is hidden from the
 * drop-down list, but stays selectable in code, so the spinner can start on it. The layouts' root
 * must be a TextView.
 */
class SupportTopicsAdapter extends ArrayAdapter<EntitySupportTopic> {

    private boolean showDefaultItem;

    SupportTopicsAdapter(Context context, int dropItemLayout) {
        super(context, dropItemLayout);
    }

    /**
     * While enabled the count includes the default item, so a spinner that takes its item count
     * now can select it.
     */
    void enableShowDefaultItem() {
        showDefaultItem = true;
    }

    void disableShowDefaultItem() {
        showDefaultItem = false;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        return showDefaultItem || count == 0 ? count : count - 1;
    }
}
