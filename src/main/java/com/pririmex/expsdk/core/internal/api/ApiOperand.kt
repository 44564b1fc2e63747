package com.pririmex.expsdk.core.internal.api

import androidx.annotation.Keep

import operand.OperandType

/**
 * Sealed class representing an operand in a display logic condition.
 *
 * Each subclass represents a specific operand type.
 *
 * @property type The type of the operand, represented as an [OperandType].
 */
@Keep
sealed class ApiOperand {
    /**
     * Every subclass must override this; being sealed, all subclasses stay in this package and
     * module.
     */
    abstract val type: OperandType
}
