/*
 * Every logging overload funnels into write(), which drops lines below the threshold and sends the
 * rest to the Android log at the matching priority. The tag is "Pririmex/" plus the area name, and
 * the params map and any stack trace are appended to the message.
 */
package com.pririmex.expsdk.common.logger

import android.util.Log

/**
 * Writes the SDK's log lines through [android.util.Log], leaving out those below [logLevel].
 * Debug lines come from [d], info lines from [log], [i] and [logInfo], error lines from [error], [e]
 * and [logError].
 */
object PririmexLog {

    /**
     * Volatile, so a level set on one thread is seen by logging calls on any other thread without
     * locking.
     */
    @Volatile
    var logLevel: LogLevel = LogLevel.INFO

    fun d(tag: LogTag, message: String, params: Map<String, Any?> = emptyMap()) =
        write(LogLevel.DEBUG, tag, message, null, params)

    fun d(tag: LogTag, message: String, throwable: Throwable?, params: Map<String, Any?>) =
        write(LogLevel.DEBUG, tag, message, throwable, params)

    fun log(tag: LogTag, message: String, params: Map<String, Any?>) =
        write(LogLevel.INFO, tag, message, null, params)

    fun i(tag: LogTag, message: String, params: Map<String, Any?>) = log(tag, message, params)

    fun logInfo(tag: LogTag, message: String, params: Map<String, Any?>) = log(tag, message, params)

    fun e(tag: LogTag, message: String, throwable: Throwable? = null, params: Map<String, Any?> = emptyMap()) =
        write(LogLevel.ERROR, tag, message, throwable, params)

    fun error(tag: LogTag, message: String, throwable: Throwable? = null) = e(tag, message, throwable)

    fun logError(tag: LogTag, message: String, throwable: Throwable? = null) = e(tag, message, throwable)

    private fun write(level: LogLevel, tag: LogTag, message: String, throwable: Throwable?, params: Map<String, Any?>) {
        // Enum declaration order decides this: with logLevel INFO, a DEBUG line (ordinal 0 below
        // 1) returns here, while INFO and ERROR lines pass.
        if (level < logLevel) return
        // Params are appended through Map.toString, e.g. "Survey session started {surveyId=s1,
        // sessionId=null}"; an empty map leaves the message as it is.
        val text = if (params.isEmpty()) message else "$message $params"
        val priority = when (level) {
            LogLevel.DEBUG -> Log.DEBUG
            LogLevel.INFO -> Log.INFO
            LogLevel.ERROR -> Log.ERROR
        }
        // A throwable's stack trace follows on a new line inside the same log entry; with none,
        // nothing is added.
        val details = throwable?.let { "\n" + Log.getStackTraceString(it) } ?: ""
        Log.println(priority, "Pririmex/$tag", text + details)
    }
}
