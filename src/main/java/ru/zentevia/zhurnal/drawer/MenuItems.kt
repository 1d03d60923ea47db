/*
 * Builds the entries and the header of a navigation drawer. Each build method for a menu entry
 * adds one item to the given Menu, either in top_group or in bottom_group, and uses the caller's
 * priority as its order. It takes the icon and text colour from the injected NavigationMenuTheme
 * and wires a click that passes a new fragment to the listener. The header is kept in one shared
 * field: init inflates an empty one, and the two profile builders inflate a fresh header and
 * attach it to the NavigationView. The profile builder also fills that header from User.
 */
package ru.zentevia.zhurnal.drawer

import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.navigation.NavigationView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

import javax.inject.Inject

import ru.zentevia.zhurnal.App
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.activity.authorization.AuthorizationFragment
import ru.zentevia.zhurnal.activity.debug.DebugFragment
import ru.zentevia.zhurnal.activity.favorite.FavoriteFragment
import ru.zentevia.zhurnal.activity.profile.OwnProfileFragment
import ru.zentevia.zhurnal.activity.registration.RegistrationFragment
import ru.zentevia.zhurnal.activity.root.RootFragment
import ru.zentevia.zhurnal.activity.settings.SettingsFragment
import ru.zentevia.zhurnal.activity.support.SupportFragment
import ru.zentevia.zhurnal.persisted.User
import ru.zentevia.zhurnal.service.theme.navigationmenu.NavigationMenuTheme
import ru.zentevia.zhurnal.utils.PhotoUtils
import ru.zentevia.zhurnal.utils.ext.setTextColor

class MenuItems(private val owner: AppCompatActivity, private val listener: MenuCreator.MenuItemClickListener) {

    /**
     * Both are assigned in initImageLoader during init, so setAvatar can use them without a check.
     */
    private lateinit var imageLoader: ImageLoader
    private lateinit var options: DisplayImageOptions
    /**
     * Injected in init only when the application is App and appThemeComponent is not null. Every
     * builder of a menu entry reads menuTheme.delegate, so injection must have happened before any
     * of them is called.
     */
    @Inject
    lateinit var menuTheme: NavigationMenuTheme

    /**
     * Holds the header inflated most recently. Each profile builder replaces it before use, so the
     * private helpers always work on the view that was just attached.
     */
    var header : View? = null
        private set

    init{
        header = owner.layoutInflater.inflate(R.layout.drawer_empty_profile_header, null, false)
        val app = owner.application
        if(app is App) {
            app.appThemeComponent?.inject(this)
        }
        initImageLoader()
    }

    private fun initImageLoader(){
        imageLoader = ImageLoader.getInstance()
        options = PhotoUtils.getCircleDisplayOptions(R.drawable.no_avatar, R.drawable.no_avatar, R.drawable.no_avatar)
    }

    fun buildMainItem(menu: Menu, priority: Int){
        // Menu.add takes group, item id, order and title, so priority decides where the entry sits
        // within the menu. Returning true from the click listener marks the click as handled.
        menu.add(R.id.top_group, R.id.main_page_item, priority, R.string.main_page_drawer_screen_name)
            .setOnMenuItemClickListener {
                listener.onClick(RootFragment())
                true
            }
            .setIcon(menuTheme.delegate.mainIconRes)
            .setTextColor(menuTheme.delegate.textFontColor)
    }

    fun buildAuthorizationItem(menu: Menu, priority: Int){
        menu.add(R.id.top_group, R.id.authorization_item, priority, R.string.drawer_authorize_item_title)
            .setOnMenuItemClickListener {
                listener.onClick(AuthorizationFragment())
                true
            }
            .setIcon(menuTheme.delegate.loginIconRes)
            .setTextColor(menuTheme.delegate.textFontColor)
    }

    fun buildRegistrationItem(menu: Menu, priority: Int){
        menu.add(R.id.top_group, R.id.registration_item, priority, R.string.registration_drawer_screen_name)
            .setOnMenuItemClickListener {
                listener.onClick(RegistrationFragment())
                true
            }
            .setIcon(menuTheme.delegate.registrationIconRes)
            .setTextColor(menuTheme.delegate.textFontColor)
    }

    fun buildFavoritesItem(menu: Menu, priority: Int){
        menu.add(R.id.top_group, R.id.favorites_item, priority, R.string.favorites_screen_name)
            .setOnMenuItemClickListener {
                listener.onClick(FavoriteFragment())
                true
            }
            .setIcon(menuTheme.delegate.favouritesIconRes)
            .setTextColor(menuTheme.delegate.textFontColor)
    }

    fun buildSettingsItem(menu: Menu, priority: Int){
        menu.add(R.id.bottom_group, R.id.settings_item, priority, R.string.settings_screen_name)
            .setOnMenuItemClickListener {
                listener.onClick(SettingsFragment())
                true
            }
            .setIcon(menuTheme.delegate.settingsIconRes)
            .setTextColor(menuTheme.delegate.textFontColor)
    }

    fun buildSupportItem(menu: Menu, priority: Int){
        menu.add(R.id.bottom_group, R.id.support_item, priority, R.string.support_screen_name)
            .setOnMenuItemClickListener {
                listener.onClick(SupportFragment())
                true
            }
            .setIcon(menuTheme.delegate.supportIconRes)
            .setTextColor(menuTheme.delegate.textFontColor)
    }

    fun buildDebugItem(menu: Menu, priority: Int){
        // The item id here is a framework drawable value, not an R.id entry. The icon is fixed
        // rather than taken from the theme, and only the text colour follows menuTheme.
        menu.add(R.id.bottom_group,
            android.R.drawable.ic_menu_preferences, priority, R.string.debugger_screen_name)
            .setOnMenuItemClickListener {
                listener.onClick(DebugFragment())
                true
            }.setIcon(R.drawable.ic_launcher)
            .setTextColor(menuTheme.delegate.textFontColor)
    }

    fun buildProfileItem(menu: NavigationView){
        // It is inflated with no parent because addHeaderView does the attaching. The field must
        // be assigned before the three setters, which all read header.
        header = owner.layoutInflater.inflate(R.layout.drawer_profile_header, null, false)
        menu.addHeaderView(header!!)

        setAvatar()
        setTitle()
        setDescription()


        // User.getUserId() sits inside the lambda, so the id is read when the block is clicked,
        // not when the header is built.
        header!!.findViewById<View>(R.id.drawer_profile_header_clickable_block).setOnClickListener {
            listener.onClick(OwnProfileFragment(User.getUserId()))
        }
    }

    fun buildEmptyProfileItem(menu: NavigationView){
        // Adds a header with no user data and no click handling.
        header = owner.layoutInflater.inflate(R.layout.drawer_empty_profile_header, null, false)
        menu.addHeaderView(header!!)
    }

    private fun setAvatar(){
        // The image loader fetches User.getAvatar() into the avatar view, using the circle options
        // built with no_avatar for all three drawable arguments.
        imageLoader.displayImage(User.getAvatar(),
            header!!.findViewById<View>(R.id.drawer_profile_header_avatar) as ImageView, options)
    }

    private fun setTitle(){
        (header!!.findViewById<View>(R.id.drawer_profile_header_name_title) as TextView).text = User.getName()
    }

    private fun setDescription(){
        val descriptionTxtView = header!!.findViewById<View>(R.id.drawer_profile_header_name_description) as TextView
        val description = User.getShopLink()

        // The description view is only made visible for a non-empty shop link. With an empty link,
        // the view keeps whatever visibility the layout gives it, and no text is set.
        if(description.isNotEmpty()){
            descriptionTxtView.visibility = View.VISIBLE
            descriptionTxtView.text = description
        }
    }
}
