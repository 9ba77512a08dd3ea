/*
 * Declares the application-wide Dagger component. It builds objects from the five listed modules,
 * hands out activity-level subcomponents, and fills the @Inject fields of the application and of
 * each listed screen. A screen calls the inject overload that matches its type, passing itself.
 * Dagger then sets only the fields it can see on that parameter's declared type. Bindings marked
 * @Singleton in the modules are created once per component instance and shared by every caller.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.presentation.booking_confirmation.BookingConfirmationActivity;
import com.obreto.carsharefx.presentation.booking_offer.BookingOfferActivity;
import com.obreto.carsharefx.presentation.booking_offers.BookingOffersFragment;
import com.obreto.carsharefx.presentation.booking_overview.BookingOverviewFragment;
import com.obreto.carsharefx.presentation.checkin_success.CheckInSuccessActivity;
import com.obreto.carsharefx.presentation.core.BaseFragment;
import com.obreto.carsharefx.presentation.core.MainActivity;
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment;
import com.obreto.carsharefx.presentation.core.WebViewFragment;
import com.obreto.carsharefx.presentation.date_time_picker.DateTimePickerActivity;
import com.obreto.carsharefx.presentation.in_app_sign_up.DriversLicenseFragment;
import com.obreto.carsharefx.presentation.in_app_sign_up.PaymentMethodFragment;
import com.obreto.carsharefx.presentation.in_app_sign_up.PersonalDataFragment;
import com.obreto.carsharefx.presentation.in_app_sign_up.SetupAndConsentFragment;
import com.obreto.carsharefx.presentation.in_app_sign_up_success.InAppSignUpSuccessActivity;
import com.obreto.carsharefx.presentation.info.InfoFragment;
import com.obreto.carsharefx.presentation.info.StaticContentActivity;
import com.obreto.carsharefx.presentation.login.LoginFragment;
import com.obreto.carsharefx.presentation.profile_add_billing_address.AddBillingAddressActivity;
import com.obreto.carsharefx.presentation.profile_billing_addresses.BillingAddressesActivity;
import com.obreto.carsharefx.presentation.profile_drivers_license.DriversLicenseActivity;
import com.obreto.carsharefx.presentation.profile_edit.ProfileEditActivity;
import com.obreto.carsharefx.presentation.profile_overview.ProfileOverviewFragment;
import com.obreto.carsharefx.presentation.profile_payment_methods.PaymentMethodsActivity;
import com.obreto.carsharefx.presentation.search.SearchFragment;
import com.obreto.carsharefx.presentation.stripe.AddStripeCreditCardActivity;
import com.obreto.carsharefx.presentation.stripe.ConfirmPaymentActivity;
import com.obreto.carsharefx.presentation.terms_and_conditions.TermsAndConditionsActivity;
import com.obreto.carsharefx.presentation.welcome.WelcomeFragment;

import dagger.Component;
import dagger.android.AndroidInjectionModule;

import javax.inject.Singleton;

@Singleton @Component(modules = {
		AndroidInjectionModule.class,
		AppModule.class,
		ServiceModule.class,
		StorageModule.class,
		JobsModule.class
})
public interface AppComponent {

	// Creates a child component for an activity from the given ActivityModule. The child can use
	// every binding of this component, so its singletons stay shared, while ActivityModule adds
	// activity-level ones.
	ActivitySubcomponent newActivitySubcomponent(ActivityModule module);

	// Fills the application object's @Inject fields; call it once the component has been built.
	void inject(App application);
	
	void inject(BookingConfirmationActivity bookingConfirmationActivity);

	void inject(BookingOfferActivity bookingOfferActivity);

	void inject(BookingOffersFragment bookingOffersFragment);

	void inject(BookingOverviewFragment bookingOverviewFragment);

	void inject(CheckInSuccessActivity checkInSuccessActivity);

	// Dagger picks the overload by the argument's static type. A fragment passed as BaseFragment
	// therefore gets only the fields of BaseFragment and its superclasses, and a subclass with its
	// own fields needs its own overload.
	void inject(BaseFragment baseFragment);

	void inject(MainActivity mainActivity);

	void inject(ObservableWebViewFragment observableWebViewFragment);

	void inject(WebViewFragment webViewFragment);

	void inject(DateTimePickerActivity dateTimePickerActivity);

	void inject(DriversLicenseFragment driversLicenseFragment);

	void inject(PaymentMethodFragment paymentMethodFragment);

	void inject(PersonalDataFragment personalDataFragment);

	void inject(SetupAndConsentFragment setupAndConsentFragment);

	void inject(InAppSignUpSuccessActivity inAppSignUpSuccessActivity);

	void inject(InfoFragment infoFragment);

	void inject(StaticContentActivity staticContentActivity);

	void inject(LoginFragment loginFragment);

	void inject(AddBillingAddressActivity addBillingAddressActivity);

	void inject(BillingAddressesActivity billingAddressesActivity);

	void inject(DriversLicenseActivity driversLicenseActivity);

	void inject(ProfileEditActivity profileEditActivity);

	void inject(ProfileOverviewFragment profileOverviewFragment);

	void inject(PaymentMethodsActivity paymentMethodsActivity);

	void inject(SearchFragment searchFragment);

	void inject(AddStripeCreditCardActivity addStripeCreditCardActivity);

	void inject(ConfirmPaymentActivity confirmPaymentActivity);

	void inject(TermsAndConditionsActivity termsAndConditionsActivity);

	void inject(WelcomeFragment welcomeFragment);
}
