/*
 * Opens a content picker for images through ResultFragment.attach, copies the chosen image into
 * the activity's cache folder and passes that file to the callback.
 */
package com.fenrarix.client.util

import android.app.Activity
import android.content.Intent
import java.io.File

/** Picks an image from the gallery (square-cropped when asked) and hands it over as a file. */
class EasyPhoto {
    private var callback: (File) -> Unit = {}
    private var crop = false

    fun setCallback(cb: (File) -> Unit) = apply { callback = cb }

    fun setCrop(crop: Boolean) = apply { this.crop = crop }

    fun start(a: Activity) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        // The crop extras only ask the picking app for a 1:1 crop; the result is copied as
        // returned either way.
        if (crop) intent.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
        ResultFragment.attach(a).apply {
            onResult = { code, data ->
                val uri = data?.data
                if (code == Activity.RESULT_OK && uri != null) {
                    // The time in the name keeps each pick in its own file.
                    val file = File(a.cacheDir, "photo_${System.currentTimeMillis()}.jpg")
                    a.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                    callback(file)
                }
            }
            startActivityForResult(intent, 1)
        }
    }
}
