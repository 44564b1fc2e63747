package com.pririmex.expsdk.common.logger

/**
 * The area of the SDK a log line comes from; it becomes part of the Android log tag.
 */
enum class LogTag {
    LIFECYCLE,
    EVALUATION,
    NAVIGATION,
    DETECTION,
    VOC,
    EVENT_STREAM
}
