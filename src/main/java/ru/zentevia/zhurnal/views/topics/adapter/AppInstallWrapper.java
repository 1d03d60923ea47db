/*
 * Binds the install button of an app-install row in the topic list. A click opens the store
 * listing with tracking parameters appended and reports the install click to analytics under the
 * topics-list label.
 */
package ru.zentevia.zhurnal.views.topics.adapter;

import android.view.View;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.seo.analytics.AnalyticsActions;
import ru.zentevia.zhurnal.utils.CommonUtils;

/**
 * This wrapper wraps the App Install View Holder
 */
public class AppInstallWrapper extends ViewHolderTopicWrapper {

    /**
     * Query string appended to the store link. Its medium value marks clicks from this list block,
     * unlike the banner parameters used in BaseTopicsBuilder.
     */
    private static final String UTM = "&utm_source=app&utm_medium=mobile_block&utm_campaign=android_app";

    public AppInstallWrapper(ViewHolderTopicItem element) {
        super(element);

        element.itemView.findViewById(R.id.item_topic_list_install_app_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.openZenteViaInMarket(v.getContext(), UTM);
                AnalyticsActions.sendZenteviaInstall(v.getContext().getString(R.string.send_zentevia_install_from_topics_list));
            }
        });
    }

}
