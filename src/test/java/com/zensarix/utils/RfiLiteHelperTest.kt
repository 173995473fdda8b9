/*
 * Checks RfiLiteHelper on a message ending in "[[13,0,1]]". The block is stripped from
 * cleanedMessage, and a block missing its "]]" is removed through the end of the message. The
 * first parsed tip type is 13.
 */
package com.zensarix.utils

import org.junit.Assert
import org.junit.Test

class RfiLiteHelperTest {

    private val keep = "12344dklsjdf "
    private val rfi = "[[13,0,1]]"
    private val message = keep + rfi
    private val list = arrayListOf<RfiLiteHelper.RfiLite>()

    @Test
    fun stripRfiStripsRFI() {
        val rfiLite = RfiLiteHelper(message)
        Assert.assertEquals(keep, rfiLite.cleanedMessage)
    }

    @Test
    fun aBlockWithoutItsClosingMarkerIsStrippedToTheEnd() {
        Assert.assertEquals(keep, RfiLiteHelper("$keep[[13,0").cleanedMessage)
    }

    @Test
    fun tipTypesAreProperlyRemovedFromMessages() {
        list.add(RfiLiteHelper.RfiLite(13))
        list.add(RfiLiteHelper.RfiLite(0))
        val rfiLite = RfiLiteHelper(message)
        Assert.assertEquals(list[0], rfiLite.tipTypesToDisplay[0])
    }
}
