/*
 * Declares the Dagger graph built from AppThemeModule and its members-injection entry points for
 * instances created elsewhere. Each inject call fills the @Inject fields and methods of the passed
 * instance, so a target must call it on the built component before using those members.
 */
package ru.zentevia.zhurnal.service.dagger.component

import dagger.Component

import javax.inject.Singleton

import ru.zentevia.zhurnal.App
import ru.zentevia.zhurnal.activity.comments.CommentsAdapter
import ru.zentevia.zhurnal.activity.favorite.FavoriteFragment
import ru.zentevia.zhurnal.activity.favorite.FavoriteTabPage
import ru.zentevia.zhurnal.activity.main.MainActivity
import ru.zentevia.zhurnal.activity.masterclasses.MasterClassesFragment
import ru.zentevia.zhurnal.activity.menu.MenuFragment
import ru.zentevia.zhurnal.activity.news.NewsFragment
import ru.zentevia.zhurnal.activity.offline.OfflineReadFragment
import ru.zentevia.zhurnal.activity.profile.ProfileFragment
import ru.zentevia.zhurnal.activity.publications.PublicationsFragment
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.PublicationsByRubricPage
import ru.zentevia.zhurnal.activity.root.RootFragment
import ru.zentevia.zhurnal.activity.rules.RulesUiHandler
import ru.zentevia.zhurnal.activity.search.main.SearchModuleFragment
import ru.zentevia.zhurnal.activity.search.result.journal.JournalSearchResultFragment
import ru.zentevia.zhurnal.activity.search.result.journal.JournalSearchResultPage
import ru.zentevia.zhurnal.activity.search.result.rubric.RubricSearchResultFragment
import ru.zentevia.zhurnal.activity.search.rubric.SearchFragment
import ru.zentevia.zhurnal.activity.search.rubric.SearchTabFragment
import ru.zentevia.zhurnal.activity.settings.handler.SettingsHandler
import ru.zentevia.zhurnal.activity.support.SupportHandler
import ru.zentevia.zhurnal.activity.topic.page.TopicPageFragment
import ru.zentevia.zhurnal.activity.topic.page.body.TopicBodyHandler
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment
import ru.zentevia.zhurnal.drawer.MenuItems
import ru.zentevia.zhurnal.service.dagger.module.AppThemeModule

@Component(
    modules = [
        AppThemeModule::class
    ]
)
@Singleton
interface AppThemeComponent {

    /**
     * Overloads are chosen by the argument's static type, and only members declared on that type
     * and its superclasses are injected; a new target class needs its own overload here.
     */
    fun inject(target: App)
    fun inject(target: MainActivity)
    fun inject(target: RootFragment)
    fun inject(target: NewsFragment)
    fun inject(target: MasterClassesFragment)
    fun inject(target: SearchModuleFragment)
    fun inject(target: MenuFragment)
    fun inject(target: SearchFragment)
    fun inject(target: SearchTabFragment)
    fun inject(target: JournalSearchResultFragment)
    fun inject(target: JournalSearchResultPage)
    fun inject(target: RubricSearchResultFragment)
    fun inject(target: PublicationsFragment)
    fun inject(target: ProfileFragment)
    fun inject(target: TopicPageFragment)
    fun inject(target: FavoriteFragment)
    fun inject(target: FavoriteTabPage)
    fun inject(target: OfflineReadFragment)
    fun inject(target: PublicationsByRubricPage)
    fun inject(target: CommentsAdapter)
    fun inject(target: TopicBodyHandler)
    fun inject(target: SupportHandler)
    fun inject(target: SettingsHandler)
    fun inject(target: RulesUiHandler)
    fun inject(target: MenuItems)
    fun inject(target: TopicViewerFragment)

}
