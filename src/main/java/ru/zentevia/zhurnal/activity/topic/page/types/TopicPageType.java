/*
 * Maps a server topic type to a page kind that supplies its title string and, for three kinds,
 * builds an extra header block on the topic page. The master-class and both announcement constants
 * override buildHeader to run a creator over the page content and keep the text views it returns,
 * which getInfosTextViewList then hands back. Every other kind adds nothing to the header and
 * returns a new empty list. Lookups go through a table filled once at class load.
 */
package ru.zentevia.zhurnal.activity.topic.page.types;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.topic.page.additional.AnnouncementExhibitionCreator;
import ru.zentevia.zhurnal.activity.topic.page.additional.AnnouncementMasterClassCreator;
import ru.zentevia.zhurnal.activity.topic.page.additional.MasterClassCreator;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopicInfo;

public enum TopicPageType {
    BLOG(1, R.string.topic_page_title_blog),
    MASTER_CLASS(2, R.string.topic_page_title_master_class) {
        // Held on the enum constant itself, so there is one list for the whole app: each
        // buildHeader call replaces it, and it stays null until the first call.
        private List<TextView> list;
        @Override
        public void buildHeader(MainActivity activity, LinearLayout parent, TextView seeAll, EntityTopicInfo info) {
            list = new MasterClassCreator(activity, parent, seeAll, info).getTextViewList();
        }

        @Override
        public List<TextView> getInfosTextViewList() {
            return list;
        }
    },
    PUBLISH(3, R.string.topic_page_title_publish),
    ANNOUNCEMENT_MASTER_CLASS(4, R.string.topic_page_title_announcement_master_class) {
        // Same sharing as the master-class list: each buildHeader call replaces it, and it is null
        // until then.
        private List<TextView> textViews;

        @Override
        public void buildHeader(MainActivity activity, LinearLayout content, TextView showAll, EntityTopicInfo data) {
            textViews = new AnnouncementMasterClassCreator(activity, content, showAll, data)
                    .getTextViewList();
        }

        @Override
        public List<TextView> getInfosTextViewList() {
            return textViews;
        }
    },
    ANNOUNCEMENT_EXHIBITION(5, R.string.topic_page_title_announcement_exhibition) {
        private List<TextView> textViews;

        @Override
        public void buildHeader(MainActivity activity, LinearLayout content, TextView showAll, EntityTopicInfo data) {
            textViews = new AnnouncementExhibitionCreator(activity, content, showAll, data).getTextViewList();
        }

        @Override
        public List<TextView> getInfosTextViewList() {
            return textViews;
        }
    },
    /**
     * Types 6 to 10 all share the news title resource.
     */
    EVENT(6, R.string.topic_page_title_news),
    EDITORIAL(7, R.string.topic_page_title_news),
    DIRECTORY(8, R.string.topic_page_title_news),
    COMMUNITY(9, R.string.topic_page_title_news),
    COMPANY_BLOG(10, R.string.topic_page_title_news),
    /**
     * Fallback for unmatched types in getTitleIdByInt; the value -1 is also in the table, so
     * getTypeByInt(-1) returns it too.
     */
    UNKNOWN(-1, R.string.empty_label);

    private static ArrayMap<Integer, TopicPageType> list = new ArrayMap<Integer, TopicPageType>();

    static {
        for (TopicPageType pageType : TopicPageType.values()) {
            list.put(pageType.type, pageType);
        }
    }

    private final int type;
    private final int titleId;
    TopicPageType(int id, int titlePrId) {
        type = id;
        titleId = titlePrId;
    }

    public int getType() {
        return type;
    }

    public int getTitleId() {
        return titleId;
    }

    /**
     * Unmatched values fall back to BLOG, so 42 gives BLOG, whereas getTitleIdByInt(42) falls back
     * to UNKNOWN and its empty label.
     */
    public static TopicPageType getTypeByInt(int type) {
        return list.containsKey(type) ? list.get(type) : BLOG;
    }

    public static int getTitleIdByInt(int type) {
        TopicPageType pageType = list.containsKey(type) ? list.get(type) : UNKNOWN;
        return pageType.getTitleId();
    }

    /**
     * Default for kinds without an extra header: the content is left unchanged.
     */
    public void buildHeader(MainActivity activity, LinearLayout content, TextView showAll, EntityTopicInfo data) {
        /*NOP*/
    }

    /**
     * Returns a new empty list on each call, never null.
     */
    public List<TextView> getInfosTextViewList() {
        return new ArrayList<>();
    }
}
