/*
 * Joins a reflective callable with Function, so it can also be invoked as a function value.
 */
package reflect

public interface KFunction<out R> : KCallable<R>, Function<R> {
    public abstract override val isSuspend: Boolean
}
