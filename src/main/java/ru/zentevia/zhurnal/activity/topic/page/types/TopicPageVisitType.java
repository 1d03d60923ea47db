/*
 * Converts the server's attendance flag, 1 for webinar and 0 for in-person, into the string
 * resource that names it, through a table built at class load.
 */
package ru.zentevia.zhurnal.activity.topic.page.types;

import androidx.collection.ArrayMap;

import ru.zentevia.zhurnal.R;

public enum TopicPageVisitType {
    WEBINAR(1, R.string.topic_page_visit_type_webinar),
    FULL_TIME(0, R.string.topic_page_visit_type_full_time);

    private static ArrayMap<Integer, TopicPageVisitType> list = new ArrayMap<>();

    static {
        for (TopicPageVisitType visit : TopicPageVisitType.values()) {
            list.put(visit.type, visit);
        }
    }

    private final int type;
    private final int typeId;
    TopicPageVisitType(int type, int typeId) {
        this.type = type;
        this.typeId = typeId;
    }

    public int getType() {
        return type;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * Any other value, such as 2, returns 0 instead of a resource id.
     */
    public static int getVisitTypeIdByInt(int type) {
        return list.containsKey(type) ? list.get(type).getTypeId() : 0;
    }
}
