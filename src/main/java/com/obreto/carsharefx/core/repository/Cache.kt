/*
 * Keeps values as entries carrying a creation time and a valid flag, with storage left to
 * subclasses through save and get. invalidate rewrites the stored entry with the flag cleared but
 * the data and time kept, so restore returns null for that key until store writes a fresh entry.
 */
package com.obreto.carsharefx.core.repository

import java.io.Serializable
import java.util.Date

abstract class Cache<K, T : Serializable> {

    fun restore(key: K): T? {
        val entry = get(key)
        return if (isValid(entry)) entry!!.data else null
    }

    fun store(key: K, `object`: T) {
        val now = Date().time
        save(key, Entry(`object`, now, true))
    }

    fun invalidate(key: K) {
        val entry = get(key)
        // Unknown keys stay absent rather than being stored as invalid entries.
        if (entry != null) {
            save(key, invalidateEntry(entry))
        }
    }

    private fun invalidateEntry(entry: Entry<out T>?): Entry<T> {
        return Entry(entry!!.data, entry.createdAt, false)
    }

    fun isValid(key: K): Boolean {
        return isValid(get(key))
    }

    protected fun isValid(entry: Entry<*>?): Boolean {
        return entry != null && entry.valid
    }

    protected abstract fun save(key: K, entry: Entry<out T>)

    protected abstract operator fun get(key: K): Entry<T>?

    abstract fun clear()

    abstract fun all(): Map<K, T>

    class Entry<DT>(
            val data: DT,
            val createdAt: Long,
            val valid: Boolean
    ) : Serializable

}
