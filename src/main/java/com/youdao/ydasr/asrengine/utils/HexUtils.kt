/*
 * Holds two lambdas that each format a byte as two lowercase hex digits.
 */
package com.youdao.ydasr.asrengine.utils

class HexUtils {
    val ByteHexFormat1: (Byte) -> String = { "%02x".format(it) }
    val ByteHexFormat2: (Byte) -> String = { "%02x".format(it) }
}
