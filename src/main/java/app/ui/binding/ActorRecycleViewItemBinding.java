/*
 * Data binding for a layout with no variables. The public constructor maps the single root view.
 * The private one clears the root's tag, attaches this binding with setRootTag and calls
 * invalidateAll, which sets the dirty bit and requests a rebind. executeBindings only clears that
 * bit, so hasPendingBindings reports true from construction until the first binding pass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the actor_recycle_view_item layout, whose root is a LinearLayout. There are no variables here; dirtyFlags only
 * tracks the initial refresh.
 */
public class ActorRecycleViewItemBinding extends ViewDataBinding {

    private final LinearLayout rootLayout;

    // dirty flag
    private long dirtyFlags = -1L;

    public ActorRecycleViewItemBinding(DataBindingComponent component, View root) {
        // 1 slot: index 0 for the root.
        this(component, root, ViewDataBinding.mapBindings(component, root, 1, null, null));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused, since no view here reads a variable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private ActorRecycleViewItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, so onFieldChange never has work.
        super(component, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
