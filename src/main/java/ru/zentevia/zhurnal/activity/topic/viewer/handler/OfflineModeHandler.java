/*
 * Keeps the topic, promotional items and publications that the viewer last supplied, and uses them
 * to start a background save of that topic for offline reading. The viewer pushes data in through
 * the update methods. saveTopic checks that the data matches the requested topic, sends all three
 * to OfflineService in an Intent with the SAVE_TOPIC task, and shows a progress dialog. The
 * service outcome comes back through notifyTopicSaved or notifyTopicSaveError, and each of these
 * dismisses that dialog before telling the user. The favorite notifications edit the cached topic
 * info in place.
 */
package ru.zentevia.zhurnal.activity.topic.viewer.handler;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.topic.page.types.TopicPageType;
import ru.zentevia.zhurnal.activity.topic.viewer.utils.TopicUtils;
import ru.zentevia.zhurnal.seo.analytics.AnalyticsActions;
import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItem;
import ru.zentevia.zhurnal.server.entities.promotion.topics.EntityPublication;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopic;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopicInfo;
import ru.zentevia.zhurnal.service.OfflineService;
import ru.zentevia.zhurnal.service.OfflineTask;
import ru.zentevia.zhurnal.service.SaveTopicError;
import ru.zentevia.zhurnal.utils.DialogUtils;

public class OfflineModeHandler {
    private final Fragment mFragment;
    private EntityTopic entityTopic;
    /**
     * Starts empty rather than null, so the null check in saveTopic only fails after an update
     * method has passed null.
     */
    private ArrayList<EntityPromotionalItem> items = new ArrayList<>();
    /**
     * Same as items: saving is refused only after updateCurrentPublications has passed null.
     */
    private ArrayList<EntityPublication> publications = new ArrayList<EntityPublication>();
    /**
     * Not null exactly while a save started here is still waiting for its result.
     * hideProgressDialog clears it, and showProgressIfNeeded reads it as that pending flag.
     */
    private ProgressDialog progress;
    public OfflineModeHandler(Fragment fragment) {
        this.mFragment = fragment;
    }

    public void updateCurrentTopicInfo(EntityTopic entityTopic) {
        this.entityTopic = entityTopic;
    }

    public EntityTopicInfo getCurrentTopicInfo() {
        return entityTopic != null ? entityTopic.getEntityTopicInfo() : null;
    }

    public void updateCurrentItems(ArrayList<EntityPromotionalItem> items) {
        this.items = items;
    }

    public void updateCurrentPublications(ArrayList<EntityPublication> publications) {
        this.publications = publications;
    }

    private Context getContext() {
        return mFragment.getContext();
    }

    /**
     * Returns false with no side effects when the data cannot be saved. True means the service was
     * started and the progress dialog is up. Items may be null only for topic types that do not
     * load relevant items. The id comparison runs only once entityTopic is known to be non-null.
     * If the cached topic has id 10 but the caller asks for 12, nothing is saved.
     */
    public boolean saveTopic(long currentTopicId, TopicPageType topicType) {
        boolean willSave = true;
        if (entityTopic == null) willSave = false;
        if (items == null && TopicUtils.needLoadRelevantItems(topicType)) willSave = false;
        if (publications == null) willSave = false;
        if (willSave && currentTopicId != entityTopic.getEntityTopicInfo().getTopicId()) willSave = false;
        if (willSave) {
            AnalyticsActions.addToOfflineButtonClicked(getContext());
            Intent intent = new Intent(getContext(), OfflineService.class);
            intent.putExtra("topic", entityTopic);
            intent.putExtra("items", items);
            intent.putExtra("publications", publications);
            intent.putExtra("task", OfflineTask.SAVE_TOPIC);
            getContext().startService(intent);
            showProgressDialog();
            return true;
        } else return false;
    }

    public void notifyTopicSaved(long topicId) {
        hideProgressDialog();
        Toast.makeText(getContext(), R.string.topic_saved_for_offline_read_toast_message, Toast.LENGTH_SHORT).show();
    }

    public void notifyTopicSaveError(SaveTopicError error) {
        hideProgressDialog();
        // LOW_MEMORY_ERROR and ALLOCATED_MEMORY_FILLED show the same low-memory text. Any value
        // not listed falls through to the generic try-again message.
        switch (error) {
            case LOW_MEMORY_ERROR:
                DialogUtils.showMessage(getContext(), getContext().getString(R.string.topic_page_save_for_offline_low_memory_message));
                break;
            case ALLOCATED_MEMORY_FILLED:
                DialogUtils.showMessage(getContext(), getContext().getString(R.string.topic_page_save_for_offline_low_memory_message));
                break;
            case RESOURCE_NOT_AVAILABLE_ERROR:
                DialogUtils.showMessage(getContext(), getContext().getString(R.string.topic_page_save_for_offline_resource_not_available_message));
                break;
            case EXTERNAL_STORAGE_NOT_AVAILABLE_ERROR:
                DialogUtils.showMessage(getContext(), getContext().getString(R.string.topic_page_save_for_offline_external_storage_removed_force_message));
                break;
            case NETWORK_ERROR:
                DialogUtils.showMessage(getContext(), getContext().getString(R.string.no_internet_error_message));
                break;
            default:
                DialogUtils.showMessage(getContext(), getContext().getString(R.string.error_try_again_dialog_text));
        }
    }

    /**
     * Expects updateCurrentTopicInfo to have supplied a topic first. Marks it as favorite and
     * raises the count by one, so 7 becomes 8. The current flag is not consulted, so each call
     * adds one.
     */
    public void notifyTopicAppendedFavorite() {
        EntityTopicInfo topicInfo = entityTopic.getEntityTopicInfo();
        topicInfo.setFavorite(1);
        topicInfo.setCountFavorites(topicInfo.getCountFavorites() + 1);
    }

    /**
     * Mirror of the append case: clears the flag and lowers the count by one, so 8 becomes 7,
     * whatever the previous flag was.
     */
    public void notifyTopicRemovedFavorite() {
        EntityTopicInfo topicInfo = entityTopic.getEntityTopicInfo();
        topicInfo.setFavorite(0);
        topicInfo.setCountFavorites(topicInfo.getCountFavorites() - 1);
    }

    /**
     * Opens a new progress dialog only while a save is still pending, meaning no save result has
     * cleared progress yet.
     */
    public void showProgressIfNeeded() {
        if (progress != null) showProgressDialog();
    }

    private void showProgressDialog() {
        progress = DialogUtils.showProgressMessage(mFragment.getContext());
    }

    /**
     * Does nothing when no dialog is open. Clearing the field afterwards stops
     * showProgressIfNeeded from reopening the dialog.
     */
    private void hideProgressDialog() {
        if (progress == null) return;
        progress.dismiss();
        progress = null;
    }
}
