/*
 * Turns a numeric difficulty level from 1 to 5 into the string resource that names it, via a table
 * filled once from the constants at class load.
 */
package ru.zentevia.zhurnal.activity.topic.page.types;

import androidx.collection.ArrayMap;

import ru.zentevia.zhurnal.R;

public enum  TopicPageDifficulty {
    LOW(1, R.string.topic_page_difficulty_low),
    BELOW_AVERAGE(2, R.string.topic_page_difficulty_below_average),
    MEDIUM(3, R.string.topic_page_difficulty_medium),
    ABOVE_AVERAGE(4, R.string.topic_page_difficulty_above_average),
    HIGH(5, R.string.topic_page_difficulty_high);

    /**
     * The static block fills this table after the constants are built, so every level is present
     * before the first lookup.
     */
    private static ArrayMap<Integer, TopicPageDifficulty> list = new ArrayMap<Integer, TopicPageDifficulty>();

    static {
        for (TopicPageDifficulty difficulty : TopicPageDifficulty.values()) {
            list.put(difficulty.difficultyLevel, difficulty);
        }
    }

    private final int difficultyLevel;
    private final int difficultyId;

    TopicPageDifficulty(int level, int id) {
        difficultyLevel = level;
        difficultyId = id;
    }

    public int getDifficultyId() {
        return difficultyId;
    }

    /**
     * Levels outside 1 to 5, such as 0 or 6, return 0 rather than a resource id.
     */
    public static int getDifficultyIdByLevel(int level) {
        return list.containsKey(level) ? list.get(level).getDifficultyId() : 0;
    }
}
