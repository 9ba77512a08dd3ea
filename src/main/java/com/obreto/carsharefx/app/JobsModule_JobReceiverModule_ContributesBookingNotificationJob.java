/*
 * Registers an AndroidInjector factory for BookingNotificationJob in Dagger's class-keyed
 * multibinding map. A DispatchingAndroidInjector can then find the BookingNotificationJob
 * subcomponent by class and inject that job. The subcomponent and its Factory interface declare no
 * bindings of their own here.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.job.BookingNotificationJob;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = JobsModule_JobReceiverModule_ContributesBookingNotificationJob.BookingNotificationJobSubcomponent.class)
public abstract class JobsModule_JobReceiverModule_ContributesBookingNotificationJob {

    private JobsModule_JobReceiverModule_ContributesBookingNotificationJob() {}

    @Binds
    @IntoMap
    @ClassKey(BookingNotificationJob.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BookingNotificationJobSubcomponent.Factory builder);

    @Subcomponent
    public interface BookingNotificationJobSubcomponent extends AndroidInjector<BookingNotificationJob> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BookingNotificationJob> {}
    }
}
