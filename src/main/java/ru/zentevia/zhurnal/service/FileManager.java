/*
 * Saves downloaded streams into per-topic folders under a "zhurnal" directory on internal or
 * external storage, and deletes, measures and checks those folders. Every path goes through
 * getStorage. It asks StorageHelper for the base directory for the current memoryType, creates any
 * missing levels, and reports failures to the Listener as storage errors. The memoryType field is
 * mutable: removeFolderFromMemoryType and isAllPicturesPresent overwrite it, so later calls use
 * the type set last. setListener must be called before saveFile, which calls the listener directly
 * when a copy fails.
 */
package ru.zentevia.zhurnal.service;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.List;

/**
 * Class responsible for saving and manipulating with local files
 */
public class FileManager {

    public static final String JPEG = ".jpeg";
    public static final String GIF = ".gif";

    /**
     * Name of the folder under the chosen base directory; it holds one subfolder per topic.
     */
    private static final String ROOT_FOLDER_NAME = "zhurnal";

    /**
     * Fraction of the volume that may be filled; isFreeDiskSpaceEnough requires more than the
     * remaining tenth to be free.
     */
    private static final double MEMORY_FILLING_BORDER = 0.9;
    /**
     * Cap on the whole zhurnal folder: 100 * 1024 * 1024 = 104,857,600 bytes, or 100 MiB.
     */
    private static final long MAX_FOLDER_SIZE = 100 * 1024 * 1024;

    private final Context context;
    private Listener listener;

    /**
     * Selects the base directory that getStorage uses; removeFolderFromMemoryType and
     * isAllPicturesPresent replace it for all later calls.
     */
    private MemoryType memoryType;

    public FileManager(Context context, MemoryType memoryType) {
        this.context = context;
        this.memoryType = memoryType;
    }

    /**
     * Receives failures; saveFile, createDirectory and notifyAboutStorageError report through it.
     */
    public interface Listener {

        void onConnectionTimeout();

        void onStorageNotAvailableError(MemoryType memoryType);
    }

    /**
     * Copies the stream into <base>/zhurnal/<topicId>/<fileName> in 1024-byte chunks until read
     * returns -1, replacing any existing file. Returns the file, or null after a failure, once the
     * partial file has been cleaned up. The input stream is not closed here.
     */
    protected File saveFile(InputStream stream, String topicId, String fileName) {
        File file = null;
        FileOutputStream os = null;
        try {
            File root = getStorage(topicId);
            file = new File(root, fileName);
            os = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = stream.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            os.flush();
            os.close();
        } catch (SocketException e) {
            discardPartialFile(os, file);
            listener.onConnectionTimeout();
            file = null;
        } catch (IOException e) {
            discardPartialFile(os, file);
            listener.onStorageNotAvailableError(memoryType);
            file = null;
        }
        return file;
    }

    /**
     * Closes the output stream, then deletes the file; does nothing if the stream was never
     * opened, as when getStorage or the FileOutputStream constructor threw.
     */
    private void discardPartialFile(FileOutputStream os, File file) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException ignored) {
            }
            if (file != null) {
                file.delete();
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Replaces memoryType for good, not just for this call, so later operations use the new type
     * too.
     */
    protected void removeFolderFromMemoryType(String folder, MemoryType memoryType) {
        this.memoryType = memoryType;
        removeFolder(folder);
    }

    /**
     * getStorage creates the folder if it is missing, so this may create a folder and then delete
     * it.
     */
    protected void removeFolder(String folder) {
        File storage = getStorage(folder);
        deleteFile(storage);
    }

    /**
     * Free space must exceed 10% of the volume. With a total of 64,000 MB, border = 64,000 -
     * 57,600 = 6,400 MB, so 6,401 MB free passes and 6,400 MB fails.
     */
    protected boolean isFreeDiskSpaceEnough() {
        File storage = getStorage("");
        long totalSpace = storage.getTotalSpace();
        long freeSpace = storage.getFreeSpace();
        long border = (long) (totalSpace - MEMORY_FILLING_BORDER * totalSpace);
        return freeSpace > border;
    }

    protected boolean isAllocatedMemoryAvailable() {
        return getDirectorySize() < MAX_FOLDER_SIZE;
    }

    /**
     * An empty topic id resolves to the zhurnal folder itself, so this sums every saved topic.
     */
    protected long getDirectorySize() {
        return getFolderSize(getStorage(""));
    }

    /**
     * Recursively adds up the lengths of regular files; directories add only what they contain.
     */
    private long getFolderSize(File file) {
        long size = 0;
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                size += getFolderSize(child);
            }
        } else {
            size = file.length();
        }
        return size;
    }

    /**
     * Deletes children first because File.delete fails on a non-empty directory; the result
     * reflects only the top-level delete.
     */
    private boolean deleteFile(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Resolves <base>/zhurnal/<topicId> and creates missing directories; failures go to the
     * listener, but a File is still returned.
     */
    private File getStorage(String topicId) {
        File storage;
        switch (memoryType) {
            case EXTERNAL_STORAGE:
                storage = getExternalTopicFolder(topicId);
                break;
            case INTERNAL_STORAGE:
                storage = getInternalTopicFolder(topicId);
                break;
            default:
                storage = getInternalTopicFolder(topicId);
                break;
        }
        return storage;
    }

    private File getExternalTopicFolder(String topicId) {
        File root = getExternalDirectory();
        return createDirectory(root, topicId, MemoryType.EXTERNAL_STORAGE);
    }

    private File getExternalDirectory() {
        File externalDirectory = StorageHelper.getInstance().getExternalSdCardFilesDirectory(context);
        return checkDirectoryExist(externalDirectory, MemoryType.EXTERNAL_STORAGE);
    }

    private File getInternalTopicFolder(String topicId) {
        File root = getInternalDirectory();
        return createDirectory(root, topicId, MemoryType.INTERNAL_STORAGE);
    }

    private File getInternalDirectory() {
        File internalDirectory = StorageHelper.getInstance().getInternalEmulatedFilesDirectory(context);
        return checkDirectoryExist(internalDirectory, MemoryType.INTERNAL_STORAGE);
    }

    /**
     * Returns the given directory in every case, null included. It first notifies the listener if
     * the directory is null, is a plain file, or cannot be created.
     */
    private File checkDirectoryExist(File internalDirectory, MemoryType memoryType) {
        if (internalDirectory == null) {
            notifyAboutStorageError(memoryType);
        } else if (internalDirectory.exists()) {
            if (!internalDirectory.isDirectory()) {
                notifyAboutStorageError(memoryType);
            }
        } else if (!internalDirectory.mkdirs()) {
            notifyAboutStorageError(memoryType);
        }
        return internalDirectory;
    }

    private void notifyAboutStorageError(MemoryType memoryType) {
        if (listener != null) {
            listener.onStorageNotAvailableError(memoryType);
        }
    }

    /**
     * For topicId 42 this gives <root>/zhurnal/42; mkdirs creates the zhurnal level as well.
     */
    private File createDirectory(File root, String topicId, MemoryType memoryType) {
        File folder = new File(root, ROOT_FOLDER_NAME + System.getProperty("file.separator") + topicId);
        if (!folder.exists() || !folder.isDirectory()) {
            if (!folder.mkdirs()) {
                listener.onStorageNotAvailableError(memoryType);
            }
        }
        return folder;
    }

    /**
     * Runs the same checks as checkDirectoryExist but reports through the return value and leaves
     * the listener alone; it also requires write permission.
     */
    public boolean checkExternalStorageWritable() {
        boolean result = true;
        // Get external storage
        File externalDirectory = StorageHelper.getInstance().getExternalSdCardFilesDirectory(context);
        if (externalDirectory == null) {
            result = false;
        } else if (externalDirectory.exists()) {
            if (!externalDirectory.isDirectory()) {
                result = false;
            }
        } else {
            if (!externalDirectory.mkdirs()) {
                result = false;
            }
        }
        // Check write permissions
        if (result) {
            result = externalDirectory.canWrite();
        }
        return result;
    }

    /**
     * Returns false at the first missing picture; an empty list gives true when the folder exists.
     * Also replaces memoryType.
     */
    public boolean isAllPicturesPresent(long topicId, List<String> filenames, MemoryType memoryType) {
        this.memoryType = memoryType;
        File root = getStorage(String.valueOf(topicId));
        if (!root.exists()) {
            return false;
        }
        for (String filename : filenames) {
            // Only the last path segment becomes the local name, so /img/a/pic.jpeg maps to
            // pic.jpeg; two URLs ending in the same name map to one file.
            filename = Uri.parse(filename).getLastPathSegment();
            File file = new File(root, filename);
            if (!file.exists()) {
                return false;
            }
        }
        return true;
    }
}
