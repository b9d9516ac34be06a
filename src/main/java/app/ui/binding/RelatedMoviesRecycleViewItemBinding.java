/*
 * Binds a Movie to a row. setViewModel stores the movie in the viewModel field inherited from
 * ThumbnailBinding and invalidates. The next executeBindings reads the movie under the lock and
 * writes its title to the title text and to the artwork's content description. It then loads the
 * thumbnail into the artwork through UiKt.loadImage. With no movie set, both texts become null and
 * a null thumbnail is passed on.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import movie.model.Movie;

import res.ViewIds;

import util.UiKt;

/**
 * Binds the movie row, whose root is a FrameLayout: the movie's thumbnail and, in the view tagged
 * binding_1, its title.
 */
public class RelatedMoviesRecycleViewItemBinding extends ThumbnailBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps view ids to binding slots for mapBindings: artworkImage goes to slot 2 and cardView to
     * slot 3. These are the two views the private constructor hands to ThumbnailBinding.
     */
    private static final SparseIntArray viewIdMap;

    private final FrameLayout rootLayout;

    private final TextView titleText;

    // dirty flag
    private long dirtyFlags = -1L;

    public RelatedMoviesRecycleViewItemBinding(DataBindingComponent component, View root) {
        // 4 slots: index 0 for the root, 1 for the tagged title, 2 and 3 from viewIdMap.
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        Movie bound;
        synchronized (this) {
            dirtyFlags = 0L;
            // The movie is read in the same lock that clears the flag, which ties this pass to the
            // movie it binds. A setViewModel after that sets the flag again for another pass.
            bound = viewModel;
        }
        String title = bound != null ? bound.getTitle() : null;
        titleText.setText(title);
        artworkImage.setContentDescription(title);
        UiKt.loadImage(artworkImage, bound != null ? bound.getThumbnail() : null);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void setViewModel(Movie viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    /**
     * No variable id of this layout is known here; setViewModel sets the movie.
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

    private RelatedMoviesRecycleViewItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slots 2 and 3 are cast to ShapeableImageView and MaterialCardView; a layout with other
        // view types there throws ClassCastException.
        super(component, root, 0, (ShapeableImageView) bindings[2], (MaterialCardView) bindings[3]);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.artworkImage, 2);
        viewIdMap.put(ViewIds.cardView, 3);
    }

}
