/*
 * Maps a server rubric id to the string resource for a blog subtitle, using a lookup table filled
 * once from the constants when the enum is loaded.
 */
package ru.zentevia.zhurnal.activity.topic.page.types;

import androidx.collection.ArrayMap;

import ru.zentevia.zhurnal.R;

public enum BlogSubTitleType {
    SHOP_NEWS(81, R.string.blog_subtitle_shop_news),
    PERSONAL_RECORDS(82, R.string.blog_subtitle_personal_records),
    PROMOTIONS_AND_SALES(83, R.string.blog_subtitle_promotions_and_sales);

    /**
     * Keyed by rubric id, so each constant needs a distinct rubric id or a later one would replace
     * an earlier one in the table.
     */
    private static ArrayMap<Integer, BlogSubTitleType> list = new ArrayMap<Integer, BlogSubTitleType>();

    static {
        for (BlogSubTitleType type : BlogSubTitleType.values()) {
            list.put(type.rubricId, type);
        }
    }

    private final int rubricId;
    private final int subTitleId;

    BlogSubTitleType(int rubricId, int id) {
        this.rubricId = rubricId;
        subTitleId = id;
    }

    public int getSubTitleId() {
        return subTitleId;
    }

    /**
     * An unknown rubric gives 0: 80 returns 0, while 82 returns the personal-records string.
     */
    public static int getSubtitleIdByRubricId(int rubricId) {
        return list.containsKey(rubricId) ? list.get(rubricId).getSubTitleId() : 0;
    }
}
