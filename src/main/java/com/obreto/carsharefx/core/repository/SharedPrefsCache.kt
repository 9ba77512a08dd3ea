/*
 * Persists cache entries in a private SharedPreferences file named by the caller, one string per
 * key. Each entry is turned into bytes by the serializer and stored as a String. get reverses this
 * with the given type and casts the result to an Entry.
 */
package com.obreto.carsharefx.core.repository

import android.content.Context
import android.content.SharedPreferences
import com.obreto.carsharefx.app.App
import java.io.Serializable
import java.lang.reflect.Type

class SharedPrefsCache<T : Serializable>
constructor(
        app: App,
        name: String,
        private val serializer: Serializer,
        private val type: Type
) : Cache<String, T>() {

    private val sharedPreferences: SharedPreferences = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun save(key: String, entry: Cache.Entry<out T>) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        sharedPreferences.edit().putString(key, serialize(entry)).apply()
    }

    override fun get(key: String): Cache.Entry<T>? {
        val data = sharedPreferences.getString(key, null)
        return if (data != null) serializer.deserialize(type, data.toByteArray()) as Cache.Entry<T>? else null
    }

    override fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    override fun all(): Map<String, T> {
        val map = HashMap<String, T>()
        // Keys whose entries were invalidated are read but skipped by the isValid check.
        for (key in sharedPreferences.all.keys) {
            val entry: Cache.Entry<T>? = get(key)
            if (isValid(entry)) {
                map.put(key, entry!!.data)
            }
        }
        return map
    }

    private fun serialize(entry: Cache.Entry<*>?): String {
        return String(serializer.serialize(entry))
    }
}
