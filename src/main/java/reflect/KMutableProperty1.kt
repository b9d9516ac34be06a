/*
 * Adds to KProperty1 a setter, which is a function that takes a V and returns Unit.
 */
package reflect

public interface KMutableProperty1<V> : KProperty1<V>, KProperty<V> {
    public val setter: Setter<V>

    public interface Setter<in V> : KFunctionVoid<V>, Function1<V, Unit>
}
