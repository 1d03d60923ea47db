/*
 * Maps each favorites tab to its server type number and not-found string. The static map is filled
 * from values() at class load and lets a raw number such as 4 resolve back to PUBLICATION.
 */
package ru.zentevia.zhurnal.activity.favorite;

import androidx.collection.ArrayMap;

import ru.zentevia.zhurnal.R;

public enum FavoriteTopicType {
    ALL(1, R.string.favorites_not_found_all),
    MASTER_CLASS(3, R.string.favorites_not_found_master_class),
    PUBLICATION(4, R.string.favorite_not_found_publication);

    private final int type;
    private final int notFoundLabelId;

    private static final ArrayMap<Integer, FavoriteTopicType> map;

    static {
        map = new ArrayMap<>();

        for (FavoriteTopicType topicType : FavoriteTopicType.values()) {
            map.put(topicType.type, topicType);
        }
    }

    FavoriteTopicType(int type, int notFoundLabelId) {
        this.type = type;
        this.notFoundLabelId = notFoundLabelId;
    }

    public int getType() {
        return type;
    }

    public int getNotFoundLabelId() {
        return notFoundLabelId;
    }

    public static FavoriteTopicType getFavoriteTypeByNumber(int type){
        // Numbers with no entry, for example 2, fall back to ALL instead of returning null.
        return map.containsKey(type) ? map.get(type) : ALL;
    }
}
