/*
 * Saves one topic for offline reading by downloading its avatars, body pictures, item pictures and
 * publication pictures into a folder named by the topic id, then storing the topic. Each picture
 * passes the same chain: network, free disk space, allocated memory, then the download. A saved
 * picture is written by FileManager, and its URL is rewritten by DatabaseManager in the shared
 * topic and lists. The errorOccurred flag is set by the first failure from any of these parts; it
 * stops all later pictures and keeps each run to one error notice. Listener calls are posted
 * through a Handler, not made directly.
 */
package ru.zentevia.zhurnal.service;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItem;
import ru.zentevia.zhurnal.server.entities.promotion.topics.EntityPublication;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopic;
import ru.zentevia.zhurnal.utils.MemoryUtils;
import ru.zentevia.zhurnal.utils.NetworkUtils;
import ru.zentevia.zhurnal.utils.StringUtils;

class DownloadTask implements Runnable {

    //region Fields
    private final Handler handler = new Handler();
    private final Context context;
    private final EntityTopic entityTopic;
    private final List<EntityPromotionalItem> items;
    private final List<EntityPublication> publications;
    private final Listener listener;
    private final FileManager fileManager;
    private final NetworkManager networkManager;
    private final DatabaseManager databaseManager;
    /**
     * Reset at the start of run; after the first failure every check returns false at once, so no
     * more files are fetched and no further error is announced.
     */
    private boolean errorOccurred;
    //endregion

    DownloadTask(DownloadTaskSettings settings, final Listener listener) {

        this.context = settings.getContext();
        this.entityTopic = settings.getEntityTopic();
        this.items = settings.getItems();
        this.publications = settings.getPublications();
        this.listener = listener;
        this.fileManager = new FileManager(context, settings.getMemoryType());
        this.networkManager = new NetworkManager(settings.getContext());
        // A failed URL rewrite marks the run as failed and is reported as unavailable external
        // storage, whatever memory type is in use.
        this.databaseManager = new DatabaseManager(settings, new DatabaseManager.Listener() {
            @Override
            public void onStorageNotAvailableError() {
                if (!errorOccurred) {
                    errorOccurred = true;
                    notifyExternalStorageNotAvailable();
                }
            }
        });
        // FileManager reports failures while writing; a timeout deletes the topic folder so no
        // partly saved topic is left, and a storage error is told apart by memory type.
        this.fileManager.setListener(new FileManager.Listener() {
            @Override
            public void onConnectionTimeout() {
                if (!errorOccurred) {
                    errorOccurred = true;
                    // При ошибке передачи данных сохранение останавливается,
                    // а уже сохраненные файлы текущего топика удаляются
                    String folder = getFolderNameByTopicId();
                    removeFolderNotifyConnectionError(folder);
                }
            }

            @Override
            public void onStorageNotAvailableError(MemoryType memoryType) {
                if (!errorOccurred) {
                    errorOccurred = true;
                    if (memoryType == MemoryType.EXTERNAL_STORAGE) {
                        notifyExternalStorageNotAvailable();
                    } else {
                        notifyOtherError();
                    }
                }
            }
        });
    }

    @Override
    public void run() {
        // If the stored offline memory type points at a removed SD card, the stored setting is
        // switched to internal storage.
        if (MemoryUtils.isSdCardRemoved(Settings.getOfflineModeMemoryType())) {
            Settings.saveOfflineModeMemoryType(MemoryType.INTERNAL_STORAGE);
        }
        errorOccurred = false;
        // All six steps run in turn without short-circuiting, but after an error each picture
        // check fails at once, so a later step returns false without downloading, or true if it
        // has nothing to fetch.
        String folder = getFolderNameByTopicId();
        boolean topicAvatar = saveTopicAvatar(folder);
        boolean topicAvatarBig = saveTopicAvatarBig(folder);
        boolean userAvatar = saveUserAvatar(folder);
        boolean bodyPictures = saveBodyPictures(folder);
        boolean topicItems = saveItemsPictures(folder);
        boolean publications = savePublicationsPictures(folder);
        // The topic reaches the database only when every step succeeded, so a failed run stores
        // nothing and sends no saved notice.
        if (topicAvatar && topicAvatarBig && userAvatar && bodyPictures && topicItems && publications) {
            databaseManager.saveTopicDatabase();
            notifyTopicSaved();
        }
    }

    /**
     * An empty item list counts as success; the loop stops at the first picture that fails.
     */
    private boolean saveItemsPictures(String folder) {
        for (EntityPromotionalItem item : items) {
            String url = item.getSmallImageUrl();
            if (savePictureReturnResult(folder, url, PictureType.TOPIC_ITEM_PICTURE)) continue;
            return false;
        }
        return true;
    }

    private boolean savePublicationsPictures(String folder) {
        for (EntityPublication item : publications) {
            String url = item.getTopicAvatar();
            if (savePictureReturnResult(folder, url, PictureType.TOPIC_PUBLICATION_PICTURE)) continue;
            return false;
        }
        return true;
    }

    private boolean saveBodyPictures(String folder) {
        // Links are taken from the topic body before any rewrite, and DatabaseManager later
        // replaces each one in that body.
        List<String> imageLinks = StringUtils.getImageLinks(
                entityTopic.getTopicBody()
        );
        for (String url : imageLinks) {
            if (savePictureReturnResult(folder, url, PictureType.TOPIC_BODY_PICTURE)) continue;
            return false;
        }
        return true;
    }

    private boolean saveTopicAvatar(final String folder) {
        String url = entityTopic.getEntityTopicInfo().getTopicAvatar();
        // A missing topic avatar counts as success, so such a topic can still be saved.
        if (TextUtils.isEmpty(url)) return true;
        return savePictureReturnResult(folder, url, PictureType.TOPIC_AVATAR);
    }

    private boolean saveTopicAvatarBig(final String folder) {
        String url = entityTopic.getEntityTopicInfo().getTopicAvatarBig();
        if (TextUtils.isEmpty(url)) return true;
        return savePictureReturnResult(folder, url, PictureType.TOPIC_AVATAR_BIG);
    }

    private boolean saveUserAvatar(final String folder) {
        String url = entityTopic.getEntityTopicInfo().getUserAvatar();
        return savePictureReturnResult(folder, url, PictureType.USER_AVATAR);
    }

    /**
     * The checks are joined with && so they run in this order and stop at the first false; a check
     * that finds a new problem sets errorOccurred and posts its own notice.
     */
    private boolean savePictureReturnResult(String folder, String url, PictureType pictureType) {
        return checkNetworkAvailable()
                && detectFreeDiskSpaceEnough(folder)
                && detectAllocatedMemoryAvailable(folder)
                && detectConnectionSuccessful(folder, url, pictureType);
    }

    private boolean checkNetworkAvailable() {
        if (errorOccurred) return false;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            errorOccurred = true;
            notifyConnectionError();
            return false;
        }
        return true;
    }

    private boolean detectFreeDiskSpaceEnough(String folder) {
        if (errorOccurred) return false;
        // Partly saved files of this topic are deleted before the low-memory notice is posted.
        if (!fileManager.isFreeDiskSpaceEnough()) {
            errorOccurred = true;
            fileManager.removeFolder(folder);
            notifyLowMemory();
            return false;
        }
        return true;
    }

    private boolean detectAllocatedMemoryAvailable(String folder) {
        if (errorOccurred) return false;
        // Same cleanup as the disk-space check, but for FileManager's allocated-memory limit, with
        // its own notice.
        if (!fileManager.isAllocatedMemoryAvailable()) {
            errorOccurred = true;
            fileManager.removeFolder(folder);
            notifyAllocatedMemoryFilled();
            return false;
        }
        return true;
    }

    private boolean detectConnectionSuccessful(final String folder, final String url, final PictureType pictureType) {
        String requestUrl = url;
        // A server-relative URL is prefixed with the smiles_base_url string resource, e.g.
        // "/img/a.png" becomes that base followed by "/img/a.png"; savePicture still hashes and
        // replaces the original url, so the rewrite matches the text held in the topic.
        if (url.startsWith("/")) {
            String serverMainMirror = context.getString(R.string.smiles_base_url);
            requestUrl = serverMainMirror + url;
        }
        // The result is whatever openConnection returns; the callbacks below either write the file
        // or set errorOccurred and clean up.
        return networkManager.openConnection(requestUrl, pictureType, new NetworkManager.Listener() {
            @Override
            public void onSuccess(InputStream inputStream) {
                savePicture(inputStream, url, folder, pictureType);
            }

            @Override
            public void onConnectionError() {
                errorOccurred = true;
                // При ошибке передачи данных сохранение останавливается,
                // а уже сохраненные файлы текущего топика удаляются
                removeFolderNotifyConnectionError(folder);
            }

            @Override
            public void onResourceNotAvailableError(boolean skipped) {
                // Если загрузку недоступного ресурса можно пропустить, сохранение продолжается;
                // иначе сохранение останавливается и папка топика удаляется
                if (!skipped) {
                    errorOccurred = true;
                    removeFolderNotifyResourceNotAvailableError(folder);
                }
            }
        });
    }

    private void savePicture(InputStream in, String originUrl, String folder, PictureType pictureType) {
        // The file name depends only on the original URL, so the same URL always maps to the same
        // file; the extension is ".gif" only for URLs ending in .gif, so a URL ending in ".png" is
        // stored as the hash plus ".jpeg".
        String hashSum = StringUtils.getHashSum(originUrl);
        String extension = originUrl.endsWith(".gif") ? ".gif" : ".jpeg";
        String fileName = hashSum + extension;
        File file = fileManager.saveFile(in, folder, fileName);
        // The rewrite runs right after the write; a failure there comes back through the
        // DatabaseManager listener, not as a return value.
        databaseManager.replaceNetworkUrlLocalFile(
                originUrl,
                file,
                pictureType
        );
    }

    /**
     * The folder name is the topic id in decimal, the same naming DeleteTask uses to remove it.
     */
    private String getFolderNameByTopicId() {
        return String.valueOf(entityTopic.getEntityTopicInfo().getTopicId());
    }

    private void removeFolderNotifyResourceNotAvailableError(String folder) {
        fileManager.removeFolder(folder);
        notifyResourceNotAvailableError();
    }

    private void removeFolderNotifyConnectionError(String folder) {
        fileManager.removeFolder(folder);
        notifyConnectionError();
    }

    /**
     * The topic id is read before posting. Like every notify method, the call goes through
     * handler, which was created without an explicit looper and so is bound to the looper of the
     * thread that built this task.
     */
    private void notifyTopicSaved() {
        final long topicId = entityTopic.getEntityTopicInfo().getTopicId();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTopicSuccessfullySaved(topicId);
            }
        });
    }

    private void notifyLowMemory() {
        final long topicId = entityTopic.getEntityTopicInfo().getTopicId();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLowMemory(topicId);
            }
        });
    }

    private void notifyAllocatedMemoryFilled() {
        final long topicId = entityTopic.getEntityTopicInfo().getTopicId();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAllocationMemoryFilled(topicId);
            }
        });
    }

    private void notifyConnectionError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectionError();
            }
        });
    }

    private void notifyExternalStorageNotAvailable() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onExternalStorageNotAvailable();
            }
        });
    }

    private void notifyResourceNotAvailableError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResourceNotAvailableError();
            }
        });
    }

    private void notifyOtherError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError();
            }
        });
    }

    /**
     * Tells DatabaseManager which field or list to rewrite with the local file URI.
     */
    enum PictureType {TOPIC_AVATAR, TOPIC_AVATAR_BIG, USER_AVATAR, TOPIC_BODY_PICTURE, TOPIC_ITEM_PICTURE, TOPIC_PUBLICATION_PICTURE}

    /**
     * Every method is called through handler on the constructing thread's looper; the two memory
     * callbacks and the success callback carry the topic id.
     */
    interface Listener {
        void onAllocationMemoryFilled(long topicId);

        void onLowMemory(long topicId);

        void onTopicSuccessfullySaved(long topicId);

        void onConnectionError();

        void onExternalStorageNotAvailable();

        void onResourceNotAvailableError();

        void onError();
    }
}
