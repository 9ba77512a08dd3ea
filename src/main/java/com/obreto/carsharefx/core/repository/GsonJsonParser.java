/*
 * Wraps Gson's tree parser so that callers parse one JSON object and then read its top-level
 * fields by key as String, Integer or Float. The parsed root is kept in a field and replaced on
 * each parse call, so reads always use the most recent document. Each getter throws
 * IllegalStateException until parse has run.
 */
package com.obreto.carsharefx.core.repository;

import com.google.gson.JsonObject;

public class GsonJsonParser implements JsonParser
{
    private final com.google.gson.JsonParser parser;
    private JsonObject root;

    public GsonJsonParser()
    {
        this.parser = new com.google.gson.JsonParser();
    }

    @Override
    public void parse(String jsonData)
    {
        root = parser.parse(jsonData).getAsJsonObject();
    }

    @Override
    public String getString(String key)
    {
        if (root == null)
        {
            throw new IllegalStateException(
                    "Uninitialized root element. Use parse before trying to exit elements.");
        }

        // A missing key and an explicit JSON null both give null, so {} and {"a":null} each return
        // null for "a".
        return root.get(key) == null || root.get(key).isJsonNull() ? null : root.get(key).getAsString();
    }

    @Override
    public Integer getInt(String key)
    {
        if (root == null)
        {
            throw new IllegalStateException(
                    "Uninitialized root element. Use parse before trying to exit elements.");
        }

        return root.get(key) == null || root.get(key).isJsonNull() ? null : root.get(key).getAsInt();
    }

    @Override
    public Float getFloat(String key)
    {
        if (root == null)
        {
            throw new IllegalStateException(
                    "Uninitialized root element. Use parse before trying to exit elements.");
        }

        return root.get(key) == null || root.get(key).isJsonNull() ? null : root.get(key).getAsFloat();
    }
}
