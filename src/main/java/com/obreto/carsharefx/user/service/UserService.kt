/*
 * Declares user account operations covering the profile, vehicle pools, payment methods, billing
 * addresses and licence verification. The first seven calls return Observables of Result, while
 * deleting a billing address and fetching licence verification return a Single.
 */
package com.obreto.carsharefx.user.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.payment.model.PaymentMethod
import com.obreto.carsharefx.payment.model.UnpersistedPaymentMethod
import com.obreto.carsharefx.user.model.BillingAddress
import com.obreto.carsharefx.user.model.DriversLicenseVerification
import com.obreto.carsharefx.user.model.UnpersistedBillingAddress
import com.obreto.carsharefx.user.model.UserProfile
import com.obreto.carsharefx.user.model.VehiclePool

import rx.Observable
import rx.Single

interface UserService {
    /**
     * forceReload defaults to false, and Kotlin applies this interface default for callers of
     * every implementation.
     */
    fun getUserProfile(forceReload: Boolean = false): Observable<Result<UserProfile>>

    fun updateUserProfile(userProfile: UserProfile): Observable<Result<UserProfile>>

    /**
     * Adding a vehicle pool yields a UserProfile rather than the pool itself.
     */
    fun addVehiclePool(vehiclePool: VehiclePool): Observable<Result<UserProfile>>

    fun getPaymentMethods(): Observable<Result<List<PaymentMethod>>>

    fun createPaymentMethod(paymentMethod: UnpersistedPaymentMethod): Observable<Result<PaymentMethod>>

    fun getBillingAddresses(): Observable<Result<List<BillingAddress>>>

    fun createBillingAddress(billingAddress: UnpersistedBillingAddress): Observable<Result<BillingAddress>>

    /**
     * Deletion carries no value, so success is a Result of Unit.
     */
    fun deleteBillingAddress(billingAddressId: String): Single<Result<Unit>>

    fun getDriversLicenseVerification(): Single<Result<DriversLicenseVerification>>
}
