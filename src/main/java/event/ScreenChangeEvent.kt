package event

import screen.ScreenChangeType

enum class CaptureMode {
    AUTO,
    MANUAL
}

/**
 * A screen that appeared or disappeared. [labels] is its hierarchy, innermost first: screens,
 * fragments, navigation destinations or activities, turned into text by [ScreenChangeLabels.format].
 */
data class ScreenChangeEvent(
    val type: ScreenChangeType,
    val captureMode: CaptureMode,
    val labels: List<Any>
) : Event()

/**
 * A custom event reported by the host app through Pririmex.reportEvent.
 */
data class StringEvent(val value: String) : Event()
