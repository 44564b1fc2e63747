/*
 * Starts an SDK session and wires screen detection. initializeAsync draws a sampling value and
 * fetches the SDK config. It then builds the intercept and reporting clients, keeps a single
 * reporting coroutine alive and creates the VocFeature for the current activity. Next it fetches
 * each intercept's evaluation logic concurrently and runs one evaluation per fetched intercept in
 * its own scope. vocFeature, interceptApi and evaluationScopes are shared, volatile state written
 * during initializeAsync and read by the coroutines it launches. startDetection attaches one
 * ScreenChangeLogger to the navigation trackers, and onScreenChanged publishes manual reports
 * through the same publisher.
 */
package app.coordinator

import activity.CurrentActivityHolder
import android.app.Activity
import api.InterceptApi
import api.SdkConfig
import com.google.gson.JsonSyntaxException
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import com.pririmex.expsdk.core.PririmexConfiguration
import config.DetectorsConfiguration
import config.NavigationEventPublisher
import config.PublishEventReference
import screen.ScreenChangeType
import com.pririmex.expsdk.core.internal.api.model.ApiIntercept
import com.pririmex.expsdk.core.internal.api.model.ApiSdkConfig
import evaluation.EvaluationLogic
import event.CaptureMode
import event.ScreenChangeEvent
import eventstream.EventStream
import flow.EventDispatcher
import result.EvaluationEngine
import result.Success
import flow.ReportingCoroutine
import intercept.InterceptData
import lifecycle.AppLifecycleObserver
import nav.state.NavHostStateCollector
import navigation.tracking.ScreenChangeLogger
import network.response.ApiException
import recording.EventRecorder
import schema.JsonCodec
import schema.PersistedStorage
import survey.DetectionEvent
import survey.EventPayload
import survey.SurveyStage
import tracking.screen.ScreenChangeReporter
import voc.VocFeature
import sdk.wiring.ActivityProviderHolder
import sdk.wiring.AppInsightsReportingApiClientFactory
import sdk.wiring.CoreApiClientFactory
import sdk.wiring.EvaluationCoroutineScopeFactory
import sdk.wiring.EvaluationEngineFactory
import sdk.wiring.VocFeatureFactory
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * currentActivityProvider is not kept as a property; its reference only backs the currentActivity
 * delegate.
 */
internal class SdkCoordinator(
    val persistedStorage: PersistedStorage,
    private val sessionStorage: JsonCodec,
    private val sdkConfigApiClient: SdkConfig,
    private val createInterceptApiClient: CoreApiClientFactory,
    private val createAppInsightsReportingApiClient: AppInsightsReportingApiClientFactory,
    private val createVocFeature: VocFeatureFactory,
    private val createEvaluationEngine: EvaluationEngineFactory,
    private val createEvaluationCoroutineScope: EvaluationCoroutineScopeFactory,
    private val navigationEventPublisher: NavigationEventPublisher,
    val screenChangeReporter: ScreenChangeReporter,
    private val appLifecycleObserver: AppLifecycleObserver,
    currentActivityProvider: ActivityProviderHolder
) {
    private val eventRecorder = EventRecorder()
    private val dispatcher = Dispatchers.Default
    /**
     * SupervisorJob keeps a failing child from cancelling this scope or its other children; work
     * runs on the shared Default pool.
     */
    val scope = CoroutineScope(SupervisorJob() + dispatcher)
    /**
     * The delegate's getter runs on every read, so the value can differ between calls and may be
     * null; initializeAsync and startDetection both throw when it is null.
     */
    private val currentActivity: Activity? by CurrentActivityHolder(currentActivityProvider.reference)

    /**
     * Volatile so that values assigned by the initializing coroutine are visible to coroutines
     * running on other threads.
     */
    @Volatile
    private var vocFeature: VocFeature? = null

    @Volatile
    private var interceptApi: InterceptApi? = null

    @Volatile
    private var evaluationScopes: Map<String, CoroutineScope> = emptyMap()

    suspend fun initializeAsync() {
        // Draw a new sampling value (0..100) for this session
        val samplingState = sessionStorage.samplingState
        // A draw of 0.25 gives a session value of 25.0.
        samplingState.value = samplingState.random.nextDouble() * 100

        // If this suspending call throws, the exception leaves initializeAsync and nothing below
        // runs.
        val sdkConfig = sdkConfigApiClient.getSdkConfig()
        val interceptData = mutableListOf<InterceptData>()

        // Must be assigned before the fetch coroutines start, because InterceptFetchCoroutine
        // dereferences it with !!.
        interceptApi = createInterceptApiClient(sdkConfig.brandId, sdkConfig.projectId)
        val reportingApi = createAppInsightsReportingApiClient(
            sdkConfig.brandId, sdkConfig.projectId, sdkConfig.brandDc
        )
        // Locking EventDispatcher stops two concurrent initializations from both seeing no active
        // job and launching two reporting coroutines. A finished or cancelled job is replaced
        // using this session's reportingApi, while an active one keeps the client it started with.
        synchronized(EventDispatcher) {
            if (EventDispatcher.reportingJob == null || !EventDispatcher.reportingJob!!.isActive) {
                EventDispatcher.reportingJob = EventDispatcher.reportingScope.launch {
                    ReportingCoroutine(reportingApi)
                }
            }
        }

        // This check runs after the reporting coroutine is launched, so a null activity aborts
        // initialization with reporting already running.
        val activeActivity =
            currentActivity
                ?: throw IllegalStateException("Can't create VocFeature: currentActivity is null")
        vocFeature = createVocFeature(
            activeActivity, sdkConfig.brandId, sdkConfig.projectId
        )
        // One async per configured intercept, all running at once; awaitAll waits for every one,
        // and a failed fetch yields null instead of throwing. With three intercepts where one
        // fetch fails, interceptData ends with two entries.
        val deferredIntercepts = sdkConfig.interceptsList.map { intercept ->
            scope.async {
                InterceptFetchCoroutine(sdkConfig, intercept)
            }
        }
        interceptData.addAll(deferredIntercepts.awaitAll().filterNotNull())
        // associate keeps the last value for a repeated key, so two intercepts sharing an id both
        // launch in the single scope created last.
        evaluationScopes = interceptData.associate { intercept ->
            intercept.interceptId to createEvaluationCoroutineScope()
        }

        // Evaluations start only after every fetch has finished and every scope exists. An
        // INITIATE event is dispatched for each intercept, whether or not its scope lookup found a
        // scope.
        interceptData.forEach { intercept ->
            val evaluationEngine = createEvaluationEngine(intercept.intercept, intercept.interceptId)
            evaluationScopes[intercept.interceptId]?.launch {
                EvaluationCoroutine(evaluationEngine, this@SdkCoordinator, intercept)
            }
            EventDispatcher.dispatch(
                DetectionEvent(SurveyStage.INITIATE, listOf(EventPayload(intercept.interceptId)), 0)
            )
        }

        // Launched last, after every evaluation coroutine has been launched.
        scope.launch {
            ScreenCoroutine()
        }
    }

    /**
     * The first matching branch wins. JsonSyntaxException and IllegalArgumentException share a
     * message, and properties are passed unchanged as log context.
     */
    fun reportApiFailure(exception: Exception, properties: MutableMap<String, Any>) {
        when (exception) {
            is ApiException -> PririmexLog.e(
                LogTag.EVALUATION, "Request to API failed. Response: ${exception.message}.", exception, properties
            )

            is IOException -> PririmexLog.e(
                LogTag.EVALUATION,
                "Request to API failed. Can't reach host. Check your Internet connection",
                exception,
                properties
            )

            is JsonSyntaxException -> PririmexLog.e(
                LogTag.EVALUATION, "Cannot parse Pririmex response", exception, properties
            )

            is IllegalArgumentException -> PririmexLog.e(
                LogTag.EVALUATION, "Cannot parse Pririmex response", exception, properties
            )

            else -> PririmexLog.e(
                LogTag.EVALUATION, "Unknown exception", exception, properties
            )
        }
    }

    /**
     * Throws before touching any tracker when there is no current activity. The final "Detection
     * started." log is written even when the already-started branch ran.
     */
    fun startDetection(configuration: PririmexConfiguration) {
        val activeActivity = currentActivity
            ?: throw IllegalStateException("Can't start detectors: currentActivity is null")
        val screenAutoCaptureActivities = configuration.screenAutoCaptureActivities
        val screenAutoCaptureFragments = configuration.screenAutoCaptureFragments
        val screenAutoCaptureNavigationApi = configuration.screenAutoCaptureNavigationApi
        val screenAutoCaptureCompose = configuration.screenAutoCaptureCompose
        val detectorsConfiguration = DetectorsConfiguration(
            screenAutoCaptureActivities,
            screenAutoCaptureFragments,
            screenAutoCaptureNavigationApi,
            screenAutoCaptureCompose
        )

        val navigationTracker = navigationEventPublisher.navigationTracker
        val reportEventCallback = PublishEventReference(navigationEventPublisher)
        // A non-null screenChangeLogger marks detection as running; it has to be cleared before
        // another start can attach a new listener.
        if (navigationTracker.screenChangeLogger != null) {
            PririmexLog.e(LogTag.NAVIGATION, "Detection already started. Call stopDetection first.")
        } else {
            val listener = ScreenChangeLogger(reportEventCallback)
            navigationTracker.screenChangeLogger = listener
            // Trackers are started in dependency order: activities feed fragments, fragments feed nav hosts
            if (screenAutoCaptureNavigationApi) {
                navigationTracker.activitiesTracker.start(activeActivity)
                navigationTracker.fragmentsTracker.start(navigationTracker.activitiesTracker.activityFlow)
                val navHostsTracker = navigationTracker.navHostsTracker
                val currentFragments = navigationTracker.fragmentsTracker.fragmentsFlow
                // The job check under the tracker's lock stops a second NavHostStateCollector from
                // being launched for the same tracker.
                synchronized(navHostsTracker) {
                    if (navHostsTracker.job != null) {
                        PririmexLog.e(LogTag.NAVIGATION, "NavHostsTracker already started.")
                    } else {
                        navHostsTracker.job = navHostsTracker.coroutineScope.launch {
                            NavHostStateCollector(currentFragments, navHostsTracker)
                        }
                    }
                }
            } else if (screenAutoCaptureFragments) {
                navigationTracker.activitiesTracker.start(activeActivity)
                navigationTracker.fragmentsTracker.start(navigationTracker.activitiesTracker.activityFlow)
            } else if (screenAutoCaptureActivities) {
                navigationTracker.activitiesTracker.start(activeActivity)
            }
            if (screenAutoCaptureCompose) {
                navigationTracker.composeNavHostsTracker.start()
            }
            // Reporters are attached per flag. A tracker that started only as another tracker's
            // source feeds the listener only when its own flag is also set.
            if (screenAutoCaptureActivities) {
                navigationTracker.activityChangeReporter.observe(navigationTracker.activitiesTracker.activityFlow, listener)
            }
            if (screenAutoCaptureFragments) {
                navigationTracker.fragmentChangeReporter.observe(navigationTracker.fragmentsTracker.fragmentsFlow, listener)
            }
            if (screenAutoCaptureNavigationApi) {
                navigationTracker.navHostChangeReporter.observe(
                    navigationTracker.navHostsTracker.destinationsFlow, listener
                )
            }
            if (screenAutoCaptureCompose) {
                navigationTracker.composeNavHostChangeReporter.observe(navigationTracker.composeNavHostsTracker.destinationsFlow, listener)
            }
        }

        PririmexLog.i(LogTag.DETECTION, "Detection started.", emptyMap())
    }

    /**
     * Returns at once; publishing happens later on scope, so the order of rapid successive calls
     * is not guaranteed.
     */
    fun onScreenChanged(screenHierarchy: List<Any>, changeType: ScreenChangeType) {
        scope.launch {
            ScreenChangeCoroutine(screenHierarchy, changeType)
        }
    }

    /**
     * Fetches one intercept's evaluation logic; a failure is reported and gives null.
     */
    private suspend fun InterceptFetchCoroutine(sdkConfig: ApiSdkConfig, intercept: ApiIntercept): InterceptData? {
        // The catch covers both the network call and EvaluationLogic.from, so a malformed logic
        // payload also drops just this intercept.
        return try {
            val logic = interceptApi!!.getEvaluationLogic(intercept.interceptId)
            InterceptData(intercept.interceptId, EvaluationLogic.from(logic))
        } catch (exception: Exception) {
            reportApiFailure(exception, mutableMapOf("projectId" to sdkConfig.projectId, "interceptId" to intercept.interceptId))
            null
        }
    }

    /**
     * Evaluates one intercept and shows the survey of the action it matched.
     */
    private suspend fun EvaluationCoroutine(engine: EvaluationEngine, coordinator: SdkCoordinator, interceptData: InterceptData) {
        // The result is logged whatever it is, but only a Success shows a survey. If vocFeature is
        // null, nothing is shown.
        val result = engine.evaluate()
        PririmexLog.i(LogTag.EVALUATION, "Intercept evaluated: $result", mapOf("interceptId" to interceptData.interceptId))
        if (result is Success) {
            coordinator.vocFeature?.show(result.actionId, interceptData.interceptId)
        }
    }

    /**
     * Lets the events published while the SDK was starting reach the evaluation engines that were
     * just launched.
     */
    private suspend fun ScreenCoroutine() {
        // Waits SCREEN_EVENTS_DELAY_MILLIS before the stream is flushed.
        EventStream.flushAfterDelay(SCREEN_EVENTS_DELAY_MILLIS)
    }

    /**
     * A manual screen report: logged and published like an automatic capture.
     */
    private fun ScreenChangeCoroutine(screenHierarchy: List<Any>, changeType: ScreenChangeType) {
        // Builds a fresh ScreenChangeLogger on each call instead of using the one registered by
        // startDetection, so manual reports are published through navigationEventPublisher whether
        // or not detection was started.
        ScreenChangeLogger(PublishEventReference(navigationEventPublisher))(
            ScreenChangeEvent(changeType, CaptureMode.MANUAL, screenHierarchy)
        )
    }

    private companion object {
        /**
         * The delay is in milliseconds and is passed to EventStream.flushAfterDelay.
         */
        const val SCREEN_EVENTS_DELAY_MILLIS = 500L
    }
}
