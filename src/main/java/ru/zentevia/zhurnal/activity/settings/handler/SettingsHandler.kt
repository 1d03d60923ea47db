/*
 * Builds and maintains a settings screen inside a fragment's already-inflated view, with four
 * category blocks (offline, notifications, special options, about app), each a RecyclerView driven
 * by a SettingsCategoryAdapter. Construction injects the theme, builds every category once and
 * subscribes to theme-change events on an RxBus session. Item clicks and switch changes arrive
 * through the adapters, are routed by item id and forwarded to the host's Listener. The night-mode
 * switch also swaps the application theme and publishes a change event, which this handler's own
 * subscription turns into a repaint through updateTheme. refresh rebuilds missing blocks and
 * destroy ends the subscription.
 */
package ru.zentevia.zhurnal.activity.settings.handler

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import ru.zentevia.zhurnal.App
import ru.zentevia.zhurnal.R
import ru.zentevia.zhurnal.activity.settings.adapter.SettingsCategoryAdapter
import ru.zentevia.zhurnal.activity.settings.adapter.SettingsItem
import ru.zentevia.zhurnal.activity.settings.adapter.SettingsToggleItem
import ru.zentevia.zhurnal.persisted.Settings
import ru.zentevia.zhurnal.persisted.User
import ru.zentevia.zhurnal.service.MemoryType
import ru.zentevia.zhurnal.service.StorageHelper
import ru.zentevia.zhurnal.service.theme.AppTheme
import ru.zentevia.zhurnal.service.theme.DarkThemeDelegateProvider
import ru.zentevia.zhurnal.service.theme.LightThemeDelegateProvider
import ru.zentevia.zhurnal.service.theme.settings.SettingsTheme
import ru.zentevia.zhurnal.utils.MemoryUtils
import ru.zentevia.zhurnal.utils.RxBus
import ru.zentevia.zhurnal.utils.RxBusSession
import ru.zentevia.zhurnal.utils.ext.removeDecorations
import ru.zentevia.zhurnal.views.ListViewDecorator

@Suppress("MemberVisibilityCanBePrivate")
class SettingsHandler(
    private val mFragment: Fragment,
    private val listener: Listener
) : SettingsHandlerCallback {

    /**
     * Public read access to these adapters and toggle items lets the host read or update them,
     * while only this handler replaces them.
     */
    var nightmodeAdapter: SettingsCategoryAdapter? = null
        private set
    /**
     * Holds the same instance as nightmodeAdapter. refresh checks this field to decide whether the
     * special options block still needs building.
     */
    private var mSpecialCategoryAdapter: SettingsCategoryAdapter? = null
    var pushCategoryAdapter: SettingsCategoryAdapter? = null
        private set
    /**
     * Stays null until initOfflineCategory runs while a user id exists. setMemoryType dereferences
     * it with !!, so it must be built first.
     */
    private var offlineModeAdapter: SettingsCategoryAdapter? = null

    //notifications
    var commentsTopic: SettingsToggleItem? = null
        private set
    var responderComments: SettingsToggleItem? = null
        private set
    var nightmodeToggler: SettingsToggleItem? = null
        private set

    /**
     * One shared click listener for every category adapter. Items whose id has no branch in
     * proceedRulesClick, such as the version item, do nothing when clicked.
     */
    private val mListener = SettingsCategoryAdapter.Listener { id -> proceedRulesClick(id) }

    /**
     * Replaced by neither refresh nor updateTheme, so the single subscription made in init lasts
     * until destroy disposes it.
     */
    private var rxBusSession = RxBusSession()

    @Inject
    lateinit var settingsTheme: SettingsTheme

    /**
     * Injection has to run before init, because init may call updateTheme, which reads the
     * lateinit settingsTheme. The fragment's view must already exist, or the !! throws.
     */
    init {
        (mFragment.activity?.application as? App)?.appThemeComponent?.inject(this)
        init(mFragment.view!!)
    }

    // Re-applies the current theme colors and dividers to the whole settings screen
    fun updateTheme() {
        // Reads the delegate once so every colour and divider in this pass comes from the same
        // theme.
        val delegate = settingsTheme.delegate
        mFragment.view?.findViewById<View>(R.id.settings_parent_scrollview)?.setBackgroundColor(delegate.categoryBackgroundColor)
        mFragment.view?.findViewById<View>(R.id.settings_parent_layout)?.setBackgroundColor(delegate.backgroundColor)
        // Existing decorations are removed before one is added, so repeated theme switches do not
        // stack extra dividers.
        mFragment.view?.findViewById<View>(R.id.category_about_app)?.findViewById<RecyclerView?>(R.id.category_items)?.let { aboutAppRecycler ->
            aboutAppRecycler.removeDecorations()
            aboutAppRecycler.addItemDecoration(getItemDecoration(delegate.dividerDrawableId))
        }
        mFragment.view?.findViewById<View>(R.id.category_notifications)?.findViewById<RecyclerView?>(R.id.category_items)?.let { notificationsRecycler ->
            notificationsRecycler.removeDecorations()
            notificationsRecycler.addItemDecoration(getItemDecoration(delegate.dividerDrawableId))
        }
        // Only these four blocks are recoloured. The alert block keeps its layout colours.
        arrayOf(
            R.id.category_offline,
            R.id.category_notifications,
            R.id.category_special_options,
            R.id.category_about_app
        ).forEach { updateCategoryTheme(it) }
    }

    /**
     * Requires the fragment to be attached, since context is dereferenced with !!.
     */
    private fun getItemDecoration(drawable: Int): RecyclerView.ItemDecoration {
        return ListViewDecorator(mFragment.context!!.resources, drawable, false)
    }

    /**
     * Changing textItemColor alone does not repaint rows that are already bound, so
     * notifyDataSetChanged forces them to rebind with the new colour.
     */
    private fun updateCategoryTheme(categoryId: Int) {
        val delegate = settingsTheme.delegate
        mFragment.view?.findViewById<View>(categoryId)?.let { category ->
            category.setBackgroundColor(delegate.categoryBackgroundColor)
            category.findViewById<RecyclerView?>(R.id.category_items)?.let { categoryAlertRecyclerView ->
                (categoryAlertRecyclerView.adapter as? SettingsCategoryAdapter)?.let { categoryAdapter ->
                    categoryAdapter.textItemColor = delegate.titleFontColor
                    categoryAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun init(root: View) {
        // Every block is built, even for a user without an id. The branch below then decides which
        // blocks are shown: without a user id only the alert and about-app blocks stay visible.
        val categoryAlert = root.findViewById<View>(R.id.category_alert)
        val categoryOffline = root.findViewById<View>(R.id.category_offline)
        categoryOffline.findViewById<TextView>(R.id.category_title).apply { setText(R.string.preference_offline_settings_title) }
        val categoryNotification = root.findViewById<View>(R.id.category_notifications)
        categoryNotification.findViewById<TextView>(R.id.category_title).apply { setText(R.string.preference_notifications_title) }
        val categorySpecialOptions = root.findViewById<View>(R.id.category_special_options)
        categorySpecialOptions.findViewById<TextView>(R.id.category_title).apply { setText(R.string.preference_special_options_title) }
        val categoryAboutApp = root.findViewById<View>(R.id.category_about_app)
        categoryAboutApp.findViewById<TextView>(R.id.category_title).apply { setText(R.string.about_preference_fragment_title) }
        initOfflineCategory(categoryOffline)
        initNotificationsCategory(categoryNotification)
        initSpecialOptionsCategory(categorySpecialOptions)
        initAboutAppCategory(categoryAboutApp)
        if (User.hasUserId()) {
            categoryAlert.visibility = View.GONE
        } else {
            categoryAlert.visibility = View.VISIBLE
            // Hides the offline block again even though initOfflineCategory has already set it to
            // GONE in this case.
            categoryOffline.visibility = View.GONE
            categoryNotification.visibility = View.GONE
            categorySpecialOptions.visibility = View.GONE
        }
        // The layout starts in its default colours, so a stored night-mode choice must be applied
        // explicitly on first build. Later changes arrive through the subscription below.
        if (Settings.isNightModeEnabled()) updateTheme()
        rxBusSession.listen(AppTheme.APP_THEME_CHANGED) { updateTheme() }
    }

    /**
     * Without a user id the adapter stays null and no memory type is resolved. refresh retries
     * this later.
     */
    private fun initOfflineCategory(categoryOffline: View) {
        if (User.hasUserId()) {
            val soRecycler = categoryOffline.findViewById<RecyclerView>(R.id.category_items)
            soRecycler.layoutManager = LinearLayoutManager(mFragment.context)
            soRecycler.setNestedScrollingEnabled(false)
            val soItems = listOf(SettingsItem(R.id.settings_item_offline, R.string.preference_save_topic_title))
            offlineModeAdapter = SettingsCategoryAdapter(soItems, mListener)
            soRecycler.adapter = offlineModeAdapter
            // Resolves the memory type, falling back when external storage is missing, before
            // showing it as the item's summary.
            val type = MemoryUtils.switchCurrentMemoryTypeIfExternalStorageNotAvailable()
            setMemoryType(type)
            categoryOffline.visibility = View.VISIBLE
        } else {
            categoryOffline.visibility = View.GONE
        }
    }

    /**
     * Does nothing when the fragment has no view. A null offline adapter means the block was never
     * built, for example because there was no user id at construction, so it is built now.
     * Otherwise only the memory summary is refreshed.
     */
    fun refresh() {
        if (mFragment.view == null) return
        var categoryOffline = mFragment.view!!.findViewById<View>(R.id.category_offline)
        if (offlineModeAdapter == null) {
            categoryOffline.findViewById<TextView>(R.id.category_title).apply { setText(R.string.preference_offline_settings_title) }
            initOfflineCategory(categoryOffline)
        } else {
            val type = MemoryUtils.switchCurrentMemoryTypeIfExternalStorageNotAvailable()
            setMemoryType(type)
            categoryOffline.visibility = View.VISIBLE
        }

        // Special options are built on first need and otherwise only made visible again.
        // updateTheme runs last so that newly built blocks pick up the current colours.
        val categorySpecialOptions = mFragment.view!!.findViewById<View>(R.id.category_special_options)
        if (mSpecialCategoryAdapter == null) {
            categorySpecialOptions.findViewById<TextView>(R.id.category_special_options).apply { setText(R.string.preference_special_options_title) }
            initSpecialOptionsCategory(categorySpecialOptions)
        } else {
            categorySpecialOptions.visibility = View.VISIBLE
        }
        updateTheme()
    }

    private fun initNotificationsCategory(categoryNotifications: View) {
        val notificationsRecycler = categoryNotifications.findViewById<RecyclerView>(R.id.category_items)
        notificationsRecycler.layoutManager = LinearLayoutManager(mFragment.context)
        notificationsRecycler.setNestedScrollingEnabled(false)
        // Starts with the default divider. updateTheme replaces it with the theme's divider
        // drawable.
        notificationsRecycler.addItemDecoration(getItemDecoration(R.drawable.settings_divider))

        val notificationItems: MutableList<SettingsItem> = ArrayList()
        commentsTopic = SettingsToggleItem(R.id.settings_item_topic_comments, R.string.comments_to_topics)
        responderComments = SettingsToggleItem(R.id.settings_item_response_comments, R.string.comments_response)
        notificationItems.add(commentsTopic!!)
        notificationItems.add(responderComments!!)

        // Each switch change is forwarded by item id to its own Listener callback. Ids outside
        // these two are ignored.
        pushCategoryAdapter = SettingsCategoryAdapter(notificationItems, mListener).setSwitchListener { id: Int, enabled: Boolean ->
            when (id) {
                R.id.settings_item_response_comments -> {
                    listener.onCommentsResponderToggled(enabled)
                }
                R.id.settings_item_topic_comments -> {
                    listener.onCommentsToTopicsToggled(enabled)
                }
            }
        }

        notificationsRecycler.adapter = pushCategoryAdapter
    }

    private fun initSpecialOptionsCategory(categorySpecialOptions: View) {
        val isNightModeEnabled = Settings.isNightModeEnabled()
        val specialOptionsRecycler = categorySpecialOptions.findViewById<RecyclerView>(R.id.category_items)
        specialOptionsRecycler.layoutManager = LinearLayoutManager(mFragment.context)
        specialOptionsRecycler.setNestedScrollingEnabled(false)

        val notificationItems: MutableList<SettingsItem> = ArrayList()
        nightmodeToggler = SettingsToggleItem(R.id.settings_item_nightmode, R.string.nightmode_label)
        notificationItems.add(nightmodeToggler!!)

        // The switch starts from the stored night-mode value, so it matches the theme applied in
        // init.
        nightmodeToggler!!.setChecked(isNightModeEnabled)

        // The host is notified before changeAppTheme runs, so onNightmodeToggle also fires when a
        // user without an id turns the switch on and it is then reverted.
        mSpecialCategoryAdapter = SettingsCategoryAdapter(notificationItems, mListener).setSwitchListener { id: Int, enabled: Boolean ->
            if (id == R.id.settings_item_nightmode) {
                listener.onNightmodeToggle(enabled)
                changeAppTheme(enabled)
            }
        }
        // Unlike the push switches, which the host enables through enablePushSwitches, the
        // night-mode switch is enabled immediately.
        mSpecialCategoryAdapter?.enableSwitches(true)

        nightmodeAdapter = mSpecialCategoryAdapter
        specialOptionsRecycler.adapter = nightmodeAdapter
    }

    /**
     * Safe to call before the notifications block exists. The safe call then does nothing.
     */
    fun enablePushSwitches(isEnabled: Boolean) {
        pushCategoryAdapter?.enableSwitches(isEnabled)
    }

    private fun initAboutAppCategory(categoryAboutApp: View) {
        val aboutAppRecycler = categoryAboutApp.findViewById<RecyclerView>(R.id.category_items)
        aboutAppRecycler.layoutManager = LinearLayoutManager(mFragment.context)
        aboutAppRecycler.setNestedScrollingEnabled(false)
        aboutAppRecycler.addItemDecoration((getItemDecoration(R.drawable.settings_divider)))
        // Only the version item carries a third argument, the value returned by
        // Settings.getVersion.
        val items = arrayOf(
            SettingsItem(R.id.settings_item_tell_friends, R.string.share_app_for_friend_preference_title),
            SettingsItem(R.id.settings_item_rules, R.string.zentevia_rules_preference_title),
            SettingsItem(R.id.settings_item_rights, R.string.owner_rules_preference_title),
            SettingsItem(R.id.settings_item_terms, R.string.publishing_rules_preference_title),
            SettingsItem(R.id.settings_item_version, R.string.preferences_screen_version_name_title, Settings.getVersion())
        )
        aboutAppRecycler.adapter = SettingsCategoryAdapter(listOf(*items), mListener)
    }

    /**
     * Picks the label by enum position. For example, a memory type with ordinal 1 shows the second
     * entry of offline_mode_memory_types, so the array order must match the MemoryType declaration
     * order.
     */
    override fun setMemoryType(memoryType: MemoryType) {
        val memoryTypeStringArray = mFragment.context!!.resources.getStringArray(R.array.offline_mode_memory_types)
        offlineModeAdapter!!.updateSummary(R.id.settings_item_offline, memoryTypeStringArray[memoryType.ordinal])
    }

    /**
     * Dispatches item clicks by id. Offline clicks get extra checks, and the other ids map
     * one-to-one onto Listener callbacks.
     */
    private fun proceedRulesClick(id: Int) {
        when (id) {
            R.id.settings_item_offline -> proceedOfflineModeClick()
            R.id.settings_item_tell_friends -> listener.onShareClicked()
            R.id.settings_item_rules -> listener.onRulesClicked()
            R.id.settings_item_rights -> listener.onOwnerRulesClicked()
            R.id.settings_item_terms -> listener.onPublishingRulesClicked()
        }
    }

    private fun proceedOfflineModeClick() {
        // Offline clicks are ignored unless an external SD card is present. Otherwise the
        // currently stored memory type is passed to the host.
        if (!StorageHelper.getInstance().isExternalSdCardExist) return
        val memoryType = Settings.getOfflineModeMemoryType()
        listener.onOfflineModeClicked(memoryType)
    }

    /**
     * Only users with an id may change the theme. For everyone else the toggle item is set back to
     * unchecked. For users with an id, the theme switch, the stored setting and the bus event all
     * happen together, and the event triggers updateTheme on this screen and on any other
     * subscriber.
     */
    private fun changeAppTheme(isChecked: Boolean) {
        if (User.hasUserId()) {
            if (isChecked) {
                (mFragment.activity?.application as? App)?.run {
                    appTheme.switch(DarkThemeDelegateProvider(this))
                }
            } else {
                (mFragment.activity?.application as? App)?.run {
                    appTheme.switch(LightThemeDelegateProvider(this))
                }
            }
            Settings.switchNightMode(isChecked)
            RxBus.publish(AppTheme.APP_THEME_CHANGED)
        } else {
            nightmodeToggler?.setChecked(false)
        }
    }

    /**
     * Must be called when the fragment's view goes away so that theme events stop reaching this
     * handler.
     */
    fun destroy() {
        rxBusSession.dispose()
    }

    /**
     * Callbacks to the host. Every user action on the screen ends up in one of these.
     */
    interface Listener {
        fun onShareClicked()
        fun onRulesClicked()
        fun onOwnerRulesClicked()
        fun onPublishingRulesClicked()
        fun onNightmodeToggle(isEnabled: Boolean)
        fun onCommentsToTopicsToggled(isEnabled: Boolean)
        fun onCommentsResponderToggled(isEnabled: Boolean)
        fun onOfflineModeClicked(memoryType: MemoryType)
    }
}
