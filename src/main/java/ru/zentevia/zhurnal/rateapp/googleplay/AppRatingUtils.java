/*
 * Schedules the rate-the-app dialog on a Handler and builds it only when the delay expires. The
 * dialog offers a cancel button and an assess button, and their clicks go to a Listener.
 * showDialog and showLastDialog differ only in the cancel button's title. The remaining static
 * helpers read persisted Rating timestamps to decide timing: whole days since the last show, and
 * whether a day has passed since the last access request. Other helpers open the app's store page
 * and check whether the store package is installed.
 */
package ru.zentevia.zhurnal.rateapp.googleplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.persisted.Rating;

/**
 * Для отображения диалога оценивания приложения в Google Play.
 */
public class AppRatingUtils
{
    /**
     * Created during class initialization with no explicit Looper, so posted runnables run on the
     * Looper of the thread that first loads this class, and every dialog is built there.
     */
    private static Handler handler = new Handler();

    /**
     * Задержка в милисекундах перед отображением диалога оценивания.
     */
    public static final int DELAY_MILLIS = 1000;

    /**
     * Интерфейс для событий, связанных с диалогом.
     */
    public interface Listener
    {
        /**
         * Событие нажатия на кнопку отмены.
         */
        void onCancelButtonClick();
        /**
         * Событие нажатия на кнопку Оценить.
         */
        void onAssessButtonClick();
    }

    /**
     * Uses DELAY_MILLIS, so the dialog appears about one second after the call.
     */
    public static void showDialog(Activity owner, Listener listener)
    {
        showDialog(owner, listener, DELAY_MILLIS);
    }

    /**
     * The dialog is built when the delay expires, not now. If owner is finishing by then, nothing is
     * shown and the listener is not called.
     */
    public static void showDialog(final Activity owner, final Listener listener, long delayMillis)
    {
        // The owner check runs inside the runnable because the Activity may have started finishing
        // during the delay.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (owner == null || owner.isFinishing())
                    return;

                AlertDialog dialog = new AlertDialog.Builder(owner).create();

                // Back press or an outside tap cancels the dialog, and the cancel listener below
                // reports it as the same callback as the cancel button.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                dialog.setView(inflateDialog(dialog, owner, listener,
                        R.string.app_rating_later_button_title));

                // Button clicks close the dialog with dismiss(), which does not fire
                // OnCancelListener, so each way of closing calls onCancelButtonClick at most once.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialogInterface)
                    {
                        listener.onCancelButtonClick();
                    }
                });

                dialog.show();
            }
        }, delayMillis);
    }

    public static void showLastDialog(Activity owner, Listener listener)
    {
        showLastDialog(owner, listener, DELAY_MILLIS);
    }

    /**
     * Same flow as showDialog, except the cancel button shows app_rating_not_show_button_title;
     * ThirdRatingDialogHandler uses this variant.
     */
    public static void showLastDialog(final Activity owner, final Listener listener, long delayMillis)
    {
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (owner == null || owner.isFinishing())
                    return;

                AlertDialog dialog = new AlertDialog.Builder(owner).create();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                dialog.setView(inflateDialog(dialog, owner, listener,
                        R.string.app_rating_not_show_button_title));

                dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialogInterface)
                    {
                        listener.onCancelButtonClick();
                    }
                });

                dialog.show();
            }
        }, delayMillis);
    }

    /**
     * Inflates the layout and wires both buttons to one click listener that dispatches by view id.
     * The dialog is passed in so a click can dismiss it after notifying the listener; clicks from
     * views with other ids are ignored.
     */
    private static View inflateDialog(
            final AlertDialog dialog,
            Activity owner,
            final Listener listener,
            int cancelButtonTitleId)
    {
        View.OnClickListener clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                switch (view.getId())
                {
                    case R.id.button_later:
                        // The listener is notified before dismiss, so it runs while the dialog is
                        // still on screen.
                        listener.onCancelButtonClick();
                        dialog.dismiss();
                        break;
                    case R.id.button_assess:
                        listener.onAssessButtonClick();
                        dialog.dismiss();
                        break;
                }
            }
        };

        View dialogView = owner.getLayoutInflater().inflate(R.layout.google_play_rating_dialog, null);

        TextView laterButton = dialogView.findViewById(R.id.button_later);
        // Only the cancel button's text varies between the two variants; the assess button keeps
        // the text from its layout.
        laterButton.setText(cancelButtonTitleId);
        laterButton.setOnClickListener(clickListener);

        TextView assessButtonTitle = dialogView.findViewById(R.id.button_assess);
        assessButtonTitle.setOnClickListener(clickListener);

        return dialogView;
    }

    /**
     * Получить количество суток, которые прошли после последнего отображения диалога оценки приложения.
     */
    public static long getTotalDaysAfterShow()
    {
        // A stored value of 0 counts as never shown and is replaced with now. The first call
        // therefore returns 0 days, and the 7-day wait of the second and third handlers starts
        // from that call.
        if(Rating.getLastShowGooglePlay() == 0)
            Rating.saveLastShowGooglePlay(System.currentTimeMillis());

        long diff = System.currentTimeMillis() - Rating.getLastShowGooglePlay();
        // A negative difference, with the stored time ahead of the clock, is clamped to 0 days.
        long time = diff >= 0 ? diff : 0;

        // toDays truncates: 8 days 23 hours gives 8, so a check of "> 7" needs at least 8 full
        // days.
        return TimeUnit.MILLISECONDS.toDays(time);
    }

    public static void openAppPageInGooglePlay(Activity owner)
    {
        Uri uri = Uri.parse("market://details?id=" + owner.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        owner.startActivity(intent);
    }

    /**
     * Можно ли показать диалог: с последнего запроса разрешения у сервера прошло больше суток.
     */
    public static boolean isAccessRatingAvailable()
    {
        long lastRequestAccessTime = Rating.getLastRequestAccessTimeForGooglePlay();

        // Needs strictly more than 86,400,000 ms: a request stamped at T allows a new one only
        // after T + 86,400,000. The handlers' error paths move the stamp back one day, so this
        // becomes true again immediately.
        return (System.currentTimeMillis() - lastRequestAccessTime) > getOneDayMillis();
    }

    public static long getOneDayMillis()
    {
        return TimeUnit.DAYS.toMillis(1);
    }

    public static long getOneMinutesMillis()
    {
        return TimeUnit.MINUTES.toMillis(1);
    }

    private static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";

    /**
     * Returns true when any installed package has the store's package name. Any exception while
     * listing packages, including one from a null owner, yields false.
     */
    public static boolean isGooglePlayInstall(Activity owner)
    {
        try
        {
            List<PackageInfo> installedPackages = owner.getPackageManager()
                    .getInstalledPackages(PackageManager.GET_ACTIVITIES);

            for (PackageInfo installedPackage : installedPackages)
                if (installedPackage.packageName.equals(GOOGLE_PLAY_PACKAGE_NAME))
                    return true;
        }
        catch (Exception e) { }

        return false;
    }
}
