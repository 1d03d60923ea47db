/*
 * List strategy backed by a TopicsUIHandler. The first constructor builds its own settings: a
 * not-found label, adverts enabled, the saved view mode, and a listener that opens the topic
 * viewer on a click and asks UpdateList for more items. The second constructor takes settings from
 * the caller. Both go through initUIHandler, which stores the view, creates the handler and
 * applies the application's root theme. refresh reads the saved view mode again, and
 * updateViewMode replaces the base class's no-op.
 */
package ru.zentevia.zhurnal.activity.publications.publicationsbybubric;

import android.view.View;

import java.util.List;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.App;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import ru.zentevia.zhurnal.persisted.Settings;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.views.topics.BaseTopicsUIHandler;
import ru.zentevia.zhurnal.views.topics.TopicViewMode;
import ru.zentevia.zhurnal.views.topics.TopicsSettings;
import ru.zentevia.zhurnal.views.topics.TopicsUIHandler;

public class TopicsUIStrategy extends ListPresentationStrategy {

    private TopicsUIHandler mTopicsUIHandler;

    private View mView;

    public TopicsUIStrategy(final RichFragment fragment, final View view, final String source, final UpdateList updateList) {
        String emptyListText = fragment.getActivity().getString(R.string.topics_not_found_label);
        // The listener reads mTopicsUIHandler when an item is clicked, not when it is created. The
        // field is assigned later in initUIHandler, before any click can arrive.
        BaseTopicsUIHandler.TopicUIListener uiListener = new BaseTopicsUIHandler.TopicUIListener() {
            @Override
            public void onItemClick(int position, EntityListTopic pictureData) {
                long idPublication = pictureData.getTopicId();
                List<EntityListTopic> topics = mTopicsUIHandler.getAllWithoutAdvert();
                TopicViewerFragment topicViewerFragment = new TopicViewerFragment(idPublication, source, topics, false, true);
                ((MainActivity) fragment.getActivity()).openFragmentForce(topicViewerFragment);
            }

            @Override
            public void onNeedUploading() {
                // false asks for the next page to be appended, not for the list to be cleared.
                updateList.update(false);
            }
        };
        TopicsSettings topicsSettings = new TopicsSettings.Builder()
                .notFoundText(emptyListText)
                .withAdvert()
                .viewMode(Settings.getTopicViewMode())
                .customListener(uiListener)
                .build();

        initUIHandler(fragment, view, topicsSettings, false);


    }

    public TopicsUIStrategy(RichFragment fragment, View view, TopicsSettings topicsSettings, boolean answeredOnServer) {
        initUIHandler(fragment, view, topicsSettings, answeredOnServer);
    }

    private void initUIHandler(RichFragment fragment, View view, TopicsSettings topicsSettings, boolean answeredOnServer) {
        // Set before the handler exists, so the handler's getView override already returns this
        // view during construction.
        this.mView = view;

        mTopicsUIHandler = new TopicsUIHandler(fragment, topicsSettings, answeredOnServer) {
            @Override
            public View getView() {
                return TopicsUIStrategy.this.getView();
            }
        };

        // The application object must be App, as the root theme is read from its appTheme field.
        RootTheme theme = ((App) fragment.getActivity().getApplication()).appTheme.getRootTheme();
        mTopicsUIHandler.setTheme(theme);
    }


    @Override
    public BaseTopicsUIHandler getBaseTopicsUIHandler() {
        return mTopicsUIHandler;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void refresh() {
        // The saved view mode is passed on each refresh, so a mode changed in settings since
        // construction takes effect here.
        mTopicsUIHandler.refresh(Settings.getTopicViewMode());
    }

    @Override
    public void updateViewMode(TopicViewMode viewMode) {
        mTopicsUIHandler.updateViewMode(viewMode);
    }
}
