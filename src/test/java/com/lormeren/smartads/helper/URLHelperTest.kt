/*
 * Tests that URLHelper.decodeQueryString splits key=value pairs into a map, decoding %XX escapes
 * and plus signs, and gives an empty map for a bare ad unit id.
 */
package com.lormeren.smartads.helper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class URLHelperTest {

    @Test
    fun decodesEachKeyAndValue() {
        val params = URLHelper.decodeQueryString("APPLOVIN=unit%2F1&AMAZON=slot+a%3Db&zone=z")

        assertEquals(mapOf("APPLOVIN" to "unit/1", "AMAZON" to "slot a=b", "zone" to "z"), params)
    }

    @Test
    fun plainAdUnitIdHasNoKeys() {
        assertTrue(URLHelper.decodeQueryString("abc123").isEmpty())
    }
}
