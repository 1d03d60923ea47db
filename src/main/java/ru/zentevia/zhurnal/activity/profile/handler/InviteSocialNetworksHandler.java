/*
 * Turns the profile's social-network invite block on or off and handles its buttons. The subclass
 * supplies the root view through getView, and init or refresh looks up the block and the five
 * buttons inside it. Each button shares one click listener, which sends an analytics event naming
 * the network and then opens that network's page through CommonUtils.
 */
package ru.zentevia.zhurnal.activity.profile.handler;

import android.view.View;

import androidx.fragment.app.Fragment;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.seo.analytics.AnalyticsActions;
import ru.zentevia.zhurnal.utils.CommonUtils;

public abstract class InviteSocialNetworksHandler {

    private final Fragment mFragment;

    /**
     * Last flag passed to init, reused by refresh; false until init runs, so an early refresh
     * hides the block.
     */
    private boolean isVisible;

    public abstract View getView();

    public InviteSocialNetworksHandler(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * When hidden, no listeners are attached, so the buttons do nothing if made visible some other
     * way.
     */
    public void init(boolean isVisible) {
        this.isVisible = isVisible;

        View view = getView();

        if (isVisible) {
            view.findViewById(R.id.vk_invite_button).setOnClickListener(clickListener);
            view.findViewById(R.id.facebook_invite_button).setOnClickListener(clickListener);
            view.findViewById(R.id.pinterest_invite_button).setOnClickListener(clickListener);
            view.findViewById(R.id.odnoklassniki_invite_button).setOnClickListener(clickListener);
            view.findViewById(R.id.instagram_invite_button).setOnClickListener(clickListener);
            view.findViewById(R.id.account_type_user_block).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.account_type_user_block).setVisibility(View.GONE);
        }
    }

    /**
     * Calls getView again, so the lookups target the current view, which matters if it has been
     * replaced.
     */
    public void refresh() {
        init(isVisible);
    }

    /**
     * Reads mFragment only when a click happens, so the fragment must still be attached to supply
     * strings and an activity.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Ids other than the five buttons fall through and are ignored.
            switch (v.getId()) {
                case R.id.vk_invite_button:
                    AnalyticsActions.sendMoveToSocialNetworks(mFragment.getString(R.string.move_vk_social_network));
                    String vkUrl = mFragment.getString(R.string.zentevia_vk_group_link);
                    CommonUtils.openLinkInBrowser(mFragment.getActivity(), vkUrl);
                    break;
                // Facebook and Instagram open through dedicated helpers instead of a string link
                // resource.
                case R.id.facebook_invite_button:
                    AnalyticsActions.sendMoveToSocialNetworks(mFragment.getString(R.string.move_facebook_social_network));
                    CommonUtils.openFacebookPage(mFragment.getContext());
                    break;
                case R.id.pinterest_invite_button:
                    AnalyticsActions.sendMoveToSocialNetworks(mFragment.getString(R.string.move_pinterest_social_network));
                    String pinterestUrl = mFragment.getString(R.string.zentevia_pinterest_group_link);
                    CommonUtils.openLinkInBrowser(mFragment.getActivity(), pinterestUrl);
                    break;
                case R.id.odnoklassniki_invite_button:
                    AnalyticsActions.sendMoveToSocialNetworks(mFragment.getString(R.string.move_ok_social_network));
                    String okUrl = mFragment.getString(R.string.zentevia_ok_group_link);
                    CommonUtils.openLinkInBrowser(mFragment.getActivity(), okUrl);
                    break;
                case R.id.instagram_invite_button:
                    AnalyticsActions.sendMoveToSocialNetworks(mFragment.getString(R.string.move_instagram_social_network));
                    CommonUtils.openInstagramLink(mFragment.getActivity());
                    break;

            }
        }
    };
}
