/*
 * Holds a UTC timestamp formatter created on the first read of isoDateFormat's value and reused
 * afterwards.
 */
package app.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.TimeZone

object DateFormats {
    @JvmField
    val isoDateFormat : Lazy<DateFormat> = lazy {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSZZZZ").apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }
}
