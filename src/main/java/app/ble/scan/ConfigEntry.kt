/*
 * Holds one configuration record of ten values and hands them to ConfigBase as key-value pairs
 * with status OK. The category is passed by its enum name, and each absent version bound is passed
 * as -1. The shorter constructor sets both version bounds to null. Equality, hashing and text
 * output are written by hand over all ten stored fields, so they see null versions where the base
 * sees -1. The companion decodes its key strings once, when the class is first initialized.
 */
package app.ble.scan

import java.util.Collections

data class ConfigEntry(
        private val category: ParamCategory,
        private val level: Int,
        private val start: Long,
        private val title: String,
        private val duration: Long,
        private val expiry: Long,
        private val limit: Long,
        private val code: String,
        private val minVersion: Int?,
        private val maxVersion: Int?
) : ConfigBase(
        ConfigSource.ResultStatus.OK,
        StringDecoder.decode("", '\u00a5', '\u0005') to category.name,
        StringDecoder.decodeKeyed("", '\u00ed', '\u00c6', '\u0001') to level,
        StringDecoder.decodeKeyed("", '\u00a7', '\u00b4', '\u0000') to start,
        StringDecoder.decode("", 's', '\u0003') to title,
        StringDecoder.decode("", '\u0087', '\u0005') to duration,
        StringDecoder.decodeKeyed("", '\u00ff', 'S', '\u0000') to expiry,
        StringDecoder.decodeKeyed("", '\u00a3', '\u0089', '\u0001') to limit,
        StringDecoder.decode("", '\u00b2', '\u0002') to code,
        StringDecoder.decodeKeyed("", '\\', ':', '\u0003') to (minVersion ?: -1),
        StringDecoder.decodeKeyed("", '+', '\u00e5', '\u0003') to (maxVersion ?: -1)
) {
    /**
     * Entries built here carry null version bounds. They are not equal to an entry built with
     * explicit -1 bounds, even though both give ConfigBase the same pairs.
     */
    constructor(
            category: ParamCategory,
            level: Int,
            start: Long,
            title: String,
            duration: Long,
            expiry: Long,
            limit: Long,
            code: String
    ) : this(category, level, start, title, duration, expiry, limit, code, null, null)

    override fun numbers(): Map<String, Number> {
        // The map is immutable, so a caller that tries to put into it gets
        // UnsupportedOperationException. The value is always 1, whatever the fields hold.
        return Collections.singletonMap(
                StringDecoder.decodeKeyed("", '\u00e9', 'v', '\u0001'),
                1
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfigEntry) return false
        // Comparison stops at the first field that differs. The nullable versions compare by
        // value, so null equals only null.
        return category == other.category &&
                level == other.level &&
                start == other.start &&
                title == other.title &&
                duration == other.duration &&
                expiry == other.expiry &&
                limit == other.limit &&
                code == other.code &&
                minVersion == other.minVersion &&
                maxVersion == other.maxVersion
    }

    /**
     * Folds the fields in the same order as equals, multiplying by 31 at each step and letting Int
     * overflow wrap. A null version adds 0, so null and 0 hash alike, which is allowed because
     * equals still tells them apart.
     */
    override fun hashCode(): Int {
        var result = category.hashCode()
        result = (result * 31) + level
        result = (result * 31) + start.hashCode()
        result = (result * 31) + title.hashCode()
        result = (result * 31) + duration.hashCode()
        result = (result * 31) + expiry.hashCode()
        result = (result * 31) + limit.hashCode()
        result = (result * 31) + code.hashCode()
        result = (result * 31) + (minVersion?.hashCode() ?: 0)
        result = (result * 31) + (maxVersion?.hashCode()?: 0)
        return result
    }

    /**
     * Joins decoded separators with each field in declaration order. A null version bound prints
     * as null rather than -1.
     */
    override fun toString(): String {
        return StringDecoder.decodeKeyed("", '6', '\u00c4', '\u0002') + category +
                StringDecoder.decode("", 'S', '\u0002') + level +
                StringDecoder.decodeKeyed("", '\u0002', '3', '\u0000') + start +
                StringDecoder.decode("", 'e', '\u0001') + title +
                StringDecoder.decode("", '\u0096', '\u0004') + duration +
                StringDecoder.decodeKeyed("", '7', 'd', '\u0001') + expiry +
                StringDecoder.decode("", '\u00e6', '\u0000') + limit +
                StringDecoder.decodeKeyed("", '\u008a', '\u007f', '\u0001') + code +
                StringDecoder.decode("", '\u0082', '\u0004') + minVersion +
                StringDecoder.decode("", '\t', '\u0002') + maxVersion +
                StringDecoder.decodeKeyed("", '\u00b3', '\u0086', '\u0002')
    }

    companion object {
        @JvmField
        var KEY_TYPE: String = ""
        @JvmField
        var KEY_LEVEL: String = ""
        @JvmField
        var KEY_START: String = ""
        @JvmField
        var KEY_TITLE: String = ""
        @JvmField
        var KEY_DURATION: String = ""
        @JvmField
        var KEY_EXPIRY: String = ""
        @JvmField
        var KEY_LIMIT: String = ""
        @JvmField
        var KEY_CODE: String = ""
        @JvmField
        var KEY_MIN_VERSION: String = ""
        @JvmField
        var KEY_MAX_VERSION: String = ""
        @JvmField
        var KEY_EXTRA_A: String = ""
        @JvmField
        var KEY_EXTRA_B: String = ""

        /**
         * Each key is decoded from its own initializer value, which is already set before this
         * block runs. The fields stay public and mutable, so any later assignment from anywhere
         * replaces the decoded text.
         */
        init {
            KEY_TYPE = StringDecoder.decode(KEY_TYPE, '>', '\u0004')
            KEY_LEVEL = StringDecoder.decode(KEY_LEVEL, '\u000b', '\u0000')
            KEY_START = StringDecoder.decodeKeyed(KEY_START, '\u00b7', '\u0003', '\u0003')
            KEY_TITLE = StringDecoder.decodeKeyed(KEY_TITLE, '\u00df', '}', '\u0001')
            KEY_DURATION = StringDecoder.decodeKeyed(KEY_DURATION, '\u00d3', '\u00fd', '\u0003')
            KEY_EXPIRY = StringDecoder.decode(KEY_EXPIRY, '\u009c', '\u0002')
            KEY_LIMIT = StringDecoder.decode(KEY_LIMIT, '\r', '\u0004')
            KEY_CODE = StringDecoder.decodeKeyed(KEY_CODE, '%', '(', '\u0001')
            KEY_MIN_VERSION = StringDecoder.decode(KEY_MIN_VERSION, '\u00a0', '\u0002')
            KEY_MAX_VERSION = StringDecoder.decode(KEY_MAX_VERSION, 'X', '\u0004')
            KEY_EXTRA_A = StringDecoder.decode(KEY_EXTRA_A, '?', '\u0004')
            KEY_EXTRA_B = StringDecoder.decodeKeyed(KEY_EXTRA_B, ',', '\u00c6', '\u0003')
        }
    }
}
