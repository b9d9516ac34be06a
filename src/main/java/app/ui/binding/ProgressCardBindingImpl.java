/*
 * Concrete binding for the progress card layout. mapBindings collects the root card and the eleven
 * views named in viewIdMap into a twelve-slot array, and the private constructor passes the slots
 * on by position. Nothing is bound from data, so dirtyFlags is the only state: invalidateAll marks
 * a pending rebind and executeBindings clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.slider.Slider;

import res.ViewIds;

public class ProgressCardBindingImpl extends ProgressCardBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap;

    /**
     * The root card from slot 0. It is separate from the superclass's cardView field, which comes
     * from slot 9.
     */
    private final MaterialCardView cardView2;

    // dirty flag
    private long dirtyFlags = -1L;

    public ProgressCardBindingImpl(DataBindingComponent component, View root) {
        // 12 counts slot 0 for the root plus the eleven viewIdMap entries.
        this(component, root, ViewDataBinding.mapBindings(component, root, 12, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock as the writers, so a flag set on another thread is seen here.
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

    private ProgressCardBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Position decides the target: bindings[7], ViewIds.durationText, fills durationText,
        // while bindings[1], ViewIds.innerLayout, is the extraLayout argument and so fills
        // contentLayout.
        super(component, root, 0, (ProgressBar) bindings[11],
                (ShapeableImageView) bindings[2], (AppCompatTextView) bindings[7],
                (ConstraintLayout) bindings[1], (LinearLayout) bindings[5],
                (ShapeableImageView) bindings[3], (Slider) bindings[8],
                (ShapeableImageView) bindings[10], (MaterialCardView) bindings[9],
                (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[6]);
        this.cardView2 = (MaterialCardView) bindings[0];
        this.cardView2.setTag(null);
        setRootTag(root);
        // Leaves dirtyFlags at 1, so hasPendingBindings reports true until the scheduled rebind
        // runs.
        invalidateAll();
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.innerLayout, 1);
        viewIdMap.put(ViewIds.likeButton, 2);
        viewIdMap.put(ViewIds.muteButton, 3);
        viewIdMap.put(ViewIds.captionText, 4);
        viewIdMap.put(ViewIds.contentLayout, 5);
        viewIdMap.put(ViewIds.timeText, 6);
        viewIdMap.put(ViewIds.durationText, 7);
        viewIdMap.put(ViewIds.seekSlider, 8);
        viewIdMap.put(ViewIds.cardView, 9);
        viewIdMap.put(ViewIds.badgeImage, 10);
        viewIdMap.put(ViewIds.loadingBar, 11);
    }

}
