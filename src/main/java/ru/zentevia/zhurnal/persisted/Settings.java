/*
 * Keeps app-wide settings and one-time help markers in a persisted store opened by init. init also
 * keeps the application context for the device-id and version-code lookups and counts one launch.
 * Enum choices are stored as ordinals, while the version string and Android release come from a
 * constant and the platform, not from the store.
 */
package ru.zentevia.zhurnal.persisted;

import android.content.Context;
import android.os.Build;

import ru.zentevia.persisted.Persisted;
import ru.zentevia.zhurnal.service.MemoryType;
import ru.zentevia.zhurnal.utils.CommonUtils;
import ru.zentevia.zhurnal.views.topics.TopicViewMode;

public class Settings
{
    public static final String RUNNING_COUNT = "running_count";

    private static Persisted persisted;
    /**
     * Kept from init for the content resolver and version-code lookups; getDeviceId,
     * markPresentationAsShown and canShowPresentation need init to have run.
     */
    private static Context context;

    public static void init(final Context pContext, final String fileName)
    {
        context = pContext;

        persisted = new Persisted();
        persisted.init(pContext, fileName);

        // Runs after persisted is assigned, so each init adds one to the launch count: an absent
        // count reads 0 and becomes 1.
        isStarted();
    }

    private static synchronized Persisted persisted()
    {
        return persisted;
    }

    private static void isStarted()
    {
        persisted()
              .put(RUNNING_COUNT, persisted()
                                        .getInt(RUNNING_COUNT, 0) + 1);
    }

    public static String getVersion()
    {
        // A fixed string, not read from the installed package.
        return "1.8.0";
    }

    public static String getAndroidVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId()
    {
        return android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    public static int getAppRuns()
    {
        // Same key as RUNNING_COUNT.
        return persisted().getInt("running_count", 0);
    }

    public static void saveLastSuccessfulLogin(final String login)
    {
        persisted().put("last_successful_login", login);
    }

    public static String getLastSuccessfulLogin()
    {
        return persisted().getString("last_successful_login", "");
    }

    public static boolean isFavoriteHelpShown()
    {
        return persisted().getBoolean("favorite_help_shown", false);
    }

    public static void markFavoriteHelpAsShown()
    {
        persisted().put("favorite_help_shown", true);
    }

    public static void markPresentationAsShown()
    {
        int versionCode = CommonUtils.getAppVersionCode(context);
        persisted().put("presentation_version_code", versionCode);
    }

    public static boolean canShowPresentation()
    {
        // The stored code defaults to 0, so this is true until marked. For example, marked at code
        // 12 and now running 13 gives 12 < 13, so it is true again after an update.
        int versionCode = persisted().getInt("presentation_version_code", 0);
        int currentVersionCode = CommonUtils.getAppVersionCode(context);
        return versionCode < currentVersionCode;
    }

    public static boolean isTopicHelpShown()
    {
        return persisted().getBoolean("topic_viewer_presentation_was_shown", false);
    }

    public static void markTopicHelpAsShown()
    {
        persisted().put("topic_viewer_presentation_was_shown", true);
    }

    public static TopicViewMode getTopicViewMode()
    {
        // The ordinal is stored as an int, so reordering the TopicViewMode constants changes what
        // saved values mean.
        final int topicViewModeIndex = persisted().getInt("topic_view_mode", 0);
        final TopicViewMode[] topicViewModes = TopicViewMode.values();
        return topicViewModes[topicViewModeIndex];
    }

    public static TopicViewMode switchTopicViewMode()
    {
        final TopicViewMode topicViewMode;
        // Toggle: a stored LIST ordinal switches to BLOCK, and any other stored value switches to
        // LIST.
        final boolean isListMode = persisted().getInt("topic_view_mode", 0) == TopicViewMode.LIST
                                                                                   .ordinal();
        if (isListMode)
        {
            topicViewMode = TopicViewMode.BLOCK;
        }
        else
        {
            topicViewMode = TopicViewMode.LIST;
        }
        persisted().put("topic_view_mode", topicViewMode.ordinal());
        return topicViewMode;
    }

    public static MemoryType getOfflineModeMemoryType()
    {
        // Defaults to INTERNAL_STORAGE's ordinal when nothing was saved.
        final int memoryTypeIndex = persisted().getInt("offline_mode_memory_type",
                MemoryType.INTERNAL_STORAGE.ordinal());
        return MemoryType.values()[memoryTypeIndex];
    }

    public static void saveOfflineModeMemoryType(final MemoryType memoryType)
    {
        persisted().put("offline_mode_memory_type", memoryType.ordinal());
    }

    public static void markOfflineReadHelpAsShown()
    {
        persisted().put("offline_read_help_shown", true);
    }

    public static boolean showTopMaterialsBanner()
    {
        // -1 marks an unset value. Math.random gives at least 0 and less than 1, so the first call
        // stores one draw, such as 0.73, which returns true. Every later call reads that same
        // value, so the answer stays fixed per store and splits about evenly between true and
        // false.
        float id = persisted().getFloat("materials_banner_id", -1);
        if (id < 0)
        {
            id = (float) Math.random();
            persisted().put("materials_banner_id", id);
        }
        return id > 0.5f;
    }

    public static void switchNightMode(final boolean enabled)
    {
        persisted().put("is_nightmode_enabled", enabled);
    }

    public static boolean isNightModeEnabled()
    {
        return persisted().getBoolean("is_nightmode_enabled", false);
    }

    public static boolean isOfflineReadHelpShown()
    {
        return persisted().getBoolean("offline_read_help_shown", false);
    }


    public static void cleanIfNeeded()
    {
        // Same one-time pattern as Rating.cleanIfNeeded: the flag reads true when absent, the
        // launch count is removed once, and then the flag is set false.
        if (!persisted().getBoolean("need_clean_settings_data", true))
        {
            return;
        }

        persisted().remove(RUNNING_COUNT);

        persisted().put("need_clean_settings_data", false);
    }
}
