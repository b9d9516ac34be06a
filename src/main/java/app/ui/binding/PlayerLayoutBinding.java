/*
 * Exposes eight views of one layout as public final fields, among them an ExoPlayer PlayerView, a
 * seek Slider, two image buttons, two texts and two containers. The binding is created by
 * inflating that layout through the library. The concrete subclass receives the views and hands
 * them in by position through the protected constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.slider.Slider;

import res.LayoutIds;

public abstract class PlayerLayoutBinding extends ViewDataBinding {
    public final LinearLayout contentLayout;

    public final AppCompatTextView durationText;

    public final AppCompatImageButton muteButton;

    public final AppCompatImageButton playButton;

    public final AppCompatTextView timeText;

    public final ConstraintLayout controlsLayout;

    public final PlayerView playerView;

    public final Slider seekSlider;

    /**
     * Arguments are matched by position. durationText and timeText share a type, as do the image
     * buttons, so swapping them in the subclass call would compile and bind the wrong views.
     */
    protected PlayerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageButton albumButton, AppCompatTextView durationText,
            AppCompatImageButton playButton, ConstraintLayout controlsLayout,
            LinearLayout contentLayout, AppCompatImageButton muteButton, PlayerView playerView,
            Slider seekSlider, AppCompatTextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.durationText = durationText;
        this.muteButton = muteButton;
        this.playButton = playButton;
        this.controlsLayout = controlsLayout;
        this.playerView = playerView;
        this.seekSlider = seekSlider;
        this.timeText = timeText;
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root to a
     * container itself.
     */
    public static PlayerLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PlayerLayoutBinding inflate(LayoutInflater inflater,
            Object component) {
        return (PlayerLayoutBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.playerLayout, null, false, component);
    }
}
