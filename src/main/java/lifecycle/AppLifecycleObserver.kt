package lifecycle

import android.app.Application

/**
 * Handed to the coordinator with the application it belongs to.
 */
class AppLifecycleObserver(val application: Application)
