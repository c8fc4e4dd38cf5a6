package com.youdao.ydasr.asrengine.model

import c.c.a.a.a.u.a_2
import c.c.a.s
import c.c.a.t
import c.c.a.u
import c.c.a.z
import java.lang.reflect.Type

class StringAsNullTypeAdapter<T> : t<T> {
    // A string primitive becomes null; anything else is deserialized as usual
    override fun deserialize(jsonElement: u, type: Type, context: s): T? {
        // Any string, not only an empty one, becomes null, so text sent where an object is
        // expected does not fail parsing.
        return if ((jsonElement is z) && jsonElement.a().b is String) null
        else (context as a_2).`this$0`.c_4.a(jsonElement, type)
    }

}
