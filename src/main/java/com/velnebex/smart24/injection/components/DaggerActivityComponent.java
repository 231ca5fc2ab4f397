/*
 * Wires one activity's object graph: it turns an ActivityModule, an ApplicationComponent and two
 * default modules into providers, then uses those providers to fill the fields of HomeActivity and
 * of each listed fragment. Callers go through Builder, which refuses to build without the activity
 * module and the application component, and the constructor runs initialize once to create every
 * provider and injector. Providers are chained, so an ApiManager request passes through the
 * OkHttpClient provider to the PrefManager provider, while the DatabaseManager reaches the
 * application Context through the DatabaseHelper. Only the SocialNetworkManager is cached here;
 * every other provider goes back to its source on each request. Each inject method forwards to the
 * matching members injector.
 */
package com.velnebex.smart24.injection.components;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;
import com.velnebex.smart24.database.DatabaseHelper;
import com.velnebex.smart24.database.DatabaseManager;
import com.velnebex.smart24.injection.modules.ActivityModule;
import com.velnebex.smart24.injection.modules.ActivityModule_ProvdePrefManagerFactory;
import com.velnebex.smart24.injection.modules.ActivityModule_ProvideAppCompatActivityFactory;
import com.velnebex.smart24.injection.modules.ActivityModule_ProvideFragmentManagerFactory;
import com.velnebex.smart24.injection.modules.ActivityModule_ProvideSocialNetworkManagerFactory;
import com.velnebex.smart24.injection.modules.DatabaseModule;
import com.velnebex.smart24.injection.modules.DatabaseModule_ProvideDatabaseHelperFactory;
import com.velnebex.smart24.injection.modules.DatabaseModule_ProvideDatabaseManagerFactory;
import com.velnebex.smart24.injection.modules.NetworkModule;
import com.velnebex.smart24.injection.modules.NetworkModule_ProvideApiManagerFactory;
import com.velnebex.smart24.injection.modules.NetworkModule_ProvideOkHttpClientFactory;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.manager.SocialNetworkManager;
import com.velnebex.smart24.net.ApiManager;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.activity.HomeActivity_MembersInjector;
import com.velnebex.smart24.ui.fragment.BaseLceFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.AboutProgramFragment;
import com.velnebex.smart24.ui.fragment.AboutProgramFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.BackupFragment;
import com.velnebex.smart24.ui.fragment.BackupFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.BuyServiceFragment;
import com.velnebex.smart24.ui.fragment.BuyServiceFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.ChatFragment;
import com.velnebex.smart24.ui.fragment.ChatFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.ClientServiceFragment;
import com.velnebex.smart24.ui.fragment.ClientServiceFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.DevelopersFragment;
import com.velnebex.smart24.ui.fragment.DevelopersFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.EditUserFragment;
import com.velnebex.smart24.ui.fragment.EditUserFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.ExpertFragment;
import com.velnebex.smart24.ui.fragment.ExpertFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.ForgetPasswordFragment;
import com.velnebex.smart24.ui.fragment.ForgetPasswordFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.HomeFragment;
import com.velnebex.smart24.ui.fragment.HomeFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.HowItWorkFragment;
import com.velnebex.smart24.ui.fragment.HowItWorkFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.LoginFragment;
import com.velnebex.smart24.ui.fragment.LoginFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.NewsDetailedFragment;
import com.velnebex.smart24.ui.fragment.NewsDetailedFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.NewsFragment;
import com.velnebex.smart24.ui.fragment.NewsFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.NotificationFragment;
import com.velnebex.smart24.ui.fragment.NotificationFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.PeriodBackupFragment;
import com.velnebex.smart24.ui.fragment.PeriodBackupFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.ProcessFragment;
import com.velnebex.smart24.ui.fragment.ProcessFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.ProfileFragment;
import com.velnebex.smart24.ui.fragment.ProfileFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.ProgramDetailedFragment;
import com.velnebex.smart24.ui.fragment.ProgramDetailedFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.ProgramListFragment;
import com.velnebex.smart24.ui.fragment.ProgramListFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.RegistrationFragment;
import com.velnebex.smart24.ui.fragment.RegistrationFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.ServicesFragment;
import com.velnebex.smart24.ui.fragment.ServicesFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.SipFragment;
import com.velnebex.smart24.ui.fragment.SipFragment_MembersInjector;
import com.velnebex.smart24.ui.fragment.UtilityFragment;
import com.velnebex.smart24.ui.fragment.UtilityFragment_MembersInjector;
import com.velnebex.smart24.ui.presenter.AboutProgramPresenter;
import com.velnebex.smart24.ui.presenter.AboutProgramPresenter_Factory;
import com.velnebex.smart24.ui.presenter.BackupPresenter;
import com.velnebex.smart24.ui.presenter.BackupPresenter_Factory;
import com.velnebex.smart24.ui.presenter.BuyServicePresenter;
import com.velnebex.smart24.ui.presenter.BuyServicePresenter_Factory;
import com.velnebex.smart24.ui.presenter.ChatPresenter;
import com.velnebex.smart24.ui.presenter.ChatPresenter_Factory;
import com.velnebex.smart24.ui.presenter.ClientServicePresenter;
import com.velnebex.smart24.ui.presenter.ClientServicePresenter_Factory;
import com.velnebex.smart24.ui.presenter.DevelopersPresenter;
import com.velnebex.smart24.ui.presenter.DevelopersPresenter_Factory;
import com.velnebex.smart24.ui.presenter.EditUserPresenter;
import com.velnebex.smart24.ui.presenter.EditUserPresenter_Factory;
import com.velnebex.smart24.ui.presenter.ExpertPresenter;
import com.velnebex.smart24.ui.presenter.ExpertPresenter_Factory;
import com.velnebex.smart24.ui.presenter.ForgetPasswordPresenter;
import com.velnebex.smart24.ui.presenter.ForgetPasswordPresenter_Factory;
import com.velnebex.smart24.ui.presenter.HomeFragmentPresenter;
import com.velnebex.smart24.ui.presenter.HomeFragmentPresenter_Factory;
import com.velnebex.smart24.ui.presenter.HowItWorkPresenter;
import com.velnebex.smart24.ui.presenter.HowItWorkPresenter_Factory;
import com.velnebex.smart24.ui.presenter.LoginPresenter;
import com.velnebex.smart24.ui.presenter.LoginPresenter_Factory;
import com.velnebex.smart24.ui.presenter.NewsDetailedPresenter;
import com.velnebex.smart24.ui.presenter.NewsDetailedPresenter_Factory;
import com.velnebex.smart24.ui.presenter.NewsPresenter;
import com.velnebex.smart24.ui.presenter.NewsPresenter_Factory;
import com.velnebex.smart24.ui.presenter.NotificationPresenter;
import com.velnebex.smart24.ui.presenter.NotificationPresenter_Factory;
import com.velnebex.smart24.ui.presenter.PeriodBackupPresenter;
import com.velnebex.smart24.ui.presenter.PeriodBackupPresenter_Factory;
import com.velnebex.smart24.ui.presenter.ProcessPresenter;
import com.velnebex.smart24.ui.presenter.ProcessPresenter_Factory;
import com.velnebex.smart24.ui.presenter.ProfilePresenter;
import com.velnebex.smart24.ui.presenter.ProfilePresenter_Factory;
import com.velnebex.smart24.ui.presenter.ProgramDetailedPresenter;
import com.velnebex.smart24.ui.presenter.ProgramDetailedPresenter_Factory;
import com.velnebex.smart24.ui.presenter.ProgramListPresenter;
import com.velnebex.smart24.ui.presenter.ProgramListPresenter_Factory;
import com.velnebex.smart24.ui.presenter.RegistrationPresenter;
import com.velnebex.smart24.ui.presenter.RegistrationPresenter_Factory;
import com.velnebex.smart24.ui.presenter.ServicesPresenter;
import com.velnebex.smart24.ui.presenter.ServicesPresenter_Factory;
import com.velnebex.smart24.ui.presenter.SipPresenter;
import com.velnebex.smart24.ui.presenter.SipPresenter_Factory;
import com.velnebex.smart24.ui.presenter.UtilityPresenter;
import com.velnebex.smart24.ui.presenter.UtilityPresenter_Factory;

import com.velnebex.smart24.ui.presenter.HomeActivityPresenter;
import com.velnebex.smart24.ui.presenter.HomeActivityPresenter_Factory;
import com.velnebex.smart24.ui.presenter.HomeActivityPresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Holds one provider per binding and one members injector per injection target; initialize assigns
 * each field, and nothing assigns them again afterwards.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Resolved from the application component; it feeds the database helper and every fragment
   * presenter factory.
   */
  private Provider<Context> contextProvider;
  /**
   * Bus from the application component. It reaches the HomeActivity presenter, every fragment
   * presenter and, through the base fragment injector, five fragments directly.
   */
  private Provider<Bus> busProvider;
  /**
   * Activity-level bindings read from the single ActivityModule the builder received.
   */
  private Provider<AppCompatActivity> provideAppCompatActivityProvider;
  private Provider<FragmentManager> provideFragmentManagerProvider;
  private Provider<PrefManager> provdePrefManagerProvider;
  /**
   * Takes the PrefManager provider as input. It is not cached, so every ApiManager request reaches
   * the module method again.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<ApiManager> provideApiManagerProvider;
  private Provider<DatabaseHelper> provideDatabaseHelperProvider;
  private Provider<DatabaseManager> provideDatabaseManagerProvider;
  /**
   * The only provider wrapped in ScopedProvider, giving one instance per component that
   * HomeActivityPresenter and LoginFragment share.
   */
  private Provider<SocialNetworkManager> provideSocialNetworkManagerProvider;
  /**
   * Presenter providers below are not scoped, so each get() returns whatever the presenter factory
   * builds at that moment.
   */
  private Provider<HomeActivityPresenter> homeActivityPresenterProvider;
  private MembersInjector<HomeActivity> homeActivityMembersInjector;
  /**
   * Declared raw because it is never called directly; it is passed as the supertype injector to
   * five fragment injectors so that they receive Bus.
   */
  private MembersInjector baseLceFragmentMembersInjector;
  /**
   * From here on each presenter provider sits next to the injector of the fragment that receives
   * that presenter.
   */
  private Provider<NotificationPresenter> notificationPresenterProvider;
  private MembersInjector<NotificationFragment> notificationFragmentMembersInjector;
  private Provider<SipPresenter> sipPresenterProvider;
  private MembersInjector<SipFragment> sipFragmentMembersInjector;
  private Provider<HomeFragmentPresenter> homeFragmentPresenterProvider;
  private MembersInjector<HomeFragment> homeFragmentMembersInjector;
  private Provider<ProfilePresenter> profilePresenterProvider;
  private MembersInjector<ProfileFragment> profileFragmentMembersInjector;
  private Provider<ProgramListPresenter> programListPresenterProvider;
  private MembersInjector<ProgramListFragment> programListFragmentMembersInjector;
  private Provider<BuyServicePresenter> buyServicePresenterProvider;
  private MembersInjector<BuyServiceFragment> buyServiceFragmentMembersInjector;
  private Provider<HowItWorkPresenter> howItWorkPresenterProvider;
  private MembersInjector<HowItWorkFragment> howItWorkFragmentMembersInjector;
  private Provider<AboutProgramPresenter> aboutProgramPresenterProvider;
  private MembersInjector<AboutProgramFragment> aboutProgramFragmentMembersInjector;
  private Provider<ProcessPresenter> processPresenterProvider;
  private MembersInjector<ProcessFragment> processFragmentMembersInjector;
  private Provider<ChatPresenter> chatPresenterProvider;
  private MembersInjector<ChatFragment> chatFragmentMembersInjector;
  private Provider<ClientServicePresenter> clientServicePresenterProvider;
  private MembersInjector<ClientServiceFragment> clientServiceFragmentMembersInjector;
  private Provider<ServicesPresenter> servicesPresenterProvider;
  private MembersInjector<ServicesFragment> servicesFragmentMembersInjector;
  private Provider<UtilityPresenter> utilityPresenterProvider;
  private MembersInjector<UtilityFragment> utilityFragmentMembersInjector;
  private Provider<ExpertPresenter> expertPresenterProvider;
  private MembersInjector<ExpertFragment> expertFragmentMembersInjector;
  private Provider<ProgramDetailedPresenter> programDetailedPresenterProvider;
  private MembersInjector<ProgramDetailedFragment> programDetailedFragmentMembersInjector;
  private Provider<BackupPresenter> backupPresenterProvider;
  private MembersInjector<BackupFragment> backupFragmentMembersInjector;
  private Provider<PeriodBackupPresenter> periodBackupPresenterProvider;
  private MembersInjector<PeriodBackupFragment> periodBackupFragmentMembersInjector;
  private Provider<NewsPresenter> newsPresenterProvider;
  private MembersInjector<NewsFragment> newsFragmentMembersInjector;
  private Provider<NewsDetailedPresenter> newsDetailedPresenterProvider;
  private MembersInjector<NewsDetailedFragment> newsDetailedFragmentMembersInjector;
  private Provider<LoginPresenter> loginPresenterProvider;
  private MembersInjector<LoginFragment> loginFragmentMembersInjector;
  private Provider<ForgetPasswordPresenter> forgetPasswordPresenterProvider;
  private MembersInjector<ForgetPasswordFragment> forgetPasswordFragmentMembersInjector;
  private Provider<RegistrationPresenter> registrationPresenterProvider;
  private MembersInjector<RegistrationFragment> registrationFragmentMembersInjector;
  private Provider<DevelopersPresenter> developersPresenterProvider;
  private MembersInjector<DevelopersFragment> developersFragmentMembersInjector;
  private Provider<EditUserPresenter> editUserPresenterProvider;
  private MembersInjector<EditUserFragment> editUserFragmentMembersInjector;

  /**
   * Private, so instances only come from Builder.build, which has already checked that both
   * required inputs are set.
   */
  private DaggerActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Usage order: set activityModule and applicationComponent, then call build.
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Context and Bus are the only bindings the application component exposes.
    this.contextProvider = new Factory<Context>() {
      // Calls the application component on every request instead of keeping the result, so this
      // component stores no Context of its own.
      @Override
      public Context get() {
        Context provided = builder.applicationComponent.context();
        // Turns a null from the application component into an immediate failure where the Context
        // is requested, instead of a later failure in a presenter or the database helper.
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Same pattern as the context provider: fetched on each request, with null rejected.
    this.busProvider = new Factory<Bus>() {
      @Override
      public Bus get() {
        Bus provided = builder.applicationComponent.bus();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Each factory captures the provider reference current at create time, so every provider must
    // be assigned before any factory that takes it; the statements below follow that order.
    this.provideAppCompatActivityProvider = ActivityModule_ProvideAppCompatActivityFactory.create(builder.activityModule);
    this.provideFragmentManagerProvider = ActivityModule_ProvideFragmentManagerFactory.create(builder.activityModule);
    this.provdePrefManagerProvider = ActivityModule_ProvdePrefManagerFactory.create(builder.activityModule);
    // Reads provdePrefManagerProvider, which the previous statement assigned; swapping the two
    // lines would hand this factory a null provider.
    this.provideOkHttpClientProvider = NetworkModule_ProvideOkHttpClientFactory.create(builder.networkModule, provdePrefManagerProvider);
    // Completes the network chain: ApiManager depends on OkHttpClient, which depends on
    // PrefManager from the activity module.
    this.provideApiManagerProvider = NetworkModule_ProvideApiManagerFactory.create(builder.networkModule, provideOkHttpClientProvider);
    // The database chain starts from the application Context, not from the activity.
    this.provideDatabaseHelperProvider = DatabaseModule_ProvideDatabaseHelperFactory.create(builder.databaseModule, contextProvider);
    // Neither the helper nor the manager is cached, so each DatabaseManager request goes back
    // through a DatabaseHelper request.
    this.provideDatabaseManagerProvider = DatabaseModule_ProvideDatabaseManagerFactory.create(builder.databaseModule, provideDatabaseHelperProvider);
    // One SocialNetworkManager for the activity and all of its fragments.
    this.provideSocialNetworkManagerProvider = ScopedProvider.create(ActivityModule_ProvideSocialNetworkManagerFactory.create(builder.activityModule, provideAppCompatActivityProvider));
    // HomeActivityPresenter is constructed with the ApiManager, Bus, FragmentManager and activity,
    // then its own members injector fills the DatabaseManager and the shared SocialNetworkManager;
    // the no-op stands for a supertype with nothing to inject.
    this.homeActivityPresenterProvider = HomeActivityPresenter_Factory.create(
        HomeActivityPresenter_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideDatabaseManagerProvider, provideSocialNetworkManagerProvider),
        provideApiManagerProvider, busProvider, provideFragmentManagerProvider, provideAppCompatActivityProvider);
    // HomeActivity receives only its presenter; its supertype step is a no-op.
    this.homeActivityMembersInjector = HomeActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), homeActivityPresenterProvider);
    // Base fragment injector that sets Bus. Only the fragment injectors handed this object apply
    // it; the rest get a no-op in its place.
    this.baseLceFragmentMembersInjector = BaseLceFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), busProvider);
    // Presenter factories receive a no-op members injector, so nothing is field-injected into
    // these presenters. Their remaining arguments follow the order each factory declares.
    this.notificationPresenterProvider = NotificationPresenter_Factory.create(MembersInjectors.<NotificationPresenter>noOp(), contextProvider, provideApiManagerProvider, provideDatabaseManagerProvider, busProvider);
    // Fragments built this way receive only their presenter, and no Bus is set on them directly.
    this.notificationFragmentMembersInjector = NotificationFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), notificationPresenterProvider);
    this.sipPresenterProvider = SipPresenter_Factory.create(MembersInjectors.<SipPresenter>noOp(), contextProvider, provideApiManagerProvider, provideDatabaseManagerProvider, busProvider);
    this.sipFragmentMembersInjector = SipFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), sipPresenterProvider);
    this.homeFragmentPresenterProvider = HomeFragmentPresenter_Factory.create(MembersInjectors.<HomeFragmentPresenter>noOp(), contextProvider, provideApiManagerProvider, provideDatabaseManagerProvider, busProvider);
    this.homeFragmentMembersInjector = HomeFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), homeFragmentPresenterProvider);
    // Profile, Chat, ClientService, Services and News presenter factories take Bus second, ahead
    // of ApiManager and DatabaseManager, unlike the other presenters.
    this.profilePresenterProvider = ProfilePresenter_Factory.create(MembersInjectors.<ProfilePresenter>noOp(), contextProvider, busProvider, provideApiManagerProvider, provideDatabaseManagerProvider);
    // Chains the base injector, so ProfileFragment receives Bus as well as its presenter.
    this.profileFragmentMembersInjector = ProfileFragment_MembersInjector.create(baseLceFragmentMembersInjector, profilePresenterProvider);
    this.programListPresenterProvider = ProgramListPresenter_Factory.create(MembersInjectors.<ProgramListPresenter>noOp(), contextProvider, provideApiManagerProvider, provideDatabaseManagerProvider, busProvider);
    this.programListFragmentMembersInjector = ProgramListFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), programListPresenterProvider);
    this.buyServicePresenterProvider = BuyServicePresenter_Factory.create(MembersInjectors.<BuyServicePresenter>noOp(), contextProvider, provideApiManagerProvider, provideDatabaseManagerProvider, busProvider);
    this.buyServiceFragmentMembersInjector = BuyServiceFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), buyServicePresenterProvider);
    this.howItWorkPresenterProvider = HowItWorkPresenter_Factory.create(MembersInjectors.<HowItWorkPresenter>noOp(), contextProvider, provideApiManagerProvider, provideDatabaseManagerProvider, busProvider);
    this.howItWorkFragmentMembersInjector = HowItWorkFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), howItWorkPresenterProvider);
    this.aboutProgramPresenterProvider = AboutProgramPresenter_Factory.create(MembersInjectors.<AboutProgramPresenter>noOp(), contextProvider, provideApiManagerProvider, provideDatabaseManagerProvider, busProvider);
    this.aboutProgramFragmentMembersInjector = AboutProgramFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), aboutProgramPresenterProvider);
    this.processPresenterProvider = ProcessPresenter_Factory.create(MembersInjectors.<ProcessPresenter>noOp(), contextProvider, provideApiManagerProvider, provideDatabaseManagerProvider, busProvider);
    this.processFragmentMembersInjector = ProcessFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), processPresenterProvider);
    this.chatPresenterProvider = ChatPresenter_Factory.create(MembersInjectors.<ChatPresenter>noOp(), contextProvider, busProvider, provideApiManagerProvider, provideDatabaseManagerProvider);
    // Same chaining as ProfileFragment: ChatFragment receives Bus and its presenter.
    this.chatFragmentMembersInjector = ChatFragment_MembersInjector.create(baseLceFragmentMembersInjector, chatPresenterProvider);
    this.clientServicePresenterProvider = ClientServicePresenter_Factory.create(MembersInjectors.<ClientServicePresenter>noOp(), contextProvider, busProvider, provideApiManagerProvider, provideDatabaseManagerProvider);
    // ClientServiceFragment also chains the base injector for Bus.
    this.clientServiceFragmentMembersInjector = ClientServiceFragment_MembersInjector.create(baseLceFragmentMembersInjector, clientServicePresenterProvider);
    this.servicesPresenterProvider = ServicesPresenter_Factory.create(MembersInjectors.<ServicesPresenter>noOp(), contextProvider, busProvider, provideApiManagerProvider, provideDatabaseManagerProvider);
    // ServicesFragment also chains the base injector for Bus.
    this.servicesFragmentMembersInjector = ServicesFragment_MembersInjector.create(baseLceFragmentMembersInjector, servicesPresenterProvider);
    this.utilityPresenterProvider = UtilityPresenter_Factory.create(MembersInjectors.<UtilityPresenter>noOp(), contextProvider, provideApiManagerProvider, provideDatabaseManagerProvider, busProvider);
    this.utilityFragmentMembersInjector = UtilityFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), utilityPresenterProvider);
    this.expertPresenterProvider = ExpertPresenter_Factory.create(MembersInjectors.<ExpertPresenter>noOp(), contextProvider, provideApiManagerProvider, provideDatabaseManagerProvider, busProvider);
    this.expertFragmentMembersInjector = ExpertFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), expertPresenterProvider);
    this.programDetailedPresenterProvider = ProgramDetailedPresenter_Factory.create(MembersInjectors.<ProgramDetailedPresenter>noOp(), contextProvider, provideApiManagerProvider, provideDatabaseManagerProvider, busProvider);
    this.programDetailedFragmentMembersInjector = ProgramDetailedFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), programDetailedPresenterProvider);
    this.backupPresenterProvider = BackupPresenter_Factory.create(MembersInjectors.<BackupPresenter>noOp(), contextProvider, provideApiManagerProvider, provideDatabaseManagerProvider, busProvider);
    this.backupFragmentMembersInjector = BackupFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), backupPresenterProvider);
    this.periodBackupPresenterProvider = PeriodBackupPresenter_Factory.create(MembersInjectors.<PeriodBackupPresenter>noOp(), contextProvider, provideApiManagerProvider, provideDatabaseManagerProvider, busProvider);
    this.periodBackupFragmentMembersInjector = PeriodBackupFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), periodBackupPresenterProvider);
    this.newsPresenterProvider = NewsPresenter_Factory.create(MembersInjectors.<NewsPresenter>noOp(), contextProvider, busProvider, provideApiManagerProvider, provideDatabaseManagerProvider);
    // NewsFragment is the fifth fragment that chains the base injector; NewsDetailedFragment below
    // does not.
    this.newsFragmentMembersInjector = NewsFragment_MembersInjector.create(baseLceFragmentMembersInjector, newsPresenterProvider);
    this.newsDetailedPresenterProvider = NewsDetailedPresenter_Factory.create(MembersInjectors.<NewsDetailedPresenter>noOp(), contextProvider, provideApiManagerProvider, provideDatabaseManagerProvider, busProvider);
    this.newsDetailedFragmentMembersInjector = NewsDetailedFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), newsDetailedPresenterProvider);
    this.loginPresenterProvider = LoginPresenter_Factory.create(MembersInjectors.<LoginPresenter>noOp(), contextProvider, provideApiManagerProvider, provideDatabaseManagerProvider, busProvider);
    // LoginFragment is the only fragment that also receives the scoped SocialNetworkManager, the
    // same instance HomeActivityPresenter holds.
    this.loginFragmentMembersInjector = LoginFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideSocialNetworkManagerProvider, loginPresenterProvider);
    this.forgetPasswordPresenterProvider = ForgetPasswordPresenter_Factory.create(MembersInjectors.<ForgetPasswordPresenter>noOp(), contextProvider, provideApiManagerProvider, provideDatabaseManagerProvider, busProvider);
    this.forgetPasswordFragmentMembersInjector = ForgetPasswordFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), forgetPasswordPresenterProvider);
    this.registrationPresenterProvider = RegistrationPresenter_Factory.create(MembersInjectors.<RegistrationPresenter>noOp(), contextProvider, provideApiManagerProvider, provideDatabaseManagerProvider, busProvider);
    this.registrationFragmentMembersInjector = RegistrationFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), registrationPresenterProvider);
    this.developersPresenterProvider = DevelopersPresenter_Factory.create(MembersInjectors.<DevelopersPresenter>noOp(), contextProvider, provideApiManagerProvider, provideDatabaseManagerProvider, busProvider);
    this.developersFragmentMembersInjector = DevelopersFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), developersPresenterProvider);
    this.editUserPresenterProvider = EditUserPresenter_Factory.create(MembersInjectors.<EditUserPresenter>noOp(), contextProvider, provideApiManagerProvider, provideDatabaseManagerProvider, busProvider);
    // After this last assignment every injector field is set; the inject methods use them without
    // null checks.
    this.editUserFragmentMembersInjector = EditUserFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), editUserPresenterProvider);
  }

  /**
   * Each call assigns the activity's injected field again with a fresh provider result; calling it
   * twice on one activity replaces the presenter.
   */
  @Override
  public void inject(HomeActivity homeActivity) {
    homeActivityMembersInjector.injectMembers(homeActivity);
  }

  @Override
  public void inject(NotificationFragment notificationFragment) {
    // Sets only the presenter; no Bus is set on this fragment directly.
    notificationFragmentMembersInjector.injectMembers(notificationFragment);
  }

  @Override
  public void inject(SipFragment sipFragment) {
    sipFragmentMembersInjector.injectMembers(sipFragment);
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    homeFragmentMembersInjector.injectMembers(homeFragment);
  }

  @Override
  public void inject(ProfileFragment profileFragment) {
    // Through the chained base injector this call sets Bus as well as the presenter.
    profileFragmentMembersInjector.injectMembers(profileFragment);
  }

  @Override
  public void inject(ProgramListFragment programListFragment) {
    programListFragmentMembersInjector.injectMembers(programListFragment);
  }

  @Override
  public void inject(BuyServiceFragment buyServiceFragment) {
    buyServiceFragmentMembersInjector.injectMembers(buyServiceFragment);
  }

  @Override
  public void inject(HowItWorkFragment howItWorkFragment) {
    howItWorkFragmentMembersInjector.injectMembers(howItWorkFragment);
  }

  @Override
  public void inject(AboutProgramFragment aboutProgramFragment) {
    aboutProgramFragmentMembersInjector.injectMembers(aboutProgramFragment);
  }

  @Override
  public void inject(ProcessFragment processFragment) {
    processFragmentMembersInjector.injectMembers(processFragment);
  }

  @Override
  public void inject(ChatFragment chatFragment) {
    // Like ProfileFragment, ChatFragment gets Bus from the base injector in the same call.
    chatFragmentMembersInjector.injectMembers(chatFragment);
  }

  @Override
  public void inject(ClientServiceFragment clientServiceFragment) {
    clientServiceFragmentMembersInjector.injectMembers(clientServiceFragment);
  }

  @Override
  public void inject(ServicesFragment servicesFragment) {
    servicesFragmentMembersInjector.injectMembers(servicesFragment);
  }

  @Override
  public void inject(UtilityFragment utilityFragment) {
    utilityFragmentMembersInjector.injectMembers(utilityFragment);
  }

  @Override
  public void inject(ExpertFragment expertFragment) {
    expertFragmentMembersInjector.injectMembers(expertFragment);
  }

  @Override
  public void inject(ProgramDetailedFragment programDetailedFragment) {
    programDetailedFragmentMembersInjector.injectMembers(programDetailedFragment);
  }

  @Override
  public void inject(BackupFragment backupFragment) {
    backupFragmentMembersInjector.injectMembers(backupFragment);
  }

  @Override
  public void inject(PeriodBackupFragment periodBackupFragment) {
    periodBackupFragmentMembersInjector.injectMembers(periodBackupFragment);
  }

  @Override
  public void inject(NewsFragment newsFragment) {
    // NewsFragment gets Bus plus its presenter here.
    newsFragmentMembersInjector.injectMembers(newsFragment);
  }

  @Override
  public void inject(NewsDetailedFragment newsDetailedFragment) {
    newsDetailedFragmentMembersInjector.injectMembers(newsDetailedFragment);
  }

  @Override
  public void inject(LoginFragment loginFragment) {
    // Sets both the presenter and the shared SocialNetworkManager.
    loginFragmentMembersInjector.injectMembers(loginFragment);
  }

  @Override
  public void inject(ForgetPasswordFragment forgetPasswordFragment) {
    forgetPasswordFragmentMembersInjector.injectMembers(forgetPasswordFragment);
  }

  @Override
  public void inject(RegistrationFragment registrationFragment) {
    registrationFragmentMembersInjector.injectMembers(registrationFragment);
  }

  @Override
  public void inject(DevelopersFragment developersFragment) {
    developersFragmentMembersInjector.injectMembers(developersFragment);
  }

  @Override
  public void inject(EditUserFragment editUserFragment) {
    // Sets only the presenter, since EditUserFragment's supertype step is a no-op.
    editUserFragmentMembersInjector.injectMembers(editUserFragment);
  }

  /**
   * Collects module instances before build. DatabaseModule and NetworkModule are created here by
   * default, while ActivityModule and the ApplicationComponent must be supplied.
   */
  public static final class Builder {
    private ActivityModule activityModule;
    /**
     * Final and preset, with no setter: every component gets its own DatabaseModule and
     * NetworkModule.
     */
    private final DatabaseModule databaseModule = new DatabaseModule();
    private final NetworkModule networkModule = new NetworkModule();
    /**
     * The context and bus providers keep a reference to this builder and read this field on each
     * get(), so the builder stays reachable as long as the component does.
     */
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Checks the required inputs in order, so a missing activity module is reported before a
     * missing application component.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * Rejects null at once with a NullPointerException naming the argument, so the
     * IllegalStateException in build only means this setter was never called; a second call keeps
     * the last value.
     */
    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    /**
     * Same null rule as activityModule; the last value set wins.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
