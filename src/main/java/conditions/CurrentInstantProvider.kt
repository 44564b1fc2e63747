/*
 * Supplies the system clock's current instant through one shared function object.
 */
package conditions

import java.time.Instant

class CurrentInstantProvider : () -> Instant {
    override fun invoke(): Instant = Instant.now()

    companion object {
        val instance = CurrentInstantProvider()
    }
}
