/*
 * A KFunction whose result type is fixed to Unit.
 */
package reflect

public interface KFunctionVoid<in V> : KFunction<Unit>
