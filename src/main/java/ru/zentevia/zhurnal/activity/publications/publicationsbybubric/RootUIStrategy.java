/*
 * List strategy backed by a RootUiHandler. The first constructor wires a listener that turns
 * load-more requests into UpdateList calls and opens the topic viewer on an item click. That
 * listener returns false from the favorite and like callbacks and ignores the news and work-of-day
 * clicks. The second constructor uses settings given by the caller and applies the application's
 * root theme. In both, the handler is an anonymous subclass whose getView returns this strategy's
 * view.
 */
package ru.zentevia.zhurnal.activity.publications.publicationsbybubric;

import android.view.View;

import java.util.List;

import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.App;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.root.RootUiHandler;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.views.topics.BaseTopicsUIHandler;
import ru.zentevia.zhurnal.views.topics.TopicsSettings;

public class RootUIStrategy extends ListPresentationStrategy {

    private View mView;
    private RootUiHandler mRootUiHandler;

    public RootUIStrategy(final RichFragment fragment, final View view, final String source, final UpdateList updateList) {
        // Assigned before the handler is built, so mView is already set if the handler asks for
        // its view while it is being constructed.
        this.mView = view;

        mRootUiHandler = new RootUiHandler(fragment, new RootUiHandler.Listener() {
            @Override
            public void onNeedUploading() {
                // false keeps the current items, so the next page is appended rather than
                // replacing the list.
                updateList.update(false);
            }

            @Override
            public boolean onAddToFavoritesButtonClick(long topicId) {
                return false;
            }

            @Override
            public boolean onDelFromFavoritesButtonClick(long topicId) {
                return false;
            }

            @Override
            public void onItemClick(int position, EntityListTopic pictureData) {
                long idPublication = pictureData.getTopicId();
                // The viewer gets the clicked id together with the ad-free topic list, letting it
                // move through the same sequence the user saw.
                List<EntityListTopic> topics = mRootUiHandler.getAllWithoutAdvert();
                TopicViewerFragment topicViewerFragment = new TopicViewerFragment(idPublication, source, topics, false, true);
                ((MainActivity) fragment.getActivity()).openFragmentForce(topicViewerFragment);
            }

            @Override
            public boolean onAppendLikeButtonClick(long topicId) {
                return false;
            }

            @Override
            public void onLatestNewsClick(long publicationId) {

            }

            @Override
            public void onAllNewsClick() {

            }

            @Override
            public void onWorkOfDayClick(String src) {

            }

        }, false) {
            @Override
            public View getView() {
                return RootUIStrategy.this.getView();
            }


        };

    }

    public RootUIStrategy(RichFragment fragment, View view, TopicsSettings topicsSettings, boolean answeredOnServer) {
        this.mView = view;

        mRootUiHandler = new RootUiHandler(fragment, topicsSettings, answeredOnServer) {
            @Override
            public View getView() {
                return RootUIStrategy.this.getView();
            }
        };

        // The application object must be App, since the theme is read from its appTheme field.
        RootTheme theme = ((App) fragment.getActivity().getApplication()).appTheme.getRootTheme();
        mRootUiHandler.setTheme(theme);

    }

    @Override
    public BaseTopicsUIHandler getBaseTopicsUIHandler() {
        return mRootUiHandler;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void refresh() {
        mRootUiHandler.refresh();
    }
}
