/*
 * Drives the comment list screen: a reversed RecyclerView with CommentsAdapter, paging, menus and
 * visibility states. Scrolling to within UPDATE_POINT rows of the end asks the listener for more.
 * That request is gated by canUpdate, which loadComments and updateComments set from
 * limitIsReached. Tapping a row builds a CommentsMenuHandler menu whose actions, like avatar taps,
 * go to CommentsListener. The class also switches between the progress overlay, the empty stub and
 * the list, adds just-sent comments and applies edits in place.
 */
package ru.zentevia.zhurnal.activity.comments;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import ru.zentevia.zhurnal.App;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.persisted.User;
import ru.zentevia.zhurnal.server.entities.comments.EntityAppendComment;
import ru.zentevia.zhurnal.server.entities.comments.EntityCommentData;
import ru.zentevia.zhurnal.server.entities.comments.EntityCommentItem;
import ru.zentevia.zhurnal.views.ListViewDecorator;

public class Comments {

    /**
     * Paging threshold: with 30 items, the request fires once the last visible position reaches
     * 20.
     */
    private static final int UPDATE_POINT = 10;

    private final MainActivity owner;
    private final View root;

    private RecyclerView recyclerView;
    private CommentsAdapter adapter;
    private CommentsMenuHandler commentsMenuHandler;
    private LinearLayoutManager layoutManager;
    private final CommentsListener listener;

    /**
     * Stays false until a load reports that more pages exist. It is cleared when a request fires,
     * so a burst of scroll events triggers only one request until the next load sets it again.
     */
    private boolean canUpdate = false;

    public interface CommentsListener {

        void onEditItemClick(EntityCommentItem comment, int position);

        void onDeleteItemClick(long commentId);

        void onAgreeClick(long commentId);

        void onAnswerItemClick(long commentId, String toUserName);

        void onScrolledUp();

        void onAvatarClick(EntityCommentItem entityCommentItem);

        void onNeedOpenKeyboard();
    }

    protected Comments(MainActivity owner, View view, long topicId, CommentsListener commentsListener) {
        this.owner = owner;
        this.root = view;
        this.listener = commentsListener;
        init(topicId);
    }

    private void init(long topicId) {
        // The overlay stays visible until a load result arrives or stopProgressOnError hides it.
        root.findViewById(R.id.progress_overlay).setVisibility(View.VISIBLE);
        recyclerView = root.findViewById(R.id.comments_recycler_view);
        recyclerView.addItemDecoration(new ListViewDecorator(owner.getResources(), true));
        layoutManager = new LinearLayoutManager(owner);
        // A reversed layout puts position 0 at the bottom and higher positions above it. Reaching
        // the end of the list therefore means scrolling up, and new comments are brought into view
        // with smoothScrollToPosition(0).
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommentsAdapter();
        // The rows read the injected theme on their first bind.
        ((App) owner.getApplication()).getAppThemeComponent().inject(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                checkPosition();
            }
        });

        // The lambdas return Unit.INSTANCE because the adapter and the menu take Kotlin function
        // types. Each menu entry goes to the listener.
        commentsMenuHandler = new CommentsMenuHandler(owner, topicId,
                (commentId, toUserName) -> {
                    listener.onAnswerItemClick(commentId, toUserName);
                    return Unit.INSTANCE;
                },
                item -> {
                    listener.onAgreeClick(item.getCommentId());
                    return Unit.INSTANCE;
                },
                item -> {
                    listener.onDeleteItemClick(item.getCommentId());
                    return Unit.INSTANCE;
                },
                item -> {
                    // The position is looked up from the item at tap time and later passed back
                    // into editComment.
                    listener.onEditItemClick(item, adapter.getItemPosition(item));
                    return Unit.INSTANCE;
                });

        adapter.setOnItemClick(entityCommentItem -> {
            // A row tap opens the context menu built for that comment.
            commentsMenuHandler.build(entityCommentItem);
            return Unit.INSTANCE;
        });

        adapter.setOnAvatarClick(entityCommentItem -> {
            listener.onAvatarClick(entityCommentItem);
            return Unit.INSTANCE;
        });
    }

    private void checkPosition() {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // Both the threshold and canUpdate must hold; after a request fires, canUpdate stays false
        // until setLoadingPermissions runs again.
        if ((lastVisibleItemPosition >= adapter.getItemCount() - UPDATE_POINT) && canUpdate) {
            // Cleared before notifying, so scroll callbacks that arrive while the request is
            // pending do not repeat it.
            canUpdate = false;
            listener.onScrolledUp();
        }
    }

    public void loadComments(final EntityCommentData entityCommentData,
                             final boolean limitIsReached, final boolean firstRun) {
        setLoadingPermissions(limitIsReached);
        // Appends the page to the rows already shown.
        adapter.addAll(entityCommentData.getEntityComment().getComment());
        showOrStopComments(limitIsReached);
        if (firstRun) {
            // Runs only on the first load, so later pages never reopen the keyboard.
            openKeyboardIfTotalItemLessVisibleCount(entityCommentData.getEntityComment().getTotalCount());
        }
    }

    private void openKeyboardIfTotalItemLessVisibleCount(final int totalFound) {

        // Posted so the check runs after the current pass, once the new rows have had a chance to
        // be laid out and the visible positions are meaningful.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                final int firstVisibleCompletelyItem = layoutManager.findFirstVisibleItemPosition();
                final int lastVisibleCompletelyItem = layoutManager.findLastVisibleItemPosition();
                // This is last minus first, one less than the number of visible rows: rows 0 to 4
                // give 4, so the keyboard opens when totalFound is 4.
                final int visibleCount = lastVisibleCompletelyItem - firstVisibleCompletelyItem;
                if (totalFound == visibleCount) {
                    listener.onNeedOpenKeyboard();
                }
            }
        });
    }

    public void updateComments(final EntityCommentData entityCommentData,
                               final boolean limitIsReached) {
        // Scrolls to the newest comment before the list content is replaced.
        recyclerView.smoothScrollToPosition(0);
        setLoadingPermissions(limitIsReached);
        // Replaces the list instead of appending, unlike loadComments.
        adapter.updateComments(entityCommentData.getEntityComment().getComment());
        showOrStopComments(limitIsReached);
    }

    private void setLoadingPermissions(boolean limitIsReached) {
        if (limitIsReached) {
            canUpdate = false;
            adapter.showBottomProgress(false);
        } else {
            canUpdate = true;
            adapter.showBottomProgress(true);
        }
    }

    private void showOrStopComments(boolean limitIsReached) {
        // The empty stub appears only when nothing is loaded and no further page exists; an empty
        // list with more pages pending still shows the list.
        if (adapter.isEmpty() && limitIsReached) {
            showNotFoundMessages();
        } else {
            showComments();
        }
    }

    public void addItem(final EntityAppendComment entityAppendComment) {

        showComments();
        // The new comment goes in at position 0, the bottom of the reversed list, which is where
        // the scroll goes.
        adapter.addItem(createSentComment(entityAppendComment));
        recyclerView.smoothScrollToPosition(0);

    }

    public void editComment(EntityAppendComment entityEditedComment, int position) {

        // Uses the position captured in onEditItemClick; the item is changed in place and only
        // that row is rebound.
        EntityCommentItem item = adapter.getItemByPosition(position);
        item.setCommentText(entityEditedComment.getCommentText());
        adapter.notifyItemChanged(position);

    }

    private void showNotFoundMessages() {
        recyclerView.setVisibility(View.GONE);
        root.findViewById(R.id.progress_overlay).setVisibility(View.GONE);
        root.findViewById(R.id.comments_not_found_stub_text).setVisibility(View.VISIBLE);
        root.findViewById(R.id.comments_send_panel).setVisibility(View.VISIBLE);
    }

    private void showComments() {
        recyclerView.setVisibility(View.VISIBLE);
        root.findViewById(R.id.progress_overlay).setVisibility(View.GONE);
        root.findViewById(R.id.comments_send_panel).setVisibility(View.VISIBLE);
        root.findViewById(R.id.comments_not_found_stub_text).setVisibility(View.GONE);

    }

    /**
     * Only the overlay is hidden; the visibility of the list, the stub and the send panel is left
     * unchanged.
     */
    public void stopProgressOnError() {
        root.findViewById(R.id.progress_overlay).setVisibility(View.GONE);
    }

    private EntityCommentItem createSentComment(final EntityAppendComment entityAppendComment) {
        EntityCommentItem item = new EntityCommentItem();
        item.setCommentId(entityAppendComment.getCommentId());
        item.setAgreeCount(entityAppendComment.getAgreeCount());
        item.setAgreed(entityAppendComment.getAgreed());
        item.setUserName(entityAppendComment.getUserName());
        item.setUserAvatar(entityAppendComment.getUserAvatar());
        item.setCommentText(entityAppendComment.getCommentText());
        item.setDt(entityAppendComment.getDt());
        item.setToUserId(entityAppendComment.getToUserId());
        item.setUserSex(entityAppendComment.getUserSex());
        item.setUserId(entityAppendComment.getUserId());
        item.setToUserName(entityAppendComment.getToUserName());
        // The delete flag is 1 when the current user wrote the comment and 0 otherwise.
        item.setCanDelete(User.getUserId() == entityAppendComment.getUserId() ? 1 : 0);
        return item;
    }
}
