/*
 * Binds a MovieItemLink to an option row. setItem stores the link in the item field inherited from
 * OptionItemBinding and invalidates. executeBindings then reads it under the lock and sets the
 * radio button's text to its display name, or to null when no item is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import movie.model.MovieItemLink;

import res.ViewIds;

/**
 * Binds the option row, whose root is a LinearLayout; the radio button shows the item's name.
 */
public class SelectMovieRecycleViewItemBinding extends OptionItemBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap;

    private final LinearLayout rootLayout;

    // dirty flag
    private long dirtyFlags = -1L;

    public SelectMovieRecycleViewItemBinding(DataBindingComponent component, View root) {
        // 2 slots: index 0 for the root, index 1 for the radio button.
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        MovieItemLink bound;
        synchronized (this) {
            dirtyFlags = 0L;
            bound = item;
        }
        // Only the text is bound here; the button's checked state is not touched.
        radioButton.setText(bound != null ? bound.getDisplayName() : null);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void setItem(MovieItemLink item) {
        this.item = item;
        invalidateAll();
    }

    /**
     * No variable id of this layout is known here; setItem sets the item.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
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

    private SelectMovieRecycleViewItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // With 0 local fields, a change inside the MovieItemLink does not refresh the row; only a
        // new setItem call does.
        super(component, root, 0, (RadioButton) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewIdMap = new SparseIntArray();
        // The view with id radioButton lands in slot 1, the slot the constructor passes on as the
        // radio button.
        viewIdMap.put(ViewIds.radioButton, 1);
    }

}
