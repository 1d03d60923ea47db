/*
 * Wires a RecyclerView from data binding. It adds the list decoration, sets a reversed
 * LinearLayoutManager, routes the adapter's click lambdas to the view model and attaches the
 * adapter. When enableScrollListener is true, it also asks the view model for more comments as the
 * user nears the far end.
 */
@file:JvmName("CommentsAdapterKt")

package ru.zentevia.zhurnal.activity.comments

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.zentevia.zhurnal.views.ListViewDecorator

@BindingAdapter(
    requireAll = false, value = ["bindViews:commentsAdapter",
        "bindViews:commentsViewModel",
        "bindViews:enableScrollListener"]
)
fun initWithCommentsAdapter(
    recyclerView: RecyclerView,
    commentsAdapter: CommentsAdapter,
    viewModel: CommentsViewModel,
    enableScrollListener: Boolean?
) {

   // A missing attribute arrives as null and leaves the scroll listener off.
   val canScroll = enableScrollListener ?: false
    val itemDecorator = ListViewDecorator(
        recyclerView.resources, true
    )
    recyclerView.addItemDecoration(itemDecorator)


    val layoutManager = LinearLayoutManager(
        recyclerView.context
    )
    // Position 0 is drawn at the bottom, so scrolling up moves toward higher positions and the
    // footer.
    layoutManager.reverseLayout = true
    layoutManager.stackFromEnd = false

    recyclerView.setLayoutManager(layoutManager)

    commentsAdapter.onItemClick = viewModel::commentClick
    commentsAdapter.onAvatarClick = viewModel::avatarClick

    recyclerView.setAdapter(commentsAdapter)


    if (!canScroll) return
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(view, dx, dy)
            val lastVisiblePosition: Int =
                layoutManager.findLastVisibleItemPosition()

            // Example: 50 comments give an itemCount of 51, so scrolledUp fires once position 41
            // or higher is visible; it fires on every scroll event past that point, not just once.
            if (lastVisiblePosition >=
                commentsAdapter.itemCount - CommentsAdapter.UPDATE_POINT) {
                viewModel.scrolledUp()
            }
        }
    })

}
