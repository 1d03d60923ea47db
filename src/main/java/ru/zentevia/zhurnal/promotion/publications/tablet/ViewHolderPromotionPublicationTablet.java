/*
 * Tablet card holder that builds the shared root-page item holder with both flags passed as false.
 */
package ru.zentevia.zhurnal.promotion.publications.tablet;

import android.view.View;

import ru.zentevia.zhurnal.activity.root.ViewHolderRootPageItem;

class ViewHolderPromotionPublicationTablet extends ViewHolderRootPageItem {

    ViewHolderPromotionPublicationTablet(View itemView, Listener listener) {
        super(itemView, false, false, listener);
    }

}
