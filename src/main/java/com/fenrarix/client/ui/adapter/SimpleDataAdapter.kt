/*
 * BaseDataAdapter's policy list with the footer turned off as well.
 */
package com.fenrarix.client.ui.adapter

import android.content.Context

class SimpleDataAdapter(context: Context) : BaseDataAdapter(context) {

    init {
        setShowFooter(false)
    }

}
