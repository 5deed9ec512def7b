/*
 * Shows a view or removes it from layout (GONE, not INVISIBLE).
 */
package com.fenrarix.client.ui.adapter

import android.view.View

fun View.setVisible(visible: Boolean) {
    if (visible) this.visibility = View.VISIBLE
    else this.visibility = View.GONE
}
