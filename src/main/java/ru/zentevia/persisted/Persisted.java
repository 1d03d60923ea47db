package ru.zentevia.persisted;

import android.content.Context;

/**
 * Wrapper over {@link PersistedManager}.
 */
public final class Persisted {

    /**
     * Stays null until init, and every other method throws while it is null.
     */
    private PersistedManager mPersistedManager;

    private void checkPersistedManager() {
        if (mPersistedManager == null)
            throw new RuntimeException("Persisted not inited. Please invoke init method!");
    }

    /**
     * Init class. This method is mandatory.
     *
     * @param context Context
     * @param name    Preference identifier
     */
    public final void init(final Context context, final String name) {
        // The file name is the 32-digit MD5 hex of name, so the same name always opens the same
        // file. Calling init again rebinds this instance to the new file.
        mPersistedManager = new PersistedManager(context, Utils.md5(name));
    }

    /**
     * Write string value to preference.
     *
     * @param key   Value key
     * @param value String value
     */
    public final void put(final String key,
                          final String value) {
        // Checked on every call because init may never have run.
        checkPersistedManager();
        mPersistedManager.save(key, value);
    }

    /**
     * Write integer value to preference.
     *
     * @param key   Value key
     * @param value Integer value
     */
    public final void put(final String key,
                          final int value) {
        checkPersistedManager();
        mPersistedManager.save(key, value);
    }

    /**
     * Write long value to preference.
     *
     * @param key   Value key
     * @param value Long Value
     */
    public final void put(final String key, final long value) {
        checkPersistedManager();
        mPersistedManager.save(key, value);
    }

    /**
     * Write float value to preference.
     *
     * @param key   Value key
     * @param value Float value
     */
    public final void put(final String key, final float value) {
        checkPersistedManager();
        mPersistedManager.save(key, value);
    }

    /**
     * Write boolean value to preference.
     *
     * @param key   Value key
     * @param value Boolean value
     */
    public final void put(final String key,
                          final boolean value) {
        checkPersistedManager();
        mPersistedManager.save(key, value);
    }

    /**
     * Remove value from preference.
     *
     * @param key Value key
     */
    public final void remove(final String key) {
        checkPersistedManager();
        mPersistedManager.remove(key);
    }

    /**
     * Remove values from preference.
     *
     * @param keys Array of value keys
     */
    public final void remove(final String... keys) {
        checkPersistedManager();
        // remove("a") with one key resolves to the single-key overload. A null or empty array
        // changes nothing.
        mPersistedManager.remove(keys);
    }

    /**
     * Get string value from preference.
     *
     * @param key           Value key
     * @param defaultString Default value
     * @return String value or default string
     */
    public final String getString(final String key,
                                  final String defaultString) {
        checkPersistedManager();
        // Returns the default only when the key is absent. A value stored under another type makes
        // SharedPreferences throw ClassCastException.
        return mPersistedManager.getString(key, defaultString);
    }

    /**
     * Get integer value from preference.
     *
     * @param key          Value key
     * @param defaultValue Default value
     * @return Integer value or default integer
     */
    public final int getInt(final String key, final int defaultValue) {
        checkPersistedManager();
        return mPersistedManager.getInt(key, defaultValue);
    }

    /**
     * Get long value from preference.
     *
     * @param key          Value key
     * @param defaultValue Default value
     * @return Long value or default long
     */
    public final long getLong(final String key, final long defaultValue) {
        checkPersistedManager();
        return mPersistedManager.getLong(key, defaultValue);
    }

    /**
     * Get float value from preference.
     *
     * @param key          Value key
     * @param defaultValue Default value
     * @return Float value or default float
     */
    public final float getFloat(final String key, final float defaultValue) {
        checkPersistedManager();
        return mPersistedManager.getFloat(key, defaultValue);
    }

    /**
     * Get boolean value from preference.
     *
     * @param key          Value key
     * @param defaultValue Default value
     * @return Boolean value or default boolean
     */
    public final boolean getBoolean(final String key,
                                    final boolean defaultValue) {
        checkPersistedManager();
        return mPersistedManager.getBoolean(key, defaultValue);
    }

    /**
     * Contains key into preference.
     *
     * @param key Value key
     * @return True if preference contains key or false otherwise
     */
    public final boolean contains(final String key) {
        checkPersistedManager();
        // True for a stored key of any type.
        return mPersistedManager.contains(key);
    }

    /**
     * Clear all values in preference.
     */
    public final void clear() {
        checkPersistedManager();
        // Removes only the keys in this instance's file.
        mPersistedManager.clear();
    }

}
