package persistence

import schema.PersistedStorage
import schema.ValueType
import java.time.Instant

/**
 * Writes [value] as text in the form of its [valueType].
 */
class SetOperation(
    private val storage: PersistedStorage,
    private val key: String,
    private val value: Any,
    private val valueType: ValueType
) : () -> Unit {
    override fun invoke() {
        storage.preferences.edit().putString(key, valueType.format(value)).apply()
    }
}

class StringGetOperation(private val storage: PersistedStorage, private val key: String) : () -> String? {
    override fun invoke(): String? = storage.preferences.getString(key, null)
}

/**
 * Null when the stored text is not "true" or "false".
 */
class BooleanGetOperation(private val storage: PersistedStorage, private val key: String) : () -> Boolean? {
    override fun invoke(): Boolean? = storage.preferences.getString(key, null)?.toBooleanStrictOrNull()
}

/**
 * Null when the stored text is not a number.
 */
class NumberGetOperation(private val storage: PersistedStorage, private val key: String) : () -> Double? {
    override fun invoke(): Double? = storage.preferences.getString(key, null)?.toDoubleOrNull()
}

class RemoveOperation(private val storage: PersistedStorage, private val key: String) : () -> Unit {
    override fun invoke() {
        storage.preferences.edit().remove(key).apply()
    }
}

object StringValueType : ValueType("STRING") {
    override fun format(value: Any?): String = value as String
}

/**
 * An [Instant] in its ISO-8601 form, for example "2026-12-17T10:15:30Z".
 */
object DateValueType : ValueType("DATE") {
    override fun format(value: Any?): String = (value as Instant).toString()
}
