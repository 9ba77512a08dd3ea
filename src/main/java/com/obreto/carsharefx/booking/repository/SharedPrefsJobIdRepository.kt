/*
 * Keeps the booking-to-job-id map as one immutable Store object. The Store is held in memory and
 * written whole under a single preferences key. It is read once at construction. Saves and deletes
 * swap in a changed copy and write it back, while lookups read only memory. migrate() moves an
 * older store version forward.
 */
package com.obreto.carsharefx.booking.repository

import android.content.Context
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.core.repository.SharedPrefsRepository

class SharedPrefsJobIdRepository
@JvmOverloads constructor(
    serializer: Serializer,
    context: Context
) : SharedPrefsRepository(serializer, context), JobIdRepository {

    // Each change returns a new Store. with replaces any job id already mapped to that booking id,
    // and without leaves the map unchanged for an unknown id.
    data class Store(val version: Int, val bookingIdMapper: Map<String, String>) {
        fun with(bookingId: String, jobId: String): Store =
            copy(bookingIdMapper = (bookingIdMapper + Pair(bookingId, jobId)))

        fun without(bookingId: String): Store =
            copy(bookingIdMapper = (bookingIdMapper - bookingId))
    }

    // Falls back to an empty version 0 store when nothing is saved under the key.
    var store = load(Store::class.java, PREFS_JOB_ID_STORE_KEY) ?: Store(0, mapOf())


    override fun saveJobId(bookingId: String, jobId: String) {
        this.store = this.store.with(bookingId, jobId)
        super.save(PREFS_JOB_ID_STORE_KEY, store)
    }

    override fun loadJobId(bookingId: String): String? =
        store.bookingIdMapper[bookingId]

    override fun deleteJobId(bookingId: String) {
        this.store = this.store.without(bookingId)
        this.save(PREFS_JOB_ID_STORE_KEY, store)
    }

    // Returns a separate list, so later saves or deletes do not alter it.
    override fun getAllBookingIds(): List<String> = store.bookingIdMapper.keys.toList()


    // Steps version by version until no case matches: a version 0 store becomes version 1 and is
    // passed back in, which returns it unchanged.
    private fun migrateStore(store: Store): Store {
        return when (store.version) {
            0 -> migrateStore(migrateToV1(store))
            else -> store
        }
    }

    // Version 1 drops the old per-booking job id entries.
    private fun migrateToV1(store: Store): Store {
        getAllKeys("dto::job_id::").forEach {
            super.delete(it)
        }
        return store.copy(version = 1)
    }

    // Replaces only the in-memory store; the new version is written with the next save or delete.
    fun migrate() {
        this.store = migrateStore(this.store)
    }

    companion object {
        private const val PREFS_JOB_ID_STORE_KEY = "dto::job_id_store"
    }
}
