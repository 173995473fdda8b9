/*
 * Extracts tip type ids from a "[[id,id]]" block in a message and returns the message with such
 * blocks removed. The constructor parses tipTypesToDisplay first, and cleanedMessage depends on
 * it: blocks are stripped only when at least one id was parsed. Each RfiLite holds one id and
 * resolves it to a TipType through TipTypeTable.
 */
package com.zensarix.utils

import android.content.Context
import com.dorralio.livesafesdk.base.TipTypeTable
import com.dorralio.livesafesdk.tip.TipType

class RfiLiteHelper(val message: String) {

    data class RfiLite(val tipTypeId: Int) {
        fun toTipType(context: Context): TipType {
            return TipTypeTable.init(context).get(tipTypeId)
        }
    }

    val tipTypesToDisplay: List<RfiLite>
    val cleanedMessage: String

    init {
        // This assignment must come first, because cleanRfiLiteMessage reads tipTypesToDisplay
        // through hasRfiLiteAction.
        tipTypesToDisplay = processMessage(message)
        cleanedMessage = cleanRfiLiteMessage(message)
    }

    private fun processMessage(message: String): List<RfiLite> {
        val tipTypesToDisplay = arrayListOf<RfiLite>()
        try {
            val messageSplitFront = message.split("[[")
            if (message.length != messageSplitFront[0].length) {
                // Only the text between the first "[[" and any next "[[" is parsed. For "hi
                // [[13,0,1]]" the tokens "13", "0" and "1]]" become 13, 0 and 1; a token that is
                // not a bare integer once "]]" and spaces are removed, such as "1]]x", is skipped.
                var splitList = messageSplitFront[1].split(',').listIterator()
                while (splitList.hasNext()) {
                    val tt = splitList.next().replace("]]", "").replace(" ", "")
                    try {
                        tipTypesToDisplay.add(RfiLite(tt.toInt()))
                    } catch (ignored: Exception) {
                        //do nothing
                    }
                }
            }
        } catch (ignored: Exception) {
            //do nothing
        }
        return tipTypesToDisplay
    }

    private fun cleanRfiLiteMessage(message: String) : String {
        var newMessage = message
        if (hasRfiLiteAction()) {
            newMessage = stripRfi(newMessage)
        }
        return newMessage
    }

    internal fun hasRfiLiteAction(): Boolean {
        return tipTypesToDisplay.isNotEmpty()
    }

    /**
     * Removes from "[[" through the first "]]", or to the end when there is no "]]", and recurses
     * until no "[[" remains; "ab [[13,0,1]]" loses its last ten characters.
     */
    private fun stripRfi(msg: String) : String {
        var message = msg
        val open = message.indexOf("[[")
        if (open != -1) {
            var close = message.indexOf("]]")
            if (close != -1) {
                close = if (message.length > close) close + 2 else message.length
            } else {
                close = message.length
            }
            message = stripRfi(message.removeRange(open, close))
        }
        return message
    }
}
