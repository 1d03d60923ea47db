/*
 * Holds the install-promotion row. The constructor sets a white background, hides the extra
 * divider and wires the install button. A tap on the button calls the CommonUtils market opener
 * with the tracking suffix and then sends an analytics event.
 */
package ru.zentevia.zhurnal.activity.root;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.seo.analytics.AnalyticsActions;
import ru.zentevia.zhurnal.utils.CommonUtils;

public class ViewHolderZenteviaInstall extends RecyclerView.ViewHolder {

    /**
     * Tracking query parameters, starting with an ampersand, that are passed with every
     * install-button tap.
     */
    private static final String UTM = "&utm_source=app&utm_medium=mobile_block&utm_campaign=android_app";

    public ViewHolderZenteviaInstall(View mainViewHolder) {
        super(mainViewHolder);
        mainViewHolder.setBackgroundColor(Color.WHITE);
        mainViewHolder.findViewById(R.id.additional_divider).setVisibility(View.GONE);
        mainViewHolder.findViewById(R.id.item_topic_list_install_app_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market is opened first, then the click is logged with the topics-list source
                // string.
                CommonUtils.openZenteViaInMarket(v.getContext(), UTM);
                AnalyticsActions.sendZenteviaInstall(v.getContext().getString(R.string.send_zentevia_install_from_topics_list));
            }
        });

    }

}
