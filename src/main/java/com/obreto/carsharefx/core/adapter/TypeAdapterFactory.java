/*
 * Wraps Gson adapters for InnerKey-annotated types, and for lists of them, in an ItemTypeAdapter
 * keyed by the annotation value, with an s appended for lists; every other type gets Gson's next
 * adapter unchanged.
 */
package com.obreto.carsharefx.core.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class TypeAdapterFactory implements com.google.gson.TypeAdapterFactory {

	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		// getDelegateAdapter skips this factory, so the wrapper's delegate does not loop back into
		// create.
		final TypeAdapter<T> delegateAdapter = gson.getDelegateAdapter(this, type);

		if (type.getRawType().isAssignableFrom(List.class)) {
			// The first type argument of the parameterized list type is taken as the element type
			// whose annotation decides the wrapping.
			Type itemType = ((ParameterizedType) type.getType()).getActualTypeArguments()[0];
			TypeToken<?> innerItemType = TypeToken.get(itemType);
			// Example: for List<Car> where Car carries InnerKey("car"), the root key searched
			// becomes cars.
			if (innerItemType.getRawType().isAnnotationPresent(InnerKey.class)) {
				// Lists are wrapped under the pluralized key
				return new ItemTypeAdapter<>(innerItemType.getRawType().getAnnotation(InnerKey.class).value() + "s", delegateAdapter,
						true);
			} else return delegateAdapter;
		} else {
			if (type.getRawType().isAnnotationPresent(InnerKey.class)) {
				return new ItemTypeAdapter<T>(type.getRawType().getAnnotation(InnerKey.class).value(), delegateAdapter, false);
			} else {
				return delegateAdapter;
			}
		}
	}
}
