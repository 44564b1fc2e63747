/*
 * Suspend steps of the SDK lifecycle, each handed the coordinator: initialization routes failures
 * to reportApiFailure, session start and survey checks only write log lines, and event reporting
 * logs and then publishes to the event stream.
 */
package com.pririmex.expsdk.core.internal.orchestrator

import app.coordinator.SdkCoordinator
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import event.StringEvent
import eventstream.EventStream

/**
 * Initialize's background part; a failed request or response is logged by reportApiFailure.
 */
internal suspend fun initializeAsync(coordinator: SdkCoordinator) {
    try {
        coordinator.initializeAsync()
    } catch (exception: Exception) {
        // The exception goes here rather than to the caller, with an empty mutable map as its
        // extra parameters.
        coordinator.reportApiFailure(exception, mutableMapOf())
    }
}

internal suspend fun reportSessionStart(coordinator: SdkCoordinator) {
    PririmexLog.log(LogTag.LIFECYCLE, "Session started.", emptyMap())
}

/**
 * Publishes the custom event that event conditions wait for.
 */
internal suspend fun reportEventAsync(coordinator: SdkCoordinator, name: String) {
    PririmexLog.log(LogTag.EVALUATION, "Event reported: $name", emptyMap())
    // Logged before publishing, so the log line comes before anything that reacts to the event.
    EventStream.publish(StringEvent(name))
}

internal suspend fun checkForSurveys(coordinator: SdkCoordinator) {
    // Written at debug level, so it is dropped at the default INFO threshold.
    PririmexLog.d(LogTag.EVALUATION, "Checking for surveys: each intercept shows its survey when its logic matches.")
}
