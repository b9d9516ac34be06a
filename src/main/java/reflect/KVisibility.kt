/*
 * Lists the four visibility levels that a callable can report.
 */
package reflect

public enum class KVisibility {
    PUBLIC,

    PROTECTED,

    INTERNAL,

    PRIVATE,
}
