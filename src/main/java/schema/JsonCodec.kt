package schema

import kotlin.random.Random

/**
 * Session state of the SDK: the sampling value drawn for this session (0..100) and its random
 * source.
 */
class JsonCodec {
    val samplingState = SamplingState()

    class SamplingState(var value: Double = 0.0, val random: Random = Random.Default)
}
