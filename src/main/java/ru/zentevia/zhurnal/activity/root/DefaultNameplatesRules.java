/*
 * Fixed list positions for each layout: phone portrait uses 1 to 4; phone landscape and tablet
 * portrait use 1, 8, 15, 22 (steps of 7); tablet landscape uses 1, 10, 17, 26 (steps of 9, 7, 9).
 * Each call builds a new fixed-size list.
 */
package ru.zentevia.zhurnal.activity.root;

import java.util.Arrays;
import java.util.List;

/**
 * Позиции наклеек в списке для разных раскладок
 */

public class DefaultNameplatesRules {

    static List<Integer> getDefaultPhoneNameplatesPositions() {
        return Arrays.asList(1, 2, 3, 4);
    }

    static List<Integer> getDefaultPhoneHorizontalNameplatesPositions() {
        return Arrays.asList(1, 8, 15, 22);
    }

    static List<Integer> getDefaultTabletNameplatesPositions() {
        return Arrays.asList(1, 8, 15, 22);
    }

    static List<Integer> getDefaultTabletHorizontalNameplatesPositions() {
        return Arrays.asList(1, 10, 17, 26);
    }
}
