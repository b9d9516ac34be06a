/*
 * Marks a reflected type, carrying only what KAnnotated declares.
 */
package reflect

public interface KType : KAnnotated
