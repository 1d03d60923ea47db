/*
 * Reads named parameters out of a resolved link, whose params are lists holding a name followed by
 * a value. Each getter returns the first pair whose name matches, parsed as a number, and returns
 * 0 when none matches. A non-numeric value makes the parse throw NumberFormatException.
 */
package ru.zentevia.zhurnal.linkhandler;

import java.util.List;

import ru.zentevia.zhurnal.server.entities.links.EntityLinkType;

public class LinkUtils {
  public static long getProfileUserId(EntityLinkType linkType) {
    for (List<String> currentParams : linkType.getParams()) {
      if (currentParams.get(0).equals("user_id")) {
        return Long.parseLong(currentParams.get(1));
      }
    }
    return 0;
  }

  public static long getTopicPageId(EntityLinkType linkType) {
    for (List<String> currentParams : linkType.getParams()) {
      if (currentParams.get(0).equals("topic_id")) {
        return Long.parseLong(currentParams.get(1));
      }
    }
    return 0;
  }

  public static int getTopicPageContentType(EntityLinkType linkType) {
    for (List<String> currentParams : linkType.getParams()) {
      if (currentParams.get(0).equals("content_type")) {
        return Integer.parseInt(currentParams.get(1));
      }
    }
    return 0;
  }
}
