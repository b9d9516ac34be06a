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

/**
 * Binds the button list layout, whose root is a ConstraintLayout.
 */
public class ButtonListBindingImpl extends ButtonListBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap;

    private final ConstraintLayout rootLayout;

    // dirty flag
    private long dirtyFlags = -1L;

    public ButtonListBindingImpl(DataBindingComponent component, View root) {
        // 4 slots: index 0 for the root, plus indices 1–3 from viewIdMap.
        this(component, root, ViewDataBinding.r(component, root, 4, includedLayouts, viewIdMap));
    }

    @Override
    protected void i() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean n() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    /**
     * Sets bit 0 under the lock, then requests a rebind through u.
     */
    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        u();
    }

    private ButtonListBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // bindings[3] is the action button, bindings[2] the list and bindings[1] the caption,
        // following viewIdMap.
        super(component, root, 0, (MaterialButton) bindings[3],
                (RecyclerView) bindings[2], (AppCompatTextView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        v(root);
        markDirty();
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.captionText, 1);
        viewIdMap.put(ViewIds.itemList, 2);
        viewIdMap.put(ViewIds.actionButton, 3);
    }

}
