/*
 * Finds writable storage mounts and maps each to the app's files directory on that volume. The
 * primary external storage is listed as EXTERNAL_SD_CARD, and each path in the SECONDARY_STORAGE
 * environment variable as REMOVABLE_SD_CARD. The first entry of each list is used, with the
 * Context's own directories as fallback. getInstance creates one shared instance lazily and
 * rescans the mounts on every later call, so results reflect the state at call time.
 */
package ru.zentevia.zhurnal.service;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

public class StorageHelper {
    /**
     * Appended to a mount path to get the app's files directory on that volume.
     */
    private static final String APP_FILES_DIR = "/Android/data/ru.zentevia.zhurnal/files";

    private static StorageHelper sStorage = null;

    private MountDeviceGetter getter = null;

    public static enum MountDeviceType {
        EXTERNAL_SD_CARD,
        REMOVABLE_SD_CARD,
    }

    private class MountDeviceGetter {

        private ArrayList<MountDevice> mMountedExternalDevices;
        private ArrayList<MountDevice> mMountedRemovableDevices;

        public ArrayList<MountDevice> getMountedExternalDevices() {
            return mMountedExternalDevices;
        }

        public ArrayList<MountDevice> getMountedRemovableDevices() {
            return mMountedRemovableDevices;
        }

        public MountDeviceGetter() {
            fillDevicesEnvironment();
        }

        /**
         * Fingerprints a volume from its total and usable space plus the names of its top-level
         * entries and the sizes of its files, hashed as one string; two paths showing the same
         * content give the same value.
         */
        private int calcHash(File folder) {
            StringBuilder sb = new StringBuilder();

            sb.append(folder.getTotalSpace()).append(folder.getUsableSpace());

            File[] files = folder.listFiles();
            if (files != null) {
                for (File f : files) {
                    sb.append(f.getName());
                    if (f.isFile()) sb.append(f.length());
                }
            }

            return sb.toString().hashCode();
        }

        /**
         * Rebuilds both lists from scratch, so unmounted devices drop out on the next scan.
         */
        public void fillDevicesEnvironment() {
            mMountedExternalDevices = new ArrayList<>(3);
            mMountedRemovableDevices = new ArrayList<>(3);

            String mount = Environment.getExternalStorageDirectory().getAbsolutePath();

            // The primary volume is used only when its state is MEDIA_MOUNTED.
            if (!mount.trim().isEmpty() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                testAndAdd(mount, MountDeviceType.EXTERNAL_SD_CARD);
            }

            String strSDCardPath = System.getenv("SECONDARY_STORAGE");
            if (!TextUtils.isEmpty(strSDCardPath)) {
                // The variable may hold several paths joined by File.pathSeparator.
                String[] RemovableStoragePaths = strSDCardPath.split(File.pathSeparator);
                for(String path : RemovableStoragePaths) {
                    testAndAdd(path, MountDeviceType.REMOVABLE_SD_CARD);
                }
            }
        }

        private void testAndAdd(String mount, MountDeviceType type) {
            File root = new File(mount);
            // Only existing, writable directories are recorded.
            if (root.exists() && root.isDirectory() && root.canWrite()) {
                MountDevice md = new MountDevice(type, mount, calcHash(root));
                switch (type) {
                    case EXTERNAL_SD_CARD:
                        // contains uses MountDevice.equals, so a mount whose path or fingerprint
                        // matches an entry already listed is skipped.
                        if (!mMountedExternalDevices.contains(md))
                            mMountedExternalDevices.add(md);
                        break;

                    case REMOVABLE_SD_CARD:
                        if (!mMountedRemovableDevices.contains(md))
                            mMountedRemovableDevices.add(md);
                        break;
                }
            }
        }
    }

    public class MountDevice {

        private MountDeviceType mType;

        private String mPath;

        private Integer mHash;

        public final MountDeviceType getType() {
            return mType;
        }

        public final String getPath() {
            return mPath;
        }

        public final Integer getHash() {
            return mHash;
        }

        public MountDevice(MountDeviceType type, String mPath, Integer mHash) {
            this.mType = type;
            this.mPath = mPath;
            this.mHash = mHash;
        }

        @Override
        public boolean equals(Object obj) {
            // Two devices match if either the path or the fingerprint is equal.
            return this.mPath.equals(((MountDevice) obj).getPath()) || this.mHash.equals(((MountDevice)obj).getHash());
        }

        @Override
        public int hashCode() {
            return mHash;
        }
    }

    private StorageHelper() {
        getter = new MountDeviceGetter();
    }

    private void refreshDeviceEnvironment() {
        getter.fillDevicesEnvironment();
    }

    /**
     * True only when a secondary-storage mount passed testAndAdd in the latest scan.
     */
    public boolean isExternalSdCardExist() {
        return !getter.getMountedRemovableDevices().isEmpty();
    }

    /**
     * Prefers the first primary-storage mount plus APP_FILES_DIR; with none listed, falls back to
     * the app's internal files directory.
     */
    public File getInternalEmulatedFilesDirectory(Context context) {
        ArrayList<MountDevice> devices = getter.getMountedExternalDevices();
        if (devices.isEmpty()) {
            return context.getFilesDir();
        } else {
            return new File(devices.get(0).getPath()+APP_FILES_DIR);
        }
    }

    /**
     * Prefers the first removable mount; with none listed, falls back to
     * getExternalFilesDir(null), which Android returns as null when shared storage is unavailable.
     */
    public File getExternalSdCardFilesDirectory(Context context) {
        ArrayList<MountDevice> devices = getter.getMountedRemovableDevices();
        if (devices.isEmpty()) {
            return context.getExternalFilesDir(null);
        } else {
            return new File(devices.get(0).getPath() + APP_FILES_DIR);
        }
    }

    /**
     * The first call scans during construction; later calls rescan before returning.
     */
    public static StorageHelper getInstance() {
        if (sStorage == null) {
            sStorage = new StorageHelper();
        } else {
            sStorage.refreshDeviceEnvironment();
        }

        return sStorage;
    }
}
