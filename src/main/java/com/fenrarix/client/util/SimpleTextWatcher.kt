package com.fenrarix.client.util

import android.text.Editable
import android.text.TextWatcher

/** A TextWatcher whose methods do nothing; override the ones needed. */
open class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {}
}
