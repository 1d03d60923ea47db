/*
 * Starts the VK SDK's authorization activity with a request code the caller chooses, so the result
 * comes back to that activity's onActivityResult under that code. login turns the scope varargs
 * into a list that always includes the offline permission. startLoginActivity then builds the
 * service intent and launches it for a result.
 */
package ru.zentevia.zhurnal.socials.vk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.sdk.VKScope;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKServiceActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VKSdkExt {

    public static void login(Activity activity, int returnCode, String... scope) {
        ArrayList<String> scopeArray = preparingScopeList(scope);
        startLoginActivity(returnCode, activity, scopeArray);
    }

    /**
     * Carries the service type by its enum name, and the SDK's custom-initialize flag, as extras.
     */
    private static Intent createIntent(Context appCtx, VKServiceActivity.VKServiceType type) {
        Intent intent = new Intent(appCtx, VKServiceActivity.class);
        intent.putExtra(KEY_TYPE, type.name());
        intent.putExtra(KEY_SDK_CUSTOM_INITIALIZE, VKSdk.isCustomInitialize());
        return intent;
    }

    private static final String KEY_TYPE = "arg1";
    private static final String KEY_SCOPE_LIST = "arg2";
    private static final String KEY_SDK_CUSTOM_INITIALIZE = "arg4";

    static void startLoginActivity(int returnCode, Activity activity, ArrayList<String> scopeList) {
        Intent intent = createIntent(activity, VKServiceActivity.VKServiceType.Authorization);
        intent.putStringArrayListExtra(KEY_SCOPE_LIST, scopeList);
        activity.startActivityForResult(intent, returnCode);
    }

    private static ArrayList<String> preparingScopeList(String... scope) {
        // A null array becomes empty. For example, (WALL, PHOTOS) yields [WALL, PHOTOS, OFFLINE];
        // duplicates in the input are kept, and OFFLINE is appended only when absent.
        String[] scopeArray = scope == null ? new String[0] : scope;
        ArrayList<String> scopeList = new ArrayList<>();
        List<String> permissions = Arrays.asList(scopeArray);
        scopeList.addAll(permissions);
        if (!scopeList.contains(VKScope.OFFLINE)) {
            scopeList.add(VKScope.OFFLINE);
        }
        return scopeList;
    }
}
