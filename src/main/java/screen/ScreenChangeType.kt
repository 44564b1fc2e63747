/*
 * Whether a screen change reports a screen showing or going away.
 */
package screen

enum class ScreenChangeType {
    APPEAR,
    DISAPPEAR
}
