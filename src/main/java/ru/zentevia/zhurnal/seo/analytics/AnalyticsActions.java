/*
 * Named analytics events built on Analytics.send: each method turns string resources into a
 * category and action and forwards them, so all of them are dropped when Analytics runs in debug
 * mode. The first four methods resolve strings through a context stored by init, which
 * Analytics.init calls, while the rest take a context argument instead. Subscribe-dialog events
 * share one category via sendSubscribeCategoryAction, and both top-banner events share another.
 */
package ru.zentevia.zhurnal.seo.analytics;

import android.content.Context;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.views.topics.TopicViewMode;

public class AnalyticsActions {

	/**
	 * Set only through init, so the methods that read it need Analytics.init to have run first.
	 */
	private static Context context;
	
	public static void init(final Context context) {
		AnalyticsActions.context = context;
	}
	
	/**
	 * networkName is sent as the action under a fixed social-networks category.
	 */
	public static void sendMoveToSocialNetworks(final String networkName) {
		Analytics.send(context.getString(R.string.send_social_networks_analytic_title), networkName);
	}
	
	public static void sendZenteviaOpening(final String topicName) {
		Analytics.send(context.getString(R.string.send_opening_analytic_title), topicName);
	}
	
	public static void sendZenteviaInstall(final String installType) {
		Analytics.send(context.getString(R.string.send_install_analytic_title), installType);
	}
	
	/**
	 * The category is the title of the new view mode and the action is the page title, both passed
	 * as string resource ids.
	 */
	public static void sendTopicViewModeChanged(final TopicViewMode mode, final int pageTitle) {
		Analytics.send(context.getString(mode.getTitleId()), context.getString(pageTitle));
	}

	public static void sendOfflineReadOpened(final Context context) {
		Analytics.send(
			context.getString(R.string.send_analytic_offline_read_opened_category), 
			context.getString(R.string.send_analytic_offline_read_opened_action)
		);
	}

	public static void addToOfflineButtonClicked(final Context context) {
		Analytics.send(
				context.getString(R.string.analytics_category_offline_mode),
				context.getString(R.string.analytics_action_click_on_add_to_offline)
		);
	}

	/**
	 * Passes through unchanged; the label separates events that share a category and action.
	 */
	public static void sendEventWithLabel(final String category, final String action, final String label) {
		Analytics.sendEventWithLabel(category, action, label);
	}

	/**
	 * category and action are string resource ids, resolved with the given context rather than the
	 * stored one.
	 */
	public static void sendEvent(final Context context, final int category, final int action) {
		Analytics.send(
				context.getString(category),
				context.getString(action)
		);
	}

	/**
	 * The action depends on whether Zentevia is installed. The category is shared with
	 * sendTopBannerItemClicked.
	 */
	public static void sendTopBannerButtonClicked(final Context context, final boolean isZenteviaInstalled) {
		// Picks the action resource from the install flag; for example, true sends
		// action_button_zentevia_installed.
		final int actionRes = isZenteviaInstalled ? R.string.action_button_zentevia_installed :
				R.string.action_button_zentevia_not_installed;
		sendEvent(context, R.string.category_top_material_banner, actionRes);
	}

	/**
	 * Uses the same category as the button event but item-level actions, so item and button clicks
	 * are counted as different actions.
	 */
	public static void sendTopBannerItemClicked(final Context context, final boolean isZenteviaInstalled) {
		final int actionRes = isZenteviaInstalled ? R.string.action_item_zentevia_installed :
				R.string.action_item_zentevia_not_installed;
		sendEvent(context, R.string.category_top_material_banner, actionRes);
	}

	/**
	 * Every subscribe-dialog event for either network goes under this one category, and only the
	 * action differs.
	 */
	private static void sendSubscribeCategoryAction(final Context context, final int action) {
		sendEvent(context, R.string.subscribe_dialogs_category_analytics, action);
	}

	public static void sendFBSubscribeCross(final Context context) {
		sendSubscribeCategoryAction(context, R.string.subscribe_dialogs_action_fb_cross_analytics);
	}

	public static void sendFBSubscribe(final Context context) {
		sendSubscribeCategoryAction(context, R.string.subscribe_dialogs_action_fb_subscribe_analytics);
	}

	public static void sendFBSubscribeDialogShown(final Context context) {
		sendSubscribeCategoryAction(context, R.string.subscribe_dialogs_action_fb_shown_analytics);
	}

	public static void sendVKSubscribeCross(final Context context) {
		sendSubscribeCategoryAction(context, R.string.subscribe_dialogs_action_vk_cross_analytics);
	}

	public static void sendVKSubscribe(final Context context) {
		sendSubscribeCategoryAction(context, R.string.subscribe_dialogs_action_vk_subscribe_analytics);
	}

	public static void sendVKSubscribeDialogShown(final Context context) {
		sendSubscribeCategoryAction(context, R.string.subscribe_dialogs_action_vk_shown_analytics);
	}

	public static void sendVKSubscribeButtonClicked(final Context context) {
		sendSubscribeCategoryAction(context, R.string.subscribe_dialogs_action_vk_subscribe_button_clicked_analytics);
	}
}
