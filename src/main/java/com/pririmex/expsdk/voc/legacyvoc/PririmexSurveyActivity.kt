/*
 * Shows a web survey by ID: intent() stores the ID under the fragment's argument key, and onCreate
 * hands all of the intent's extras to the fragment as its arguments.
 */
package com.pririmex.expsdk.voc.legacyvoc

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Hosts a [PririmexSurveyFragment] for the web survey named in its intent.
 */
class PririmexSurveyActivity : VocBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, PririmexSurveyFragment().apply { arguments = intent.extras })
                .commit()
        }
    }

    companion object {
        fun intent(context: Context, surveyId: String): Intent =
            Intent(context, PririmexSurveyActivity::class.java).putExtra(PririmexSurveyFragment.ARG_SURVEY_ID, surveyId)
    }
}
