/*
 * Declares the application's object graph, built from the API, data, application and preferences
 * modules. Each inject method fills the @Inject members of the instance passed in with bindings
 * from those modules. The caller must make that call before reading the injected members.
 * Singleton scope makes @Singleton providers, such as the RestAdapter and web service, yield one
 * instance per component, shared by every injected activity, fragment, service and receiver.
 */
package de.mibetix.reservation.di;

import dagger.Component;

import de.mibetix.reservation.BeaconMessageReceiver;
import de.mibetix.reservation.FeedbackActivity;
import de.mibetix.reservation.HomeFragment;
import de.mibetix.reservation.MainActivity;
import de.mibetix.reservation.NavigationDrawerFragment;
import de.mibetix.reservation.PrivacyActivity;
import de.mibetix.reservation.SelectSalonActivity;
import de.mibetix.reservation.fcm.RegistrationIntentService;
import de.mibetix.reservation.login.LoginFragment;
import de.mibetix.reservation.login.RegisterFragment;
import de.mibetix.reservation.menu.FeedbackFragment;
import de.mibetix.reservation.menu.OpeningTimesFragment;
import de.mibetix.reservation.menu.ProfileFragment;
import de.mibetix.reservation.news.BeaconNewsActivity;
import de.mibetix.reservation.news.NewsFragment;
import de.mibetix.reservation.news.NewsPagerFragment;
import de.mibetix.reservation.order.ActiveAppointmentsFragment;
import de.mibetix.reservation.order.AppointmentFragment;
import de.mibetix.reservation.order.MainOrderItemsFragment;
import de.mibetix.reservation.order.OptionalOrderItemsFragment;
import de.mibetix.reservation.order.OrderBaseFragment;
import de.mibetix.reservation.order.OrderListPopupFragment;
import de.mibetix.reservation.order.OrderSummaryFragment;
import de.mibetix.reservation.order.SelectEmployeePopupFragment;
import de.mibetix.reservation.order.SelectTimeRegionPopupFragment;
import de.mibetix.reservation.salons.SelectSalonFragment;
import de.mibetix.reservation.salons.SelectSaloonPopupFragment;
import de.mibetix.reservation.services.ServicesFragment;
import de.mibetix.reservation.social_media.SocialMediaFragment;

import javax.inject.Singleton;

@Singleton
@Component(modules = { ApiModule.class, DataModule.class, ApplicationModule.class, PreferencesModule.class })
public interface ApplicationComponent {
  // The targets include a receiver and a service as well as activities and fragments. Android
  // creates all of them, so each instance must be handed in explicitly rather than built by the
  // component.
  void inject(BeaconMessageReceiver beaconMessageReceiver);

  void inject(FeedbackActivity feedbackActivity);

  void inject(HomeFragment homeFragment);

  void inject(MainActivity mainActivity);

  void inject(NavigationDrawerFragment navigationDrawerFragment);

  void inject(PrivacyActivity privacyActivity);

  void inject(SelectSalonActivity selectSalonActivity);

  void inject(RegistrationIntentService registrationIntentService);

  void inject(LoginFragment loginFragment);

  void inject(RegisterFragment registerFragment);

  void inject(FeedbackFragment feedbackFragment);

  void inject(OpeningTimesFragment openingTimesFragment);

  void inject(ProfileFragment profileFragment);

  void inject(BeaconNewsActivity beaconNewsActivity);

  void inject(NewsFragment newsFragment);

  void inject(NewsPagerFragment newsPagerFragment);

  void inject(ActiveAppointmentsFragment activeAppointmentsFragment);

  void inject(AppointmentFragment appointmentFragment);

  void inject(MainOrderItemsFragment mainOrderItemsFragment);

  void inject(OptionalOrderItemsFragment optionalOrderItemsFragment);

  // Dagger resolves members injection from the parameter's static type. A subclass passed here
  // gets only OrderBaseFragment's members and those of its supertypes, not @Inject fields declared
  // in the subclass.
  void inject(OrderBaseFragment orderBaseFragment);

  void inject(OrderListPopupFragment orderListPopupFragment);

  void inject(OrderSummaryFragment orderSummaryFragment);

  void inject(SelectEmployeePopupFragment selectEmployeePopupFragment);

  void inject(SelectTimeRegionPopupFragment selectTimeRegionPopupFragment);

  void inject(SelectSalonFragment selectSalonFragment);

  void inject(SelectSaloonPopupFragment selectSaloonPopupFragment);

  void inject(ServicesFragment servicesFragment);

  void inject(SocialMediaFragment socialMediaFragment);
}
