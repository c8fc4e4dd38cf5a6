/*
 * Gson deserializer that turns string-valued elements into null and lets the context deserialize
 * everything else into the requested type.
 */
package com.youdao.ydasr.asrengine.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class StringAsNullTypeAdapter<T> : JsonDeserializer<T> {
    // A string primitive becomes null; anything else is deserialized as usual
    override fun deserialize(jsonElement: JsonElement, type: Type, context: JsonDeserializationContext): T? {
        // Numbers and booleans still reach context.deserialize, since only string primitives are
        // dropped.
        return if ((jsonElement is JsonPrimitive) && jsonElement.isString) null
        else context.deserialize<T>(jsonElement, type)
    }

}
