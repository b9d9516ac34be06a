/*
 * A readable property that is also a zero-argument function, exposing its value, its getter and
 * its delegate.
 */
package reflect

public interface KProperty1<out V> : KProperty<V>, Function0<V> {
    public abstract fun get(): V

    public abstract val delegate: Any?

    public abstract val getter: Getter<V>

    public interface Getter<out V> : KProperty.PropertyGetter<V>, Function0<V>
}
