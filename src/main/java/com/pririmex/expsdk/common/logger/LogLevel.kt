package com.pririmex.expsdk.common.logger

import androidx.annotation.Keep

/**
 * Levels in increasing order of severity. A message is written when its level is at or above
 * [PririmexLog.logLevel].
 */
@Keep
enum class LogLevel {
    DEBUG,
    INFO,
    ERROR
}
