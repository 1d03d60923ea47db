/*
 * Maps a user's gender code to the string resource for a reply label. A static initializer builds
 * a lookup map from the enum's codes.
 */
package ru.zentevia.zhurnal.activity.comments;

import androidx.collection.ArrayMap;

import ru.zentevia.zhurnal.R;

enum CommentSex {

    MEN("m", R.string.comment_replay_by_men),
    WOMEN("w", R.string.comment_replay_by_women);

    /**
     * Filled once in the static block; keys are the codes "m" and "w".
     */
    private static ArrayMap<String, CommentSex> list = new ArrayMap<>();

    static {
        for (CommentSex sex : values()) {
            list.put(sex.genderCode, sex);
        }
    }

    private String genderCode;
    private int id;

    CommentSex(final String genderCode, final int id) {
        this.genderCode = genderCode;
        this.id = id;
    }

    protected static int getValue(final String genderCode) {
        // For example, "w" gives comment_replay_by_women, while null or any unknown code gives
        // comment_replay_without_sex.
        return list.containsKey(genderCode)
                ? list.get(genderCode).id
                : R.string.comment_replay_without_sex;
    }

}
