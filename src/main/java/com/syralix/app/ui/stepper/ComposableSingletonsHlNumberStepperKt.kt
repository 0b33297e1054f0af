/*
 * Builds two cached composable lambdas that show sample HlNumberStepper states. The outer one
 * wraps the inner one in a Surface. The inner one stacks three steppers in a column: a normal one,
 * one with decrement disabled, and one showing "1000" with increment disabled. Every handler is an
 * empty lambda, so pressing the buttons never changes the displayed values.
 */
@file:Suppress("ktlint:standard:function-naming")

package com.syralix.app.ui.stepper

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$HlNumberStepperKt` {
    internal val `lambda$1464855376`: @Composable (
        () -> Unit
    ) =
        composableLambdaInstance(
            
            1464855376,
            false,
            @Composable {
                // Places 16.dp of vertical space between each pair of steppers, which keeps the
                // three states visually apart.
                Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    HlNumberStepper(value = "1", onDecrement = {}, onIncrement = {})
                    HlNumberStepper(value = "1", onDecrement = {}, onIncrement = {}, decrementDisabled = true)
                    HlNumberStepper(value = "1000", onDecrement = {}, onIncrement = {}, incrementDisabled = true)
                }
            },
        ) as @Composable () -> Unit

    internal val `lambda$469724363`: @Composable (
        () -> Unit
    ) =
        composableLambdaInstance(
            
            469724363,
            false,
            @Composable {
                // Passes the stepper column as the Surface content, so the steppers draw on the
                // Surface's background.
                Surface(content = `lambda$1464855376`)
            },
        ) as @Composable () -> Unit
}
