package com.pinterest.pinit;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Pinterest's PinIt (its jar is not served). doPinIt hands the pin's description,
 * page link and image link to the Pinterest app as a plain-text share.
 */
public class PinIt {
    private static final String PINTEREST_PACKAGE = "com.pinterest";

    private static String partnerId;

    private String url;
    private String imageUrl;
    private String description;

    public static void setPartnerId(String id) {
        partnerId = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void doPinIt(Context context) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{description, url, imageUrl}) {
            if (part != null) {
                text.append(text.length() == 0 ? "" : "\n").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setPackage(PINTEREST_PACKAGE);
        context.startActivity(intent);
    }
}
