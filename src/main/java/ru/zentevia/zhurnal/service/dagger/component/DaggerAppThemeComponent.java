/*
 * Creates the app's theme objects and places them into screens, adapters and handlers that already
 * exist. A Builder takes an AppThemeModule, and the private constructor uses it to set up seven
 * caching providers, one per theme type. Each inject overload sets one or two of those themes on
 * the object it is given. The AppTheme provider is set up first and handed to the six
 * section-theme factories. Because every provider is wrapped in DoubleCheck, each theme is built
 * at most once per component, and every target that needs it gets the same instance.
 */
package ru.zentevia.zhurnal.service.dagger.component;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.zentevia.zhurnal.App;
import ru.zentevia.zhurnal.App_MembersInjector;
import ru.zentevia.zhurnal.activity.comments.CommentsAdapter;
import ru.zentevia.zhurnal.activity.comments.CommentsAdapter_MembersInjector;
import ru.zentevia.zhurnal.activity.favorite.FavoriteFragment;
import ru.zentevia.zhurnal.activity.favorite.FavoriteFragment_MembersInjector;
import ru.zentevia.zhurnal.activity.favorite.FavoriteTabPage;
import ru.zentevia.zhurnal.activity.favorite.FavoriteTabPage_MembersInjector;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.main.MainActivity_MembersInjector;
import ru.zentevia.zhurnal.activity.masterclasses.MasterClassesFragment;
import ru.zentevia.zhurnal.activity.masterclasses.MasterClassesFragment_MembersInjector;
import ru.zentevia.zhurnal.activity.menu.MenuFragment;
import ru.zentevia.zhurnal.activity.menu.MenuFragment_MembersInjector;
import ru.zentevia.zhurnal.activity.news.NewsFragment;
import ru.zentevia.zhurnal.activity.news.NewsFragment_MembersInjector;
import ru.zentevia.zhurnal.activity.offline.OfflineReadFragment;
import ru.zentevia.zhurnal.activity.offline.OfflineReadFragment_MembersInjector;
import ru.zentevia.zhurnal.activity.profile.ProfileFragment;
import ru.zentevia.zhurnal.activity.profile.ProfileFragment_MembersInjector;
import ru.zentevia.zhurnal.activity.publications.PublicationsFragment;
import ru.zentevia.zhurnal.activity.publications.PublicationsFragment_MembersInjector;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.PublicationsByRubricPage;
import ru.zentevia.zhurnal.activity.publications.publicationsbybubric.PublicationsByRubricPage_MembersInjector;
import ru.zentevia.zhurnal.activity.root.RootFragment;
import ru.zentevia.zhurnal.activity.root.RootFragment_MembersInjector;
import ru.zentevia.zhurnal.activity.rules.RulesUiHandler;
import ru.zentevia.zhurnal.activity.rules.RulesUiHandler_MembersInjector;
import ru.zentevia.zhurnal.activity.search.main.SearchModuleFragment;
import ru.zentevia.zhurnal.activity.search.main.SearchModuleFragment_MembersInjector;
import ru.zentevia.zhurnal.activity.search.result.journal.JournalSearchResultFragment;
import ru.zentevia.zhurnal.activity.search.result.journal.JournalSearchResultFragment_MembersInjector;
import ru.zentevia.zhurnal.activity.search.result.journal.JournalSearchResultPage;
import ru.zentevia.zhurnal.activity.search.result.journal.JournalSearchResultPage_MembersInjector;
import ru.zentevia.zhurnal.activity.search.result.rubric.RubricSearchResultFragment;
import ru.zentevia.zhurnal.activity.search.result.rubric.RubricSearchResultFragment_MembersInjector;
import ru.zentevia.zhurnal.activity.search.rubric.SearchFragment;
import ru.zentevia.zhurnal.activity.search.rubric.SearchFragment_MembersInjector;
import ru.zentevia.zhurnal.activity.search.rubric.SearchTabFragment;
import ru.zentevia.zhurnal.activity.search.rubric.SearchTabFragment_MembersInjector;
import ru.zentevia.zhurnal.activity.settings.handler.SettingsHandler;
import ru.zentevia.zhurnal.activity.settings.handler.SettingsHandler_MembersInjector;
import ru.zentevia.zhurnal.activity.support.SupportHandler;
import ru.zentevia.zhurnal.activity.support.SupportHandler_MembersInjector;
import ru.zentevia.zhurnal.activity.topic.page.TopicPageFragment;
import ru.zentevia.zhurnal.activity.topic.page.TopicPageFragment_MembersInjector;
import ru.zentevia.zhurnal.activity.topic.page.body.TopicBodyHandler;
import ru.zentevia.zhurnal.activity.topic.page.body.TopicBodyHandler_MembersInjector;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment;
import ru.zentevia.zhurnal.activity.topic.viewer.TopicViewerFragment_MembersInjector;
import ru.zentevia.zhurnal.drawer.MenuItems;
import ru.zentevia.zhurnal.drawer.MenuItems_MembersInjector;
import ru.zentevia.zhurnal.service.dagger.module.AppThemeModule;
import ru.zentevia.zhurnal.service.dagger.module.AppThemeModule_ProvidesAppThemeFactory;
import ru.zentevia.zhurnal.service.dagger.module.AppThemeModule_ProvidesCommentsThemeFactory;
import ru.zentevia.zhurnal.service.dagger.module.AppThemeModule_ProvidesNavigationMenuThemeFactory;
import ru.zentevia.zhurnal.service.dagger.module.AppThemeModule_ProvidesRootThemeFactory;
import ru.zentevia.zhurnal.service.dagger.module.AppThemeModule_ProvidesSettingsThemeFactory;
import ru.zentevia.zhurnal.service.dagger.module.AppThemeModule_ProvidesSupportThemeFactory;
import ru.zentevia.zhurnal.service.dagger.module.AppThemeModule_ProvidesTopicPageThemeFactory;
import ru.zentevia.zhurnal.service.theme.AppTheme;
import ru.zentevia.zhurnal.service.theme.comments.CommentsTheme;
import ru.zentevia.zhurnal.service.theme.navigationmenu.NavigationMenuTheme;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;
import ru.zentevia.zhurnal.service.theme.settings.SettingsTheme;
import ru.zentevia.zhurnal.service.theme.support.SupportTheme;
import ru.zentevia.zhurnal.service.theme.topic.TopicPageTheme;

/**
 * Holds one provider per theme type. The fields are assigned once, in initialize during
 * construction, and afterwards only read. So every inject call, for any target, draws from the
 * same seven providers for the life of this component.
 */
public final class DaggerAppThemeComponent implements AppThemeComponent {
  /**
   * Feeds the other six providers: initialize passes this provider to each of their factories, so
   * it has to be assigned before them.
   */
  private Provider<AppTheme> providesAppThemeProvider;

  /**
   * Read by two targets: SettingsHandler and MenuFragment get the same cached SettingsTheme
   * instance.
   */
  private Provider<SettingsTheme> providesSettingsThemeProvider;

  /**
   * Read only by the SupportHandler injection.
   */
  private Provider<SupportTheme> providesSupportThemeProvider;

  /**
   * The most widely shared provider: 17 of the 26 inject overloads take their theme from it, so
   * all those screens hold one RootTheme object.
   */
  private Provider<RootTheme> providesRootThemeProvider;

  /**
   * Read only by the MenuItems injection.
   */
  private Provider<NavigationMenuTheme> providesNavigationMenuThemeProvider;

  /**
   * Read by three targets: TopicPageFragment, TopicViewerFragment and TopicBodyHandler all receive
   * the same TopicPageTheme instance.
   */
  private Provider<TopicPageTheme> providesTopicPageThemeProvider;

  /**
   * Read by TopicPageFragment and CommentsAdapter, so the topic page and its comment list share
   * one CommentsTheme.
   */
  private Provider<CommentsTheme> providesCommentsThemeProvider;

  private final DaggerAppThemeComponent appThemeComponent = this;

  /**
   * Only Builder.build calls this, and it has already checked that the module is set, so
   * initialize never receives a null module from that path.
   */
  private DaggerAppThemeComponent(AppThemeModule appThemeModuleParam) {
    initialize(appThemeModuleParam);
  }

  /**
   * Starting point for callers: set a module on the returned Builder, then call build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wiring alone does not build any theme: DoubleCheck.provider only wraps a factory. The first
   * get() on a provider creates its value and caches it, and later calls return that cached
   * object.
   */
  private void initialize(final AppThemeModule appThemeModuleParam) {
    // Must run first: each following line reads providesAppThemeProvider. If this line were moved
    // lower, those factories would be handed null.
    this.providesAppThemeProvider = DoubleCheck.provider(AppThemeModule_ProvidesAppThemeFactory.create(appThemeModuleParam));
    // The DoubleCheck-wrapped provider is passed here, not the bare factory. So anything these six
    // factories fetch through it is the single cached AppTheme, and not a new one for each
    // section.
    this.providesSettingsThemeProvider = DoubleCheck.provider(AppThemeModule_ProvidesSettingsThemeFactory.create(appThemeModuleParam, providesAppThemeProvider));
    this.providesSupportThemeProvider = DoubleCheck.provider(AppThemeModule_ProvidesSupportThemeFactory.create(appThemeModuleParam, providesAppThemeProvider));
    this.providesRootThemeProvider = DoubleCheck.provider(AppThemeModule_ProvidesRootThemeFactory.create(appThemeModuleParam, providesAppThemeProvider));
    this.providesNavigationMenuThemeProvider = DoubleCheck.provider(AppThemeModule_ProvidesNavigationMenuThemeFactory.create(appThemeModuleParam, providesAppThemeProvider));
    this.providesTopicPageThemeProvider = DoubleCheck.provider(AppThemeModule_ProvidesTopicPageThemeFactory.create(appThemeModuleParam, providesAppThemeProvider));
    this.providesCommentsThemeProvider = DoubleCheck.provider(AppThemeModule_ProvidesCommentsThemeFactory.create(appThemeModuleParam, providesAppThemeProvider));
  }

  /**
   * Delegates to a private helper and drops its return value. The caller's own object is changed
   * in place, and nothing new is created.
   */
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  /**
   * Any number of handlers injected through this component all end up sharing one SettingsTheme.
   */
  @Override
  public void inject(SettingsHandler settings) {
    injectSettingsHandler(settings);
  }

  @Override
  public void inject(SupportHandler support) {
    injectSupportHandler(support);
  }

  @Override
  public void inject(RootFragment rootFragment) {
    injectRootFragment(rootFragment);
  }

  @Override
  public void inject(MenuItems menuItems) {
    injectMenuItems(menuItems);
  }

  /**
   * The only overload here that sets two different themes on one object; the helper below shows
   * the order.
   */
  @Override
  public void inject(TopicPageFragment topicPage) {
    injectTopicPageFragment(topicPage);
  }

  @Override
  public void inject(TopicViewerFragment topicViewer) {
    injectTopicViewerFragment(topicViewer);
  }

  @Override
  public void inject(TopicBodyHandler topicBodyHandler) {
    injectTopicBodyHandler(topicBodyHandler);
  }

  @Override
  public void inject(CommentsAdapter commentsAdapter) {
    injectCommentsAdapter(commentsAdapter);
  }

  @Override
  public void inject(MasterClassesFragment masterClassesFragment) {
    injectMasterClassesFragment(masterClassesFragment);
  }

  @Override
  public void inject(PublicationsFragment publicationsFragment) {
    injectPublicationsFragment(publicationsFragment);
  }

  /**
   * Like most screens in this list, this one receives the shared RootTheme, not a theme of its
   * own.
   */
  @Override
  public void inject(PublicationsByRubricPage publicationsByRubric) {
    injectPublicationsByRubricPage(publicationsByRubric);
  }

  @Override
  public void inject(FavoriteFragment favoriteFragment) {
    injectFavoriteFragment(favoriteFragment);
  }

  @Override
  public void inject(FavoriteTabPage favoriteTabPage) {
    injectFavoriteTabPage(favoriteTabPage);
  }

  @Override
  public void inject(ProfileFragment profileFragment) {
    injectProfileFragment(profileFragment);
  }

  @Override
  public void inject(RulesUiHandler rulesUiHandler) {
    injectRulesUiHandler(rulesUiHandler);
  }

  @Override
  public void inject(OfflineReadFragment offlineReadFragment) {
    injectOfflineReadFragment(offlineReadFragment);
  }

  @Override
  public void inject(JournalSearchResultFragment journalSearchResultFragment) {
    injectJournalSearchResultFragment(journalSearchResultFragment);
  }

  @Override
  public void inject(SearchModuleFragment searchModuleFragment) {
    injectSearchModuleFragment(searchModuleFragment);
  }

  @Override
  public void inject(RubricSearchResultFragment rubricSearchResultFragment) {
    injectRubricSearchResultFragment(rubricSearchResultFragment);
  }

  @Override
  public void inject(JournalSearchResultPage journalSearchResultPage) {
    injectJournalSearchResultPage(journalSearchResultPage);
  }

  @Override
  public void inject(SearchTabFragment searchTabFragment) {
    injectSearchTabFragment(searchTabFragment);
  }

  @Override
  public void inject(SearchFragment searchFragment) {
    injectSearchFragment(searchFragment);
  }

  /**
   * The menu fragment receives the settings theme, the same instance that SettingsHandler gets,
   * not the navigation menu theme used by MenuItems.
   */
  @Override
  public void inject(MenuFragment menuFragment) {
    injectMenuFragment(menuFragment);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(NewsFragment newsFragment) {
    injectNewsFragment(newsFragment);
  }

  /**
   * Calling get() here is what first builds the AppTheme if no other theme has been requested yet.
   * Example: a fresh component with App injected first runs the factory once, and a second
   * inject(App) gets back the same object.
   */
  private App injectApp(App instance) {
    App_MembersInjector.injectAppTheme(instance, providesAppThemeProvider.get());
    return instance;
  }

  /**
   * Sets the cached settings theme on the handler through the generated members injector, then
   * returns the same instance.
   */
  private SettingsHandler injectSettingsHandler(SettingsHandler instance) {
    SettingsHandler_MembersInjector.injectSettingsTheme(instance, providesSettingsThemeProvider.get());
    return instance;
  }

  private SupportHandler injectSupportHandler(SupportHandler instance) {
    SupportHandler_MembersInjector.injectSupportTheme(instance, providesSupportThemeProvider.get());
    return instance;
  }

  private RootFragment injectRootFragment(RootFragment instance) {
    RootFragment_MembersInjector.injectRootTheme(instance, providesRootThemeProvider.get());
    return instance;
  }

  private MenuItems injectMenuItems(MenuItems instance) {
    MenuItems_MembersInjector.injectMenuTheme(instance, providesNavigationMenuThemeProvider.get());
    return instance;
  }

  /**
   * Sets the topic theme and then the comments theme. The two providers cache independently, so
   * this order does not change which instances are used.
   */
  private TopicPageFragment injectTopicPageFragment(TopicPageFragment instance) {
    TopicPageFragment_MembersInjector.injectTopicTheme(instance, providesTopicPageThemeProvider.get());
    TopicPageFragment_MembersInjector.injectCommentsTheme(instance, providesCommentsThemeProvider.get());
    return instance;
  }

  private TopicViewerFragment injectTopicViewerFragment(TopicViewerFragment instance) {
    TopicViewerFragment_MembersInjector.injectTopicPageTheme(instance, providesTopicPageThemeProvider.get());
    return instance;
  }

  /**
   * The member set here is called theme, but its value comes from the same TopicPageTheme provider
   * used for the topic page and viewer fragments.
   */
  private TopicBodyHandler injectTopicBodyHandler(TopicBodyHandler instance) {
    TopicBodyHandler_MembersInjector.injectTheme(instance, providesTopicPageThemeProvider.get());
    return instance;
  }

  /**
   * If TopicPageFragment was injected earlier, this get() returns the CommentsTheme already cached
   * for it. Otherwise it builds the theme now, and the fragment will later get this one.
   */
  private CommentsAdapter injectCommentsAdapter(CommentsAdapter instance) {
    CommentsAdapter_MembersInjector.injectCommentsTheme(instance, providesCommentsThemeProvider.get());
    return instance;
  }

  private MasterClassesFragment injectMasterClassesFragment(MasterClassesFragment instance) {
    MasterClassesFragment_MembersInjector.injectRootTheme(instance, providesRootThemeProvider.get());
    return instance;
  }

  /**
   * From here on, every helper down to the search fragments repeats one pattern: a single get() on
   * the RootTheme provider, set on one member.
   */
  private PublicationsFragment injectPublicationsFragment(PublicationsFragment instance) {
    PublicationsFragment_MembersInjector.injectTheme(instance, providesRootThemeProvider.get());
    return instance;
  }

  private PublicationsByRubricPage injectPublicationsByRubricPage(PublicationsByRubricPage instance) {
    PublicationsByRubricPage_MembersInjector.injectRootTheme(instance, providesRootThemeProvider.get());
    return instance;
  }

  private FavoriteFragment injectFavoriteFragment(FavoriteFragment instance) {
    FavoriteFragment_MembersInjector.injectTheme(instance, providesRootThemeProvider.get());
    return instance;
  }

  private FavoriteTabPage injectFavoriteTabPage(FavoriteTabPage instance) {
    FavoriteTabPage_MembersInjector.injectTheme(instance, providesRootThemeProvider.get());
    return instance;
  }

  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    ProfileFragment_MembersInjector.injectTheme(instance, providesRootThemeProvider.get());
    return instance;
  }

  private RulesUiHandler injectRulesUiHandler(RulesUiHandler instance) {
    RulesUiHandler_MembersInjector.injectTheme(instance, providesRootThemeProvider.get());
    return instance;
  }

  /**
   * Each injection makes one get() call. After the first one builds the RootTheme, later screens
   * cost only a cache read.
   */
  private OfflineReadFragment injectOfflineReadFragment(OfflineReadFragment instance) {
    OfflineReadFragment_MembersInjector.injectTheme(instance, providesRootThemeProvider.get());
    return instance;
  }

  private JournalSearchResultFragment injectJournalSearchResultFragment(JournalSearchResultFragment instance) {
    JournalSearchResultFragment_MembersInjector.injectTheme(instance, providesRootThemeProvider.get());
    return instance;
  }

  private SearchModuleFragment injectSearchModuleFragment(SearchModuleFragment instance) {
    SearchModuleFragment_MembersInjector.injectTheme(instance, providesRootThemeProvider.get());
    return instance;
  }

  private RubricSearchResultFragment injectRubricSearchResultFragment(RubricSearchResultFragment instance) {
    RubricSearchResultFragment_MembersInjector.injectTheme(instance, providesRootThemeProvider.get());
    return instance;
  }

  private JournalSearchResultPage injectJournalSearchResultPage(JournalSearchResultPage instance) {
    JournalSearchResultPage_MembersInjector.injectTheme(instance, providesRootThemeProvider.get());
    return instance;
  }

  private SearchTabFragment injectSearchTabFragment(SearchTabFragment instance) {
    SearchTabFragment_MembersInjector.injectTheme(instance, providesRootThemeProvider.get());
    return instance;
  }

  private SearchFragment injectSearchFragment(SearchFragment instance) {
    SearchFragment_MembersInjector.injectTheme(instance, providesRootThemeProvider.get());
    return instance;
  }

  /**
   * Unlike the other menu injection, MenuItems, this one reads from the SettingsTheme provider.
   */
  private MenuFragment injectMenuFragment(MenuFragment instance) {
    MenuFragment_MembersInjector.injectMenuFragmentTheme(instance, providesSettingsThemeProvider.get());
    return instance;
  }

  /**
   * Example: injecting MainActivity and then NewsFragment on one component builds the RootTheme
   * once, on the first get(). NewsFragment then receives that same object.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectRootTheme(instance, providesRootThemeProvider.get());
    return instance;
  }

  /**
   * Last of the RootTheme targets; it follows the same single-get pattern as MainActivity above.
   */
  private NewsFragment injectNewsFragment(NewsFragment instance) {
    NewsFragment_MembersInjector.injectRootTheme(instance, providesRootThemeProvider.get());
    return instance;
  }

  /**
   * Collects the one module that the component needs before construction.
   */
  public static final class Builder {
    /**
     * Stays null until the setter is called, and build checks for that.
     */
    private AppThemeModule appThemeModule;

    private Builder() {
    }

    /**
     * Rejects null right away with a NullPointerException, so the failure shows up at this call
     * and not at build. Calling it twice keeps the last module.
     */
    public Builder appThemeModule(AppThemeModule appThemeModule) {
      this.appThemeModule = Preconditions.checkNotNull(appThemeModule);
      return this;
    }

    /**
     * Throws IllegalStateException if no module was ever set. Each call creates a new component
     * with its own providers: two builds from one Builder share the module, but each builds its
     * own themes.
     */
    public AppThemeComponent build() {
      Preconditions.checkBuilderRequirement(appThemeModule, AppThemeModule.class);
      return new DaggerAppThemeComponent(appThemeModule);
    }
  }
}
