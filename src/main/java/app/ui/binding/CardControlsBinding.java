/*
 * Holds eleven views of one layout as public final fields, most of them image buttons, plus a
 * cover container. It obtains a binding for a view that was already inflated: bind asks the
 * library for the binding of that view under LayoutIds.cardControlsLayout and casts the result.
 * The concrete subclass collects the views and passes them to the protected constructor by
 * position.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import res.LayoutIds;

public abstract class CardControlsBinding extends ViewDataBinding {
    public final AppCompatImageButton closeButton;

    public final AppCompatImageButton dislikeButton;

    public final AppCompatImageButton likeButton;

    public final ConstraintLayout coverLayout;

    public final AppCompatImageButton moreButton;

    public final AppCompatImageButton queueButton;

    public final AppCompatImageButton repeatButton;

    public final AppCompatImageButton shareButton;

    public final AppCompatImageButton shuffleButton;

    public final AppCompatImageButton skipNextButton;

    public final AppCompatImageButton skipPrevButton;

    /**
     * Arguments are matched by position, and most of them share the type AppCompatImageButton.
     * Reordering these parameters without updating the subclass call would therefore swap buttons
     * with no compile error.
     */
    protected CardControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageButton closeButton, AppCompatImageButton dislikeButton,
            AppCompatImageButton likeButton, AppCompatImageButton queueButton,
            AppCompatImageButton repeatButton, AppCompatImageButton shareButton,
            AppCompatImageButton shuffleButton, ConstraintLayout coverLayout,
            ConstraintLayout extraLayout, ConstraintLayout extraLayout1, ConstraintLayout extraLayout2,
            AppCompatImageButton moreButton, AppCompatImageButton skipNextButton,
            AppCompatImageButton skipPrevButton, ShapeableImageView extraImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.dislikeButton = dislikeButton;
        this.likeButton = likeButton;
        this.coverLayout = coverLayout;
        this.moreButton = moreButton;
        this.queueButton = queueButton;
        this.repeatButton = repeatButton;
        this.shareButton = shareButton;
        this.shuffleButton = shuffleButton;
        this.skipNextButton = skipNextButton;
        this.skipPrevButton = skipPrevButton;
    }

    /**
     * Uses the library's default component. The view is expected to be the root of the layout
     * registered as LayoutIds.cardControlsLayout, or the cast of the library's result will not
     * hold.
     */
    public static CardControlsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CardControlsBinding bind(View view, Object component) {
        return (CardControlsBinding)ViewDataBinding.bind(component, view, LayoutIds.cardControlsLayout);
    }
}
