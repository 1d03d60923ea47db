/*
 * Static helpers with no shared state. They cover the soft keyboard, opening links and social
 * pages, and building a camera output Uri through FileProvider. Others launch or deep-link into
 * the ru.zentevia app with store fallbacks, copy text to the clipboard, read screen metrics, join
 * topic ids, check the network and read package info. Only two groups call each other. The
 * deep-link chain goes openZenteviaWithUriData, then openZenteviaWithDataAndClassName, then
 * openZenteViaInMarket. getWorkSpaceHeight is built from three metric helpers.
 */
package ru.zentevia.zhurnal.utils;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

public class CommonUtils {

    /**
     * Explicit activity target used when the implicit deep link cannot be started.
     */
    public static final String ZENTEVIA_MAIN_ACTIVITY = "ru.zentevia.activity.main.MainActivity";
    private static final String ZENTEVIA_PACKAGE_NAME = "ru.zentevia";
    /**
     * Base for deep links; a path such as /rubric/, /item/ or /shop/ and an id are appended.
     */
    private static final String ZENTEVIA_APP_SCHEME = "android-app://ru.zentevia/zentevia/www.zentevia.ru";
    private static final String HTTP_MARKET_APP_SCHEME = "https://play.google.com/store/apps/details?id=";
    /**
     * Tried first; HTTP_MARKET_APP_SCHEME is used when no app handles the market: scheme.
     */
    private static final String MARKET_APP_SCHEME = "market://details?id=";

    /**
     * Прячет клавиатуру, если она открыта
     */
    public static void hideKeyBoard(final Context context, final View editText) {
        // A null view has no window token, so the call is skipped.
        if (editText == null) {
            return;
        }
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Does nothing if either argument is null. toggleSoftInput toggles the keyboard, so calling
     * this while the keyboard is shown can hide it.
     */
    public static void openKeyboard(final Context context, final View editText) {
        if (editText != null && context != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            editText.requestFocus();
        }
    }

    public static void openLinkInBrowser(final Context context, final String url, final String packageName) {
        String webPage = url;
        if (!url.startsWith("http://") && !url.startsWith("https://")){
            webPage = "http://" + url;
        }
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webPage));
            // With a package name only that app can handle the Intent; if it is absent,
            // startActivity throws and the toast is shown.
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort(context, context.getString(R.string.no_such_browser_toast_title));
        }
    }

    public static void openLinkInBrowser(final Context context, final String url) {
        openLinkInBrowser(context, url, null);
    }

    public static void openFacebookPage(Context context) {
        String facebookUrl = "https://www.facebook.com/" + "examplepage";
        String facebookUrlScheme = "fb://page/" + "examplepage";
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
        Intent backUpFacebookIntent = Intent.createChooser(facebookIntent, null);
        try {
            // A missing app throws NameNotFoundException, and the catch opens the web page
            // directly.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            if (packageInfo == null) {
                context.startActivity(facebookIntent);
                return;
            }
            int versionCode = packageInfo.versionCode;
            if (versionCode >= 3002850) {
                Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
                // The app link is added as an extra chooser entry next to the handlers of the web
                // URL.
                backUpFacebookIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(Intent.ACTION_VIEW, uri)});
            } else {
                backUpFacebookIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrlScheme))});
            }
            context.startActivity(backUpFacebookIntent);
        } catch (PackageManager.NameNotFoundException e) {
            context.startActivity(facebookIntent);
        }
    }

    public static void openInstagramLink(Context context) {
        String instagramUrl = "https://instagram.com/example_page";
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl));
        Intent backUpInstagramIntent = Intent.createChooser(instagramIntent, null);
        try {
            Uri uri = Uri.parse("https://instagram.com/_u/example_page");
            Intent instagramIntentScheme = new Intent(Intent.ACTION_VIEW, uri);
            // Limits the extra chooser entry to the app's package; web handlers still appear in
            // the chooser.
            instagramIntentScheme.setPackage("com.instagram.android");
            backUpInstagramIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{instagramIntentScheme});
            context.startActivity(backUpInstagramIntent);
        } catch (ActivityNotFoundException e) {
            // If the chooser cannot start, the web Intent is started directly.
            context.startActivity(instagramIntent);
        }
    }

    public static void setBackgroundDrawable(final View view,
                                             final Drawable drawable) {
        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    public static Drawable getDrawable(final Context context, final int resId) {
        Drawable drawable;
        // Context.getDrawable exists from API 21; below that the compat helper is used.
        if (Build.VERSION.SDK_INT < 21) {
            drawable = ContextCompat.getDrawable(context, resId);
        } else {
            drawable = context.getDrawable(resId);
        }
        return drawable;
    }

    /**
     * Returns a content Uri under the app's FileProvider authority, which AddPhotoManager passes
     * to the camera as EXTRA_OUTPUT. getUriForFile throws IllegalArgumentException if the
     * provider's configured paths do not cover the file. The first branch only names a file,
     * DCIM/Zentevia/JPEG_yyyyMMdd_HHmmss.jpg, and does not create it.
     */
    public static Uri createImageFile(final Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date());
        // Locale.ROOT keeps the digits ASCII whatever the device locale; two calls in the same
        // second produce the same name in the first branch.
        String imageFileName = "JPEG_" + timeStamp;

        // The photo goes to DCIM/Zentevia. The mkdirs result is not checked; exists() and
        // canWrite() decide instead.
        File sdImageMainDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        File sdImageDirectory = new File(sdImageMainDirectory, "/Zentevia/");
        sdImageDirectory.mkdirs();
        if (sdImageDirectory.exists() && sdImageDirectory.canWrite()) {
            return FileProvider.getUriForFile(context, "ru.zentevia.zhurnal.provider", new File(sdImageDirectory, imageFileName + ".jpg"));
        } else {
            // createTempFile adds a random part to the name and creates the file in the DCIM root.
            // It throws IOException on failure, which AddPhotoManager catches.
            return FileProvider.getUriForFile(context,
                    "ru.zentevia.zhurnal.provider",
                    File.createTempFile(imageFileName, ".jpg", sdImageMainDirectory));
        }
    }

    public static boolean isZenteViaAppInstalled(final Context context){
        try {
            // Any failure, including NameNotFoundException, counts as not installed.
            context.getPackageManager().getPackageInfo(ZENTEVIA_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    public static void openZenteViaApp(final Context context){
        try {
            // Any exception from the lookup or the start shows the toast.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(ZENTEVIA_PACKAGE_NAME);
            context.startActivity(launchIntent);
        }
        catch (Exception e) {
            ToastUtils.showShort(context, context.getString(R.string.no_such_zentevia_toast_title));
        }
    }

    public static void openRubricIntoZenteViaApp(final Context context,
                                           final long rubricId) {
        openZenteviaWithUriData(context, Uri.parse(ZENTEVIA_APP_SCHEME + "/rubric/" + rubricId));
    }

    public static void openItemIntoZenteViaApp(final Context context,
                                           final long itemId) {
        openZenteviaWithUriData(context, Uri.parse(ZENTEVIA_APP_SCHEME + "/item/" + itemId));
    }

    public static void openProfileIntoZenteViaApp(final Context context,
                                                    final long profileId) {
        openZenteviaWithUriData(context, Uri.parse(ZENTEVIA_APP_SCHEME + "/shop/" + profileId));
    }

    /**
     * Tries the implicit link first. On failure it retries the same Intent with an explicit class,
     * and as a last resort opens the store page.
     */
    private static void openZenteviaWithUriData(final Context context, final Uri schema) {
        final Intent intent = new Intent();
        intent.setData(schema);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            openZenteviaWithDataAndClassName(intent, context, schema);
        }
    }

    private static void openZenteviaWithDataAndClassName(Intent intent, Context context, Uri schema) {
        try {
            intent.setClassName(ZENTEVIA_PACKAGE_NAME, ZENTEVIA_MAIN_ACTIVITY);
            context.startActivity(intent);
        } catch (Exception e) {
            openZenteViaInMarket(context);
        }
    }

    public static void openZenteViaInMarket(final Context context){
        openZenteViaInMarket(context, "");
    }

    public static void openZenteViaInMarket(final Context context, String utm){
        try {
            // utm is appended unchanged after the package id, so an extra parameter needs its own
            // leading &. The one-argument overload passes an empty string.
            final Uri uri = Uri.parse(MARKET_APP_SCHEME + ZENTEVIA_PACKAGE_NAME + utm);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            // If no app handles market:, the https store page is opened; a failure here is not
            // caught.
            final Uri uri = Uri.parse(HTTP_MARKET_APP_SCHEME + ZENTEVIA_PACKAGE_NAME + utm);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    public static void copyText(final Context context, final String url) {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip; only the text is pasted.
        ClipData clip = ClipData.newPlainText("ru.zentevia:clipboard", url);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showShort(context, context.getString(R.string.share_link_toast_label));
    }

    /**
     * Display height minus the status bar and action bar heights; for example, 1920 − 63 − 147 =
     * 1710 px. Returns 0 for a null activity.
     */
    public static int getWorkSpaceHeight(final AppCompatActivity activity) {
        if (activity == null) {
            return 0;
        }
        return getDisplayHeight(activity) - getStatusBarHeight(activity) - getToolbarHeight(activity);
    }

    public static int getDisplayHeight(final AppCompatActivity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    private static int getToolbarHeight(final AppCompatActivity activity) {
        final TypedValue tv = new TypedValue();
        // Resolves actionBarSize from the theme to a dimension resource id, then converts that to
        // pixels.
        activity.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
        return activity.getResources().getDimensionPixelSize(tv.resourceId);
    }

    private static int getStatusBarHeight(final AppCompatActivity activity) {
        final Resources resources = activity.getResources();
        // Looks up the platform's status_bar_height dimen by name and returns 0 when it is not
        // found.
        final int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getDisplayWidth(final AppCompatActivity activity) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    public static ColorStateList getColorStateList(final Context context, final int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getResources().getColorStateList(id, null);
        } else {
            return context.getResources().getColorStateList(id);
        }
    }

    /**
     * Joins ids from fromNumber up to, but not including, min(toNumber, size) with commas. For
     * example, ids 5, 7, 9, 11 with from 1 and to 3 give "7,9". An empty list, or a from at or
     * past that bound, gives "".
     */
    public static String getTopicsIds(List<EntityListTopic> rubricsTopic, int fromNumber, int toNumber) {
        int maxNumber = Math.min(toNumber, rubricsTopic.size());
        if (rubricsTopic.size() == 0 || fromNumber >= maxNumber) {
            return "";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(rubricsTopic.get(fromNumber).getTopicId());
            for (int i = fromNumber + 1; i < maxNumber; i++) {
                stringBuilder.append(",").append(rubricsTopic.get(i).getTopicId());
            }
            return stringBuilder.toString();
        }
    }

    public static int convertDpToPixel(final float dp, final Context ctx){
        Resources resources = ctx.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the dp scale: at 480 dpi, 10 dp gives 30 px. The cast truncates, so
        // 10.5 dp at 160 dpi gives 10.
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    public static boolean isNetworkAvailable(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting also counts as available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static boolean isPhone(final Context context) {
        // Read from a boolean resource, so the answer follows the resource qualifiers chosen for
        // the device configuration.
        return context.getResources().getBoolean(R.bool.is_phone);
    }

    public static boolean isTablet(final Context context) {
        return !isPhone(context);
    }

    public static int getAppVersionCode(Context context) {
        // Stays 0 when the package lookup fails.
        int result = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    public static boolean appNeverUpdated(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // Equal timestamps mean there has been no update since the first install; a failed lookup
        // returns false.
        return packageInfo.lastUpdateTime == packageInfo.firstInstallTime;
    }

}
