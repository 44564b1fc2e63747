/*
 * Handles a dismiss tap. It can first ask the controller to close, then cancels the dialog and
 * finishes the host activity. It emits a DISMISS detection event only when the dialog is the
 * controller's own bottom sheet.
 */
package com.pririmex.expsdk.voc.legacyvoc

import android.app.Activity
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import flow.EventDispatcher
import survey.ActionIdAction
import survey.DetectionEvent
import survey.EventPayload
import survey.SurveyStage

internal class DismissClickListener(val controller: VocFeedbackController, private val dialog: BottomSheetDialog?, private val closeOnClick: Boolean) : View.OnClickListener {

    override fun onClick(v: View) {
        // closeOnClick gates only handleClose; cancelling, finishing and the event check run on
        // every click.
        if (closeOnClick) {
            controller.handleClose()
        }

        // A null dialog skips cancel. The next line requires the controller's context to be an
        // Activity, or the cast throws.
        dialog?.cancel()
        (controller.context as Activity).finish()

        // Emit Dismiss event
        if (dialog == controller.bottomSheetDialog) {
            // send dismiss
            EventDispatcher.dispatch(
                DetectionEvent(
                    SurveyStage.DISMISS, listOf(
                        EventPayload(controller.eventPayload),
                        ActionIdAction(controller.actionId)
                    ),
                    0
                )
            )
        }
    }
}
