/*
 * Reports a TV device by masking the app's uiMode down to its type bits and comparing the result
 * with the television type.
 */
package util

import android.content.res.Configuration
import ir.zenvovel.app.nativeui.presentation.App

object DeviceInfo {
    fun isTv(): Boolean =
        App.instance.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION
}
