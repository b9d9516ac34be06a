/*
 * Concrete binding for the player layout. mapBindings gathers the root and the nine views in
 * viewIdMap into an array, and the private constructor passes its slots to the superclass in
 * parameter order. The layout has no variables, so dirtyFlags only records whether a rebind is
 * pending: invalidateAll sets it and requests one, and executeBindings clears it without touching
 * any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.slider.Slider;

import res.ViewIds;

public class PlayerLayoutBindingImpl extends PlayerLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Keyed by view id, with each value giving the slot the view takes in the bindings array.
     * Changing a value here requires the matching cast in the private constructor to change with
     * it.
     */
    private static final SparseIntArray viewIdMap;

    private final ConstraintLayout rootLayout;

    // dirty flag
    private long dirtyFlags = -1L;

    public PlayerLayoutBindingImpl(DataBindingComponent component, View root) {
        // 10 is the number of slots mapBindings fills: index 0 for the root, plus indices 1–9 from
        // viewIdMap.
        this(component, root, ViewDataBinding.mapBindings(component, root, 10, includedLayouts, viewIdMap));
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
     * Sets only bit 0, the single flag this layout uses, then asks for the bindings to be run
     * again.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private PlayerLayoutBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Worked trace: bindings[9], the view with ViewIds.seekSlider, becomes seekSlider, and
        // bindings[2], ViewIds.playerView, becomes playerView.
        super(component, root, 0, (AppCompatImageButton) bindings[4],
                (AppCompatTextView) bindings[8], (AppCompatImageButton) bindings[5],
                (ConstraintLayout) bindings[1], (LinearLayout) bindings[6],
                (AppCompatImageButton) bindings[3], (PlayerView) bindings[2],
                (Slider) bindings[9], (AppCompatTextView) bindings[7]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's tag, and setRootTag then attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every field is set, so the scheduled rebind sees a fully built binding.
        invalidateAll();
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.controlsLayout, 1);
        viewIdMap.put(ViewIds.playerView, 2);
        viewIdMap.put(ViewIds.muteButton, 3);
        viewIdMap.put(ViewIds.extraButton, 4);
        viewIdMap.put(ViewIds.playButton, 5);
        viewIdMap.put(ViewIds.contentLayout, 6);
        viewIdMap.put(ViewIds.timeText, 7);
        viewIdMap.put(ViewIds.durationText, 8);
        viewIdMap.put(ViewIds.seekSlider, 9);
    }

}
