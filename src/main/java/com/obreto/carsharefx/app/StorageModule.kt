/*
 * Supplies the storage layer as Dagger bindings. It provides repositories backed by shared
 * preferences and a set of String-keyed caches. Most caches are in-memory singletons. The
 * upcoming-bookings and static-content caches are stored in SharedPreferences as JSON, and each is
 * given its Cache.Entry type through a TypeToken. The static-content repository combines the
 * persisted static-content cache with the provider repository.
 */
package com.obreto.carsharefx.app

import com.google.gson.reflect.TypeToken
import com.obreto.carsharefx.authentication.repository.LoginCredentialsRepository
import com.obreto.carsharefx.authentication.repository.SessionRepository
import com.obreto.carsharefx.authentication.repository.SharedPrefsLoginCredentialsRepository
import com.obreto.carsharefx.authentication.repository.SharedPrefsSessionRepository
import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.booking.model.BookingData
import com.obreto.carsharefx.booking.model.UserBookings
import com.obreto.carsharefx.booking.repository.JobIdRepository
import com.obreto.carsharefx.booking.repository.SharedPrefsJobIdRepository
import com.obreto.carsharefx.core.repository.Cache
import com.obreto.carsharefx.core.repository.InMemoryCache
import com.obreto.carsharefx.core.repository.JsonSerializer
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.core.repository.SharedPrefsCache
import com.obreto.carsharefx.countries.model.CountriesResponse
import com.obreto.carsharefx.key.repository.KeyRepository
import com.obreto.carsharefx.key.repository.OtaKeysCredentialsRepository
import com.obreto.carsharefx.key.repository.SharedPrefsKeyRepository
import com.obreto.carsharefx.key.repository.SharedPrefsOtaKeysCredentialsRepository
import com.obreto.carsharefx.provider.repository.ProviderRepository
import com.obreto.carsharefx.provider.repository.SharedPrefsProviderRepository
import com.obreto.carsharefx.static_content.model.StaticContentItem
import com.obreto.carsharefx.static_content.repository.CfxStaticContentCacheRepository
import com.obreto.carsharefx.static_content.repository.StaticContentCacheRepository
import com.obreto.carsharefx.station.model.Station
import com.obreto.carsharefx.tariff.model.BookingTariffs
import com.obreto.carsharefx.user.model.UserProfile
import com.obreto.carsharefx.vehicle.model.Vehicle
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module(includes = [AppModule::class])
class StorageModule {

    /**
     * Singleton, so login credentials and the session each have one shared repository object.
     */
    @Provides
    @Singleton
    fun providesLoginCredentialsRepo(
            application: App,
            serializer: Serializer): LoginCredentialsRepository {
        return SharedPrefsLoginCredentialsRepository(serializer, application)
    }

    @Provides
    @Singleton
    fun providesSessionRepo(
            application: App,
            serializer: Serializer
    ): SessionRepository =
            SharedPrefsSessionRepository(serializer, application)


    /**
     * Unscoped, as are the OTA key, job id and provider repositories below, so Dagger builds a new
     * object for each injection.
     */
    @Provides
    fun providesKeyRepo(
            application: App,
            serializer: Serializer
    ): KeyRepository =
            SharedPrefsKeyRepository(serializer, application)

    @Provides
    fun providesOtaKeysCredentialsRepo(
            application: App,
            serializer: Serializer
    ): OtaKeysCredentialsRepository =
            SharedPrefsOtaKeysCredentialsRepository(serializer, application)

    /**
     * Because this binding is unscoped, migrate() runs on every new instance, so it must cope with
     * being called many times.
     */
    @Provides
    fun providesJobIdRepo(
            application: App,
            serializer: Serializer
    ): JobIdRepository =
            SharedPrefsJobIdRepository(serializer, application).also { it.migrate() }

    @Provides
    fun providesProviderRepo(
            application: App,
            serializer: Serializer
    ): ProviderRepository =
            SharedPrefsProviderRepository(serializer, application)

    @Provides
    @Singleton
    fun providesStaticContentCacheRepo(
            @Named("static_content_cache")
            cache: Cache<String, StaticContentItem>,
            providerRepo: ProviderRepository
    ): StaticContentCacheRepository =
            CfxStaticContentCacheRepository(cache, providerRepo)

    /**
     * Each cache type below differs in its type arguments, so Dagger tells them apart without
     * qualifiers. Singleton scope makes every consumer share one instance.
     */
    @Provides
    @Singleton
    fun providesBookingResponseCache(): Cache<String, UserBookings> =
            InMemoryCache()

    @Provides
    @Singleton
    fun providesVehicleCache(): Cache<String, Vehicle> =
            InMemoryCache()

    @Provides
    @Singleton
    fun providesStationCache(): Cache<String, Station> =
            InMemoryCache()

    @Provides
    @Singleton
    fun providesBookingCache(): Cache<String, Booking> =
            InMemoryCache()

    @Provides
    @Singleton
    @Named("upcomingBookingsCache")
    fun providesUpcomingBookingsCache(app: App): Cache<String, BookingData> =
            SharedPrefsCache(
                    app,
                    "bookings_persistence_cache",
                    JsonSerializer(),
                    object : TypeToken<Cache.Entry<BookingData>>() {}.type
            )

    @Provides
    @Singleton
    fun providesUserProfileCache(): Cache<String, UserProfile> =
            InMemoryCache()

    @Provides
    @Singleton
    fun providesCountriesResponseCache(): Cache<String, CountriesResponse> =
            InMemoryCache()

    @Provides
    @Singleton
    fun providesBookingTariffsTariffsCache(): Cache<String, BookingTariffs> =
            InMemoryCache()

    /**
     * The qualifier and the preferences name are the same string here. The static-content
     * repository binding above depends on this qualifier.
     */
    @Provides
    @Singleton
    @Named("static_content_cache")
    fun providesStaticContentCache(app: App): Cache<String, StaticContentItem> =
            SharedPrefsCache(
                    app,
                    "static_content_cache",
                    JsonSerializer(),
                    object : TypeToken<Cache.Entry<StaticContentItem>>() {}.type
            )
}
