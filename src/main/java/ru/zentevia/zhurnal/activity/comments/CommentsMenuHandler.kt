/*
 * Builds and shows the context menu for a single comment: rows from CommentsMenuItemBuilder are
 * stacked in a vertical LinearLayout and placed in an AlertDialog. build picks the set of rows
 * from three facts: whether User has an id, whether the email is confirmed and whether the
 * comment's author is the current user. Every row callback first dismisses the dialog kept in the
 * dialog field. It then either forwards the comment to a constructor lambda (answer, agree,
 * delete, edit) or handles it here (copy, profile, complaint, link). A row can only be clicked
 * after build has shown a dialog, since the rows exist only inside it.
 */
package ru.zentevia.zhurnal.activity.comments

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.activity.comments.complain.ComplainCommentDialog
import ru.zentevia.zhurnal.activity.main.MainActivity
import ru.zentevia.zhurnal.activity.profile.OwnProfileFragment
import ru.zentevia.zhurnal.activity.profile.ProfileFragment
import ru.zentevia.zhurnal.persisted.User
import ru.zentevia.zhurnal.server.entities.comments.EntityCommentItem
import ru.zentevia.zhurnal.utils.TimeUtils
import ru.zentevia.zhurnal.utils.ToastUtils

class CommentsMenuHandler(
    private val owner: MainActivity,
    private val topicId: Long,
    onAnswerItemClick: (commentId: Long, masterName: String) -> Unit,
    onAgreeClick: (EntityCommentItem) -> Unit,
    onDeleteItemClick: (EntityCommentItem) -> Unit,
    onEditItemClick: (EntityCommentItem) -> Unit
) {

    /**
     * Shows the link dialogs used by openLink.
     */
    private val commentDialogs: CommentDialogsCallback = CommentDialogs()

    /**
     * Holds the most recently shown menu; buildAlert replaces it, so dismiss always targets the
     * newest dialog.
     */
    private var dialog: AlertDialog? = null


    private val itemBuilder: CommentsMenuItemBuilder = CommentsMenuItemBuilder(
        owner,
        object : CommentsMenuItemBuilder.CommentMenuBuilderListener {
            // Passes only the comment id and the author name on, not the whole item.
            override fun onAnswerItemClick(item: EntityCommentItem) {
                dialog?.dismiss()
                onAnswerItemClick.invoke(item.commentId,item.userName)
            }

            override fun onAgreeItemClick(item: EntityCommentItem) {
                dialog?.dismiss()
                onAgreeClick(item)
            }


            override fun onCopyItemClick(item: EntityCommentItem) {
                dialog?.dismiss()
                putTextInClipboard(item.commentText)
            }

            override fun onProfileItemClick(profileId: Long) {
                dialog?.dismiss()
                moveOnProfile(profileId)
            }

            override fun onComplainCommentItemClick(item: EntityCommentItem) {
                dialog?.dismiss()
                openComplainFragment(item)
            }
            override fun onDeleteItemClick(item: EntityCommentItem) {
                dialog?.dismiss()
                onDeleteItemClick.invoke(item)
            }

            override fun onEditItemClick(item: EntityCommentItem) {
                dialog?.dismiss()
                onEditItemClick.invoke(item)
            }

            override fun onLinkClick(item: EntityCommentItem) {
                dialog?.dismiss()
                openLink(item)
            }


        }
    )




    /**
     * The conditions are checked in order, so the email check only applies to users who have an
     * id.
     */
    fun build(item: EntityCommentItem) {
        when{
            !User.hasUserId() -> {
                buildUnauthorizedUserMenu(item)
            }
            !User.isEmailConfirmed()  -> {
                buildAuthorizeUserNotConfirmationEmailMenu(item)
            }
            else -> {
                buildAuthorizeUserConfirmationEmailMenu(item)
            }
        }

    }



    /**
     * Signed-out users get only the author's profile row, plus the link row when the comment has
     * links.
     */
    private fun buildUnauthorizedUserMenu(item: EntityCommentItem) {
        val menu = LinearLayout(owner)
        menu.orientation = LinearLayout.VERTICAL

        addLinkItem(item,menu)

        menu.addView(
            itemBuilder.buildProfileItem(
                item.userId,
                item.userName
            )
        )

        buildAlert(menu)
    }

    private fun buildAuthorizeUserNotConfirmationEmailMenu(
        item: EntityCommentItem
    ) {

        // Ownership is decided by comparing the comment's userId with the stored user id.
        if (item.userId == User.getUserId()){
            buildAuthorizeUserNotConfirmationEmailOurMenu(item)
        }else{
            buildAuthorizeUserNotConfirmationEmailForeignMenu(item)
        }
    }

    private fun buildAuthorizeUserNotConfirmationEmailOurMenu(
        item: EntityCommentItem
    ){
        val menu = LinearLayout(owner)
        menu.orientation = LinearLayout.VERTICAL

        addEditItem(item,menu)

        menu.addView(itemBuilder.buildCopyItem(item))
        menu.addView(
            itemBuilder.buildProfileItem(
                item.userId,
                item.userName
            )
        )

        addLinkItem(item,menu)

        addComplainItem(item,menu)


        buildAlert(menu)

        addDeleteItem(item,menu)
    }


    /**
     * This menu has no answer row; answering is offered only in the confirmed-email menu for other
     * users' comments.
     */
    private fun buildAuthorizeUserNotConfirmationEmailForeignMenu(
        item: EntityCommentItem
    ) {
        val menu = LinearLayout(owner)
        menu.orientation = LinearLayout.VERTICAL

        addAgreeItem(item,menu)

        menu.addView(itemBuilder.buildCopyItem(item))
        menu.addView(
            itemBuilder.buildProfileItem(
                item.userId,
                item.userName
            )
        )
        addLinkItem(item,menu)

        addComplainItem(item,menu)

        addDeleteItem(item,menu)

        buildAlert(menu)

    }

    private fun buildAuthorizeUserConfirmationEmailMenu(item: EntityCommentItem) {

        if (item.userId == User.getUserId()){
            buildAuthorizeUserConfirmationEmailMenuOurComment(item)
        }else{
            buildAuthorizeUserConfirmationEmailMenuForeignComment(item)
        }
    }

    /**
     * Own comments with a confirmed email get no agree or complaint row.
     */
    private fun buildAuthorizeUserConfirmationEmailMenuOurComment(
        item: EntityCommentItem
    ) {
        val menu = LinearLayout(owner)
        menu.orientation = LinearLayout.VERTICAL

        addEditItem(item,menu)

        menu.addView(itemBuilder.buildCopyItem(item))

        menu.addView(
            itemBuilder.buildProfileItem(
                item.userId,
                item.userName
            )
        )

        // Adds the addressee's profile only when the comment names one with a positive id who is
        // not the author. A user replying to their own comment therefore gets one profile row, not
        // two.
        if (
            !item.toUserName.isNullOrEmpty() &&
            item.toUserId > 0 &&
            item.toUserId != item.userId
        ) {
            menu.addView(
                itemBuilder.buildProfileItem(
                    item.toUserId,
                    item.toUserName
                )
            )
        }

        addLinkItem(item,menu)

        addDeleteItem(item,menu)




        buildAlert(menu)

    }

    private fun buildAuthorizeUserConfirmationEmailMenuForeignComment(
        item: EntityCommentItem
    ) {
        val menu = LinearLayout(owner)
        menu.orientation = LinearLayout.VERTICAL

        // The answer row is built unconditionally and comes first in this menu.
        menu.addView(itemBuilder.buildAnswerItem(item))

        addAgreeItem(item,menu)

        menu.addView(itemBuilder.buildCopyItem(item))

        menu.addView(
            itemBuilder.buildProfileItem(
                item.userId,
                item.userName
            )
        )

        if (
            !item.toUserName.isNullOrEmpty() &&
            item.toUserId > 0 &&
            item.toUserId != item.userId
        ) {
            menu.addView(
                itemBuilder.buildProfileItem(
                    item.toUserId,
                    item.toUserName
                )
            )
        }

        addLinkItem(item,menu)

        addComplainItem(item,menu)

        addDeleteItem(item,menu)

        buildAlert(menu)
    }


    private fun addLinkItem(
        item: EntityCommentItem,
        menu: LinearLayout
    ){
        // Keeps the index 0 access in openLink in range, since the link row exists only when links
        // is not empty.
        if (item.links.isNotEmpty()){
            menu.addView(itemBuilder.buildLinkItem(item))
        }
    }

    private fun addAgreeItem(
        item: EntityCommentItem,
        menu: LinearLayout
    ){
        // Skipped when the comment can't be agreed with or when isAgreed is already set.
        if (item.canAgree() && !item.isAgreed){
            menu.addView(itemBuilder.buildAgreeItem(item))
        }
    }

    private fun addComplainItem(
        item: EntityCommentItem,
        menu: LinearLayout
    ) {
        // Once isAgreed is set, the complaint row is hidden as well.
        if (item.isCanComplain && !item.isAgreed) {
            menu.addView(itemBuilder.buildComplainCommentItem(item))
        }
    }

    private fun addDeleteItem(
        item: EntityCommentItem,
        menu: LinearLayout
    ) {
        if (item.isCanDelete) {
            menu.addView(itemBuilder.buildDeleteItem(item))
        }
    }

    // Own comments stay editable for 60 minutes after posting
    private fun addEditItem(
        item: EntityCommentItem,
        menu: LinearLayout
    ) {
        // Example: a comment 59 minutes old shows the edit row, and one 60 minutes old does not.
        // The author check repeats the one both callers already made.
        if (item.userId == User.getUserId() && TimeUtils.getElapsedMinutes(item.dt) < 60) {
            menu.addView(itemBuilder.buildEditItem(item))
        }

    }


    private fun buildAlert(
        menu: View
    ) {
        // Cancelable by the back press and by touching outside, so the user can leave without
        // choosing a row.
        val builder = AlertDialog.Builder(owner)
        builder.setCancelable(true)
        builder.setView(menu)

        dialog = builder.create()
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.show()
    }


    private fun moveOnProfile(userId: Long) {
        // The current user's own id opens OwnProfileFragment; any other id opens ProfileFragment.
        owner.openFragmentForce(
            if (User.getUserId() != userId)
                ProfileFragment(userId)
            else
                OwnProfileFragment(userId)
        )
    }

    private fun putTextInClipboard(text: String) {
        val clipboard =
            owner.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "text" is only the clip's label; the comment text is the clip's content, and a short
        // toast confirms the copy.
        val clip = ClipData.newPlainText("text", text)
        clipboard.setPrimaryClip(clip)
        ToastUtils
            .showShort(
                owner,
                owner.getString(R.string.copy_toast_text)
            )

    }

    private fun openComplainFragment(
        item: EntityCommentItem
    ) {
        val bundle = Bundle()
        // ComplainCommentDialog receives the topic id from the constructor and the comment id
        // under these two keys.
        bundle.putLong("topic_id", topicId)
        bundle.putLong("comment_id", item.commentId)
        val complainFragment = ComplainCommentDialog
            .newInstance(bundle)

        owner.openDialogFragment(complainFragment)
    }

    private fun openLink(item: EntityCommentItem) {
        // With more than one link, a chooser is shown; with exactly one, the link dialog opens for
        // it directly.
        if (item.links.size > 1) {
            commentDialogs.showChooseLinksDialog(
                owner,
                item.links
            )
        } else {
            commentDialogs.showLinkDialog(
                owner,
                item.links[0]
            )
        }
    }

    interface CommentsMenuHandlerListener{
        fun onAnswerItemClick(commentId: Long, masterName: String)
        fun onAgreeClick(item: EntityCommentItem)
        fun onDeleteItemClick(item: EntityCommentItem)
        fun onEditItemClick(item: EntityCommentItem)
    }

}
