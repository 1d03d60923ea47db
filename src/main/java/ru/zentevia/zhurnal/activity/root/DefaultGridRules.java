/*
 * Static tables of layout rules for a grid: one per device and orientation, plus a promotion
 * variant. They are built from chained view-type constants and fixed margin sets. Each rule is a
 * GridItem made of a number, a view type and a Margins of four dimension resources. In every table
 * the number 2 goes with ITEM_TYPE_2, and 1 goes with ITEM_TYPE_1 or ITEM_TYPE_3. Each getter
 * builds a new fixed-size list on every call, so callers cannot add or remove entries.
 */
package ru.zentevia.zhurnal.activity.root;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.utils.ComplexType;

/**
 * Класс правил лейаутов для сеток с разным количеством колонок
 */

class DefaultGridRules {

    /**
     * The view types form a chain: each one is computed from the one before, starting at
     * ComplexType.getIdentityRealType, so their textual order is also their initialization order.
     */
    static final int ITEM_TYPE_HEADER = ComplexType.getIdentityRealType();
    static final int ITEM_TYPE_1 = ComplexType.increaseRealType(ITEM_TYPE_HEADER);
    static final int ITEM_TYPE_2 = ComplexType.increaseRealType(ITEM_TYPE_1);
    static final int ITEM_TYPE_3 = ComplexType.increaseRealType(ITEM_TYPE_2);

    static final int ITEM_TYPE_FOOTER_PADDING = ComplexType.increaseRealType(ITEM_TYPE_3);
    static final int ITEM_TYPE_FOOTER_PROGRESS = ComplexType.increaseRealType(ITEM_TYPE_FOOTER_PADDING);

    /**
     * Margin sets hold dimension resource ids, not pixels. They become pixels only when read, as
     * GridItemDividerDecoration does with getDimensionPixelOffset.
     */
    private static final GridItem.Margins MARGINS_SET_1 =
            new GridItem.Margins(R.dimen.size_16dp, R.dimen.size_24dp, R.dimen.size_24dp, R.dimen.size_0dp);
    /**
     * SET_2 and SET_3 hold the same values with the second and third swapped (24/8 against 8/24),
     * and the tables alternate them for consecutive entries.
     */
    private static final GridItem.Margins MARGINS_SET_2 =
            new GridItem.Margins(R.dimen.size_16dp, R.dimen.size_24dp, R.dimen.size_8dp, R.dimen.size_0dp);
    private static final GridItem.Margins MARGINS_SET_3 =
            new GridItem.Margins(R.dimen.size_16dp, R.dimen.size_8dp, R.dimen.size_24dp, R.dimen.size_0dp);
    /**
     * SET_4 uses 8 for both middle values. In the tablet landscape table it sits between SET_2 and
     * SET_3 in each run of three single entries.
     */
    private static final GridItem.Margins MARGINS_SET_4 =
            new GridItem.Margins(R.dimen.size_16dp, R.dimen.size_8dp, R.dimen.size_8dp, R.dimen.size_0dp);
    private static final GridItem.Margins MARGINS_SET_5 =
            new GridItem.Margins(R.dimen.size_4dp, R.dimen.size_8dp, R.dimen.size_8dp, R.dimen.size_4dp);
    /**
     * Package-visible, unlike the other sets, with all four values size_0dp.
     */
    static final GridItem.Margins MARGINS_SET_0 =
            new GridItem.Margins(R.dimen.size_0dp, R.dimen.size_0dp, R.dimen.size_0dp, R.dimen.size_0dp);

    static List<GridItem> getDefaultPhoneRules() {
        // One rule, ITEM_TYPE_1 with SET_5; singletonList is immutable.
        return Collections.singletonList(
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_5)
        );
    }

    static List<GridItem> getDefaultPhoneHorizontalRules() {
        // Seven rules: one 2 entry, then six 1 entries alternating SET_2 and SET_3. The first
        // arguments sum to 8.
        return Arrays.asList(
                new GridItem(2, ITEM_TYPE_2, MARGINS_SET_1),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_2),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_3),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_2),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_3),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_2),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_3)
        );
    }

    static List<GridItem> getDefaultTabletRules() {
        // The same seven rules as getDefaultPhoneHorizontalRules, entry for entry, but in a
        // separate list instance.
        return Arrays.asList(
                new GridItem(2, ITEM_TYPE_2, MARGINS_SET_1),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_2),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_3),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_2),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_3),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_2),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_3)
        );
    }

    static List<GridItem> getDefaultTabletHorizontalRules() {
        // Sixteen rules whose first arguments sum to 18: 2+1, then 1+1+1 twice, then 1+2, then
        // 1+1+1 twice, which is six runs that each add up to 3.
        return Arrays.asList(
                new GridItem(2, ITEM_TYPE_2, MARGINS_SET_2),
                new GridItem(1, ITEM_TYPE_3, MARGINS_SET_3),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_2),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_4),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_3),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_2),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_4),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_3),
                new GridItem(1, ITEM_TYPE_3, MARGINS_SET_2),
                new GridItem(2, ITEM_TYPE_2, MARGINS_SET_3),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_2),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_4),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_3),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_2),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_4),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_3)
        );
    }

    static List<GridItem> getPromotionTabletHorizontalRules() {
        // Three single ITEM_TYPE_1 rules that use the SET_2, SET_4, SET_3 order from the tablet
        // landscape runs.
        return Arrays.asList(
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_2),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_4),
                new GridItem(1, ITEM_TYPE_1, MARGINS_SET_3)
        );
    }

}
