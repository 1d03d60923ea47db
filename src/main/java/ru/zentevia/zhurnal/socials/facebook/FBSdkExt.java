/*
 * Treats the user as logged in whenever the SDK holds a current access token.
 */
package ru.zentevia.zhurnal.socials.facebook;

import com.facebook.AccessToken;

public class FBSdkExt {
    public static boolean isLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }
}
