/*
 * Keeps the signed-in user's session and profile fields in one persisted store opened by init.
 * saveProfileData copies a server profile into these keys in one pass, and clearLoginData empties
 * the whole store. Most getters return an empty string, -1 or false when nothing is saved.
 */
package ru.zentevia.zhurnal.persisted;

import android.content.Context;

import ru.zentevia.persisted.Persisted;
import ru.zentevia.zhurnal.server.entities.users.EntityProfile;
import ru.zentevia.zhurnal.server.entities.users.EntityProfileData;

public class User
{
    /**
     * Null until init, and every accessor goes through persisted(), so init must come first.
     */
    private static Persisted persisted;

    public static void init(final Context context, final String filename)
    {
        persisted = new Persisted();
        persisted.init(context, filename);
    }

    private static synchronized Persisted persisted()
    {
        return persisted;
    }

    public static String getSessionId()
    {
        return persisted().getString("session_id", "");
    }

    public static void saveSessionId(final String sessionId)
    {
        persisted().put("session_id", sessionId);
    }

    public static long getUserId()
    {
        // -1 means no user was saved; hasUserId treats any value up to and including 0 as absent.
        return persisted().getLong("user_id", -1);
    }

    public static void saveUserId(final long userId)
    {
        persisted().put("user_id", userId);
    }

    public static boolean hasUserId()
    {
        return getUserId() > 0;
    }

    public static int getAccountType()
    {
        return persisted().getInt("account_type", -1);
    }

    public static void saveAccountType(final int accountType)
    {
        persisted().put("account_type", accountType);
    }

    public static String getName()
    {
        return persisted().getString("user_name", "");
    }

    public static void saveName(final String userName)
    {
        persisted().put("user_name", userName);
    }

    public static String getAddress()
    {
        return persisted().getString("user_address", "");
    }

    public static void saveAddress(String address)
    {
        persisted().put("user_address", address);
    }

    public static String getShopLink()
    {
        return persisted().getString("shop_link", "");
    }

    public static void saveShopLink(final String shopLink)
    {
        persisted().put("shop_link", shopLink);
    }


    public static String getAvatar()
    {
        return persisted().getString("avatar_url", "");
    }

    public static void saveAvatar(final String avatarUrl)
    {
        persisted().put("avatar_url", avatarUrl);
    }


    public static boolean isEmailConfirmed()
    {
        // True when the stored number is 0, which is also the case when nothing was saved; any
        // other number reads as not confirmed.
        return persisted().getInt("mail_is_confirmed", 0) == 0;
    }

    public static void saveMailConfirmStatus(final int counter)
    {
        persisted().put("mail_is_confirmed", counter);
    }

    public static void saveUserRegLess3DaysStatus(final boolean more)
    {
        persisted().put("alert_reg_date", more);
    }

    public static boolean isUserRegLess3Days()
    {
        return persisted().getBoolean("alert_reg_date", false);
    }

    public static void saveChatAllowing(final boolean isAllowed)
    {
        persisted().put("allow_community", isAllowed);
    }

    public static boolean isAllowCommunity()
    {
        return persisted().getBoolean("allow_community", false);
    }

    public static void clearLoginData()
    {
        // Clears the entire store, not only login keys, so every field here falls back to its
        // default.
        persisted().clear();
    }

    public static void saveProfileData(final EntityProfileData profileData)
    {
        // Each field goes through its own save method, so the stored keys match what the getters
        // read.
        saveSessionId(profileData.getSessionId());
        final EntityProfile entityProfile = profileData.getEntityProfile();
        saveUserId(entityProfile.getUserId());
        // Joined as city, comma and space, then country; for example Paris and France give "Paris,
        // France".
        saveAddress(entityProfile.getCity() + ", " + entityProfile.getCountry());
        saveAccountType(entityProfile.getAccountType());
        saveName(entityProfile.getName());
        saveShopLink(entityProfile.getLink().replace("http://", ""));
        saveAvatar(profileData.getEntityProfile().getAvatar());
        // Stores the unconfirmed-email value as is, and isEmailConfirmed reads 0 as confirmed.
        saveMailConfirmStatus(entityProfile.getUnconfirmedEmail());
        saveChatAllowing(entityProfile.isAllowCommunity());
        saveUserRegLess3DaysStatus(entityProfile.isUserRegLess3Days());
    }
}
