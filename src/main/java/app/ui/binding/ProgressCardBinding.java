/*
 * Exposes eleven views of a card layout as public final fields: three images, three texts, a
 * progress bar, a slider, a card and two containers. It looks up the binding for a view that was
 * already inflated: bind asks the library for the binding under LayoutIds.progressCardLayout and
 * casts it. The concrete subclass fills the fields through the protected constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.slider.Slider;

import res.LayoutIds;

public abstract class ProgressCardBinding extends ViewDataBinding {
    public final MaterialCardView cardView;

    public final ShapeableImageView badgeImage;

    public final ShapeableImageView coverImage;

    public final ConstraintLayout contentLayout;

    public final AppCompatTextView durationText;

    public final LinearLayout footerLayout;

    public final ProgressBar loadingBar;

    public final AppCompatTextView subtitleText;

    public final ShapeableImageView thumbImage;

    public final AppCompatTextView titleText;

    public final Slider volumeSlider;

    /**
     * The extraLayout argument is what fills contentLayout. Arguments go by position and several
     * share a type, so reordering parameters without updating the subclass call would swap views
     * silently.
     */
    protected ProgressCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ProgressBar loadingBar, ShapeableImageView coverImage, AppCompatTextView durationText,
            ConstraintLayout extraLayout, LinearLayout footerLayout,
            ShapeableImageView thumbImage, Slider volumeSlider, ShapeableImageView badgeImage,
            MaterialCardView cardView, AppCompatTextView subtitleText,
            AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.badgeImage = badgeImage;
        this.coverImage = coverImage;
        this.contentLayout = extraLayout;
        this.durationText = durationText;
        this.footerLayout = footerLayout;
        this.loadingBar = loadingBar;
        this.subtitleText = subtitleText;
        this.thumbImage = thumbImage;
        this.titleText = titleText;
        this.volumeSlider = volumeSlider;
    }

    /**
     * Uses the library's default component. The view should be the root of the progress card
     * layout for the cast to hold.
     */
    public static ProgressCardBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProgressCardBinding bind(View view, Object component) {
        return (ProgressCardBinding)ViewDataBinding.bind(component, view, LayoutIds.progressCardLayout);
    }
}
