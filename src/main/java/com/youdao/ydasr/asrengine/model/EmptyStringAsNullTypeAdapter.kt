/*
 * Gson deserializer that reads an empty JSON string as null for any target type.
 */
package com.youdao.ydasr.asrengine.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

import java.lang.reflect.Type

class EmptyStringAsNullTypeAdapter<T> : JsonDeserializer<T> {
    override fun deserialize(jsonElement: JsonElement, type: Type, context: JsonDeserializationContext): T? {
        // Only a zero-length string primitive returns null; " " or 0 still go to
        // context.deserialize with the original type.
        if (jsonElement is JsonPrimitive && jsonElement.asJsonPrimitive.isString
                && jsonElement.asJsonPrimitive.asString.isEmpty()) {
            return null
        }
        return context.deserialize<T>(jsonElement, type)
    }
}
