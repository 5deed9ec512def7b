/*
 * Base of the presenters: it POSTs forms or file bytes to AppConfig's base url plus a path, adding
 * the session's user agent and, when logged in, its token as Authorization. request and upload
 * build the body on the caller's thread, then send runs the connection on a shared pool and turns
 * the answer into exactly one onSuccess or onFail call on the main thread.
 */
package com.fenrarix.client.ui

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fenrarix.client.storage.UserSession
import com.fenrarix.client.util.AppConfig
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * Calls the backend: each request runs on a background thread and its answer is delivered on the
 * main looper. The backend answers {"code":0,"msg":"...","data":...}; any other code, or a failed
 * connection, goes to onFail with the message.
 */
open class BasePresenter<V>(protected val view: V) {

    companion object {
        /**
         * One cached pool serves all presenters; its threads are named api and are daemons, so
         * they never hold the process open.
         */
        private val executor = Executors.newCachedThreadPool { r -> Thread(r, "api").apply { isDaemon = true } }
    }

    fun isLogin() = UserSession.session?.isLoggedIn() == true

    /** Posts params as a form to base address + path. */
    protected fun request(path: String, params: Map<String, Any?> = emptyMap(), onFail: (String) -> Unit = {}, onSuccess: (JSONObject) -> Unit) {
        // Null values are dropped and the rest go through toString and URL encoding, e.g.
        // mapOf("id" to 5, "k" to null) gives the body id=5.
        val body = params.filterValues { it != null }.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value.toString(), "UTF-8")
        }
        send(path, "application/x-www-form-urlencoded", body.toByteArray(), onFail, onSuccess)
    }

    /** Posts the file's bytes as the request body. */
    protected fun upload(path: String, file: File, onFail: (String) -> Unit = {}, onSuccess: (JSONObject) -> Unit) {
        // The whole file is read into memory on the calling thread before the request is queued.
        send(path, "application/octet-stream", file.readBytes(), onFail, onSuccess)
    }

    private fun send(path: String, contentType: String, body: ByteArray, onFail: (String) -> Unit, onSuccess: (JSONObject) -> Unit) {
        // The session is read once here, on the caller's thread, so a login change after this call
        // does not alter this request.
        val session = UserSession.session
        executor.execute {
            val result: JSONObject? = try {
                val conn = URL(AppConfig.getInstance().baseUrl + path).openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.connectTimeout = 10000
                conn.readTimeout = 10000
                conn.setRequestProperty("Content-Type", contentType)
                conn.setRequestProperty("User-Agent", session?.userAgent ?: "")
                if (session != null && session.isLoggedIn()) conn.setRequestProperty("Authorization", session.token)
                conn.outputStream.use { it.write(body) }
                // Codes of 400 and above read errorStream, so a JSON error body still reaches the
                // code check below.
                val stream = if (conn.responseCode < 400) conn.inputStream else conn.errorStream
                JSON.parseObject(stream.use { it.readBytes().toString(Charsets.UTF_8) })
            } catch (e: Exception) {
                // Any exception, including a timeout or a body that is not JSON, becomes a null
                // result and so the 网络错误 message.
                null
            }
            // Every outcome is posted to the main looper, so both callbacks may touch views.
            Handler(Looper.getMainLooper()).post {
                when {
                    result == null -> onFail("网络错误")
                    // getIntValue reads a missing code as 0, so an answer without a code counts as
                    // success.
                    result.getIntValue("code") != 0 -> onFail(result.getString("msg") ?: "")
                    else -> onSuccess(result)
                }
            }
        }
    }
}
