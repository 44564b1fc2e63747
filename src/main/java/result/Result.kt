package result

/**
 * The outcome of an intercept's evaluation: [Success], [Failure] or [Invalid].
 */
interface Result
