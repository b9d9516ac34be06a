/*
 * Builds the concrete binding for the button list layout. mapBindings walks the root view and
 * collects it, plus the views listed in viewIdMap, into an array, and the private constructor
 * hands those slots to the superclass. The layout has nothing to bind, so the only state is
 * dirtyFlags: it starts at -1, invalidateAll sets it to 1 and asks for a rebind, and
 * executeBindings clears it to 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import res.ViewIds;

public class ButtonListBindingImpl extends ButtonListBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps each view id to its slot in the bindings array; slot 0 is taken by the root rather than
     * by an entry here.
     */
    private static final SparseIntArray viewIdMap;

    private final ConstraintLayout rootLayout;

    // dirty flag
    private long dirtyFlags = -1L;

    public ButtonListBindingImpl(DataBindingComponent component, View root) {
        // The count 4 is one slot for the root plus the three entries of viewIdMap.
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, includedLayouts, viewIdMap));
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

    /**
     * The layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Sets bit 0 under the lock, then requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private ButtonListBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Slots go by position: bindings[3], found under ViewIds.actionButton, becomes
        // actionButton, and bindings[2], ViewIds.itemList, becomes itemList.
        super(component, root, 0, (MaterialButton) bindings[3],
                (RecyclerView) bindings[2], (AppCompatTextView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's tag so that setRootTag can attach this binding to the root view in its
        // place.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.captionText, 1);
        viewIdMap.put(ViewIds.itemList, 2);
        viewIdMap.put(ViewIds.actionButton, 3);
    }

}
