/*
 * Dagger factory that supplies DateService by calling ServiceModule.provideDateService on the
 * module it holds.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.core.service.DateService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideDateServiceFactory
    implements Factory<DateService>
{
    private final ServiceModule module;

    public ServiceModule_ProvideDateServiceFactory(ServiceModule module)
    {
        this.module = module;
    }

    /**
     * Each call runs the module method again and returns a new instance; any singleton caching
     * happens outside this class.
     */
    @Override
    public DateService get()
    {
        return provideDateService(module);
    }

    public static ServiceModule_ProvideDateServiceFactory create(ServiceModule module)
    {
        return new ServiceModule_ProvideDateServiceFactory(module);
    }

    /**
     * Throws NullPointerException with the given message if the module method returns null;
     * otherwise returns its result unchanged.
     */
    public static DateService provideDateService(ServiceModule instance)
    {
        return Preconditions.checkNotNull(instance.provideDateService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
