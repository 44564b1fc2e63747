/*
 * A single shared clock that returns Instant.now() on every call.
 */
package sdk.wiring

import java.time.Instant

internal object NowProvider : () -> Instant {
    override fun invoke(): Instant {
        return Instant.now()
    }
}
