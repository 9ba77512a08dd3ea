/*
 * Stores, removes and reloads objects under string tags.
 */
package com.obreto.carsharefx.core.repository;

public interface Repository
{
    void save(String tag, Object object);

    void delete(String tag);

    <T> T load(Class<T> type, String tag);
}
