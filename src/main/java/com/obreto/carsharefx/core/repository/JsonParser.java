/*
 * Reads typed top-level fields from a JSON object once parse has been called.
 */
package com.obreto.carsharefx.core.repository;

public interface JsonParser
{
    void parse(String jsonData);

    String getString(String elementName);

    Integer getInt(String elementName);

    Float getFloat(String elementName);
}
