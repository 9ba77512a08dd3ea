/*
 * Turns objects into bytes and back, with the target given by Class or reflective Type.
 */
package com.obreto.carsharefx.core.repository;

import java.lang.reflect.Type;

public interface Serializer
{
    byte[] serialize(Object object);

    <T> T deserialize(Class<T> type, byte[] data);

    <T> T deserialize(Type type, byte[] data);
}
