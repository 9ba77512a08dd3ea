/*
 * Reads through a Gson delegate, but at the document root first unwraps the value stored under a
 * named key and skips every sibling key; below the root, and for all writes, it hands straight to
 * the delegate.
 */
package com.obreto.carsharefx.core.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

class ItemTypeAdapter<T> extends TypeAdapter<T> {
	private final String root;
	private boolean isList = false;
	private TypeAdapter<T> delegate;

	ItemTypeAdapter(String root, TypeAdapter<T> delegate, boolean isList) {
		this.root = root;
		this.delegate = delegate;
		this.isList = isList;
	}

	@Override
	public void write(JsonWriter out, T value) throws IOException {
		delegate.write(out, value);
	}

	@Override
	public T read(JsonReader in) throws IOException {
		// A JSON null yields a Java null at any depth, before the delegate is reached.
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}

		// JsonReader reports the path $ only at the top level, so nested values of the annotated
		// type are read without unwrapping.
		if (!in.getPath().equalsIgnoreCase("$")) {
			return delegate.read(in);
		} else {
			// At the document root: unwrap the value stored under the root key
			T outValue = null;
			in.beginObject();
			while (in.hasNext()) {
				// Keys match ignoring case; if the key appears twice the last value wins, and if
				// it is absent null is returned.
				if (root.equalsIgnoreCase(in.nextName())) {
					outValue = isList ? delegate.read(in) : delegate.read(in);
				} else {
					in.skipValue();
				}
			}
			in.endObject();
			return outValue;
		}
	}
}
