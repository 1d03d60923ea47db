/*
 * Gives a dialog's window one fixed setup: cancelable, with a custom animation, no title bar,
 * resizing for the soft keyboard and a transparent background.
 */
package ru.zentevia.zhurnal.socials.mailru;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import ru.zentevia.zhurnal.R;

class DialogParams {

    private Dialog dialog;
    private Window window;

    protected DialogParams(Dialog dialog) {
        this.dialog = dialog;
        window = dialog.getWindow();
    }

    protected void set() {
        dialog.setCancelable(true);
        window.getAttributes().windowAnimations = R.style.login_dialog_animation;
        // A window feature can only be requested before the window's content is set, so set must
        // run before the dialog gets its view.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
