/*
 * Persists objects in the private "repository" SharedPreferences file by serializing each one to
 * bytes and storing it as a string under its tag, then reversing this on load. Writes use apply,
 * so they are committed asynchronously, and a tag that is not stored loads as null.
 */
package com.obreto.carsharefx.core.repository;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class SharedPrefsRepository implements Repository
{
    private final SharedPreferences sharedPreferences;

    private final Serializer serializer;

    public SharedPrefsRepository(Serializer serializer, Context context)
    {
        this.serializer = serializer;
        this.sharedPreferences = context.getSharedPreferences("repository", Context.MODE_PRIVATE);
    }

    @Override
    public void save(String tag, Object object)
    {
        byte[] bytes = serializer.serialize(object);
        String string = new String(bytes);
        sharedPreferences.edit().putString(tag, string).apply();
    }

    @Override
    public void delete(String tag)
    {
        sharedPreferences.edit().remove(tag).apply();
    }

    /**
     * Scans every stored entry and keeps the keys that start with prefix, so tags that share a
     * prefix, such as "car_1" and "car_2", can be listed together; an empty prefix returns every
     * key.
     */
    public List<String> getAllKeys(String prefix)
    {
        Map<String, ?> all = sharedPreferences.getAll();
        ArrayList<String> res = new ArrayList<String>();
        for (Map.Entry<String, ?> entry : all.entrySet())
        {
            if (entry.getKey().startsWith(prefix))
            {
                res.add(entry.getKey());
            }
        }

        return res;
    }

    @Override
    public <T> T load(Class<T> type, String tag)
    {
        String string = sharedPreferences.getString(tag, null);
        if (string != null)
        {
            return serializer.deserialize(type, string.getBytes());
        }
        return null;
    }
}
