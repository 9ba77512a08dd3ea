/*
 * Backs the cache with a HashMap that a caller may supply, and that stays reachable through the
 * public cache property.
 */
package com.obreto.carsharefx.core.repository

import java.io.Serializable

class InMemoryCache<K, T : Serializable>
    constructor(
            val cache: HashMap<K, Cache.Entry<T>> = HashMap()
    ) : Cache<K, T>() {

    override fun save(key: K, entry: Cache.Entry<out T>) {
        cache.put(key, entry as Cache.Entry<T>)
    }

    override fun get(key: K): Cache.Entry<T>? {
        return cache[key]
    }

    override fun clear() {
        cache.clear()
    }

    override fun all(): Map<K, T> {
        val map = HashMap<K, T>()
        // Invalidated entries stay in the map but are left out of the result.
        for ((key, value) in cache) {
            if (value.valid) {
                map.put(key, value.data)
            }
        }
        return map
    }

}
