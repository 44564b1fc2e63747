package event

import java.time.Instant

/**
 * Anything published on the SDK's event stream; each event remembers when it was created.
 */
abstract class Event {
    private val createdAt: Instant = Instant.now()

    fun timestamp(): Instant = createdAt
}
