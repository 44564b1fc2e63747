/*
 * Builds and runs the embedded feedback bottom sheet. show() passes the options through the themer
 * when the SDK overrides the theme, inflates the layout and fills the title, question, radio
 * choices and submit button from the first question. It also wires the listeners. A submit posts
 * the answer and then dismisses, and any dismissal finishes the host activity.
 */
package com.pririmex.expsdk.voc.legacyvoc

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.pririmex.expsdk.R
import com.pririmex.expsdk.voc.legacyvoc.EmbeddedFeedbackCreativeOptions.FeedbackQuestion
import kotlinx.coroutines.launch

/**
 * Shows an embedded feedback survey in a bottom sheet over [context], the survey activity that
 * ends when the sheet closes. The first question is shown with its choices.
 */
internal class VocFeedbackController(
    val context: AppCompatActivity,
    val creativeOptions: EmbeddedFeedbackCreativeOptions,
    val eventPayload: String,
    val actionId: String,
    private val service: VocApiService
) {
    /**
     * Shared by the themer and by the default button color handed to the radio listener.
     */
    val themingUtils = ThemingUtils(context)
    val themer = EmbeddedFeedbackThemer(themingUtils)
    /**
     * The theme that applyTheme receives when the options ask for an SDK theme.
     */
    val theme = ThemeState(DefaultThemes().theme)
    /**
     * One dialog per controller; handleClose and the close button dismiss this same instance.
     */
    val bottomSheetDialog = BottomSheetDialog(context)
    /**
     * Filled in choice order by show(), so index i of this list and of radioButtonIds refers to
     * the same choice.
     */
    val radioButtons = ArrayList<RadioButton>()
    val radioButtonIds = ArrayList<Int>()

    fun show() {
        // Only options that ask for an SDK theme go through the themer; otherwise the server's
        // colors are used as given.
        val options = if (EmbeddedFeedbackThemer.isThemeOverriddenThroughSdk(creativeOptions)) {
            themer.applyTheme(creativeOptions, theme)
        } else {
            creativeOptions
        }
        val view = LayoutInflater.from(context).inflate(R.layout.pririmex_embedded_feedback, null)
        // first() throws NoSuchElementException on an empty Questions list, so the options need at
        // least one question; only that first question is shown.
        val question = options.Questions.first()
        val appearance = question.Appearance
        // With no Title, the title view keeps the text and style it was inflated with.
        options.Title?.let { title ->
            view.findViewById<TextView>(R.id.feedback_title)!!.apply {
                text = title.Text
                // Set in sp so it scales with the user's font size setting, e.g. a textSize of 18
                // gives 18sp.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, title.textSize.toFloat())
                textAlignment = title.alignment
                // parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException
                // on any other form.
                title.Color?.let { setTextColor(Color.parseColor(it)) }
                // Keeps the current typeface family and adds bold; when Bold is false, the
                // inflated style stays.
                if (title.Bold) setTypeface(typeface, Typeface.BOLD)
            }
        }
        view.findViewById<TextView>(R.id.feedback_question)!!.apply {
            text = question.Text
            appearance.QuestionTextColor?.let { setTextColor(Color.parseColor(it)) }
        }
        val group = view.findViewById<RadioGroup>(R.id.feedback_choices)!!
        question.Choices.forEach { choice ->
            val button = RadioButton(context)
            // Generated IDs are unique within the process, so the group's checkedRadioButtonId can
            // be looked up inside the group.
            button.id = View.generateViewId()
            button.text = choice
            // Tinted only when both colors are given; if either is missing, the default tint
            // stays.
            if (appearance.RadioButtonFillColor != null && appearance.RadioButtonUnselectedCircleColor != null) {
                // States are matched in order: a checked button takes the fill color, and the
                // empty state set matches every other case and takes the unselected color.
                button.buttonTintList = ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                    intArrayOf(Color.parseColor(appearance.RadioButtonFillColor), Color.parseColor(appearance.RadioButtonUnselectedCircleColor))
                )
            }
            group.addView(button)
            radioButtons.add(button)
            radioButtonIds.add(button.id)
        }
        group.setOnCheckedChangeListener(RadioCheckedListener(this, themingUtils.toColorInt(R.color.pririmexDefaultButton), view))
        val otherText = view.findViewById<EditText>(R.id.other_option_edit_text)!!
        view.findViewById<Button>(R.id.feedback_submit)!!.apply {
            options.SubmitButtonAppearance.run {
                ButtonText?.let { text = it }
                ButtonTextColor?.let { setTextColor(Color.parseColor(it)) }
                ButtonFillColor?.let { backgroundTintList = ColorStateList.valueOf(Color.parseColor(it)) }
            }
            // The checked ID is read at click time; with nothing checked it is -1, findViewById
            // returns null and the submitted choice is null.
            setOnClickListener { submit(question, group.findViewById(group.checkedRadioButtonId), otherText) }
        }
        view.findViewById<View>(R.id.feedback_close)!!.setOnClickListener(DismissClickListener(this, bottomSheetDialog, true))
        bottomSheetDialog.setContentView(view)
        // Every way the sheet goes away, whether close, submit or swipe, finishes the host
        // activity, so the activity ends with its survey.
        bottomSheetDialog.setOnDismissListener { context.finish() }
        bottomSheetDialog.show()
    }

    /**
     * Closes the sheet, which ends the survey activity.
     */
    fun handleClose() = bottomSheetDialog.dismiss()

    /**
     * Sends the chosen choice (and the free text when its field is enabled), then closes.
     */
    private fun submit(question: FeedbackQuestion, choice: RadioButton?, otherText: EditText) {
        // Gson's addProperty stores a JSON null for a null question text or choice.
        val postBody = JsonObject().apply {
            addProperty("question", question.Text)
            addProperty("choice", choice?.text?.toString())
            // A disabled field leaves the key out instead of sending whatever text it holds.
            if (otherText.isEnabled) addProperty("otherText", otherText.text.toString())
        }
        context.lifecycleScope.launch {
            // Posts to actions/<actionId>/responses relative to the service's client; the close
            // waits until execute() returns, so the sheet stays up during the request.
            UpdateSurveySessionCoroutine(service, "actions/$actionId/responses", postBody, eventPayload, actionId).execute()
            handleClose()
        }
    }
}
