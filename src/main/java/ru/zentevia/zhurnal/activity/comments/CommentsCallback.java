/*
 * Declares the calls the comments screen answers: loading or updating comment data, stopping the
 * progress indicator after an error, and appending or editing a single comment at a given
 * position.
 */
package ru.zentevia.zhurnal.activity.comments;

import ru.zentevia.zhurnal.server.entities.comments.EntityAppendComment;
import ru.zentevia.zhurnal.server.entities.comments.EntityCommentData;

interface CommentsCallback {

    void loadComments(EntityCommentData data, boolean resetAdapter, boolean progress);

    void stopProgressOnError();

    void updateComments(EntityCommentData data, boolean moveToCreatingComment);

    void addItem(EntityAppendComment entity);

    void editComment(EntityAppendComment entityAppendComment, int position);
}
