/*
 * Builds an analytics event step by step, each setter returning the same Event, and sends the id,
 * label and params with TalkingData's TCAgent.onEvent.
 */
package com.fenrarix.client.util

import android.content.Context
import com.tendcloud.tenddata.TCAgent

/** Tracking events, sent to TalkingData: newEvent().event(id).label(label).param(k, v).send(ctx) */
object EventTracker {

    fun newEvent() = Event()

    class Event {
        private var id = ""
        private var label = ""
        private val params = HashMap<String, Any>()

        fun event(id: String) = apply { this.id = id }

        fun label(label: String) = apply { this.label = label }

        // A repeated key keeps only the last value.
        fun param(key: String, value: String) = apply { params[key] = value }

        fun send(ctx: Context) {
            TCAgent.onEvent(ctx, id, label, params)
        }
    }
}
