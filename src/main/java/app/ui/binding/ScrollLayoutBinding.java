/*
 * Collects the views of one scrolling layout into a single object without the data binding
 * library. bind looks up each required child by id, throws at the first one that is absent, and
 * otherwise passes every view it found to the private constructor. inflate creates the layout from
 * LayoutIds.scrollLayout and then delegates to bind, so both entry points go through the same
 * checks. The resulting object has no mutable state: its fields are fixed at construction, and
 * getRoot returns the scroll view the layout was bound from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.slider.Slider;

import res.LayoutIds;
import res.ViewIds;

/**
 * Final with a private constructor, so instances come only from bind, directly or through inflate,
 * and each one has passed all of bind's null checks.
 */
public final class ScrollLayoutBinding {
    /**
     * The root view itself, the same object stored in innerScroll, exposed through getRoot rather
     * than as a public field.
     */
    private final ScrollView scrollRoot;

    public final AppCompatTextView albumText;

    public final RecyclerView recyclerView;

    public final MediaRouteButton routeButton;

    public final AppCompatTextView artistText;

    public final AppCompatTextView countText;

    public final AppCompatTextView elapsedText;

    public final AppCompatImageButton menuButton;

    public final ConstraintLayout headerLayout;

    public final LinearLayout bottomLayout;

    public final AppCompatImageButton nextButton;

    /**
     * Non-null in every instance, like every other public view field, because bind throws before
     * construction if any required view is absent.
     */
    public final PlayerView playerView;

    public final Slider progressSlider;

    public final AppCompatTextView footerText;

    public final AppCompatTextView infoText;

    public final AppCompatTextView statusText;

    public final AppCompatTextView subtitleText;

    public final ConstraintLayout middleLayout;

    public final ConstraintLayout topLayout;

    public final ShimmerFrameLayout shimmerLayout;

    public final AppCompatTextView titleText;

    public final AppCompatTextView headerText;

    /**
     * Holds the root itself cast to ScrollView, not a child looked up by id.
     */
    public final ScrollView innerScroll;

    public final LinearLayout listLayout;

    public final AppCompatTextView captionText;

    public final AppCompatImageButton optionsButton;

    public final AppCompatTextView labelText;

    /**
     * Receives thirty views by position, where the first argument and innerScroll are the same
     * root object. Many arguments share a type, so bind must pass them in exactly this order or
     * views would be swapped with no compile error.
     */
    private ScrollLayoutBinding(ScrollView root, AppCompatTextView albumText,
            RecyclerView recyclerView, MediaRouteButton routeButton,
            AppCompatTextView artistText, AppCompatTextView countText,
            AppCompatTextView elapsedText, AppCompatImageButton menuButton,
            ConstraintLayout headerLayout, LinearLayout bottomLayout,
            AppCompatImageButton nextButton, PlayerView playerView,
            Slider progressSlider, AppCompatTextView footerText,
            AppCompatTextView infoText, AppCompatTextView statusText,
            AppCompatTextView subtitleText, ConstraintLayout sectionLayout,
            ConstraintLayout middleLayout, ConstraintLayout innerLayout,
            ConstraintLayout topLayout, ShimmerFrameLayout shimmerLayout,
            ConstraintLayout panelLayout, AppCompatTextView titleText,
            AppCompatTextView headerText, ScrollView innerScroll,
            LinearLayout listLayout, AppCompatTextView captionText,
            AppCompatImageButton optionsButton, AppCompatTextView labelText) {
        // Only references are stored: the views stay in their hierarchy, and this object keeps
        // them reachable for as long as it is held.
        this.scrollRoot = root;
        this.albumText = albumText;
        this.recyclerView = recyclerView;
        this.routeButton = routeButton;
        this.artistText = artistText;
        this.countText = countText;
        this.elapsedText = elapsedText;
        this.menuButton = menuButton;
        this.headerLayout = headerLayout;
        this.bottomLayout = bottomLayout;
        this.nextButton = nextButton;
        this.playerView = playerView;
        this.progressSlider = progressSlider;
        this.footerText = footerText;
        this.infoText = infoText;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.middleLayout = middleLayout;
        this.topLayout = topLayout;
        this.shimmerLayout = shimmerLayout;
        this.titleText = titleText;
        this.headerText = headerText;
        this.innerScroll = innerScroll;
        this.listLayout = listLayout;
        this.captionText = captionText;
        this.optionsButton = optionsButton;
        this.labelText = labelText;
    }

    /**
     * Returns the view bind was given, narrowed to ScrollView. Callers attach or add this view;
     * innerScroll is the same object.
     */
    public ScrollView getRoot() {
        return scrollRoot;
    }

    /**
     * parent may be null only when attachToParent is false, since the true branch calls
     * parent.addView.
     */
    public static ScrollLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing the parent without attaching lets the inflater use it to build the root's layout
        // parameters, and attaching is then done explicitly below.
        View root = inflater.inflate(LayoutIds.scrollLayout, parent, false);
        // When false, the root is returned detached and the caller decides where to add it.
        if (attachToParent) {
            // The root is added before bind runs, so if a child is missing the root is already in
            // the parent when the exception is thrown.
            parent.addView(root);
        }
        // Any required child missing from the inflated layout makes this call throw a
        // NullPointerException naming that id.
        return bind(root);
    }

    /**
     * Runs twenty-eight id lookups in a fixed order, one nested level per view, and constructs the
     * object only when all of them succeed. rootView must be a ScrollView, because the root itself
     * is cast later and used as innerScroll.
     */
    public static ScrollLayoutBinding bind(View rootView) {
        // Each required child is looked up in turn; the first missing one is reported below.
        int id = ViewIds.albumText;
        // ViewBindings.findChildViewById searches beneath rootView rather than matching rootView
        // itself. A null result here skips every nested block and reaches the throw with id still
        // holding ViewIds.albumText.
        AppCompatTextView albumText = ViewBindings.findChildViewById(rootView, id);
        if (albumText != null) {
            // id is updated before each lookup, so at the throw it always names the view that was
            // just found missing.
            id = ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = ViewIds.routeButton;
                // Example: if albumText and recyclerView exist but routeButton is absent, control
                // falls to the throw with id equal to ViewIds.routeButton, and the message ends
                // with that id's resource name.
                MediaRouteButton routeButton = ViewBindings.findChildViewById(rootView, id);
                if (routeButton != null) {
                    id = ViewIds.artistText;
                    AppCompatTextView artistText = ViewBindings.findChildViewById(rootView, id);
                    if (artistText != null) {
                        id = ViewIds.countText;
                        AppCompatTextView countText = ViewBindings.findChildViewById(rootView, id);
                        if (countText != null) {
                            id = ViewIds.elapsedText;
                            AppCompatTextView elapsedText = ViewBindings.findChildViewById(rootView, id);
                            if (elapsedText != null) {
                                id = ViewIds.menuButton;
                                AppCompatImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
                                if (menuButton != null) {
                                    id = ViewIds.headerLayout;
                                    ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (headerLayout != null) {
                                        id = ViewIds.bottomLayout;
                                        LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (bottomLayout != null) {
                                            id = ViewIds.nextButton;
                                            AppCompatImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
                                            if (nextButton != null) {
                                                id = ViewIds.videoPlayerView;
                                                // The lookup is generic, so the PlayerView type
                                                // comes from this assignment. A view with this id
                                                // but of another type fails here with
                                                // ClassCastException rather than being treated as
                                                // missing. A missing one is reported under the
                                                // videoPlayerView resource name.
                                                PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
                                                if (playerView != null) {
                                                    id = ViewIds.progressSlider;
                                                    Slider progressSlider = ViewBindings.findChildViewById(rootView, id);
                                                    if (progressSlider != null) {
                                                        id = ViewIds.footerText;
                                                        AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
                                                        if (footerText != null) {
                                                            id = ViewIds.infoText;
                                                            AppCompatTextView infoText = ViewBindings.findChildViewById(rootView, id);
                                                            if (infoText != null) {
                                                                id = ViewIds.statusText;
                                                                AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
                                                                if (statusText != null) {
                                                                    id = ViewIds.subtitleText;
                                                                    AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                                                    if (subtitleText != null) {
                                                                        id = ViewIds.sectionLayout;
                                                                        ConstraintLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
                                                                        if (sectionLayout != null) {
                                                                            id = ViewIds.middleLayout;
                                                                            ConstraintLayout middleLayout = ViewBindings.findChildViewById(rootView, id);
                                                                            if (middleLayout != null) {
                                                                                id = ViewIds.innerLayout;
                                                                                ConstraintLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                if (innerLayout != null) {
                                                                                    id = ViewIds.topLayout;
                                                                                    ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (topLayout != null) {
                                                                                        id = ViewIds.shimmerLayout;
                                                                                        ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (shimmerLayout != null) {
                                                                                            id = ViewIds.panelLayout;
                                                                                            ConstraintLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (panelLayout != null) {
                                                                                                id = ViewIds.titleText;
                                                                                                AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (titleText != null) {
                                                                                                    id = ViewIds.headerText;
                                                                                                    AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (headerText != null) {
                                                                                                        // No lookup happens here: the root itself is taken
                                                                                                        // as innerScroll, and id keeps ViewIds.headerText,
                                                                                                        // which was just found. A root that is not a
                                                                                                        // ScrollView throws ClassCastException instead of
                                                                                                        // the message below.
                                                                                                        ScrollView innerScroll = (ScrollView) rootView;
                                                                                                        id = ViewIds.listLayout;
                                                                                                        // id moves on again here, so a missing listLayout
                                                                                                        // reports ViewIds.listLayout rather than headerText.
                                                                                                        LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (listLayout != null) {
                                                                                                            id = ViewIds.captionText;
                                                                                                            AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (captionText != null) {
                                                                                                                id = ViewIds.optionsButton;
                                                                                                                AppCompatImageButton optionsButton = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (optionsButton != null) {
                                                                                                                    id = ViewIds.labelText;
                                                                                                                    AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    // labelText is the last check. Building the object
                                                                                                                    // any earlier would allow an instance with a null
                                                                                                                    // field.
                                                                                                                    if (labelText != null) {
                                                                                                                        // Reached only when all twenty-eight lookups
                                                                                                                        // returned views. innerScroll is passed both as the
                                                                                                                        // root and as the innerScroll argument.
                                                                                                                        return new ScrollLayoutBinding(innerScroll, albumText,
                                                                                                                                recyclerView, routeButton, artistText,
                                                                                                                                countText, elapsedText, menuButton,
                                                                                                                                headerLayout, bottomLayout, nextButton,
                                                                                                                                playerView, progressSlider, footerText,
                                                                                                                                infoText, statusText, subtitleText,
                                                                                                                                sectionLayout, middleLayout, innerLayout,
                                                                                                                                topLayout, shimmerLayout, panelLayout,
                                                                                                                                titleText, headerText, innerScroll,
                                                                                                                                listLayout, captionText, optionsButton,
                                                                                                                                labelText);
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the message, which tells
        // which child the layout lacks. It throws Resources.NotFoundException instead if the id is
        // not in rootView's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
