/*
 * Fills the header block of a topic page from an EntityTopicInfo: the title goes straight into its
 * TextView, while the info rows and the "show all" view are built by the TopicPageType picked from
 * the topic's numeric content type. The text views that type creates are kept so updateTheme can
 * recolor them with the theme's text font color, right after each fill and on later calls. reset
 * empties the container and hides "show all" so the next fill starts from an empty block.
 */
package ru.zentevia.zhurnal.activity.topic.page.additional;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.topic.page.types.TopicPageType;
import ru.zentevia.zhurnal.databinding.FragmentTopicPageBinding;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopicInfo;
import ru.zentevia.zhurnal.service.theme.topic.TopicPageTheme;

public class TopicPageInfoHandler {

    private final MainActivity owner;
    private TextView topicTitle;
    private LinearLayout topicInfoContainer;
    /**
     * Null until the first fillTopicPageInfoBlock, so updateTheme does nothing before that;
     * replaced on each fill and not cleared by reset.
     */
    private List<TextView> infosTextViews;
    private TextView showAll;
    private TopicPageTheme theme;
    private EntityTopicInfo mTopicInfo;

    public TopicPageInfoHandler(TopicPageTheme theme, MainActivity owner, FragmentTopicPageBinding binding) {
        this.theme = theme;
        this.owner = owner;
        this.topicTitle = binding.titleTopicPage;
        this.topicInfoContainer = binding.topicInfoContainer;
        this.showAll = binding.topicPageShowAll;
    }

    public void fillTopicPageInfoBlock(EntityTopicInfo topicInfo) {
        topicTitle.setText(topicInfo.getTopicName());
        mTopicInfo = topicInfo;
        TopicPageType type = TopicPageType.getTypeByInt(topicInfo.getContentType());
        // buildHeader must run before getInfosTextViewList so the returned list holds the views
        // just added to the container.
        type.buildHeader(owner, topicInfoContainer, showAll, topicInfo);
        infosTextViews = type.getInfosTextViewList();
        updateTheme();
    }

    public void updateTheme() {
        if (infosTextViews != null) {
            for (TextView info : infosTextViews) {
                info.setTextColor(theme.delegate.getTextFontColor());
            }
        }
    }

    public EntityTopicInfo getTopicInfo() {
        return mTopicInfo;
    }

    public void reset() {
        showAll.setVisibility(View.GONE);
        topicInfoContainer.removeAllViews();
    }
}
