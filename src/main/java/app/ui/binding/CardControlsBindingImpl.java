/*
 * Concrete binding for the card controls layout. mapBindings collects the root card and the views
 * listed in viewIdMap into a sixteen-slot array, and the private constructor passes those slots to
 * the superclass by position. With no variables to bind, the class only tracks whether a rebind is
 * pending through dirtyFlags. That flag starts with every bit set, becomes 1 after the constructor
 * calls invalidateAll, and drops to 0 when executeBindings runs.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import res.ViewIds;

public class CardControlsBindingImpl extends CardControlsBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap;

    /**
     * The root card from slot 0, kept here because the superclass exposes no field for it.
     */
    private final MaterialCardView cardView;

    // dirty flag
    private long dirtyFlags = -1L;

    public CardControlsBindingImpl(DataBindingComponent component, View root) {
        // 16 is slot 0 for the root card plus the fifteen entries of viewIdMap.
        this(component, root, ViewDataBinding.mapBindings(component, root, 16, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag. There are no expressions to evaluate, so running it leaves every
        // view as it was.
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first executeBindings, because the
            // constructor leaves the flag at 1 rather than 0.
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

    private CardControlsBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // The index order must follow viewIdMap. For example, bindings[14] is ViewIds.closeButton
        // and fills closeButton, and bindings[11] is ViewIds.extraButton and fills shareButton.
        super(component, root, 0, (AppCompatImageButton) bindings[14],
                (AppCompatImageButton) bindings[4], (AppCompatImageButton) bindings[10],
                (AppCompatImageButton) bindings[13], (AppCompatImageButton) bindings[8],
                (AppCompatImageButton) bindings[11], (AppCompatImageButton) bindings[7],
                (ConstraintLayout) bindings[2], (ConstraintLayout) bindings[9],
                (ConstraintLayout) bindings[12], (ConstraintLayout) bindings[3],
                (AppCompatImageButton) bindings[15], (AppCompatImageButton) bindings[6],
                (AppCompatImageButton) bindings[5], (ShapeableImageView) bindings[1]);
        // Slot 0 holds the root because mapBindings places the root there itself, not through
        // viewIdMap.
        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.extraImage, 1);
        viewIdMap.put(ViewIds.coverLayout, 2);
        viewIdMap.put(ViewIds.extraLayout2, 3);
        viewIdMap.put(ViewIds.dislikeButton, 4);
        viewIdMap.put(ViewIds.skipPrevButton, 5);
        viewIdMap.put(ViewIds.skipNextButton, 6);
        viewIdMap.put(ViewIds.shuffleButton, 7);
        viewIdMap.put(ViewIds.repeatButton, 8);
        viewIdMap.put(ViewIds.extraLayout, 9);
        viewIdMap.put(ViewIds.likeButton, 10);
        viewIdMap.put(ViewIds.extraButton, 11);
        viewIdMap.put(ViewIds.extraLayout1, 12);
        viewIdMap.put(ViewIds.queueButton, 13);
        viewIdMap.put(ViewIds.closeButton, 14);
        viewIdMap.put(ViewIds.moreButton, 15);
    }

}
