/*
 * Rewrites a downloaded topic in memory so that its picture URLs point to local files, then writes
 * it to the database. It holds the same topic and lists as the download settings, so each edit
 * changes the objects the caller passed in. replaceNetworkUrlLocalFile is called once per saved
 * picture and picks the field to rewrite by picture type. saveTopicDatabase follows once all
 * pictures are in place, so the stored records carry file URIs.
 */
package ru.zentevia.zhurnal.service;

import android.net.Uri;

import java.io.File;
import java.util.List;

import ru.zentevia.zhurnal.dao.TopicItemsDatabase;
import ru.zentevia.zhurnal.dao.TopicPublicationsDatabase;
import ru.zentevia.zhurnal.dao.TopicsDatabase;
import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItem;
import ru.zentevia.zhurnal.server.entities.promotion.topics.EntityPublication;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopic;

class DatabaseManager {

    private Listener listener;
    private EntityTopic entityTopic;
    private List<EntityPromotionalItem> items;
    private List<EntityPublication> publications;

    DatabaseManager(DownloadTaskSettings downloadTaskSettings, Listener listener) {
        this.listener = listener;
        this.entityTopic = downloadTaskSettings.getEntityTopic();
        this.items = downloadTaskSettings.getItems();
        this.publications = downloadTaskSettings.getPublications();
    }

    /**
     * Any NullPointerException from a rewrite, such as a null file given to Uri.fromFile or
     * missing topic info, is reported to the listener as storage not available instead of being
     * thrown to the download thread.
     */
    protected void replaceNetworkUrlLocalFile(String originUrl, File file, DownloadTask.PictureType pictureType) {
        try {
            switch (pictureType) {
                case TOPIC_AVATAR:
                    saveTopicAvatarLocal(file);
                    break;
                case TOPIC_AVATAR_BIG:
                    saveTopicAvatarBigLocal(file);
                    break;
                case USER_AVATAR:
                    saveUserNameLocal(file);
                    break;
                case TOPIC_BODY_PICTURE:
                    saveTopicBodyPictureLocal(originUrl, file);
                    break;
                case TOPIC_ITEM_PICTURE:
                    saveTopicItemsPicturesLocal(originUrl, file);
                    break;
                case TOPIC_PUBLICATION_PICTURE:
                    saveTopicPublicationsPicturesLocal(originUrl, file);
                    break;
            }
        } catch (NullPointerException e) {
            listener.onStorageNotAvailableError();
        }
    }

    private void saveTopicAvatarLocal(File file) throws NullPointerException {
        String topicAvatar = Uri.fromFile(file).toString();
        entityTopic.getEntityTopicInfo().setTopicAvatar(topicAvatar);
    }

    private void saveTopicAvatarBigLocal(File file) throws NullPointerException {
        String topicAvatar = Uri.fromFile(file).toString();
        entityTopic.getEntityTopicInfo().setTopicAvatarBig(topicAvatar);
    }

    private void saveUserNameLocal(File file) throws NullPointerException {
        String topicAvatar = Uri.fromFile(file).toString();
        entityTopic.getEntityTopicInfo().setUserAvatar(topicAvatar);
    }

    private void saveTopicBodyPictureLocal(String originUrl, File file) throws NullPointerException {
        String topicBody = entityTopic.getTopicBody();
        String localUrl = "\"" + Uri.fromFile(file).toString() + "\"";
        originUrl = "\"" + originUrl + "\"";
        // Literal replacement: URLs may contain regex metacharacters such as '?' or '+'
        topicBody = topicBody.replace(originUrl, localUrl);
        entityTopic.setTopicBody(topicBody);
    }

    private void saveTopicItemsPicturesLocal(String originUrl, File file) throws NullPointerException {
        // Only the first item still holding originUrl is updated; because its URL then changes, a
        // second download of the same URL updates the next duplicate.
        for (EntityPromotionalItem item : items) {
            String url = item.getSmallImageUrl();
            if (originUrl.equals(url)) {
                String localUrl = Uri.fromFile(file).toString();
                item.setSmallImageUrl(localUrl);
                break;
            }
        }
    }

    private void saveTopicPublicationsPicturesLocal(String originUrl, File file) throws NullPointerException {
        // Matches on the publication's topic avatar, the same field DownloadTask downloads for
        // publications, with the same one-match-per-call rule as the items.
        for (EntityPublication publication : publications) {
            String url = publication.getTopicAvatar();
            if (originUrl.equals(url)) {
                String localUrl = Uri.fromFile(file).toString();
                publication.setTopicAvatar(localUrl);
                break;
            }
        }
    }

    /**
     * The topic is added first, then its items and publications are saved under its topic id;
     * exceptions from these calls are not caught here.
     */
    protected void saveTopicDatabase() {
        long topicId = entityTopic.getEntityTopicInfo().getTopicId();
        TopicsDatabase.add(entityTopic);
        TopicItemsDatabase.saveAllItems(topicId, items);
        TopicPublicationsDatabase.saveAllPublications(topicId, publications);
    }

    /**
     * Lets the owner react when a rewrite fails with a NullPointerException.
     */
    public interface Listener {
        void onStorageNotAvailableError();
    }
}
