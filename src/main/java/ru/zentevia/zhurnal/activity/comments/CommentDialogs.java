/*
 * Shows the AlertDialogs for links inside comments: one offers copy or open for a single link, the
 * other lists several links to pick from. Copying goes through CommonUtils. Opening is not done
 * here: the chosen link is published on RxBus under "try_open_link" for whatever subscribes to
 * that key.
 */
package ru.zentevia.zhurnal.activity.comments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.utils.CommonUtils;
import ru.zentevia.zhurnal.utils.RxBus;

class CommentDialogs implements CommentDialogsCallback {

    /**
     * These are the positions of the entries in the items array in showLinkDialog, so the array
     * order and these values must match.
     */
    private static final int COPY = 0;
    private static final int OPEN = 1;

    @Override
    public final void showLinkDialog(final Context context, final String link) {

        final AlertDialog.Builder linkDialog = new AlertDialog.Builder(context);
        linkDialog.setCancelable(true);
        linkDialog.setTitle(link);

        final String[] items = {
                context.getString(R.string.comment_alert_copy_link_item),
                context.getString(R.string.comment_alert_open_link_item)
        };

        // show() returns the created AlertDialog, and the outside-touch cancel is set on that
        // dialog, not on the builder.
        linkDialog.setItems(items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                proceedLinkClick(context, i, link);
                            }
                        })
                .show()
                .setCanceledOnTouchOutside(true);
    }

    private void proceedLinkClick(final Context context, final int i, final String link) {
        // An index other than COPY or OPEN matches no case and does nothing.
        switch (i) {

            case COPY:
                CommonUtils.copyText(context, link);
                break;

            case OPEN:
                RxBus.INSTANCE.publish("try_open_link", link);
                break;
        }
    }

    @Override
    public final void showChooseLinksDialog(final Context context, final List<String> links) {

        AlertDialog.Builder chooseLinkDialog = new AlertDialog.Builder(context);
        chooseLinkDialog.setCancelable(true);
        chooseLinkDialog.setTitle(context.getString(R.string.comments_menu_item_open_links));

        // The array keeps the list order, so the clicked index i maps straight back to
        // links.get(i).
        final String[] linksArray = new String[links.size()];
        links.toArray(linksArray);

        chooseLinkDialog.setItems(linksArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                RxBus.INSTANCE.publish("try_open_link", links.get(i));
            }
        })
                .show()
                .setCanceledOnTouchOutside(true);
    }
}
