/*
 * Adds list conversion to Exporter by calling export on each entity in order, which gives a result
 * list of the same size.
 */
package com.obreto.carsharefx.core.repository;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExporter<F, T> implements Exporter<F, T>
{
    public List<T> map(List<F> entities)
    {
        final List<T> result = new ArrayList<>(entities.size());
        for (F entity : entities)
        {
            result.add(this.export(entity));
        }

        return result;
    }
}
