/*
 * Holds two composable lambdas that show sample grouped text fields: the first stacks two
 * HlGroupedTextField calls in a column with 12 dp gaps, and the second draws the first inside a
 * Surface. Every onValueChange ignores its index and value, so the fields keep their given values.
 */
package com.syralix.app.ui.textfield

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

object ComposableSingletonsHlGroupedTextFieldKt {

    val lambda1477963168: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start
        ) {
            HlGroupedTextField(values = listOf("212", "212", "212", ""), onValueChange = { index, value -> })
            // Six slots with three filled show the VerificationCode type partly entered.
            HlGroupedTextField(
                values = listOf("2", "2", "2", "", "", ""),
                onValueChange = { index, value -> },
                type = HlGroupedTextFieldType.VerificationCode
            )
        }

    }

        val lambda107473115: @Composable () -> Unit = {
            Surface {
                lambda1477963168()
            }
        }

    }
