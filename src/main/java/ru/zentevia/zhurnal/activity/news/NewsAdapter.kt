/*
 * Shows a paged list of topics in a RecyclerView, as list rows or as grid blocks, with one switch
 * for all items in showItemsAsList. Binding applies the optional RootTheme, fills the texts,
 * counters and avatar, wires clicks to the Listener and adjusts the card's top margin. It also
 * calls onBottomReached ten items before the end, so the caller can load more and hand them to
 * appendItems. Like and favorite toggles change the item in place and rebind only the matching
 * rows.
 */
package ru.zentevia.zhurnal.activity.news

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.activity.root.GridRules
import ru.zentevia.zhurnal.pictures.PicassoHttps
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic
import ru.zentevia.zhurnal.service.theme.root.RootTheme
import ru.zentevia.zhurnal.utils.CommonUtils
import ru.zentevia.zhurnal.views.topics.ActionsPanel

class NewsAdapter(
    private val listener: Listener
) : RecyclerView.Adapter<NewsAdapter.ViewHolder>() {

    /**
     * The backing list only grows, through appendItems; holders read it by adapter position.
     */
    private val items = ArrayList<EntityListTopic>()

    private var showingAsList: Boolean = false

    /**
     * This is read on each bind, and when it is null theming is skipped. Setting it does not
     * rebind rows already shown.
     */
    var theme: RootTheme? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType comes from getItemViewType, so the layout follows the showingAsList value at
        // the moment the holder is created.
        val itemLayoutId = if (viewType == VIEW_TYPE_LIST) {
            R.layout.item_topic_list
        } else {
            R.layout.item_topic_block
        }
        val itemView = LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        return ViewHolder(itemView, viewType)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViews(items[position], theme)

        holder.bindListener(items[position], listener)

        // Only layouts that contain a CardView with the mask id get the margin adjustment.
        holder.cardView?.let {
            val cardParams = it.layoutParams as RecyclerView.LayoutParams
            val firstItemPadding = CommonUtils.convertDpToPixel(
                8f,
                holder.itemView.context
            )

            // The first card gets 8 dp on top. A recycled holder at any other position that still
            // has 8 dp or more is reset to 4 dp, and smaller margins keep what the layout set.
            if (position == 0) {
                cardParams.topMargin = firstItemPadding
                it.layoutParams = cardParams
            } else {
                if (cardParams.topMargin >= firstItemPadding) {
                    cardParams.topMargin =
                        CommonUtils.convertDpToPixel(4f, holder.itemView.context)
                    it.layoutParams = cardParams
                }
            }
        }

        // This fires when the item ten places from the end binds; with 30 items that is position
        // 20. With fewer than ten items the target is negative and it never fires, and rebinding
        // that same position fires it again.
        val preLastPosition = items.size - 10
        if (position == preLastPosition) {
            listener.onBottomReached()
        }
    }

    override fun getItemViewType(position: Int): Int =
        if (showingAsList) {
            VIEW_TYPE_LIST
        } else {
            VIEW_TYPE_BLOCK
        }

    /**
     * liked flips between 1 and 0, and the count then moves according to the new state, so an item
     * that was not liked becomes liked and gains one. Every item with a matching id is changed and
     * rebound.
     */
    fun toggleItemLikeStatus(newsId: Long) {
        items.withIndex().forEach {
            if (it.value.topicId == newsId) {
                it.value.liked = if (it.value.isLiked) 0 else 1
                it.value.countLikes = it.value.countLikes + (if (it.value.isLiked) 1 else -1)
                notifyItemChanged(it.index)
            }
        }
    }

    /**
     * This is the same flip as for likes: the counter moves by one in the direction of the new
     * favorite state.
     */
    fun toggleItemFavoriteStatus(newsId: Long) {
        items.withIndex().forEach {
            if (it.value.topicId == newsId) {
                it.value.favorite = if (it.value.isFavorite) 0 else 1
                it.value.countFavorites =
                    it.value.countFavorites + (if (it.value.isFavorite) 1 else -1)
                notifyItemChanged(it.index)
            }
        }
    }

    fun appendItems(newItems: List<EntityListTopic>) {
        items.addAll(newItems)
        // Every row is rebound, not only the inserted range.
        notifyDataSetChanged()
    }

    fun showItemsAsList(showingAsList: Boolean) {
        this.showingAsList = showingAsList
        // A change notice makes RecyclerView check view types again, so rows whose type changed
        // are rebound in holders of the new layout.
        notifyItemRangeChanged(0, itemCount)
    }

    class ViewHolder(itemView: View, val type: Int) : RecyclerView.ViewHolder(itemView) {
        private val topicAvatar: ImageView by lazy { itemView.findViewById<ImageView>(R.id.topic_avatar) }
        private val topicName: TextView by lazy { itemView.findViewById<TextView>(R.id.topic_name) }
        private val topicMasterName: TextView by lazy { itemView.findViewById<TextView>(R.id.topic_master_name) }
        private val actionsPanel: ActionsPanel by lazy { itemView.findViewById<ActionsPanel>(R.id.footer_container) }
        /**
         * The divider and the card are looked up once at creation, and either may be null when the
         * layout lacks it.
         */
        private var dividerView: View? = null

        var cardView: CardView? = null

        init {
            dividerView = itemView.findViewById(R.id.divider_view)
            cardView = itemView.findViewById(R.id.topic_list_item_mask) as? CardView
        }

        fun bindViews(newsPreview: EntityListTopic, rootTheme: RootTheme?) {
            // Without a theme, colors and icons keep the layout defaults, or whatever an earlier
            // bind set on this recycled holder.
            if (rootTheme != null) {

                cardView?.let {
                    val context = itemView.context
                    updateCardView(it, rootTheme, context)
                }

                topicName.setTextColor(rootTheme.delegate.titleFontColor)
                actionsPanel.likeButton.buttonStrategy.setLikeImageEmptyResId(rootTheme.delegate.cardActionLikeEmptyResId)
                actionsPanel.likeButton.buttonStrategy.setLikeTextColor(rootTheme.delegate.titleFontColor)
                actionsPanel.favoriteButton.textColor = rootTheme.delegate.titleFontColor
                actionsPanel.favoriteButton.uncheckedResId = rootTheme.delegate.cardActionFavouriteEmptyResId
                actionsPanel.commentButton.imageResId = rootTheme.delegate.cardActionCommentsResId
                actionsPanel.commentButton.textColor = rootTheme.delegate.titleFontColor

                dividerView?.let {
                    // Only list rows color the divider.
                    if (type == VIEW_TYPE_LIST) {
                        it.setBackgroundColor(rootTheme.delegate.dividerColor)
                    }
                }

                itemView.setBackgroundResource(rootTheme.delegate.cardBackgroundResId)
            }

            // Block items cap the title at two lines, while list items keep the limit their layout
            // sets.
            if (type == VIEW_TYPE_BLOCK) {
                topicName.setMaxLines(2)
            }
            topicName.text = newsPreview.topicName
            topicMasterName.text = newsPreview.userName

            actionsPanel.commentButton.setCommentsCount(newsPreview.countComments)
            actionsPanel.favoriteButton.setFavouritesCount(newsPreview.countFavorites)
            actionsPanel.favoriteButton.setAsFavourite(newsPreview.isFavorite)
            actionsPanel.likeButton.setLikeCount(newsPreview.countLikes)
            actionsPanel.likeButton.setAsLiked(newsPreview.isLiked)


            if (type == VIEW_TYPE_BLOCK) {
                // Grid blocks take the avatar's layout params from GridRules.
                val layoutParams = GridRules.getDefaultLayoutParams(itemView.context)
                topicAvatar.layoutParams = layoutParams
            }

            val avatarUrl = newsPreview.topicAvatar
            // A null or blank URL cancels any pending load for this recycled view and clears the
            // image, so no earlier avatar stays visible.
            if (avatarUrl != null && avatarUrl.trim().isNotEmpty()) {
                PicassoHttps.with(itemView.context)
                    .load(avatarUrl)
                    .into(topicAvatar)
            } else {
                PicassoHttps.with(itemView.context).cancelRequest(topicAvatar)
                topicAvatar.setImageDrawable(null)
            }
        }

        private fun updateCardView(cardView: CardView, theme: RootTheme, context: Context) {
            // Lollipop and later get the background drawable, and older versions get only the
            // plain card color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cardView.setBackgroundResource(theme.delegate.cardBackgroundResId)
            } else {
                cardView.setCardBackgroundColor(theme.delegate.cardViewBackgroundColor)
            }
            cardView.foreground = ContextCompat.getDrawable(context, theme.delegate.cardForegroundResId)
            // The theme gives the elevation in dp, and it is converted to pixels here.
            cardView.cardElevation = CommonUtils.convertDpToPixel(theme.delegate.cardElevation, context).toFloat()
            cardView.setPreventCornerOverlap(false)
        }

        fun bindListener(newsPreview: EntityListTopic, listener: Listener) {
            itemView.setOnClickListener { listener.onItemClick(newsPreview.topicId) }

            actionsPanel.commentButton.setOnClickListener { listener.onCommentsButtonClick(newsPreview.topicId) }

            actionsPanel.favoriteButton.setOnClickListener { listener.onFavoriteButtonClick(newsPreview.topicId) }

            // Items already liked get no like handler, so this button can only add a like. After
            // toggleItemLikeStatus rebinds the row, it is wired again to match.
            if (!newsPreview.isLiked)
                actionsPanel.likeButton.setOnClickListener { listener.onLikeButtonClick(newsPreview.topicId) }
            else
                actionsPanel.likeButton.setOnClickListener(null)
        }

    }

    /**
     * Every callback receives the topicId of the bound EntityListTopic.
     */
    interface Listener {
        fun onItemClick(newsId: Long)

        fun onCommentsButtonClick(newsId: Long)

        fun onLikeButtonClick(newsId: Long)

        fun onFavoriteButtonClick(newsId: Long)

        fun onBottomReached()
    }

    companion object {
        const val VIEW_TYPE_LIST = 0
        const val VIEW_TYPE_BLOCK = 1
    }
}
