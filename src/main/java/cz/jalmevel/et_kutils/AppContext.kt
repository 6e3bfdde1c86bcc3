/*
 * Exposes BaseApp's application Context as a top-level property, read again on each access.
 */
package cz.jalmevel.et_kutils

import android.content.Context
import cz.jalmevel.BaseApp

val appContext: Context
    get() = BaseApp.getContext()
