/*
 * Forwards topic body events to the owning fragment: link clicks open through the main activity,
 * image clicks open the image viewer, and layout changes refresh the floating footer.
 */
package ru.zentevia.zhurnal.activity.topic.page

import ru.zentevia.zhurnal.activity.topic.page.body.TopicBodyHandler

internal class BodyListener(private val owner: TopicPageFragment) : TopicBodyHandler.Listener {

    override fun onLinkClicked(url: String) {
        owner.mainActivity?.tryOpenLink(url)
    }

    override fun onImageClicked(selectedImageIndex: Int, imageLinks: ArrayList<String>) {
        owner.moveOnImageViewer(selectedImageIndex, imageLinks)
    }

    override fun onLayoutChanged() {
        owner.floatingFooterHandler?.changeFooterState()
    }
}
