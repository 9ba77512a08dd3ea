/*
 * Dagger module that holds one Activity and builds activity-bound services from it. Each provider
 * is marked @ActivityScope, so within one ActivitySubcomponent each service is created once and
 * reused.
 */
package com.obreto.carsharefx.app;

import android.app.Activity;

import com.obreto.carsharefx.payment.service.CreditCardServiceFactory;
import com.obreto.carsharefx.payment.service.CreditCardServiceFactoryImp;
import com.obreto.carsharefx.payment.service.PaymentService;
import com.obreto.carsharefx.util.AndroidPermissionManager;
import com.obreto.carsharefx.util.AndroidSharingService;
import com.obreto.carsharefx.util.Logger;
import com.obreto.carsharefx.util.PermissionManager;
import com.obreto.carsharefx.util.SharingService;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {

    /**
     * Captured at construction and handed to each service below, so every service in this graph
     * shares the same Activity.
     */
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    public SharingService providesAndroidSharingService(Logger logger) {
        return new AndroidSharingService(activity, logger);
    }

    @ActivityScope
    @Provides
    PermissionManager providesPermissionManager() {
        return new AndroidPermissionManager(activity);
    }

    @ActivityScope
    @Provides
    CreditCardServiceFactory providesCreditCardServiceFactory(PaymentService paymentService) {
        return new CreditCardServiceFactoryImp(activity, paymentService);
    }
}
