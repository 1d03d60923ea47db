/*
 * Shows the comments of one topic with a send panel, and scrolls once to a chosen comment if one
 * was passed in. onCreateView inflates the binding and builds a CommentsViewModel from a
 * CommentsViewImpl, a navigator and a BaseCommentsModel, the view and the model both taking the
 * topic id from the arguments. onActivityCreated then starts the load, so it relies on the view
 * model set up earlier. Theme-change bus events recolour the views until onDestroy disposes the
 * subscription, and append and remove events go to an optional Listener.
 */
package ru.zentevia.zhurnal.activity.comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import ru.zentevia.fragment.wrapper.FragmentLayout
import ru.zentevia.fragment.wrapper.FragmentMeta
import ru.zentevia.zhurnal.App
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.databinding.FragmentCommentsBinding
import ru.zentevia.zhurnal.mvvm.model.comments.BaseCommentsModel
import ru.zentevia.zhurnal.mvvm.model.comments.UserConfirmationImpl
import ru.zentevia.zhurnal.mvvm.view.BaseFragment
import ru.zentevia.zhurnal.mvvm.view.CommentsNavigatorImpl
import ru.zentevia.zhurnal.mvvm.view.CommentsViewImpl
import ru.zentevia.zhurnal.mvvm.view.KeyboardListener
import ru.zentevia.zhurnal.server.entities.comments.EntityCommentItem
import ru.zentevia.zhurnal.service.theme.AppTheme
import ru.zentevia.zhurnal.utils.CommonUtils
import ru.zentevia.zhurnal.utils.RxBusSession

@FragmentLayout(R.layout.fragment_comments)
@FragmentMeta(analytic = R.string.comments_analytic_name, name = R.string.comments_screen_name)
class CommentsFragment : BaseFragment<BaseCommentsModel, CommentsViewModel>(), KeyboardListener {

    /**
     * The subscription lasts for the whole fragment; updateTheme reads binding through a null
     * check, so an event before onCreateView does nothing.
     */
    private val rxBusSession = RxBusSession()
            .listen(AppTheme.APP_THEME_CHANGED) { updateTheme() }

    private var binding: FragmentCommentsBinding? = null
    override fun showKeyboard() {
        CommonUtils.openKeyboard(context, binding?.commentsSendPanelEditText)
    }

    /**
     * Gives -1 when there are no arguments or no topic id key.
     */
    private val topicId: Long
        get() = arguments?.getLong(TOPIC_ID, -1) ?: -1

    /**
     * Rows are rebound first so they pick up the current theme; the view colours change only when
     * the adapter and its commentsTheme are both non-null.
     */
    fun updateTheme() {

        binding?.let { binding ->
            binding.commentsAdapter?.notifyDataSetChanged()
            binding.commentsAdapter?.commentsTheme?.let {theme ->
                binding.commentsRecyclerView.setBackgroundColor(theme.delegate.backgroundColor)
                binding.commentsSendPanelEditText.setTextColor(theme.delegate.textFontColor)
                binding.commentsParentContainer.setBackgroundColor(theme.delegate.backgroundColor)
                binding.commentsSendPanelTopDivider.setBackgroundColor(theme.delegate.dividerColor)
                binding.commentsSendPanel.setBackgroundColor(theme.delegate.backgroundColor)
                binding.progressOverlay.setBackgroundColor(theme.delegate.progressColor)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * The callbacks below read this at event time, so it may be set after the view is created.
     */
    internal var listener: Listener? = null
    fun setCommentAppendListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)

        val commentsView = object: CommentsViewImpl(
                topicId,
                binding!!,
                { listener?.onAppend()},
                { listener?.onRemove()},
                { viewModel?.openKeyboard() }
        ){
            // Set after the first addAll, so later loads never scroll, even when the first list
            // lacked the target comment.
            private var moved = false
            // On the first load, scrolls once to the comment passed in the arguments
            override fun addAll(comments: List<EntityCommentItem>) {
                super.addAll(comments)
                if (!moved) {
                    var index = -1
                    val commentId = commentId
                    if (commentId > 0) {
                        // Every match overwrites index, so with duplicate ids the last one wins.
                        comments.forEachIndexed { i, item ->
                            if (commentId == item.commentId)
                                index = i
                        }
                    }
                    // No match (-1) and a match at position 0 both leave the list where it is; a
                    // match at position 3 scrolls so that row 3 sits at the top.
                    if (index > 0) {
                        val rv = recyclerView
                        // Posted so the scroll runs after the list has taken the new items.
                        rv.post {
                            val layoutManager = rv.layoutManager as LinearLayoutManager
                            layoutManager.scrollToPositionWithOffset(index, 0)
                        }
                    }
                    moved = true
                }
            }
        }

        (activity?.application as? App)?.appThemeComponent?.inject(commentsView.commentsAdapter)

        viewModel = CommentsViewModel(
                commentsView,
                CommentsNavigatorImpl(this),
                BaseCommentsModel(topicId, UserConfirmationImpl())
        )

        binding?.commentsAdapter = commentsView.commentsAdapter
        binding?.viewModel = viewModel
        updateTheme()
        return binding?.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A non-null savedInstanceState means the fragment is being recreated.
        viewModel?.disableOnRotationFocus(savedInstanceState != null)
        viewModel?.loadComments()
    }

    override fun onDestroy() {
        super.onDestroy()
        rxBusSession.dispose()
    }

    /**
     * Built from this instance's toString, so the tag differs between instances.
     */
    override fun getFragmentTag(): String = "" + this

    interface Listener {
        fun onAppend()
        fun onRemove()
    }

    companion object {

        fun newInstance(topicId: Long): CommentsFragment = newInstance(topicId, -1)

        fun newInstance(topicId: Long, commentId: Long): CommentsFragment {
            val arg = Bundle()
            arg.putLong(TOPIC_ID, topicId)
            // Non-positive ids are left out of the arguments, as in the one-argument overload.
            if (commentId > 0)
                arg.putLong(COMMENT_ID, commentId)
            val fragment = CommentsFragment()
            fragment.arguments = arg

            return fragment
        }

        /**
         * Keys are prefixed with the class's canonical name.
         */
        val TOPIC_ID = CommentsFragment::class.java.canonicalName + ".TOPIC_ID"
        val APPEND_COMMENT = CommentsFragment::class.java.canonicalName + ".APPEND_COMMENT"
        val REMOVE_COMMENT = CommentsFragment::class.java.canonicalName + ".REMOVE_COMMENT"
        val COMMENT_ID = CommentsFragment::class.java.canonicalName + ".COMMENT_ID"
    }

    /**
     * When the key is absent, getLong returns 0, not -1; addAll's check for ids above 0 treats
     * both values as no target.
     */
    val commentId: Long
        get() = if (arguments == null) -1 else arguments!!.getLong(COMMENT_ID)
}
