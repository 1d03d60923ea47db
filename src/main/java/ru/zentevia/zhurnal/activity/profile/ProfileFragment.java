/*
 * Shows a user profile: header info, a grid of best items, and two tabbed publication lists,
 * filled by callbacks from a request controller built with the userId. The first onActivityCreated
 * builds the helper handlers and wires the controller listener. When the view is created again for
 * the same instance (mIsInit already true), it only refreshes those handlers, re-attaches the
 * stored pages and reopens a share dialog that was showing. The listener tracks when each
 * publication tab reports, then either removes the tabs or moves the profile header into the app
 * bar. The userId survives recreation through the saved state, and onDestroy releases the bus
 * session, the request thread and the share handler.
 */
package ru.zentevia.zhurnal.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

import ru.zentevia.fragment.wrapper.FragmentLayout;
import ru.zentevia.fragment.wrapper.FragmentMenu;
import ru.zentevia.fragment.wrapper.FragmentMeta;
import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.App;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.comments.CommentsFragment;
import ru.zentevia.zhurnal.activity.imageviewer.ImageViewerActivity;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.profile.handler.InviteSocialNetworksHandler;
import ru.zentevia.zhurnal.activity.profile.handler.ProfileRequestController;
import ru.zentevia.zhurnal.activity.profile.handler.ProfileStateHandler;
import ru.zentevia.zhurnal.activity.profile.handler.ShareMenuHelper;
import ru.zentevia.zhurnal.activity.profile.handler.UserInfoHandler;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.PageTabAdapter;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.PublicationsByRubricPage;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import ru.zentevia.zhurnal.drawer.AccountType;
import ru.zentevia.zhurnal.promotion.items.PromotionItemSettings;
import ru.zentevia.zhurnal.promotion.items.PromotionItemsHandler;
import ru.zentevia.zhurnal.promotion.publications.PromotionPublicationListener;
import ru.zentevia.zhurnal.seo.analytics.AnalyticsActions;
import ru.zentevia.zhurnal.server.entities.profile.EntityUserProfile;
import ru.zentevia.zhurnal.server.entities.profile.bestitems.EntityBestItemsData;
import ru.zentevia.zhurnal.server.entities.promotion.topics.EntityPublication;
import ru.zentevia.zhurnal.server.entities.topiclist.EntityListTopic;
import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.utils.CommonUtils;
import ru.zentevia.zhurnal.utils.NetworkUtils;
import ru.zentevia.zhurnal.utils.RxBusSession;
import ru.zentevia.zhurnal.views.fragment.ViewPagerPage;
import ru.zentevia.zhurnal.views.sharegrid.ShareGridHandler;
import ru.zentevia.zhurnal.views.sharegrid.ShareMeta;

@FragmentLayout(R.layout.fragment_profile)
@FragmentMenu(R.menu.menu_share)
@FragmentMeta(analytic = R.string.profile_analytic_name, name = R.string.profile_screen_name)
public class ProfileFragment extends RichFragment {
	/**
	 * Bundle key for userId, prefixed with the canonical class name to keep it distinct from other
	 * keys in the same bundle.
	 */
	private static final String USER_ID_ARG = ProfileFragment.class.getCanonicalName() + ".USER_ID_ARG";

	private TabLayout tabLayout;
	private ViewPager viewPager;
	private PromotionItemsHandler bestItemsHandler;
	/**
	 * Holds the subscriptions made in subscribeToRxBus so onDestroy can dispose them together.
	 */
	private RxBusSession rxBusSession = new RxBusSession();

	/**
	 * Set by the app theme component during the first onActivityCreated; updateTheme reads it, so
	 * the injection must happen before any theming.
	 */
	@Inject
	public RootTheme theme;

	/**
	 * Set by the argument constructor or restored from saved state; stays 0 when the no-arg
	 * constructor is used and nothing was saved.
	 */
	private long userId;

	/**
	 * Becomes true after the first onActivityCreated; the instance and its handlers can outlive
	 * its view, so later calls take the refresh branch instead of rebuilding everything.
	 */
	private boolean mIsInit;
	/**
	 * Captured in onDestroyView so the share dialog can be shown again when the view is rebuilt.
	 */
	private boolean mShareDialogShown;
	/**
	 * Set from onSellerAccount; on a view rebuild it makes the refresh path hide the best-items
	 * block and skip restoring the publication tabs.
	 */
	private boolean mIsBuyer;

	/**
	 * Created on each share action and kept so onResume, onDestroyView and onDestroy can forward
	 * to it.
	 */
	private ShareGridHandler handler;
	private ProfileRequestController mProfileRequestController;

	private ShareMenuHelper shareMenuHelper;
	private UserInfoHandler userInfoHandler;
	private ProfileStateHandler profileStateHandler;
	private InviteSocialNetworksHandler inviteSocialNetworksHandler;

	/**
	 * First page list passed to initPublications; reused when the view is rebuilt and no new list
	 * is loaded.
	 */
	private List<ViewPagerPage> publicationsPages;

	public ProfileFragment() {

	}

	public ProfileFragment(long userId) {
		this.userId = userId;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Persist userId because a system-recreated fragment is built through the no-arg
		// constructor and must read it back in onActivityCreated.
		outState.putLong(USER_ID_ARG, userId);
	}

	/**
	 * Returns false only when both the argument and the stored list are null. The first non-null
	 * list is stored and later lists do not replace it, but the adapter is always built from the
	 * argument, so the rebuild path passes publicationsPages itself. The two titles match the
	 * best-then-all page order built in onBestPublishingNeedLoad.
	 */
	public boolean initPublications(List<ViewPagerPage> pages){
		if (pages == null && publicationsPages == null)
			return false;

		if (publicationsPages == null)
			publicationsPages = pages;

		List<String> tabs = new ArrayList<>();
		tabs.add(getString(R.string.author_best_topics));
		tabs.add(getString(R.string.author_all_topics));

		PageTabAdapter adapter = new PageTabAdapter(this, pages, tabs);
		// Both views start INVISIBLE and stay that way until changePublishingVisibility either
		// shows or removes them after the pages report.
		this.viewPager.setVisibility(View.INVISIBLE);
		this.tabLayout.setVisibility(View.INVISIBLE);
		this.viewPager.setAdapter(adapter);
		// The tab strip is populated from the pager's adapter, so tabs follow the adapter's page
		// order.
		this.tabLayout.setupWithViewPager(viewPager);

		return true;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// savedInstanceState is non-null only on recreation, and then the restored value overrides
		// whatever the constructor set.
		if (savedInstanceState != null){
			userId = savedInstanceState.getLong(USER_ID_ARG);
		}

		// Looked up on every call because a rebuilt view contains new view instances.
		tabLayout = getView().findViewById(R.id.tab_layout);
		viewPager = getView().findViewById(R.id.viewpager);

		// First-time setup. The theme injection that follows must come before the updateTheme call
		// at the end of this method, which reads theme.
		if (!mIsInit){
			// Bottom navigation stays hidden for the fragment's whole lifetime; onDestroy makes it
			// visible again.
			getMainActivity().getBottomNavigationView().setVisibility(View.INVISIBLE);
			((App) getActivity().getApplication()).getAppThemeComponent().inject(this);
			// Subscribed once per instance; the session is disposed in onDestroy, not
			// onDestroyView, so it spans view rebuilds.
			subscribeToRxBus();

			shareMenuHelper = new ShareMenuHelper();
			// getView is overridden in these anonymous handlers so every call reads the fragment's
			// current root view, which may be null or a rebuilt one, instead of a stored
			// reference.
			profileStateHandler = new ProfileStateHandler() {
				@Override
				public View getView() {
					return ProfileFragment.this.getView();
				}
			};
			// Avatar taps open the image viewer; a profile URL tap opens that user's profile in
			// the external app.
			userInfoHandler = new UserInfoHandler(this, new UserInfoHandler.Listener() {
				@Override
				public void onAvatarClick(ArrayList<String> avatarForViewer) {
					openPhotoViewer(avatarForViewer);
				}

				@Override
				public void onUserUrlClicked(long userId) {
					CommonUtils.openProfileIntoZenteViaApp(getActivity(), userId);
				}
			});
			inviteSocialNetworksHandler = new InviteSocialNetworksHandler(this) {
				@Override
				public View getView() {
					return ProfileFragment.this.getView();
				}
			};
			// Span count and the cap on shown items come from integer resources, so they can
			// differ by device configuration.
			int spanCount = getResources().getInteger(R.integer.profile_max_span_count);
			int maxItemsForShow = getResources().getInteger(R.integer.profile_max_count_for_show);
			bestItemsHandler = new PromotionItemsHandler(new PromotionItemSettings(R.string.profile_best_master_works, spanCount, maxItemsForShow) {
				@Override
				public LinearLayout.LayoutParams calculateItemParams(Context context, int spanCount) {
					// Uses the full display width rather than the container width, so the result
					// assumes the row spans the screen.
					WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					Point size = new Point();
					display.getSize(size);
					int width = size.x;
					int promotionItemPadding = context.getResources().getDimensionPixelSize(R.dimen.item_promotion_padding);
					int sidePadding = context.getResources().getDimensionPixelOffset(R.dimen.profile_items_layout_side_padding);
					// Square side = (display width minus both side paddings) / spanCount, minus
					// the item padding on both sides; with width 1080, side padding 20, spanCount
					// 3, item padding 8: (1080 - 40) / 3 = 346 after integer truncation, and 346 -
					// 16 = 330 px.
					int layoutWidth = (width - 2 * (sidePadding)) / spanCount;
					int itemSize = layoutWidth - (2 * promotionItemPadding);

					return new LinearLayout.LayoutParams(itemSize, itemSize);
				}

				@Override
				public void changeMakeupForce(@NonNull View promotionItem) {
					// Centres the logo and applies the same side padding that calculateItemParams
					// subtracts, keeping the layout consistent with the computed size.
					RelativeLayout rl = promotionItem.findViewById(R.id.promotion_item_layout);
					LinearLayout logoContainer = rl.findViewById(R.id.logo_container);
					logoContainer.setGravity(Gravity.CENTER);

					int sidePadding = getContext().getResources().getDimensionPixelOffset(R.dimen.profile_items_layout_side_padding);
					rl.setPadding(sidePadding, 0, sidePadding, 0);
				}
			}, new PromotionItemsHandler.Listener() {
				@Override
				public void onPromotionBlockClick(boolean isAppInstalled) {
					// Analytics goes first, then navigation to the profile or the market page.
					trySendAnalyticGooglePlayOpening(isAppInstalled);
					proceedZenteViaButtonClick(isAppInstalled, getMainActivity());
				}

				@Override
				public void onItemClick(String objectLink, long itemId, boolean isAppInstalled) {
					trySendAnalyticZenteviaOpening(isAppInstalled);
					CommonUtils.openItemIntoZenteViaApp(getMainActivity(), itemId);
				}
			}) {
				@Override
				public View getBinding() {
					return ProfileFragment.this.getView();
				}
			};
			// Without a network the error state is shown up front; the controller is still created
			// below.
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				profileStateHandler.hideProgressBarOnError();
			}
			mProfileRequestController = new ProfileRequestController(this, userId, new ProfileRequestController.Listener() {
				// Per-tab state: each Loaded flag lets only the first callback from its page
				// count, and each NotEmpty flag keeps the boolean that callback reported.
				boolean isFirstLoaded = false;
				boolean isSecondLoaded = false;

				boolean isFirstNotEmpty = false;
				boolean isSecondNotEmpty = false;

				@Override
				public void onProfileReceived(@NonNull EntityUserProfile userProfile) {
					// Controller callbacks can arrive after the view is destroyed, so each
					// listener method returns early when there is no view.
					if (getView() == null) return;
					userInfoHandler.build(userProfile);
					// The invite block gets whether the account type equals the authorized type;
					// it can be re-initialized later by onBestItemsReceived and
					// changePublishingVisibility.
					inviteSocialNetworksHandler.init(userProfile.getAccountType() == AccountType.AUTHORIZED.getType());
					shareMenuHelper.init(getMainActivity().getToolbar(), userProfile.getAccountType());
				}

				@Override
				public void onBestItemsReceived(@NonNull EntityBestItemsData data) {
					if (getView() == null) return;
					List items = data.getEntityPromotionalItems().getItems();
					// The divider state and the invite block both follow the best-items list; with
					// no items the invite block is re-initialized with false.
					userInfoHandler.detectItemsDividerState(items.isEmpty());
					bestItemsHandler.showPromotionItems(items);
					if (items.size() == 0) inviteSocialNetworksHandler.init(false);
				}

				@Override
				public void changePublishingVisibility() {
					View rootView = getView();
					if (rootView == null) return;

					// Proceeds once both tabs have reported, or as soon as either stored flag is
					// true: if the best tab reports true first, this runs at once without waiting;
					// if it reports false, nothing happens until the second tab also reports.
					if ((isFirstLoaded && isSecondLoaded) || (isFirstNotEmpty || isSecondNotEmpty)) {
						// Both flags false: the tabs and pager are removed from layout, and the
						// invite block is initialized with true unless there are best items.
						if (!isFirstNotEmpty && !isSecondNotEmpty) {
							mProfileRequestController.bestTopicsRequestComplete();
							tabLayout.setVisibility(View.GONE);
							viewPager.setVisibility(View.GONE);
							if (bestItemsHandler == null || !bestItemsHandler.hasItems()) {
								inviteSocialNetworksHandler.init(true);
							}
						} else {
							// Queued with post, so the visibility changes and reparenting run
							// later on the UI thread rather than inside the page callback.
							rootView.post(() -> {
								tabLayout.setVisibility(View.VISIBLE);
								viewPager.setVisibility(View.VISIBLE);

								View profileDataView = rootView.findViewById(R.id.profile_data);
								ViewGroup scroller = ((ViewGroup) profileDataView.getParent());
								View tabDividerView = rootView.findViewById(R.id.viewpager_tab_divider);
								tabDividerView.setVisibility(View.VISIBLE);
								// The check makes the move happen once: after the header is
								// reparented into the app bar container its parent is no longer
								// the scroll view, so later calls only re-show the tabs and
								// divider.
								if (scroller != null && scroller.getId() == R.id.profile_scrollview) {
									mProfileRequestController.bestTopicsRequestComplete();

									// Move the profile header out of the scroll view into the app bar container
									scroller.removeView(profileDataView);
									// findViewById returns the scroller itself because its own id
									// matches, so this hides the now emptied scroll view.
									scroller.findViewById(R.id.profile_scrollview).setVisibility(View.GONE);
									FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
											FrameLayout.LayoutParams.MATCH_PARENT,
											FrameLayout.LayoutParams.WRAP_CONTENT
									);
									profileDataView.setVisibility(View.VISIBLE);

									FrameLayout appBarContainer = rootView.findViewById(R.id.app_bar_layout_container);
									appBarContainer.addView(profileDataView, params);
								}
							});
						}
					}
				}

				@Override
				public void onBestPublishingNeedLoad(@NonNull Long userId) {
					if (getView() == null) return;
					List<ViewPagerPage> pages = new ArrayList<>();

					PublicationsByRubricPage bestPublicationsPage = new PublicationsByRubricPage(
							ProfileFragment.this, 0, 0, null, 0
					);
					pages.add(bestPublicationsPage.asProfileBestTopics(userId, (isListEmpty) -> {
						if (!isFirstLoaded) {
							isFirstLoaded = true;
							isFirstNotEmpty = isListEmpty;
							changePublishingVisibility();
						}
						return Unit.INSTANCE;
					}));

					PublicationsByRubricPage allPublicationsPage = new PublicationsByRubricPage(
							ProfileFragment.this, 0, 0, null, 0
					);
					pages.add(allPublicationsPage.asProfileAllTopics(userId, (isListEmpty) -> {
						if (!isSecondLoaded) {
							isSecondLoaded = true;
							isSecondNotEmpty = isListEmpty;
							changePublishingVisibility();
						}
						return Unit.INSTANCE;
					}));

					// A repeated call rebuilds the adapter from this new list, while
					// publicationsPages keeps the first list.
					initPublications(pages);

				}

				@Override
				public void onProfileLoaded() {
					if (getView() == null) return;
					profileStateHandler.hideProgressPanel();
				}
				@Override
				public void onSellerAccount() {
					if (getView() == null) return;
					profileStateHandler.hideProgressPanel();
					bestItemsHandler.hidePromotionItemsBlock();
					// Remembered so a rebuilt view also hides the best-items block and skips the
					// tabs.
					mIsBuyer = true;
				}
				@Override
				public void onError() {
					if (getView() == null) return;
					profileStateHandler.hideProgressBarOnError();
				}
			});
		} else {
			// The view was rebuilt for an existing instance; the handlers pick up the new view
			// through their getView overrides.
			inviteSocialNetworksHandler.refresh();
			profileStateHandler.refresh();
			userInfoHandler.refresh();
			bestItemsHandler.refresh();

			// Tabs are restored only when initPublications finds pages, and the controller then
			// re-evaluates their visibility.
			if (mIsBuyer) {
				bestItemsHandler.hidePromotionItemsBlock();
			} else if (mProfileRequestController != null && this.initPublications(publicationsPages)){
				mProfileRequestController.changePublishingVisibility();
			}

			// Reopens the share dialog if it was showing when the previous view was destroyed.
			if (handler != null && mShareDialogShown) {
				handler.showDialog();
			}
		}
		// Set after either branch, so only the very first call runs the setup branch.
		mIsInit = true;
		// Runs on every view creation because each newly created view needs the theme colours
		// applied.
		updateTheme();
	}

	private void subscribeToRxBus() {
		// Comment, like and favourite events are routed to the handler methods below; the
		// theme-change event recolours the current view.
		rxBusSession
				.listen("comment_appended", this::appendComment)
				.listen("comment_removed", this::removeComment)
				.listen("append_like", this::appendLike)
				.listen("remove_like", this::removeLike)
				.listen("append_favorite", this::appendFavorite)
				.listen("remove_favorite", this::removeFavorite)
				.listen(AppTheme.Companion.getAPP_THEME_CHANGED(), () -> {
					updateTheme();
				});
	}

	private void updateTheme() {
		// Does nothing without a view, so theme events between onDestroyView and a rebuild are
		// skipped; the next onActivityCreated applies the theme again. Only the divider lookups
		// are null-checked; the other views must exist in the layout.
		if (getView() != null) {
			View fragmentView = getView();
			fragmentView.setBackgroundColor(theme.getDelegate().getBackgroundColor());

			fragmentView.findViewById(R.id.app_bar).setBackgroundColor(theme.getDelegate().getCardViewBackgroundColor());

			View dividerItemsView = fragmentView.findViewById(R.id.profile_items_block_divider);
			if (dividerItemsView != null) dividerItemsView.setBackgroundColor(theme.getDelegate().getDividerColor());

			View dividerPublicationView = fragmentView.findViewById(R.id.profile_publication_block_divider);
			if (dividerPublicationView != null) dividerPublicationView.setBackgroundColor(theme.getDelegate().getDividerColor());

			View dividerTabView = fragmentView.findViewById(R.id.viewpager_tab_divider);
			if (dividerTabView != null) dividerTabView.setBackgroundColor(theme.getDelegate().getDividerColor());

			fragmentView.findViewById(R.id.progress_overlay).setBackgroundColor(theme.getDelegate().getBackgroundColor());
			fragmentView.findViewById(R.id.no_connection_overlay).setBackgroundColor(theme.getDelegate().getBackgroundColor());

			((TextView) fragmentView.findViewById(R.id.text_info)).setTextColor(theme.getDelegate().getTitleFontColor());
			((TextView) fragmentView.findViewById(R.id.share_user_label)).setTextColor(theme.getDelegate().getTitleFontColor());
		}
	}

	public final void appendComment(final Long topicId) {

	}

	public final void removeComment(final Long topicId) {

	}

	public final void appendLike(final Long topicId) {

	}

	public final void removeLike(final Long topicId) {

	}

	public final void appendFavorite(final Long topicId) {

	}

	public final void removeFavorite(final Long topicId) {

	}

	private void openCommentPage(final EntityPublication publication) {
		// Opens the comments screen for the publication's topic through MainActivity.
		getMainActivity().openFragmentForce(CommentsFragment.Companion.newInstance(publication.getTopicId()));
	}

	private void openPhotoViewer(ArrayList<String> avatarForViewer) {
		// The viewer receives the avatar URL list under the images extra and starts at position 0.
		Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
		intent.putStringArrayListExtra("images", avatarForViewer);
		intent.putExtra("current_position", 0);
		getMainActivity().startActivity(intent);
	}

	/**
	 * Отправляет аналитику об открытии(или установке) галереи.
	 *
	 * @param isAppInstalled - установлено ли приложение ZenteVia
	 */
	private void trySendAnalyticGooglePlayOpening(final boolean isAppInstalled) {
		// The two branches send different events, each with its own label string.
		if (isAppInstalled) {
			AnalyticsActions.sendZenteviaOpening(getString(R.string.send_analytic_zentevia_open_button_popular_works_suggestions));
		}
		else {
			AnalyticsActions.sendZenteviaInstall(getString(R.string.send_analytic_zentevia_install_button_popular_works));
		}
	}

	/**
	 * Отправляет аналитику об открытии галереи.
	 *
	 * @param isAppInstalled - установлено ли приложение ZenteVia
	 */
	private void trySendAnalyticZenteviaOpening(final boolean isAppInstalled) {
		if (isAppInstalled) {
			AnalyticsActions.sendZenteviaOpening(getString(R.string.send_analytic_zentevia_open_button_popular_works));
		}
		else {
			// Uses the same install label as trySendAnalyticGooglePlayOpening; only the open label
			// differs between the two methods.
			AnalyticsActions.sendZenteviaInstall(getString(R.string.send_analytic_zentevia_install_button_popular_works));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Sharing is triggered here, but the item still goes to super, which decides the returned
		// value.
		if (item.getItemId() == R.id.menu_share) {
			shareProfile();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		// The share handler is resumed before the fragment's own onResume.
		if (handler != null) {
			handler.onResume();
		}
		super.onResume();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// shareMenuHelper is null until the first onActivityCreated; after that, each menu rebuild
		// reapplies the share menu state to the toolbar.
		if (shareMenuHelper != null) {
			shareMenuHelper.resumeMenu(getRichActivity().getToolbar());
		}
	}

	private void shareProfile() {
		EntityUserProfile userProfile = userInfoHandler.getUserProfile();
		// Nothing can be shared until the profile has arrived through onProfileReceived.
		if (userProfile == null) return;
		// A new handler replaces any earlier one on each share action.
		this.handler = new ShareGridHandler(this);
		String url = userProfile.getShopUrl();
		String imagePreviewUrl = userProfile.getAvatarLarge();
		String userName = userProfile.getShopName();
		String userStatus = userProfile.getStatus();
		// The intent text formats name, status and URL into the delimited string resource, while
		// the SDK text uses only the status.
		String intentText = getString(R.string.share_text_with_delimiters, userName, userStatus, url);
		String sdkText = getString(R.string.share_text_description, userStatus);
		ShareMeta shareMeta = new ShareMeta.Builder()
			.url(url)
			.imageUrl(imagePreviewUrl)
			.intentContent(intentText)
			.sdkContent(sdkText)
			.build();

		handler.showDialog(shareMeta);
	}

	@Override
	public void onDestroyView() {
		// Must be read before super tears the view down, so the refresh path can reopen the
		// dialog.
		if (handler != null) mShareDialogShown = handler.isDialogShown();
		super.onDestroyView();
	}

	private void proceedZenteViaButtonClick(final boolean isAppInstalled, final MainActivity mainActivity) {
		if (isAppInstalled) {
			// Uses this fragment's userId, not an id from the clicked block.
			CommonUtils.openProfileIntoZenteViaApp(mainActivity, userId);
		}
		else {
			// Campaign tracking parameters are appended to the market link.
			CommonUtils.openZenteViaInMarket(mainActivity,
					"&utm_source=app&utm_medium=mobile_banner&utm_campaign=android_app");
		}
	}

	private void moveOnTopicPage(@NonNull MainActivity mainActivity, int position, List<EntityListTopic> topics) {
		// Opens the topic viewer at the given position within the given list.
		mainActivity.openFragmentForce(new TopicViewerFragment(position, topics));
	}

	private MainActivity getMainActivity() {
		// Assumes the host activity is MainActivity; any other host makes the cast throw.
		return ((MainActivity) getActivity());
	}

	@Override
	public void onDestroy() {
		// Bus subscriptions and the request thread are stopped before super so no callback reaches
		// a destroyed fragment through them.
		rxBusSession.dispose();
		if (mProfileRequestController != null) mProfileRequestController.interruptRequestThread();
		if (handler != null) handler.onDestroy();
		// Restores the bottom navigation hidden in the first onActivityCreated.
		getMainActivity().getBottomNavigationView().setVisibility(View.VISIBLE);
		super.onDestroy();
	}

	/**
	 * Maps a publication tap (position, topics) to the topic viewer through moveOnTopicPage.
	 */
	private final PromotionPublicationListener mPromotionPublicationListener = (position, topics) -> moveOnTopicPage(getMainActivity(), position, topics);
}
