package com.pririmex.expsdk.core

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.navigation.NavController
import com.pririmex.expsdk.common.logger.LogLevel
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import app.coordinator.SdkCoordinator as CoreOrchestrator
import com.pririmex.expsdk.core.internal.orchestrator.checkForSurveys
import com.pririmex.expsdk.core.internal.orchestrator.initializeAsync
import com.pririmex.expsdk.core.internal.orchestrator.reportEventAsync
import com.pririmex.expsdk.core.internal.orchestrator.reportSessionStart
import sdk.wiring.SdkContainer
import java.time.Instant
import kotlinx.coroutines.launch
import navigation.DestinationChangeEffect
import persistence.BooleanGetOperation
import schema.BooleanValueType
import persistence.DateValueType
import persistence.NumberGetOperation
import schema.NumberValueType
import persistence.RemoveOperation
import persistence.SetOperation
import persistence.StringGetOperation
import persistence.StringValueType
import prefs.AppStorage
import screen.ScreenChangeType
import state.SdkState

/**
 * The Pririmex SDK entry point.
 *
 * All SDK operations are performed through this singleton. The SDK provides methods for
 * initialization, persisted storage management (set/get/remove), and screen tracking.
 * Report screen appearances and disappearances through [reportScreenAppearance] and
 * [reportScreenDisappearance].
 *
 * ## Usage
 *
 * Initialize the SDK early in your main activity:
 * ```java
 * Pririmex.initialize("SV_YOUR_SDK_KEY", this);
 * ```
 *
 * Track screen changes by calling these methods when appropriate:
 * ```java
 * // When an activity appears
 * Pririmex.reportScreenAppearance("account");
 *
 * // When an activity disappears
 * Pririmex.reportScreenDisappearance("account");
 * ```
 *
 * Manage user data with the persisted storage API:
 * ```java
 * // Set typed data
 * Pririmex.setStringProperty("username", "Ava");
 * Pririmex.setNumberProperty("age", 28.0);
 * Pririmex.setBoolProperty("premium", true);
 *
 * // Read typed data
 * String username = Pririmex.getStringProperty("username");
 * double age = Pririmex.getNumberProperty("age");
 * boolean isPremium = Pririmex.getBoolProperty("premium");
 *
 * // Remove data
 * Pririmex.removeProperty("username");
 * ```
 *
 */
@Keep
object Pririmex {

    /**
     * Null means not initialized. Volatile so the orchestrator stored by initialize is visible to
     * threads calling the other methods.
     */
    @Volatile
    private var coreOrchestrator: CoreOrchestrator? = null

    /**
     * Initializes the Pririmex SDK.
     *
     * The SDK must be initialized before using any other SDK methods.
     *
     * @param sdkKey The SDK key; must not be empty.
     * @param activity The activity to associate with the SDK.
     */
    @JvmStatic
    @JvmOverloads
    fun initialize(sdkKey: String, activity: Activity, configuration: PririmexConfiguration = PririmexConfiguration()) {
        // A second call returns here without touching storage or building another container, even
        // if the configuration differs.
        if (coreOrchestrator != null) {
            PririmexLog.log(LogTag.LIFECYCLE, "Initialization skipped: SDK has already been initialized.", emptyMap())
            return
        }

        // An empty key leaves the orchestrator null, so every later call logs that the SDK is not
        // initialized.
        if (sdkKey.isEmpty()) {
            PririmexLog.error(LogTag.LIFECYCLE, "Initialization failed: SDK Key cannot be empty.")
            return
        }

        // The application context is used so the preferences are not tied to this activity's
        // lifetime.
        val context = activity.application

        // Initialize AppStorage
        AppStorage.sharedPreferences = context.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE)
        // Storage is set up outside the try block, so it stays set even if a later step throws.
        AppStorage.packageName = context.packageName

        val coordinator = SdkContainer(sdkKey, activity).sdkCore

        PririmexLog.log(LogTag.LIFECYCLE, "Initialization started with SDK Key: $sdkKey.", emptyMap())

        try {

            // Set before the steps that can throw, so it stays true even when initialization fails
            // in the try block.
            SdkState.isInitialized = true
            coordinator.startDetection(configuration)
            coordinator.screenChangeReporter.start()
            coordinator.scope.launch { initializeAsync(coordinator) }
            coordinator.scope.launch { reportSessionStart(coordinator) }

        } catch (exception: Exception) {
            PririmexLog.error(LogTag.LIFECYCLE, "Error initializing SDK", exception)
            // The orchestrator is still stored when a setup step throws. Later calls run against
            // it rather than logging "not initialized", and the survey check below is never
            // launched.
            coreOrchestrator = coordinator
            return
        }

        // Launched only when all setup steps succeed. It runs in the same scope as the two
        // launches above, and launch order does not make it wait for them to finish.
        coordinator.scope.launch { checkForSurveys(coordinator) }
        // Stored last. Calls made from another thread while initialize is still running see null
        // and are rejected.
        coreOrchestrator = coordinator
    }

    // String property methods

    /**
     * Sets a persisted string value for the given key.
     *
     * @param key The unique key for the string value.
     * @param value The string value to set.
     */
    @JvmStatic
    fun setStringProperty(key: String, value: String) {
        runIfInitialized("setStringProperty($key, $value)") { coordinator ->
            coordinator.persistedStorage.perform(key, "set", SetOperation(coordinator.persistedStorage, key, value, StringValueType))
        }
    }

    /**
     * Gets the persisted string value for the given key.
     *
     * @param key The unique key for the string value.
     * @return The string value, or null if unavailable.
     */
    @JvmStatic
    fun getStringProperty(key: String): String? {
        // Null is returned both when the SDK is not initialized and when no value is stored, so
        // callers cannot tell these apart.
        return runIfInitialized("getStringProperty($key)") { coordinator ->
            coordinator.persistedStorage.perform(key, "get", StringGetOperation(coordinator.persistedStorage, key))
        }
    }

    // Boolean property methods

    /**
     * Sets a persisted boolean value for the given key.
     *
     * @param key The unique key for the boolean value.
     * @param value The boolean value to set.
     */
    @JvmStatic
    fun setBoolProperty(key: String, value: Boolean) {
        runIfInitialized("setBoolProperty($key, $value)") { coordinator ->
            coordinator.persistedStorage.perform(key, "set", SetOperation(coordinator.persistedStorage, key, value, BooleanValueType.INSTANCE))
        }
    }

    /**
     * Gets the persisted boolean value for the given key.
     *
     * @param key The unique key for the boolean value.
     * @return The boolean value, or null if unavailable.
     */
    @JvmStatic
    fun getBoolProperty(key: String): Boolean? {
        return runIfInitialized("getBoolProperty($key)") { coordinator ->
            coordinator.persistedStorage.perform(key, "get", BooleanGetOperation(coordinator.persistedStorage, key))
        }
    }

    // Number property methods

    /**
     * Sets a persisted number value for the given key.
     *
     * @param key The unique key for the number value.
     * @param value The number value to set.
     */
    @JvmStatic
    fun setNumberProperty(key: String, value: Double) {
        runIfInitialized("setNumberProperty($key, $value)") { coordinator ->
            coordinator.persistedStorage.perform(key, "set", SetOperation(coordinator.persistedStorage, key, value, NumberValueType.INSTANCE))
        }
    }

    /**
     * Gets the persisted number value for the given key.
     *
     * @param key The unique key for the number value.
     * @return The number value, or null if unavailable.
     */
    @JvmStatic
    fun getNumberProperty(key: String): Double? {
        return runIfInitialized("getNumberProperty($key)") { coordinator ->
            coordinator.persistedStorage.perform(key, "get", NumberGetOperation(coordinator.persistedStorage, key))
        }
    }

    // Date property methods

    /**
     * Sets a persisted date value for the given key.
     *
     * @param key The unique key for the date value.
     * @param value The Instant value to set.
     */
    @JvmStatic
    fun setDateProperty(key: String, value: Instant) {
        runIfInitialized("setDateProperty($key, $value)") { coordinator ->
            coordinator.persistedStorage.perform(key, "set", SetOperation(coordinator.persistedStorage, key, value, DateValueType))
        }
    }

    /**
     * Gets the persisted date value for the given key.
     *
     * @param key The unique key for the date value.
     * @return The Instant value, or null if unavailable.
     */
    @JvmStatic
    fun getDateProperty(key: String): Instant? {
        return runIfInitialized("getDateProperty($key)") { coordinator ->
            coordinator.persistedStorage.getDate(key)
        }
    }

    // Generic property methods

    /**
     * Removes a persisted value associated with the given key.
     *
     * @param key The unique key for the value to remove.
     */
    @JvmStatic
    fun removeProperty(key: String) {
        runIfInitialized("removeProperty($key)") { coordinator ->
            coordinator.persistedStorage.perform(key, "remove", RemoveOperation(coordinator.persistedStorage, key))
        }
    }

    /**
     * Manually reports a screen appearance.
     *
     * @param screenName The name of the screen to report.
     */
    @JvmStatic
    fun reportScreenAppearance(screenName: String) {
        runIfInitialized("reportScreenAppearance($screenName)") {
            // The field is re-read here instead of using the block's argument. If reset clears it
            // in between, the safe call makes this a no-op.
            coreOrchestrator?.onScreenChanged(listOf(PririmexScreen(screenName)), ScreenChangeType.APPEAR)
        }
    }

    /**
     * Manually reports a screen appearance.
     *
     * @param screens list of [PririmexScreen] to report as appeared.
     */
    @JvmStatic
    fun reportScreenAppearance(screens: List<PririmexScreen>) {
        runIfInitialized("reportScreenAppearance($screens)") {
            coreOrchestrator?.onScreenChanged(screens, ScreenChangeType.APPEAR)
        }
    }

    /**
     * Manually reports a screen disappearance.
     *
     * @param screenName The name of the screen to report as disappeared.
     */
    @JvmStatic
    fun reportScreenDisappearance(screenName: String) {
        runIfInitialized("reportScreenDisappearance($screenName)") {
            coreOrchestrator?.onScreenChanged(listOf(PririmexScreen(screenName)), ScreenChangeType.DISAPPEAR)
        }
    }

    /**
     * Manually reports a screen disappearance.
     *
     * @param screens list of [PririmexScreen] to report as disappeared.
     */
    @JvmStatic
    fun reportScreenDisappearance(screens: List<PririmexScreen>) {
        runIfInitialized("reportScreenDisappearance($screens)") {
            coreOrchestrator?.onScreenChanged(screens, ScreenChangeType.DISAPPEAR)
        }
    }

    /**
     * Reports an event.
     *
     * @param name The name of the event to report.
     */
    @JvmStatic
    fun reportEvent(name: String) {
        // Returns right after launching, so the event is reported asynchronously after this call
        // ends.
        runIfInitialized("reportEvent($name)") { coordinator ->
            coordinator.scope.launch { reportEventAsync(coordinator, name) }
        }
    }

    // Utility methods

    /**
     * The log level for SDK logging.
     */
    @JvmStatic
    var logLevel: LogLevel
        get() = PririmexLog.logLevel
        set(value) {
            // Not gated by initialization, so the log level can be set before initialize to cover
            // its own logging.
            PririmexLog.logLevel = value
        }

    /**
     * Runs [block] with the current orchestrator, or logs an error and returns null when the
     * SDK has not been initialized.
     */
    private inline fun <T> runIfInitialized(operationName: String, block: (CoreOrchestrator) -> T): T? {
        // The field is read once, so the null check and the block use the same instance even if
        // reset runs at the same time.
        val coordinator = coreOrchestrator
        if (coordinator != null) {
            return block(coordinator)
        }
        PririmexLog.error(LogTag.LIFECYCLE, "Operation $operationName failed: SDK not initialized.")
        return null
    }

    /**
     * Only the field is cleared, which lets initialize run again. AppStorage and
     * SdkState.isInitialized keep their values.
     */
    internal fun reset() {
        Pririmex.coreOrchestrator = null
    }

    /**
     * Captures the Jetpack Compose navigation controller to automatically report screen changes
     * when the SDK is used in a Compose-based app.
     *
     * @param navController The [NavController] to observe for navigation changes.
     */
    @Keep
    @Composable
    fun captureComposeNavigation(navController: NavController) {
        val lifecycle = LocalLifecycleOwner.current.lifecycle

        // Keyed on both values, so the effect is disposed and rebuilt when the lifecycle owner or
        // the controller changes.
        DisposableEffect(lifecycle, navController) {
            val observer = DestinationChangeEffect(lifecycle, navController)
            // The value returned by attachListeners is this effect's dispose result, so removing
            // the listeners on disposal depends on it.
            observer.attachListeners(this)
        }
    }
}
