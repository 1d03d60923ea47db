/*
 * Translates the server's numeric cost type into the string resource that labels a topic page's
 * price, through a table built once at class load.
 */
package ru.zentevia.zhurnal.activity.topic.page.types;

import androidx.collection.ArrayMap;

import ru.zentevia.zhurnal.R;

public enum TopicPageCostType {
    FREE(0, R.string.topic_page_cost_type_free),
    FIX_PRICE(1, R.string.topic_page_cost_type_fix_price),
    SPECIAL_CONDITIONS(2, R.string.topic_page_cost_type_special_conditions);

    /**
     * Filled by the static block below, which runs after all constants exist and before any lookup
     * can be made.
     */
    private static ArrayMap<Integer, TopicPageCostType> list = new ArrayMap<Integer, TopicPageCostType>();

    static {
        for (TopicPageCostType cost : TopicPageCostType.values()) {
            list.put(cost.costType, cost);
        }
    }

    private final int costType;
    private final int costTypeId;

    TopicPageCostType(int costType, int id) {
        this.costType = costType;
        costTypeId = id;
    }

    public int getCostType() {
        return costType;
    }

    public int getCostTypeId() {
        return costTypeId;
    }

    /**
     * Unknown server values such as 3 or -1 return 0 rather than a resource id.
     */
    public static int getCostTypeIdByServerType(int type) {
        return list.containsKey(type) ? list.get(type).getCostTypeId() : 0;
    }

}
