/*
 * Constant VK access scopes and FB permission names. FB_PERMISSIONS is fixed-size, so add or
 * remove throws UnsupportedOperationException.
 */
package ru.zentevia.zhurnal.socials;

import java.util.Arrays;
import java.util.List;

public class SocialConfig {
    public static final String[] VK_ACCESS_SCOPE = new String[]{
            "photos",
            "nohttps",
            "wall",
            "offline",
            "groups"
    };

    public static final List<String> FB_PERMISSIONS = Arrays.asList("manage_pages", "publish_pages");
}
