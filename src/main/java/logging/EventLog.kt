package logging

/**
 * Shared by the API clients that the container builds.
 */
class EventLog
