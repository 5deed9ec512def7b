/*
 * Builds a plain two-button AlertDialog whose buttons call back through DialogCallback;
 * DialogCallbacks only gives that interface a namespace.
 */
package com.fenrarix.client.util

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

interface DialogCallbacks {
    interface DialogCallback {
        fun onCancel()
        fun onConfirm()
    }
}

/**
 * Back press or a touch outside closes the dialog without calling either callback, since no cancel
 * listener is set.
 */
object DialogUtil {

    /** A message with cancel and confirm buttons; the caller shows it. */
    fun createDialog(ctx: Context, msg: String, cancel: String, ok: String, cb: DialogCallbacks.DialogCallback): Dialog =
            AlertDialog.Builder(ctx)
                    .setMessage(msg)
                    .setNegativeButton(cancel) { _, _ -> cb.onCancel() }
                    .setPositiveButton(ok) { _, _ -> cb.onConfirm() }
                    .create()
}
