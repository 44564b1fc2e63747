/*
 * Carries an embedded feedback survey across an activity start. intent() packs the options as Gson
 * JSON, the project path and the action and intercept IDs into extras. onCreate reads them back in
 * that form, builds a VocApiService on a client for that path and shows the VocFeedbackController
 * sheet over this activity.
 */
package com.pririmex.expsdk.voc.legacyvoc

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import network.ApiClient

/**
 * Hosts an embedded feedback survey: the bottom sheet of [VocFeedbackController] over a
 * transparent window.
 */
class EmbeddedFeedbackActivity : VocBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra holds the JSON string that intent() wrote, because extras carry the string
        // rather than the object.
        val options = Gson().fromJson(intent.getStringExtra(EXTRA_OPTIONS), EmbeddedFeedbackCreativeOptions::class.java)
        // The path and both IDs use !!, so this activity must be started with an intent built by
        // intent(); otherwise it throws here.
        val service = VocApiService(ApiClient.create(intent.getStringExtra(EXTRA_PROJECT_PATH)!!))
        // The intercept ID is passed as the controller's eventPayload.
        VocFeedbackController(
            this, options, intent.getStringExtra(EXTRA_INTERCEPT_ID)!!, intent.getStringExtra(EXTRA_ACTION_ID)!!, service
        ).show()
    }

    companion object {
        /**
         * Keys shared by intent() and onCreate; renaming one on only one side leaves the reading
         * side with null.
         */
        private const val EXTRA_OPTIONS = "options"
        private const val EXTRA_PROJECT_PATH = "projectPath"
        private const val EXTRA_ACTION_ID = "actionId"
        private const val EXTRA_INTERCEPT_ID = "interceptId"

        /**
         * Starts the survey of [options]; its answer goes to the project's API under [projectPath].
         */
        fun intent(context: Context, options: EmbeddedFeedbackCreativeOptions, projectPath: String, actionId: String, interceptId: String) =
            Intent(context, EmbeddedFeedbackActivity::class.java)
                .putExtra(EXTRA_OPTIONS, Gson().toJson(options))
                .putExtra(EXTRA_PROJECT_PATH, projectPath)
                .putExtra(EXTRA_ACTION_ID, actionId)
                .putExtra(EXTRA_INTERCEPT_ID, interceptId)
    }
}
