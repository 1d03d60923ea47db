/*
 * Shows a grid bottom sheet of share targets for a fragment and dispatches the chosen one.
 * showDialog stores the ShareMeta, queries activities that accept a plain-text ACTION_SEND,
 * appends a synthetic copy-link entry and orders the entries with APPS packages first. It keeps
 * that order in resolveInfoList, so a tapped item's id indexes back into it. proceedSharing then
 * routes Pinterest, Facebook, OK and copy-link to dedicated handlers and everything else to an
 * explicit intent. The host must forward onResume and onDestroy.
 */
package ru.zentevia.zhurnal.views.sharegrid;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cocosw.bottomsheet.BottomSheet;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.pinterest.pinit.PinIt;
import com.vk.sdk.VKSdk;
import com.vk.sdk.dialogs.VKShareDialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.socials.ok.OkShareHandler;
import ru.zentevia.zhurnal.utils.CommonUtils;

public class ShareGridHandler {

    /**
     * Priority order for the grid: installed packages from this list come first, in this order,
     * matched case-insensitively. The copy entry is listed here too, so it follows any installed
     * WhatsApp, VK and Viber entries.
     */
    public final static List<String> APPS = Arrays.asList(
            "com.whatsapp",
            "com.vkontakte.android",
            "com.viber.voip",
            "ru.zentevia.zhurnal.copy",
            "com.pinterest",
            "com.facebook.katana",
            "ru.ok.android",
            "com.twitter.android",
            "com.facebook.orca",
            "org.telegram.messenger",
            "com.google.android.gm"
    );


    private static final String[] USER_ACCESS_SCOPE = {"photos", "nohttps", "wall", "offline"};
    /**
     * Package name given to the synthetic copy-link entry; no installed app backs it, and both
     * menu building and proceedSharing branch on it.
     */
    public static final String COPY_ITEM_PACKAGE_NAME = "ru.zentevia.zhurnal.copy";
    private final Fragment mFragment;
    private static final String APP_ID_PINTEREST = "YOUR_PINTEREST_PARTNER_ID";
    private BottomSheet sheet;

    private ShareMeta meta;
    /**
     * Set when a VK login is launched so that onResume, once the login screen returns, retries the
     * share one time.
     */
    private boolean vkLoginIsStarted = false;

    /**
     * Current grid entries in display order; a menu item's id is its index here, so the list must
     * not change while the sheet is open.
     */
    private final List<ResolveInfo> resolveInfoList = new ArrayList<>();
    private final OkShareHandler okShareHandler;

    /**
     * OkShareHandler receives the fragment's activity at construction time, so the fragment should
     * already be attached.
     */
    public ShareGridHandler(Fragment fragment) {
        this.mFragment = fragment;
        okShareHandler = new OkShareHandler(getActivity());
    }

    /**
     * Dismisses the sheet but keeps the reference; does nothing if no sheet was ever shown.
     */
    public final void hidePreviousDialog() {
        if (sheet == null)
            return;
        sheet.dismiss();
    }

    public void onDestroy()
    {
        if(okShareHandler != null)
        {
            okShareHandler.onDestroy();
        }
    }

    private Context getContext()
    {
        return mFragment.getContext();
    }

    private Activity getActivity()
    {
        return mFragment.getActivity();
    }

    public boolean isDialogShown()
    {
        return sheet != null && sheet.isShowing();
    }

    /**
     * Reopens the sheet with the ShareMeta from the last showDialog(ShareMeta) call; throws if
     * none was given yet.
     */
    public final void showDialog() {

        if (meta == null) {
            throw new RuntimeException("ShareMeta must not be null!");
        }

        showDialog(meta);
    }

    public final void showDialog(ShareMeta meta) {
        this.meta = meta;

        // The sheet reports the tapped item's id, so each item's id is its position in
        // resolveInfoList.
        sheet = new BottomSheet.Builder(getActivity()).grid().listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                proceedSharing(which);
            }
        }).show();

        // Refilled on every call so that positions from an earlier sheet are replaced before any
        // menu item ids are assigned.
        resolveInfoList.clear();
        resolveInfoList.addAll(sortShareApp());

        for(ResolveInfo info : resolveInfoList)
        {
            // The copy entry has no real activity to load an icon or label from, so it uses the
            // app's own string and drawable.
            if(info.activityInfo.packageName.equals(COPY_ITEM_PACKAGE_NAME))
            {
                sheet.getMenu().add(Menu.NONE, resolveInfoList.indexOf(info), Menu.NONE, R.string.share_copy_item_label).setIcon(R.drawable.copy_link_icon);
            }
            else
            {
                Drawable icon = info.activityInfo.loadIcon(getContext().getPackageManager());
                CharSequence appName = info.activityInfo.loadLabel(getContext().getPackageManager());
                sheet.getMenu().add(Menu.NONE, resolveInfoList.indexOf(info), Menu.NONE, appName).setIcon(icon);
            }
        }
    }

    /**
     * Example: with Gmail, Telegram and one other app installed, the result is copy entry,
     * Telegram, Gmail, then the other app, because copy precedes Telegram and Gmail in APPS.
     */
    private List<ResolveInfo> sortShareApp() {
        Intent shareIntent = getIntent();
        List<ResolveInfo> resInfos = getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
        resInfos.add(createCopyItem());

        List<ResolveInfo> finalResolveInfos = new ArrayList<>();
        List<ResolveInfo> priorityInstalledApps = sortPriorityInstalledApps(resInfos);
        List<ResolveInfo> otherInstalledApps = sortInstalledApps(resInfos, priorityInstalledApps);
        finalResolveInfos.addAll(priorityInstalledApps);
        finalResolveInfos.addAll(otherInstalledApps);

        return finalResolveInfos;
    }

    /**
     * Takes at most one entry per APPS package, the first match in resInfos, and orders the result
     * by APPS rather than by query order.
     */
    private List<ResolveInfo> sortPriorityInstalledApps(List<ResolveInfo> resInfos) {
        List<ResolveInfo> installedApps = new ArrayList<>();

        for (String singleApp : ShareGridHandler.APPS) {
            for (ResolveInfo info : resInfos) {
                if (info.activityInfo.packageName.toLowerCase().equals(singleApp.toLowerCase())) {
                    installedApps.add(info);
                    break;
                }
            }
        }
        return installedApps;
    }

    /**
     * Keeps query order for the rest; any entry sharing a package with a priority entry is left
     * out, so a second activity of a priority app does not appear.
     */
    private List<ResolveInfo> sortInstalledApps(List<ResolveInfo> resInfos, List<ResolveInfo> priorityInstalledApps) {
        List<ResolveInfo> installedApps = new ArrayList<>();

        for (ResolveInfo installed : resInfos) {
            boolean isPriority = false;
            for (ResolveInfo priority : priorityInstalledApps) {
                if (installed.activityInfo.packageName.toLowerCase().equals(priority.activityInfo.packageName.toLowerCase())) {
                    isPriority = true;
                    break;
                }
            }
            if (!isPriority) {
                installedApps.add(installed);
            }
        }

        return installedApps;
    }

    private ResolveInfo createCopyItem() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = COPY_ITEM_PACKAGE_NAME;
        return info;
    }

    /**
     * position is the tapped menu item's id, an index into resolveInfoList as filled by the latest
     * showDialog.
     */
    private void proceedSharing(int position) {
        String packageName = resolveInfoList.get(position).activityInfo.packageName;
        if (packageName.equals("com.pinterest")) {
            pinterestShare();
        } else if (packageName.equals("com.facebook.katana")) {
            facebookShare();
        }
        else if(packageName.equals("ru.ok.android")) {
            // OK gets the SDK text and the URL, while the copy entry below copies only the URL.
            okShareHandler.bindToSocialNetwork(meta.getSdkContent(), meta.getUrl());
        } else if(packageName.equals(COPY_ITEM_PACKAGE_NAME)) {
            CommonUtils.copyText(getContext(), meta.getUrl());
        } else {
            // Every other package, VK included, goes through the generic text intent.
            share(position);
        }
    }

    private void pinterestShare()
    {
        final PinIt pinIt= new PinIt();
        PinIt.setPartnerId(APP_ID_PINTEREST);
        pinIt.setUrl(meta.getUrl());
        pinIt.setImageUrl(meta.getImageUrl());
        pinIt.setDescription(meta.getIntentContent());
        pinIt.doPinIt(getContext());
    }

    private void vkShare() {
        if (!VKSdk.isLoggedIn()) {
            vkLoginIsStarted = true;
            VKSdk.login(getActivity(), USER_ACCESS_SCOPE);
        } else {
            tryVkShare();
        }
    }

    private void facebookShare() {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(meta.getUrl()))
                .setContentDescription(meta.getSdkContent())
                .build();

        // NATIVE mode asks the Facebook SDK to use the installed Facebook app's dialog.
        new ShareDialog(getActivity()).show(content, ShareDialog.Mode.NATIVE);
    }

    private void tryVkShare()
    {
        // Returns silently if the user is still not logged in, for example after cancelling the
        // login started by vkShare.
        if (!VKSdk.isLoggedIn())
        {
            return;
        }
        VKShareDialogBuilder builder = new VKShareDialogBuilder()
                .setText(meta.getSdkContent())
                .setAttachmentLink("", meta.getUrl());
        // The cast requires the host activity to be an AppCompatActivity.
        builder.show(((AppCompatActivity) getActivity()).getSupportFragmentManager(), null);
    }

    /**
     * Retries the share once per started login, clearing the flag first so later resumes do
     * nothing.
     */
    public void onResume()
    {
        if (vkLoginIsStarted)
        {
            vkLoginIsStarted = false;
            tryVkShare();
        }
    }

    /**
     * Builds a fresh ACTION_SEND text intent and pins it to the chosen package, so that app opens
     * directly instead of a system chooser.
     */
    private void share(int position) {
        Intent shareIntent = getIntent();
        shareIntent.putExtra(Intent.EXTRA_TEXT, meta.getIntentContent());
        shareIntent.setPackage(resolveInfoList.get(position).activityInfo.packageName);
        getContext().startActivity(shareIntent);
    }

    /**
     * Same action and type as the query in sortShareApp, so each queried app is one that handles
     * this intent.
     */
    private Intent getIntent() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        return shareIntent;
    }
}
