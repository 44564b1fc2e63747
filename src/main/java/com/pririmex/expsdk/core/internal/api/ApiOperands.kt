package com.pririmex.expsdk.core.internal.api

import androidx.annotation.Keep
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import operand.OperandType
import java.lang.reflect.Type

/** An ISO-8601 instant, for example "2026-12-17T10:15:00Z". */
@Keep
data class ApiInstantOperand(val value: String) : ApiOperand() {
    override val type get() = OperandType.INSTANT
}

/** An ISO-8601 date such as "2026-12-17", taken at a zone offset such as "+01:00". */
@Keep
data class ApiDateOperand(val value: String, val offset: String) : ApiOperand() {
    override val type get() = OperandType.DATE
}

/** A time of day such as "09:30", taken at a zone offset. */
@Keep
data class ApiTimeOperand(val value: String, val offset: String) : ApiOperand() {
    override val type get() = OperandType.TIME
}

/** A day of the week such as "MONDAY", taken at a zone offset. */
@Keep
data class ApiDayOfWeekOperand(val value: String, val offset: String) : ApiOperand() {
    override val type get() = OperandType.DAY_OF_WEEK
}

@Keep
data class ApiStringOperand(val value: String) : ApiOperand() {
    override val type get() = OperandType.STRING
}

/**
 * Reads an operand as the subclass that its "type" field names; an unknown type throws
 * IllegalArgumentException.
 */
object ApiOperandDeserializer : JsonDeserializer<ApiOperand> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ApiOperand {
        val subclass = when (OperandType.valueOf(json.asJsonObject.get("type").asString)) {
            OperandType.INSTANT -> ApiInstantOperand::class.java
            OperandType.DATE -> ApiDateOperand::class.java
            OperandType.TIME -> ApiTimeOperand::class.java
            OperandType.DAY_OF_WEEK -> ApiDayOfWeekOperand::class.java
            OperandType.STRING -> ApiStringOperand::class.java
        }
        return context.deserialize(json, subclass)
    }
}
