package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.key.model.KeyResult
import com.obreto.carsharefx.key.model.KeyServiceMetadata
import com.obreto.carsharefx.vehicle.model.VehicleConnectionStatus
import rx.Observable

/**
 * [BaseKeyService] is a base interface for vehicle control. It is part of `KeyService`.
 */
interface BaseKeyService {

    /**
     * Initializes the [KeyService] with the given [metaData]. This is where all preparations for a
     * service should be done.
     */
    fun initialize(metaData: Map<KeyServiceMetadata, Any>): Observable<Result<Boolean>>

    /**
     * Deinitialize is used to cleanup any left over resources or
     * re-initialize shared resources.
     */
    fun deinitialize()

    /**
     * Connects to the vehicle of a certain [bookingId] with the currently set [KeyResult].
     */
    fun connect(bookingId: String): Observable<Result<Boolean>>

    /**
     * Verifies if the vehicle at a certain [bookingId] can be used with a currently set key.
     */
    fun validateCheckin(bookingId: String): Observable<Result<Boolean>>

    /**
     * Disconnects from a vehicle with a given [bookingId].
     */
    fun disconnect(bookingId: String): Observable<Result<Boolean>>

    /**
     * Adds the given [keyResult] to the KeyService.
     */
    fun addKey(bookingId: String, keyResult: KeyResult): Observable<Result<Boolean>>

    /**
     * Removes a [KeyResult] from a [KeyService].
     */
    fun removeKey(bookingId: String)

    /**
     * Returns the current connection state of the vehicle related to the [bookingId].
     */
    fun connectionState(bookingId: String): Observable<Result<VehicleConnectionStatus>>

    /**
     * Returns a map of current [KeyServiceMetadata].
     */
    fun metadata(): Map<KeyServiceMetadata,Any>

    /**
     * Returns a map of initial [KeyServiceMetadata].
     */
    fun initialMetadata(): Map<KeyServiceMetadata,Any>

    /**
     * Unlocks the vehicle with a given [bookingId].
     */
    fun unlock(bookingId: String): Observable<Result<Boolean>>

    /**
     * Locks the vehicle with a given [bookingId].
     */
    fun lock(bookingId: String): Observable<Result<Boolean>>

    /**
     * Verifies if the vehicle with a given [bookingId] is locked.
     */
    fun isLocked(bookingId: String): Observable<Result<Boolean>>

    /**
     * Locks the ignition of the vehicle related to the [bookingId].
     */
    fun disableIgnition(bookingId: String): Observable<Result<Boolean>>

    /**
     * Unlocks the ignition of the vehicle related to the [bookingId].
     */
    fun enableIgnition(bookingId: String): Observable<Result<Boolean>>

    /**
     * Verifies if the ignition of the vehicle related to the [bookingId] is unlocked.
     */
    fun isIgnitionEnabled(bookingId: String): Observable<Result<Boolean>>

}
