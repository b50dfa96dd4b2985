/*
 * Builds and holds the app's object graph: the builder collects four modules, initialize wires
 * their factories into providers, and each inject method hands one screen, service or receiver its
 * dependencies through a members injector. Most providers are wrapped in DoubleCheck, so the
 * module method behind them runs once, on first use, and later injections from this component
 * share that instance. The preferences, the event bus, the REST chain and the shared order items
 * flow through these cached providers, while the service controller provider is unscoped. Wiring
 * runs no module method; the first get on a provider, made during an inject call, does.
 */
package de.mibetix.reservation.di;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import de.mibetix.reservation.BeaconMessageReceiver;
import de.mibetix.reservation.BeaconMessageReceiver_MembersInjector;
import de.mibetix.reservation.FeedbackActivity;
import de.mibetix.reservation.FeedbackActivity_MembersInjector;
import de.mibetix.reservation.HomeFragment;
import de.mibetix.reservation.HomeFragment_MembersInjector;
import de.mibetix.reservation.MainActivity;
import de.mibetix.reservation.MainActivity_MembersInjector;
import de.mibetix.reservation.NavigationDrawerFragment;
import de.mibetix.reservation.NavigationDrawerFragment_MembersInjector;
import de.mibetix.reservation.PrivacyActivity;
import de.mibetix.reservation.PrivacyActivity_MembersInjector;
import de.mibetix.reservation.SelectSalonActivity;
import de.mibetix.reservation.SelectSalonActivity_MembersInjector;
import de.mibetix.reservation.api.MibetixServiceController;
import de.mibetix.reservation.api.MibetixServiceController_Factory;
import de.mibetix.reservation.api.MibetixWebService;
import de.mibetix.reservation.di.prefs.LongPreference;
import de.mibetix.reservation.di.prefs.StringPreference;
import de.mibetix.reservation.fcm.RegistrationIntentService;
import de.mibetix.reservation.fcm.RegistrationIntentService_MembersInjector;
import de.mibetix.reservation.login.LoginFragment;
import de.mibetix.reservation.login.LoginFragment_MembersInjector;
import de.mibetix.reservation.login.RegisterFragment;
import de.mibetix.reservation.login.RegisterFragment_MembersInjector;
import de.mibetix.reservation.menu.FeedbackFragment;
import de.mibetix.reservation.menu.FeedbackFragment_MembersInjector;
import de.mibetix.reservation.menu.OpeningTimesFragment;
import de.mibetix.reservation.menu.OpeningTimesFragment_MembersInjector;
import de.mibetix.reservation.menu.ProfileFragment;
import de.mibetix.reservation.menu.ProfileFragment_MembersInjector;
import de.mibetix.reservation.news.BeaconNewsActivity;
import de.mibetix.reservation.news.NewsFragment;
import de.mibetix.reservation.news.NewsFragment_MembersInjector;
import de.mibetix.reservation.news.NewsPagerFragment;
import de.mibetix.reservation.news.NewsPagerFragment_MembersInjector;
import de.mibetix.reservation.order.ActiveAppointmentsFragment;
import de.mibetix.reservation.order.ActiveAppointmentsFragment_MembersInjector;
import de.mibetix.reservation.order.AppointmentFragment;
import de.mibetix.reservation.order.AppointmentFragment_MembersInjector;
import de.mibetix.reservation.order.MainOrderItemsFragment;
import de.mibetix.reservation.order.MainOrderItemsFragment_MembersInjector;
import de.mibetix.reservation.order.OptionalOrderItemsFragment;
import de.mibetix.reservation.order.OptionalOrderItemsFragment_MembersInjector;
import de.mibetix.reservation.order.OrderBaseFragment;
import de.mibetix.reservation.order.OrderBaseFragment_MembersInjector;
import de.mibetix.reservation.order.OrderListPopupFragment;
import de.mibetix.reservation.order.OrderListPopupFragment_MembersInjector;
import de.mibetix.reservation.order.OrderSummaryFragment;
import de.mibetix.reservation.order.OrderSummaryFragment_MembersInjector;
import de.mibetix.reservation.order.SelectEmployeePopupFragment;
import de.mibetix.reservation.order.SelectEmployeePopupFragment_MembersInjector;
import de.mibetix.reservation.order.SelectTimeRegionPopupFragment;
import de.mibetix.reservation.order.SelectTimeRegionPopupFragment_MembersInjector;
import de.mibetix.reservation.order.SharedOrderItems;
import de.mibetix.reservation.salons.SelectSalonFragment;
import de.mibetix.reservation.salons.SelectSalonFragment_MembersInjector;
import de.mibetix.reservation.salons.SelectSaloonPopupFragment;
import de.mibetix.reservation.salons.SelectSaloonPopupFragment_MembersInjector;
import de.mibetix.reservation.services.ServicesFragment;
import de.mibetix.reservation.services.ServicesFragment_MembersInjector;
import de.mibetix.reservation.social_media.SocialMediaFragment;
import de.mibetix.reservation.social_media.SocialMediaFragment_MembersInjector;

import javax.inject.Provider;

import retrofit.Endpoint;
import retrofit.RestAdapter;

import com.securepreferences.SecurePreferences;

/**
 * Instances come only from Builder.build because the constructor is private, and each instance
 * owns its own caches, so two built components do not share singletons such as the bus or the
 * preference stores.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Root of the graph: the plain preferences, the secure preferences, Picasso and the endpoint all
   * take this Application provider as input.
   */
  private Provider<Application> provideApplicationProvider;
  /**
   * Plain store behind the session, salon list, selected salon and beacon timestamp preferences.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;
  private Provider<StringPreference> provideSessionProvider;
  private Provider<StringPreference> provideUsernameProvider;
  private Provider<StringPreference> providePasswordProvider;
  private Provider<StringPreference> provideSalonsListProvider;
  private Provider<StringPreference> provideSelectedSaloonProvider;
  private Provider<Bus> provideEventBusProvider;
  /**
   * Secure store that backs only the username and password preferences; the other preference
   * values read the plain SharedPreferences.
   */
  private Provider<SecurePreferences> provideSecurePreferencesProvider;
  private Provider<Endpoint> provideEndpointProvider;
  private Provider<Gson> provideGsonProvider;
  private Provider<RestAdapter> provideRestAdapterProvider;
  /**
   * Web service made from the cached RestAdapter, which in turn combines the endpoint and Gson
   * providers.
   */
  private Provider<MibetixWebService> provideDemoServiceProvider;
  private Provider<MibetixServiceController> mibetixServiceControllerProvider;
  private MembersInjector<HomeFragment> homeFragmentMembersInjector;
  private MembersInjector<LoginFragment> loginFragmentMembersInjector;
  private MembersInjector<RegisterFragment> registerFragmentMembersInjector;
  private MembersInjector<MainActivity> mainActivityMembersInjector;
  private MembersInjector<NavigationDrawerFragment> navigationDrawerFragmentMembersInjector;
  private MembersInjector<FeedbackFragment> feedbackFragmentMembersInjector;
  private MembersInjector<OpeningTimesFragment> openingTimesFragmentMembersInjector;
  /**
   * One cached SharedOrderItems per component, so every screen that receives it (profile,
   * appointment, main and optional items, order base, list popup, summary, employee and time
   * popups) reads and changes the same object.
   */
  private Provider<SharedOrderItems> provideSharedOrderItemsProvider;
  private MembersInjector<ProfileFragment> profileFragmentMembersInjector;
  /**
   * Cached image loader shared by the news, social media and employee popup screens.
   */
  private Provider<Picasso> providePicassoProvider;
  private MembersInjector<NewsFragment> newsFragmentMembersInjector;
  private MembersInjector<NewsPagerFragment> newsPagerFragmentMembersInjector;
  private MembersInjector<ActiveAppointmentsFragment> activeAppointmentsFragmentMembersInjector;
  private MembersInjector<AppointmentFragment> appointmentFragmentMembersInjector;
  private MembersInjector<MainOrderItemsFragment> mainOrderItemsFragmentMembersInjector;
  private MembersInjector<OptionalOrderItemsFragment> optionalOrderItemsFragmentMembersInjector;
  private MembersInjector<OrderBaseFragment> orderBaseFragmentMembersInjector;
  private MembersInjector<OrderListPopupFragment> orderListPopupFragmentMembersInjector;
  private MembersInjector<OrderSummaryFragment> orderSummaryFragmentMembersInjector;
  private MembersInjector<SelectEmployeePopupFragment> selectEmployeePopupFragmentMembersInjector;
  private MembersInjector<SelectTimeRegionPopupFragment>
      selectTimeRegionPopupFragmentMembersInjector;
  private MembersInjector<SelectSalonFragment> selectSalonFragmentMembersInjector;
  private MembersInjector<SelectSaloonPopupFragment> selectSaloonPopupFragmentMembersInjector;
  private MembersInjector<SelectSalonActivity> selectSalonActivityMembersInjector;
  private MembersInjector<ServicesFragment> servicesFragmentMembersInjector;
  private MembersInjector<SocialMediaFragment> socialMediaFragmentMembersInjector;
  /**
   * LongPreference over the plain SharedPreferences; the beacon message receiver is its only
   * consumer.
   */
  private Provider<LongPreference> provideBeaconsTimestampProvider;
  private MembersInjector<BeaconMessageReceiver> beaconMessageReceiverMembersInjector;
  private MembersInjector<FeedbackActivity> feedbackActivityMembersInjector;
  private MembersInjector<RegistrationIntentService> registrationIntentServiceMembersInjector;
  private MembersInjector<PrivacyActivity> privacyActivityMembersInjector;

  /**
   * Reached only from build, which has already filled every module field, so initialize can read
   * the builder's modules without null checks.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a fresh Builder; applicationModule must be set on it before build, while the other
   * three modules are optional.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wires every provider and members injector in dependency order: each create call captures the
   * provider objects held in the fields at that moment, so a field must be assigned before a later
   * step passes it on, or the factory would keep a null and fail on its first get.
   * DoubleCheck.provider only wraps a factory and does not call it, so this method builds wiring,
   * not objects.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Cached, so every dependent receives the same Application object that the ApplicationModule
    // holds.
    this.provideApplicationProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule));

    // Must follow the Application provider it reads; its single cached store is shared by four
    // preference providers below.
    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(
            DataModule_ProvideSharedPreferencesFactory.create(
                builder.dataModule, provideApplicationProvider));

    // Session, salon list and selected salon are each a StringPreference over the plain
    // SharedPreferences, and caching gives every injected screen the same StringPreference object
    // for each of them.
    this.provideSessionProvider =
        DoubleCheck.provider(
            PreferencesModule_ProvideSessionFactory.create(
                builder.preferencesModule, provideSharedPreferencesProvider));

    this.provideSalonsListProvider =
        DoubleCheck.provider(
            PreferencesModule_ProvideSalonsListFactory.create(
                builder.preferencesModule, provideSharedPreferencesProvider));

    this.provideSelectedSaloonProvider =
        DoubleCheck.provider(
            PreferencesModule_ProvideSelectedSaloonFactory.create(
                builder.preferencesModule, provideSharedPreferencesProvider));

    // The REST chain runs from here: the endpoint, built from the Application, and Gson feed the
    // RestAdapter, which feeds the web service, each cached so the chain is built once on first
    // use.
    this.provideEndpointProvider =
        DoubleCheck.provider(
            ApiModule_ProvideEndpointFactory.create(builder.apiModule, provideApplicationProvider));

    // Gson takes no inputs, and within this component the RestAdapter is its only consumer.
    this.provideGsonProvider = DoubleCheck.provider(ApiModule_ProvideGsonFactory.create(builder.apiModule));

    this.provideRestAdapterProvider =
        DoubleCheck.provider(
            ApiModule_ProvideRestAdapterFactory.create(
                builder.apiModule, provideEndpointProvider, provideGsonProvider));

    // This web service provider is the only input of the controller factory, so the controller
    // provider must be built after it.
    this.provideDemoServiceProvider =
        DoubleCheck.provider(
            ApiModule_ProvideDemoServiceFactory.create(
                builder.apiModule, provideRestAdapterProvider));

    // This controller is not wrapped in DoubleCheck, so each injection gets a new
    // MibetixServiceController. They all share the single cached MibetixWebService.
    this.mibetixServiceControllerProvider =
        MibetixServiceController_Factory.create(provideDemoServiceProvider);

    // Members injectors take providers rather than values, so nothing is resolved here; get is
    // called on each provider only when injectMembers runs.
    this.homeFragmentMembersInjector =
        HomeFragment_MembersInjector.create(
            provideSessionProvider,
            provideSalonsListProvider,
            provideSelectedSaloonProvider,
            mibetixServiceControllerProvider);

    // Placed after the home injector because nothing earlier needs it; its only hard constraint is
    // that it precedes the username and password providers.
    this.provideSecurePreferencesProvider =
        DoubleCheck.provider(
            DataModule_ProvideSecurePreferencesFactory.create(
                builder.dataModule, provideApplicationProvider));

    this.provideUsernameProvider =
        DoubleCheck.provider(
            PreferencesModule_ProvideUsernameFactory.create(
                builder.preferencesModule, provideSecurePreferencesProvider));

    this.providePasswordProvider =
        DoubleCheck.provider(
            PreferencesModule_ProvidePasswordFactory.create(
                builder.preferencesModule, provideSecurePreferencesProvider));

    // The bus is built by ApplicationModule with no inputs; caching makes it one bus per
    // component, so screens that post and screens that subscribe meet on the same instance.
    this.provideEventBusProvider =
        DoubleCheck.provider(ApplicationModule_ProvideEventBusFactory.create(builder.applicationModule));

    // Arguments must follow the injector's create signature; three of them share the
    // StringPreference type, so swapping two would still compile but inject the wrong preference.
    this.loginFragmentMembersInjector =
        LoginFragment_MembersInjector.create(
            mibetixServiceControllerProvider,
            provideSelectedSaloonProvider,
            provideSessionProvider,
            provideUsernameProvider,
            providePasswordProvider,
            provideEventBusProvider);

    this.registerFragmentMembersInjector =
        RegisterFragment_MembersInjector.create(
            mibetixServiceControllerProvider, provideSelectedSaloonProvider, provideSessionProvider);

    // The main activity receives both credential preferences and the bus, the same set of
    // providers as login.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            provideSessionProvider,
            provideSelectedSaloonProvider,
            mibetixServiceControllerProvider,
            provideUsernameProvider,
            providePasswordProvider,
            provideEventBusProvider);

    this.navigationDrawerFragmentMembersInjector =
        NavigationDrawerFragment_MembersInjector.create(
            provideSessionProvider,
            provideSelectedSaloonProvider,
            mibetixServiceControllerProvider,
            provideEventBusProvider);

    this.feedbackFragmentMembersInjector =
        FeedbackFragment_MembersInjector.create(
            provideSessionProvider, provideEventBusProvider, mibetixServiceControllerProvider);

    // Opening times gets only the selected salon and the bus and no controller, so this screen
    // never reaches the web service.
    this.openingTimesFragmentMembersInjector =
        OpeningTimesFragment_MembersInjector.create(
            provideSelectedSaloonProvider, provideEventBusProvider);

    // Shared order items come from ApplicationModule with no inputs and are cached, so their state
    // carries across the order screens for as long as this component lives.
    this.provideSharedOrderItemsProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideSharedOrderItemsFactory.create(builder.applicationModule));

    this.profileFragmentMembersInjector =
        ProfileFragment_MembersInjector.create(
            provideSessionProvider,
            provideSelectedSaloonProvider,
            providePasswordProvider,
            provideEventBusProvider,
            provideSharedOrderItemsProvider,
            mibetixServiceControllerProvider);

    // Built from the Application and cached, so all three image-loading screens use one Picasso.
    this.providePicassoProvider =
        DoubleCheck.provider(DataModule_ProvidePicassoFactory.create(builder.dataModule, provideApplicationProvider));

    // The news fragment gets only Picasso, while the news pager gets only the controller.
    this.newsFragmentMembersInjector = NewsFragment_MembersInjector.create(providePicassoProvider);

    this.newsPagerFragmentMembersInjector =
        NewsPagerFragment_MembersInjector.create(mibetixServiceControllerProvider);

    this.activeAppointmentsFragmentMembersInjector =
        ActiveAppointmentsFragment_MembersInjector.create(
            provideSessionProvider,
            provideSelectedSaloonProvider,
            mibetixServiceControllerProvider,
            provideEventBusProvider);

    this.appointmentFragmentMembersInjector =
        AppointmentFragment_MembersInjector.create(
            mibetixServiceControllerProvider,
            provideEventBusProvider,
            provideSelectedSaloonProvider,
            provideSessionProvider,
            provideSharedOrderItemsProvider);

    this.mainOrderItemsFragmentMembersInjector =
        MainOrderItemsFragment_MembersInjector.create(
            mibetixServiceControllerProvider,
            provideSelectedSaloonProvider,
            provideSessionProvider,
            provideSharedOrderItemsProvider,
            provideEventBusProvider);

    this.optionalOrderItemsFragmentMembersInjector =
        OptionalOrderItemsFragment_MembersInjector.create(
            provideSharedOrderItemsProvider, provideEventBusProvider);

    // The order base takes eight providers, among them the salon list and both credentials; as
    // with login, their order follows the create signature, not their types.
    this.orderBaseFragmentMembersInjector =
        OrderBaseFragment_MembersInjector.create(
            provideSharedOrderItemsProvider,
            provideSelectedSaloonProvider,
            mibetixServiceControllerProvider,
            provideSessionProvider,
            provideUsernameProvider,
            providePasswordProvider,
            provideSalonsListProvider,
            provideEventBusProvider);

    this.orderListPopupFragmentMembersInjector =
        OrderListPopupFragment_MembersInjector.create(
            provideSharedOrderItemsProvider, provideEventBusProvider);

    this.orderSummaryFragmentMembersInjector =
        OrderSummaryFragment_MembersInjector.create(
            mibetixServiceControllerProvider,
            provideSharedOrderItemsProvider,
            provideSelectedSaloonProvider,
            provideEventBusProvider);

    this.selectEmployeePopupFragmentMembersInjector =
        SelectEmployeePopupFragment_MembersInjector.create(
            provideSharedOrderItemsProvider, providePicassoProvider, provideEventBusProvider);

    this.selectTimeRegionPopupFragmentMembersInjector =
        SelectTimeRegionPopupFragment_MembersInjector.create(
            provideEventBusProvider, provideSharedOrderItemsProvider, provideSelectedSaloonProvider);

    this.selectSalonFragmentMembersInjector =
        SelectSalonFragment_MembersInjector.create(
            mibetixServiceControllerProvider,
            provideSelectedSaloonProvider,
            provideSalonsListProvider,
            provideEventBusProvider);

    this.selectSaloonPopupFragmentMembersInjector =
        SelectSaloonPopupFragment_MembersInjector.create(
            provideSelectedSaloonProvider, provideSalonsListProvider, provideEventBusProvider);

    // The salon selection activity gets only the bus.
    this.selectSalonActivityMembersInjector =
        SelectSalonActivity_MembersInjector.create(provideEventBusProvider);

    this.servicesFragmentMembersInjector =
        ServicesFragment_MembersInjector.create(mibetixServiceControllerProvider);

    this.socialMediaFragmentMembersInjector =
        SocialMediaFragment_MembersInjector.create(mibetixServiceControllerProvider, providePicassoProvider);

    // Wired late because only the beacon receiver uses it; like the session it reads the plain
    // SharedPreferences.
    this.provideBeaconsTimestampProvider =
        DoubleCheck.provider(
            PreferencesModule_ProvideBeaconsTimestampFactory.create(
                builder.preferencesModule, provideSharedPreferencesProvider));

    this.beaconMessageReceiverMembersInjector =
        BeaconMessageReceiver_MembersInjector.create(
            mibetixServiceControllerProvider,
            provideSessionProvider,
            provideSelectedSaloonProvider,
            provideBeaconsTimestampProvider);

    this.feedbackActivityMembersInjector =
        FeedbackActivity_MembersInjector.create(
            mibetixServiceControllerProvider, provideSessionProvider, provideSelectedSaloonProvider);

    // The registration service gets only the controller.
    this.registrationIntentServiceMembersInjector =
        RegistrationIntentService_MembersInjector.create(mibetixServiceControllerProvider);

    this.privacyActivityMembersInjector =
        PrivacyActivity_MembersInjector.create(
            mibetixServiceControllerProvider, provideSessionProvider);
  }

  /**
   * Each inject method forwards to its members injector, which fills the target's injected
   * members; calling it again on the same object sets them again, with cached providers returning
   * the same instances.
   */
  @Override
  public void inject(HomeFragment homeFragment) {
    homeFragmentMembersInjector.injectMembers(homeFragment);
  }

  @Override
  public void inject(LoginFragment loginFragment) {
    loginFragmentMembersInjector.injectMembers(loginFragment);
  }

  @Override
  public void inject(RegisterFragment registerFragment) {
    registerFragmentMembersInjector.injectMembers(registerFragment);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(NavigationDrawerFragment navigationDrawerFragment) {
    navigationDrawerFragmentMembersInjector.injectMembers(navigationDrawerFragment);
  }

  @Override
  public void inject(FeedbackFragment feedbackFragment) {
    feedbackFragmentMembersInjector.injectMembers(feedbackFragment);
  }

  @Override
  public void inject(OpeningTimesFragment openingTimesFragment) {
    openingTimesFragmentMembersInjector.injectMembers(openingTimesFragment);
  }

  @Override
  public void inject(ProfileFragment profileFragment) {
    profileFragmentMembersInjector.injectMembers(profileFragment);
  }

  @Override
  public void inject(NewsFragment newsFragment) {
    newsFragmentMembersInjector.injectMembers(newsFragment);
  }

  @Override
  public void inject(NewsPagerFragment newsPagerFragment) {
    newsPagerFragmentMembersInjector.injectMembers(newsPagerFragment);
  }

  @Override
  public void inject(ActiveAppointmentsFragment activeAppointmentsFragment) {
    activeAppointmentsFragmentMembersInjector.injectMembers(activeAppointmentsFragment);
  }

  @Override
  public void inject(AppointmentFragment appointmentFragment) {
    appointmentFragmentMembersInjector.injectMembers(appointmentFragment);
  }

  @Override
  public void inject(MainOrderItemsFragment mainOrderItemsFragment) {
    mainOrderItemsFragmentMembersInjector.injectMembers(mainOrderItemsFragment);
  }

  @Override
  public void inject(OptionalOrderItemsFragment optionalOrderItemsFragment) {
    optionalOrderItemsFragmentMembersInjector.injectMembers(optionalOrderItemsFragment);
  }

  @Override
  public void inject(OrderBaseFragment orderBaseFragment) {
    orderBaseFragmentMembersInjector.injectMembers(orderBaseFragment);
  }

  @Override
  public void inject(OrderListPopupFragment orderListPopupFragment) {
    orderListPopupFragmentMembersInjector.injectMembers(orderListPopupFragment);
  }

  @Override
  public void inject(OrderSummaryFragment orderSummaryFragment) {
    orderSummaryFragmentMembersInjector.injectMembers(orderSummaryFragment);
  }

  @Override
  public void inject(SelectEmployeePopupFragment selectEmployeePopupFragment) {
    selectEmployeePopupFragmentMembersInjector.injectMembers(selectEmployeePopupFragment);
  }

  @Override
  public void inject(SelectTimeRegionPopupFragment selectTimeRegionPopupFragment) {
    selectTimeRegionPopupFragmentMembersInjector.injectMembers(selectTimeRegionPopupFragment);
  }

  @Override
  public void inject(SelectSalonFragment selectSalonFragment) {
    selectSalonFragmentMembersInjector.injectMembers(selectSalonFragment);
  }

  @Override
  public void inject(SelectSaloonPopupFragment selectSaloonPopupFragment) {
    selectSaloonPopupFragmentMembersInjector.injectMembers(selectSaloonPopupFragment);
  }

  @Override
  public void inject(SelectSalonActivity selectSalonActivity) {
    selectSalonActivityMembersInjector.injectMembers(selectSalonActivity);
  }

  @Override
  public void inject(ServicesFragment servicesFragment) {
    servicesFragmentMembersInjector.injectMembers(servicesFragment);
  }

  @Override
  public void inject(SocialMediaFragment socialMediaFragment) {
    socialMediaFragmentMembersInjector.injectMembers(socialMediaFragment);
  }

  @Override
  public void inject(BeaconNewsActivity beaconNewsActivity) {
    // No injector is kept for this activity; the no-op injector leaves it untouched, so it
    // receives nothing from this graph.
    MembersInjectors.<BeaconNewsActivity>noOp().injectMembers(beaconNewsActivity);
  }

  @Override
  public void inject(BeaconMessageReceiver beaconMessageReceiver) {
    beaconMessageReceiverMembersInjector.injectMembers(beaconMessageReceiver);
  }

  @Override
  public void inject(FeedbackActivity feedbackActivity) {
    feedbackActivityMembersInjector.injectMembers(feedbackActivity);
  }

  @Override
  public void inject(RegistrationIntentService registrationIntentService) {
    registrationIntentServiceMembersInjector.injectMembers(registrationIntentService);
  }

  @Override
  public void inject(PrivacyActivity privacyActivity) {
    privacyActivityMembersInjector.injectMembers(privacyActivity);
  }

  /**
   * Collects the four modules; setters may be called in any order, and a later call replaces an
   * earlier module.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;
    private DataModule dataModule;
    private PreferencesModule preferencesModule;
    private ApiModule apiModule;

    private Builder() {}

    /**
     * ApplicationModule has no default, so build throws IllegalStateException naming that module's
     * class when it is missing; the other three fall back to new default instances.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      // Defaults are stored in the builder itself, so a second build from the same builder reuses
      // these module objects but still gets fresh caches.
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (preferencesModule == null) {
        this.preferencesModule = new PreferencesModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Each setter rejects null at call time through checkNotNull, which throws
     * NullPointerException, and returns the builder for chaining.
     */
    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder preferencesModule(PreferencesModule preferencesModule) {
      this.preferencesModule = Preconditions.checkNotNull(preferencesModule);
      return this;
    }
  }
}
