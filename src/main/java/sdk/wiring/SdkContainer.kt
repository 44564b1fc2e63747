/*
 * Builds the SDK's object graph once from an SDK key and an activity, then hands it to an
 * SdkCoordinator. Storage, the codec, the clock, the event log and the cache path are set up
 * first. The navigation trackers share one supervised coroutine scope. The small factory classes
 * receive the container itself and read its properties only when invoked, which lets the
 * coordinator create per-brand and per-project clients later. The order of the init block matters
 * because those factories depend on properties that are already assigned.
 */
package sdk.wiring

import android.app.Activity
import app.coordinator.SdkCoordinator
import conditions.StorageManager
import logging.EventLog
import config.NavigationEventPublisher
import lifecycle.AppLifecycleObserver
import reporting.ReportQueue
import reporting.ReportingService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import navigation.tracking.NavigationTracker
import nav.label.IoDispatcherHolder
import nav.label.MainDispatcherHolder
import nav.state.ActivitiesTracker
import nav.state.ComposeNavHostsTracker
import nav.state.FragmentsTracker
import nav.state.NavHostTracker
import nav.tracking.ChannelBinder
import nav.tracking.ExpirationTracker
import nav.tracking.StateStore
import schema.JsonCodec
import schema.PersistedStorage
import tracking.screen.ScreenChangeReporter
import api.SdkConfig

internal class SdkContainer(
    sdkKey: String,
    activity: Activity,
) {
    /**
     * Two separate persisted stores under different names. VocFeatureFactory hands both to each
     * VocFeature, while only sdkStorage also goes to the reporting service and the coordinator.
     */
    val sdkStorage: PersistedStorage
    val internalStorage: PersistedStorage
    val clock: NowProvider
    val storageManager: StorageManager
    val eventLog: EventLog
    /**
     * Absolute path of the application's cache directory, resolved once and shared by SdkConfig
     * and by every API client the factories build.
     */
    val cacheDirectory: String

    /**
     * Assigned before the factories are constructed, because VocFeatureFactory reads it from this
     * container.
     */
    val reportingService: ReportingService

    val sdkCore: SdkCoordinator

    init {
        // The stores, the cache path, the reporting service and the lifecycle observer are all
        // built from the application object rather than from the activity.
        val application = activity.application
        sdkStorage = PersistedStorage(application, "com.pririmex.expsdk")
        internalStorage = PersistedStorage(application, "com.pririmex.expsdk.internal")

        val jsonCodec = JsonCodec()
        // clock holds the NowProvider object itself, so every consumer shares the same instance.
        clock = NowProvider

        // The same JsonCodec instance is also passed to the coordinator as sessionStorage.
        storageManager = StorageManager(sdkStorage, internalStorage, jsonCodec)

        eventLog = EventLog()

        cacheDirectory = application.cacheDir.absolutePath

        val sdkConfig = SdkConfig(sdkKey, eventLog, cacheDirectory)

        // Navigation tracking dependencies
        val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        // Every tracker below shares the one scope created above, and its SupervisorJob keeps a
        // failure in one tracker's coroutine from cancelling the rest.
        val activitiesTracker = ActivitiesTracker()
        val fragmentsTracker = FragmentsTracker(coroutineScope)
        val navHostsTracker = NavHostTracker(coroutineScope)
        val composeNavHostsTracker = ComposeNavHostsTracker(coroutineScope)
        val stateStore = StateStore(coroutineScope)
        val expirationTracker = ExpirationTracker(coroutineScope)
        // The two ChannelBinder instances differ only in the dispatcher holder they receive: the
        // one for navigation hosts gets the IO holder, and the one for Compose hosts gets the main
        // holder.
        val computeChannelBinder = ChannelBinder(coroutineScope, IoDispatcherHolder)
        val eventChannelBinder = ChannelBinder(coroutineScope, MainDispatcherHolder)

        // Each reporter slot gets a different object: activity changes go to the StateStore,
        // fragment changes to the ExpirationTracker, and the two kinds of host changes go to the
        // two binders.
        val navigationTracker = NavigationTracker(
            activitiesTracker = activitiesTracker,
            fragmentsTracker = fragmentsTracker,
            navHostsTracker = navHostsTracker,
            composeNavHostsTracker = composeNavHostsTracker,
            activityChangeReporter = stateStore,
            fragmentChangeReporter = expirationTracker,
            navHostChangeReporter = computeChannelBinder,
            composeNavHostChangeReporter = eventChannelBinder
        )
        // The publisher wraps the tracker and reuses the same shared scope.
        val navigationEventPublisher = NavigationEventPublisher(navigationTracker, coroutineScope)

        // Screen change reporter
        val screenChangeReporter = ScreenChangeReporter()

        // App lifecycle observer
        val appLifecycleObserver = AppLifecycleObserver(application)

        // Reporting & DI factories
        reportingService = ReportingService(application, sdkStorage, ReportQueue())

        // Passing this hands out a partly built container. The factories read only properties
        // assigned above this point, so even a factory called from the SdkCoordinator constructor
        // finds them set, while sdkCore itself is still unassigned at that moment.
        val coreApiClientFactory = CoreApiClientFactory(this)
        val appInsightsReportingApiClientFactory = AppInsightsReportingApiClientFactory(this)
        val vocFeatureFactory = VocFeatureFactory(this)
        val evaluationEngineFactory = EvaluationEngineFactory(this)
        val evaluationCoroutineScopeFactory = EvaluationCoroutineScopeFactory(this)

        // Assemble the SdkCore with all dependencies
        sdkCore = SdkCoordinator(
            persistedStorage = sdkStorage,
            sessionStorage = jsonCodec,
            sdkConfigApiClient = sdkConfig,
            createInterceptApiClient = coreApiClientFactory,
            createAppInsightsReportingApiClient = appInsightsReportingApiClientFactory,
            createVocFeature = vocFeatureFactory,
            createEvaluationEngine = evaluationEngineFactory,
            createEvaluationCoroutineScope = evaluationCoroutineScopeFactory,
            navigationEventPublisher = navigationEventPublisher,
            screenChangeReporter = screenChangeReporter,
            appLifecycleObserver = appLifecycleObserver,
            currentActivityProvider = ActivityProviderHolder(activity)
        )
    }
}
