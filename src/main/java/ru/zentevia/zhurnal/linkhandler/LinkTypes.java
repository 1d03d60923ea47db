/*
 * Turns a resolved link's integer type into the fragment that should show it. Each constant
 * carries its type code and builds its fragment from the link's parameters through LinkUtils. A
 * static table keyed by code supports isValidLinkType and get. Callers check validity first,
 * because get returns null for an unknown code such as 6.
 */
package ru.zentevia.zhurnal.linkhandler;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.List;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.activity.profile.OwnProfileFragment;
import ru.zentevia.zhurnal.activity.profile.ProfileFragment;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.server.entities.links.EntityLinkType;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;

public enum LinkTypes {
  MASTER_PROFILE(4) {
    @Override
    public RichFragment getFragment(EntityLinkType data) {
      long userId = LinkUtils.getProfileUserId(data);
      // Compares the link's user id with the stored current user id: equal ids give
      // OwnProfileFragment, different ones give ProfileFragment.
      return User.getUserId() != userId ?  new ProfileFragment(userId) : new OwnProfileFragment(userId);
    }
  },
  MASTER_SHOP(5) {
    @Override
    public RichFragment getFragment(EntityLinkType data) {
      long userId = LinkUtils.getProfileUserId(data);
      return User.getUserId() != userId ?  new ProfileFragment(userId) : new OwnProfileFragment(userId);
    }
  },
  TOPIC_PAGE(8) {
    @Override
    public RichFragment getFragment(EntityLinkType data) {
      EntityListTopic topic = new EntityListTopic();
      topic.setTopicId(LinkUtils.getTopicPageId(data));
      topic.setContentType(LinkUtils.getTopicPageContentType(data));
      // The viewer takes a list of topics. Here it holds one stub topic with only an id and
      // content type, each 0 if the link lacks it.
      List list = Collections.singletonList(topic);
      return new TopicViewerFragment(list);
    }
  };

  private static final ArrayMap<Integer, LinkTypes> map = new ArrayMap<>();

  static {
    for (LinkTypes currentLinkType : LinkTypes.values()) {
      map.put(currentLinkType.linkType, currentLinkType);
    }
  }

  private final int linkType;

  LinkTypes(int linkType) {
    this.linkType = linkType;
  }

  public static boolean isValidLinkType(int type) {
    return map.containsKey(type);
  }

  public static LinkTypes get(int type) {
    return map.get(type);
  }

  public abstract RichFragment getFragment(EntityLinkType data);
}
