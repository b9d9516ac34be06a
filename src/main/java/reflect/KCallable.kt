/*
 * Declares a reflective callable: it is invoked with positional arguments or an argument map, and
 * it exposes modifier flags, parameters, return type, type parameters and a visibility that may be
 * null.
 */
package reflect

public interface KCallable<out R> : KAnnotated {
    public abstract fun call(vararg args: Any?): R

    public abstract fun callBy(args: Map<Any, Any?>): R

    public abstract val isAbstract: Boolean

    public abstract val isFinal: Boolean

    public abstract val isOpen: Boolean

    public abstract val isSuspend: Boolean

    public abstract val parameters: List<Any>

    public abstract val returnType: reflect.KType

    public abstract val typeParameters: List<Any>

    public abstract val visibility: KVisibility?
}
