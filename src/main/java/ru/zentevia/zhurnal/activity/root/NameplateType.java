/*
 * Lists the nameplate kinds, each linking a numeric type code to a color resource and a title
 * string resource, with OTHER as the transparent fallback that has an empty label.
 */
package ru.zentevia.zhurnal.activity.root;

import ru.zentevia.zhurnal.R;

enum NameplateType {
    MOST_POPULAR_TOPIC(1, R.color.nameplates_color_1, R.string.most_popular),
    MOST_TALK_ABOUT_TOPIC(2, R.color.nameplates_color_2, R.string.most_discussed),
    MOST_INTERESTING_TOPIC(3, R.color.nameplates_color_3, R.string.most_interesting),
    MOST_READABLE_TOPIC(4, R.color.nameplates_color_4, R.string.most_readable),
    OTHER(-1, android.R.color.transparent, R.string.empty_label);

    private int type;
    private int colorId;
    private int titleId;

    NameplateType(int type, int colorId, int titleId) {
        this.type = type;
        this.colorId = colorId;
        this.titleId = titleId;
    }

    public int getType() {
        return type;
    }

    public int getColorId() {
        return colorId;
    }

    public int getTitleId() {
        return titleId;
    }

    /**
     * Linear scan over values(). An unmatched code, and also -1, yields OTHER, so the result is
     * never null.
     */
    public static NameplateType getNameplateByInt(int type){
        for (NameplateType nameplate: NameplateType.values()) {
            if(nameplate.getType()==type)
                return nameplate;
        }
        return OTHER;
    }
}
