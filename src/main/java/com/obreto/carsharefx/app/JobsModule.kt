/*
 * Dagger wiring for background jobs. It provides one JobManager built from the application context
 * and pulls in two nested modules. The first adds worker factories to a map keyed by worker class,
 * and the second generates an injector for BookingNotificationJob.
 */
package com.obreto.carsharefx.app

import com.obreto.carsharefx.job.BookingNotificationJob
import com.obreto.carsharefx.job.CFXJobManager
import com.obreto.carsharefx.job.JobManager
import com.obreto.carsharefx.job.LogoutJob
import com.obreto.carsharefx.job.UserFeedbackJob
import com.obreto.carsharefx.job.jetpack.JetpackChildWorkerFactory
import com.obreto.carsharefx.job.jetpack.JetpackWorkerKey
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import javax.inject.Singleton

@Module(includes = [JobsModule.JobBindingsModule::class,
    JobsModule.JobReceiverModule::class])
internal class JobsModule {

    /**
     * Singleton, so every consumer in the component shares one CFXJobManager. It is built from the
     * application context, not from any screen.
     */
    @Provides
    @Singleton
    fun provideCFXJobManager(app: App): JobManager {
        return CFXJobManager(app.applicationContext)
    }

    @Module
    internal interface JobBindingsModule {

        @Binds @IntoMap @JetpackWorkerKey(LogoutJob::class)
        fun bindLogoutJob(factory: LogoutJob.Factory): JetpackChildWorkerFactory

        @Binds @IntoMap @JetpackWorkerKey(UserFeedbackJob::class)
        fun bindUserFeedbackJob(factory: UserFeedbackJob.Factory): JetpackChildWorkerFactory
    }

    @Module
    internal abstract class JobReceiverModule {
        @ContributesAndroidInjector
        abstract fun contributesBookingNotificationJob(): BookingNotificationJob
    }

}
