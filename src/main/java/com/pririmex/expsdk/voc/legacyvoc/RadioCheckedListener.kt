/*
 * Restyles a radio group whenever its selection changes. The free-text field inside container is
 * enabled only while the last option is checked. The checked button gets a selected background and
 * every other button gets the plain one. Colors come from the controller's theme when
 * EmbeddedFeedbackThemer reports an SDK override. Otherwise they come from defaultBackgroundColor
 * and the pririmexDefaultBackground resource.
 */
package com.pririmex.expsdk.voc.legacyvoc

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.pririmex.expsdk.R

internal class RadioCheckedListener(private val controller : VocFeedbackController, private val defaultBackgroundColor : Int, private val container: View) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val customText = container.findViewById<EditText>(R.id.other_option_edit_text)
        if (customText != null) {
            // The field is disabled first so that only the last id in radioButtonIds turns it back
            // on. That list must be non-empty, because size - 1 indexes its final entry.
            customText.isEnabled = false
            // The free-text field only applies to the last option
            if (checkedId == controller.radioButtonIds[controller.radioButtonIds.size - 1])
                customText.isEnabled = true
        }

        // Every button is visited so the previously checked one is reset, not just the new one
        // painted.
        for (i in 0 until controller.radioButtons.size) {
            val radioButton = controller.radioButtons[i]

            when (radioButton.id) {
                checkedId       -> if (EmbeddedFeedbackThemer.isThemeOverriddenThroughSdk(controller.creativeOptions)) {
                    radioButton.setBackgroundColor(
                        controller.themingUtils.resolveColor(
                            controller.theme.questionTheme.answerTheme.mAnswerSelectedColor
                        )
                    )
                } else {
                    radioButton.setBackgroundColor(defaultBackgroundColor)
                    // The alpha is set on the drawable that setBackgroundColor just installed. 50
                    // of 255 shows the color at about a fifth of its strength.
                    radioButton.background.alpha = 50
                }

                else            -> if (EmbeddedFeedbackThemer.isThemeOverriddenThroughSdk(controller.creativeOptions)) {
                    radioButton.setBackgroundColor(controller.themingUtils.resolveColor(controller.theme.backgroundColor))
                } else {
                    radioButton.setBackgroundColor(
                        ContextCompat.getColor(
                            controller.context,
                            R.color.pririmexDefaultBackground
                        )
                    )
                }
            }
        }
    }

}
