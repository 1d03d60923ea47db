package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Stand-in for Google+'s PlusOneButton (play-services-plus is not served): a plain "+1" button.
 * With no +1 service, a click hands the listener an intent that opens the page being +1'd.
 */
public class PlusOneButton extends FrameLayout {
    private final Button button;

    public PlusOneButton(Context context) {
        this(context, null);
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new Button(context);
        button.setText("+1");
        addView(button);
    }

    public void initialize(final String url, final OnPlusOneClickListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlusOneClick(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }
}
