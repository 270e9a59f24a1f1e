/*
 * Parses a query string into a map of URL-decoded keys and values.
 */
package com.lormeren.smartads.helper

import java.net.URLDecoder

object URLHelper {

    // Splits "a=1&b=2" into a map, URL-decoding each key and value.
    fun decodeQueryString(query: String): Map<String, String> {
        val params = HashMap<String, String>()
        for (pair in query.split("&")) {
            val index = pair.indexOf('=')
            // A pair with no '=' or with an empty key is skipped. A later duplicate key overwrites
            // an earlier one, so "a=1&a=2" gives a=2.
            if (index > 0) {
                params[URLDecoder.decode(pair.substring(0, index), "UTF-8")] =
                    URLDecoder.decode(pair.substring(index + 1), "UTF-8")
            }
        }
        return params
    }
}
