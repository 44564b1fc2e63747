package recording

/**
 * Kept by the coordinator for the events of a session.
 */
class EventRecorder
