/*
 * Dagger subcomponent built around an ActivityModule. Its inject methods fill the @Inject fields
 * of the listed screens, drawing activity-scoped services from the module and other bindings from
 * the parent graph. Each screen needs a matching inject overload here.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.presentation.booking.BookingActivity;
import com.obreto.carsharefx.presentation.booking_success.BookingSuccessActivity;
import com.obreto.carsharefx.presentation.in_app_sign_up.InAppSignUpActivity;
import com.obreto.carsharefx.presentation.map.MapFragment;
import com.obreto.carsharefx.presentation.profile_add_payment_method.AddPaymentMethodActivity;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = {ActivityModule.class})
public interface ActivitySubcomponent {

  void inject(MapFragment mapFragment);

  void inject(InAppSignUpActivity inAppSignUpActivity);

  void inject(BookingActivity bookingActivity);

  void inject(BookingSuccessActivity bookingSuccessActivity);

  void inject(AddPaymentMethodActivity addPaymentMethodActivity);

}
