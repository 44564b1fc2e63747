/*
 * Opens a survey session and shows the survey page. onCreate launches a StartSurveySessionJob with
 * a body holding the survey ID and logs the session ID that comes back. onCreateView loads the
 * page in a JavaScript-enabled WebView whose chrome client gets this fragment. onActivityResult
 * answers the pending filePathCallback with the chooser's result.
 */
package com.pririmex.expsdk.voc.legacyvoc

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import kotlinx.coroutines.launch
import network.ApiClient

/**
 * Shows the web survey [ARG_SURVEY_ID] of the server in a WebView that fades in, and starts its
 * survey session. File inputs of the page open the system's file chooser.
 */
class PririmexSurveyFragment : Fragment() {

    /**
     * The page's pending file request, answered when the file chooser returns.
     */
    @JvmField
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Read again on each access; it throws if the arguments or the ID are missing, so the fragment
     * must be created with ARG_SURVEY_ID set.
     */
    private val surveyId: String
        get() = requireArguments().getString(ARG_SURVEY_ID)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val postBody = JsonObject().apply { addProperty("surveyId", surveyId) }
        // Runs in lifecycleScope, so the session request is cancelled if the fragment is destroyed
        // first.
        lifecycleScope.launch {
            StartSurveySessionJob(SharedRepositoryHolder().repository, surveyId, HashMap(), postBody) { response ->
                val sessionId = (response.body as? HeadlessStartResponse)?.sessionId
                PririmexLog.i(LogTag.VOC, "Survey session started", mapOf("surveyId" to surveyId, "sessionId" to sessionId))
            }.run()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = FileChooserChromeClient(this)
        // The view starts fully transparent and the animation brings alpha to 1; the listener
        // receives that animation's callbacks.
        webView.alpha = 0f
        webView.animate().alpha(1f).setListener(WebViewBackgroundListener(this))
        webView.loadUrl(System.getProperty(ApiClient.SERVER_URL_PROPERTY)!!.trimEnd('/') + "/surveys/$surveyId")
        return webView
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1 is treated as the chooser's result; any other code goes to the
        // default handling.
        if (requestCode != 1) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        // A cancelled chooser answers null, so the page can ask again.
        val uri = data?.data
        // Only a successful result with a URI sends a one-element array.
        filePathCallback?.onReceiveValue(if (resultCode == Activity.RESULT_OK && uri != null) arrayOf(uri) else null)
        // Cleared so that a later result cannot answer the same callback again.
        filePathCallback = null
    }

    companion object {
        const val ARG_SURVEY_ID = "surveyId"
    }
}
