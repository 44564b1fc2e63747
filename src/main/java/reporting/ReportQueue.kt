/*
 * Carries no state or methods; ReportingService holds one as its queue.
 */
package reporting

class ReportQueue
