/*
 * Fills the profile header from an EntityUserProfile and forwards taps to a Listener. init caches
 * views from the fragment's current view. build writes the name, the city and country, both
 * avatars and the shop link, then sets up the click targets. refresh repeats both steps with the
 * stored profile, so the header can be redrawn after the view is recreated. The divider methods
 * let the owner show or hide dividers once it knows whether a section has content.
 */
package ru.zentevia.zhurnal.activity.profile.handler;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.drawer.AccountType;
import ru.zentevia.zhurnal.server.entities.profile.EntityUserProfile;
import ru.zentevia.zhurnal.utils.PhotoUtils;

public class UserInfoHandler {

    private static final String HTTP_PREFIX = "http://";
    private static final int TRANSITION_MILLIS = 1000;

    private final Fragment mFragment;
    private EntityUserProfile mEntityUserProfile;
    private ImageLoader imageLoader;
    private final Listener listener;

    private ImageView mask;
    private ImageView avatarBig;
    private ImageView avatarSmall;
    private TextView userName;
    private TextView userCity;
    private ImageView arrow;
    private View shop;
    private TextView shopLink;
    private View publicationsDivider;
    private View itemsDivider;

    /**
     * Single-element list holding the large avatar URL, passed to the viewer on avatar tap. It is
     * not cleared when a later profile has no avatar, so isNoAvatar must guard it.
     */
    private ArrayList<String> avatarForViewer;
    private boolean isNoAvatar;

    public UserInfoHandler(Fragment f, Listener listener) {
        this.listener = listener;
        mFragment = f;
        imageLoader = ImageLoader.getInstance();
        init();
    }

    /**
     * Needs the fragment's view to exist already, because getView is dereferenced without a null
     * check.
     */
    public void init() {
        View view = mFragment.getView();

        avatarBig = view.findViewById(R.id.user_avatar_big);
        avatarSmall = view.findViewById(R.id.user_avatar_small);
        mask = view.findViewById(R.id.user_block_mask);

        userName = view.findViewById(R.id.user_name);
        userCity = view.findViewById(R.id.user_city);
        shop = view.findViewById(R.id.user_data_profile);
        shopLink = view.findViewById(R.id.shop_link);
        arrow = view.findViewById(R.id.user_info_arrow);

        publicationsDivider = view.findViewById(R.id.profile_publication_block_divider);
        itemsDivider = view.findViewById(R.id.profile_items_block_divider);
    }

    public void build(EntityUserProfile entityUserProfile) {
        // Skips building when the fragment is detached, for example when a response comes in after
        // leaving the screen. The profile is not stored in that case.
        if (mFragment == null || !mFragment.isAdded()) {
            return;
        }

        mEntityUserProfile = entityUserProfile;
        int accountType = mEntityUserProfile.getAccountType();

        // The large avatar is only loaded when a URL exists, while the small circular one is
        // always set up, showing the account-type placeholder when the URL is empty.
        if (!TextUtils.isEmpty(mEntityUserProfile.getAvatarLarge())) {
            imageLoader.displayImage(mEntityUserProfile.getAvatarLarge(), avatarBig, getDisplayOptions(accountType));
        }

        PhotoUtils.displayCircleImage(avatarSmall, R.dimen.profile_avatar_size, R.drawable.gray_background, getNoAvatarByAccountType(accountType), mEntityUserProfile.getAvatarLarge());

        userName.setText(mEntityUserProfile.getUserName());
        // The profile_shop_city format receives the city and then the country, in that order.
        userCity.setText(String.format(mFragment.getString(R.string.profile_shop_city), mEntityUserProfile.getCity(), mEntityUserProfile.getCountry()));

        // Account types above AUTHORIZED get the shop link, the arrow and a tap on the shop row.
        // This branch leaves the dividers alone for the detect methods to set. Other accounts hide
        // the link, the arrow and both dividers, and get no shop tap listener.
        if (mEntityUserProfile.getAccountType() > AccountType.AUTHORIZED.getType()) {
            shopLink.setText(mEntityUserProfile.getShopUrl().replaceAll(HTTP_PREFIX, ""));
            shopLink.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.VISIBLE);
            shop.setOnClickListener(clickListener);
        } else {
            shopLink.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
            publicationsDivider.setVisibility(View.GONE);
            itemsDivider.setVisibility(View.GONE);
        }

        // The mask over the avatars is always clickable, and the listener decides whether a tap
        // does anything.
        mask.setOnClickListener(clickListener);

        if (TextUtils.isEmpty(mEntityUserProfile.getAvatarLarge())) {
            isNoAvatar = true;
        } else {
            isNoAvatar = false;
            avatarForViewer = new ArrayList<>(Collections.singletonList(mEntityUserProfile.getAvatarLarge()));
        }
    }

    private DisplayImageOptions getDisplayOptions(int accountType) {
        int resImg = getNoAvatarByAccountType(accountType);
        return PhotoUtils.getFadeInDisplayOptions(R.drawable.gray_background, resImg, resImg, TRANSITION_MILLIS);
    }

    private DisplayImageOptions getCircleDisplayOptions(int accountType) {
        int resImg = getNoAvatarByAccountType(accountType);
        return PhotoUtils.getCircleDisplayOptions(R.drawable.gray_background, resImg, resImg);
    }

    /**
     * AUTHORIZED accounts get ic_avatar_user as placeholder and every other type gets
     * ic_no_avatar. The same image is used for both the loading-failed and empty-URL cases.
     */
    private int getNoAvatarByAccountType(int accountType) {
        return accountType == AccountType.AUTHORIZED.getType() ? R.drawable.ic_avatar_user : R.drawable.ic_no_avatar;
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_data_profile:
                    // Uses the profile stored by the last successful build.
                    listener.onUserUrlClicked(mEntityUserProfile.getUserId());
                    break;
                case R.id.user_block_mask:
                    // With no avatar the tap is dropped, so the viewer is never opened with a
                    // stale or missing list.
                    if (isNoAvatar) {
                        return;
                    }
                    listener.onAvatarClick(avatarForViewer);
                    break;
            }
        }
    };

    /**
     * true hides the divider and false shows it.
     */
    public void detectItemsDividerState(boolean rawHidden) {
        itemsDivider.setVisibility(rawHidden ? View.GONE : View.VISIBLE);
    }

    public void detectPublicationsDividerState(boolean rawHidden) {
        publicationsDivider.setVisibility(rawHidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Assumes build has run; with no stored profile, build would dereference null after the
     * isAdded check.
     */
    public void refresh() {
        init();
        build(mEntityUserProfile);
    }

    public EntityUserProfile getUserProfile() {
        return mEntityUserProfile;
    }

    public interface Listener {
        void onUserUrlClicked(long userId);
        void onAvatarClick(ArrayList<String> avatar);
    }
}
