package ru.zentevia.persisted;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Save/Read values into/from preference file.
 */
public final class PersistedManager {

    /**
     * Thin layer over one preferences file. Every write commits with apply.
     */
    private SharedPreferences mPersisted;

    /**
     * Create an instance of the class bound to the current context and name.
     *
     * @param context Context
     * @param name    Preference identifier
     */
    public PersistedManager(final Context context, final String name) {
        // MODE_PRIVATE limits the file to this app. Instances with the same name share one
        // SharedPreferences object.
        mPersisted = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Write string value to preference.
     *
     * @param key   Value key
     * @param value String value
     */
    public final void save(final String key,
                           final String value) {
        // apply updates memory at once and writes to disk later without reporting failure. A null
        // value removes the key.
        mPersisted.edit().putString(key, value).apply();
    }

    /**
     * Write integer value to preference.
     *
     * @param key   Value key
     * @param value Integer value
     */
    public final void save(final String key, final int value) {
        mPersisted.edit().putInt(key, value).apply();
    }

    /**
     * Write long value to preference.
     *
     * @param key   Value key
     * @param value Long value
     */
    public final void save(final String key, final long value) {
        mPersisted.edit().putLong(key, value).apply();
    }

    /**
     * Write boolean value to preference.
     *
     * @param key   Value key
     * @param value Boolean value
     */
    public final void save(final String key,
                           final boolean value) {
        mPersisted.edit().putBoolean(key, value).apply();
    }

    /**
     * Write float value to preference.
     *
     * @param key   Value key
     * @param value Float value
     */
    public final void save(final String key,
                           final float value) {
        mPersisted.edit().putFloat(key, value).apply();
    }

    /**
     * Remove value from preference.
     *
     * @param key Value key
     */
    public final void remove(final String key) {
        // A missing key is not an error.
        mPersisted.edit().remove(key).apply();
    }

    /**
     * Remove values from preference.
     *
     * @param keys Array of value keys
     */
    public final void remove(final String... keys) {
        // A null or empty array makes no edit at all.
        if (keys != null && keys.length != 0) {
            final SharedPreferences.Editor editor = mPersisted.edit();
            for (String key : keys) {
                // All keys go in one editor, so readers see them removed together.
                editor.remove(key);
            }
            editor.apply();
        }
    }

    /**
     * Get string value from preference.
     *
     * @param key           Value key
     * @param defaultString Default string
     * @return String value or default string
     */
    public final String getString(final String key,
                                  final String defaultString) {
        return mPersisted.getString(key, defaultString);
    }

    /**
     * Get integer value from preference.
     *
     * @param key          Value key
     * @param defaultValue Default integer
     * @return Integer value or default value
     */
    public final int getInt(final String key, final int defaultValue) {
        // Returns the default when absent. A value of another type throws ClassCastException.
        return mPersisted.getInt(key, defaultValue);
    }

    /**
     * Get long value from preference.
     *
     * @param key          Value key
     * @param defaultValue Default long
     * @return Long value or default value
     */
    public final long getLong(final String key, final long defaultValue) {
        return mPersisted.getLong(key, defaultValue);
    }

    /**
     * Get boolean value from preference.
     *
     * @param key          Value key
     * @param defaultValue Default boolean
     * @return true or false or default value
     */
    public final boolean getBoolean(final String key, final boolean defaultValue) {
        return mPersisted.getBoolean(key, defaultValue);
    }

    /**
     * Get float value from preference.
     *
     * @param key          Value key
     * @param defaultValue Default float
     * @return Float value or default value
     */
    public final float getFloat(final String key, final float defaultValue) {
        return mPersisted.getFloat(key, defaultValue);
    }

    /**
     * Clear all values
     */
    public final void clear() {
        // Empties the whole file, including keys written by other instances with the same name.
        mPersisted.edit().clear().apply();
    }

    /**
     * Contains values into preference.
     *
     * @param key Value key
     * @return True if preference contains key or false otherwise
     */
    public final boolean contains(String key) {
        return mPersisted.contains(key);
    }

}
