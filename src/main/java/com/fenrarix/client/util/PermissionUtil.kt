/*
 * Checks the permissions first and, when any is missing, adds a ResultFragment that asks the
 * system and hands the answer to the Req's callback. The fragment removes itself before calling
 * back. ResultFragment also carries an onResult hook for activity results, used the same way.
 */
package com.fenrarix.client.util

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat

/** Asks for permissions; the answer reaches the callback through a headless fragment. */
object PermissionUtil {

    fun request(vararg perms: String) = Req(perms)

    class Req(private val perms: Array<out String>) {
        private var callback: (Boolean) -> Unit = {}

        fun setCallback(cb: (granted: Boolean) -> Unit) = apply { callback = cb }

        fun start(a: Activity) {
            // When all are already granted, the callback runs at once, with no fragment and no
            // prompt.
            if (perms.all { ContextCompat.checkSelfPermission(a, it) == PackageManager.PERMISSION_GRANTED }) {
                callback(true)
                return
            }
            // attach commits with commitNow, so the fragment is attached before requestPermissions
            // is called on it.
            ResultFragment.attach(a).apply {
                onPermissions = { granted -> callback(granted) }
                requestPermissions(perms, 1)
            }
        }
    }
}

/** A headless fragment that takes the activity's and permission results for the helpers. */
class ResultFragment : Fragment() {
    var onResult: (Int, Intent?) -> Unit = { _, _ -> }
    var onPermissions: (Boolean) -> Unit = {}

    companion object {
        fun attach(a: Activity): ResultFragment {
            // The host must be a FragmentActivity; any other Activity fails this cast.
            val fm = (a as FragmentActivity).supportFragmentManager
            return ResultFragment().also { fm.beginTransaction().add(it, "result").commitNow() }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        detach()
        onResult(resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        detach()
        // An empty result array counts as denied, and so does any single denial.
        onPermissions(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
    }

    private fun detach() = fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
}
