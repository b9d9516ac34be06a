/*
 * Abstract binding with one exposed image view and a Movie slot. Subclasses implement
 * setViewModel, and getViewModel returns the protected field, which stays null until something
 * assigns it.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import movie.model.Movie;

public abstract class ThumbnailBinding extends ViewDataBinding {
    protected Movie viewModel;

    public final ShapeableImageView artworkImage;

    protected ThumbnailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ShapeableImageView artworkImage, MaterialCardView cardView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.artworkImage = artworkImage;
    }

    public abstract void setViewModel(Movie viewModel);

    public Movie getViewModel() {
        return viewModel;
    }
}
