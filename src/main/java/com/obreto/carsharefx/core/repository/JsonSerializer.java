/*
 * Converts objects to and from UTF-8 JSON bytes using one shared Gson instance whose dates use the
 * DATE_FORMAT pattern.
 */
package com.obreto.carsharefx.core.repository;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

public class JsonSerializer implements Serializer
{
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final Gson gson;

    public JsonSerializer()
    {
        gson = new GsonBuilder()
                .setDateFormat(DATE_FORMAT)
                .create();
    }

    @Override
    public byte[] serialize(Object object)
    {
        return gson.toJson(object).getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public <T> T deserialize(Class<T> type, byte[] data)
    {
        return gson.fromJson(new String(data, Charset.forName("UTF-8")), type);
    }

    /**
     * Takes a reflective Type so that generic targets such as parameterized lists keep their
     * element type, which a plain Class loses to erasure.
     */
    @Override
    public <T> T deserialize(Type type, byte[] data)
    {
        return gson.fromJson(new String(data, Charset.forName("UTF-8")), type);
    }
}
