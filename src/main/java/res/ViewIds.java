/*
 * Holds one int per view, each named after the R.id entry it reads and equal to it. Because every
 * value is read from R.id, removing a view id from the layouts stops this class from compiling.
 * The list is in alphabetical order up to videoPlayerView, then adds artworkImage and radioButton.
 */
package res;

import resources.R;

/**
 * The view ids that the binding classes look up, by view name.
 */
public final class ViewIds {
    public static final int actionButton = R.id.actionButton;
    /**
     * BindingsTest binds ScrollLayoutBinding to an empty FrameLayout and expects the missing-view
     * message to name albumText.
     */
    public static final int albumText = R.id.albumText;
    public static final int artistText = R.id.artistText;
    public static final int badgeImage = R.id.badgeImage;
    public static final int bottomLayout = R.id.bottomLayout;
    public static final int captionText = R.id.captionText;
    public static final int cardView = R.id.cardView;
    public static final int closeButton = R.id.closeButton;
    public static final int contentLayout = R.id.contentLayout;
    public static final int controlsLayout = R.id.controlsLayout;
    public static final int countText = R.id.countText;
    public static final int coverLayout = R.id.coverLayout;
    /**
     * likeButton, dislikeButton, closeButton, skipPrevButton and queueButton are the ids
     * BindingsTest expects on the matching fields of CardControlsBinding once the card controls
     * layout is inflated.
     */
    public static final int dislikeButton = R.id.dislikeButton;
    public static final int durationText = R.id.durationText;
    public static final int elapsedText = R.id.elapsedText;
    public static final int extraButton = R.id.extraButton;
    public static final int extraImage = R.id.extraImage;
    public static final int extraLayout = R.id.extraLayout;
    /**
     * extraLayout1 and extraLayout2 are ids separate from extraLayout, each read from its own R.id
     * entry.
     */
    public static final int extraLayout1 = R.id.extraLayout1;
    public static final int extraLayout2 = R.id.extraLayout2;
    public static final int footerText = R.id.footerText;
    public static final int headerLayout = R.id.headerLayout;
    public static final int headerText = R.id.headerText;
    public static final int infoText = R.id.infoText;
    public static final int innerLayout = R.id.innerLayout;
    public static final int itemList = R.id.itemList;
    public static final int labelText = R.id.labelText;
    public static final int likeButton = R.id.likeButton;
    public static final int listLayout = R.id.listLayout;
    public static final int loadingBar = R.id.loadingBar;
    public static final int menuButton = R.id.menuButton;
    public static final int middleLayout = R.id.middleLayout;
    public static final int moreButton = R.id.moreButton;
    public static final int muteButton = R.id.muteButton;
    public static final int nextButton = R.id.nextButton;
    public static final int optionsButton = R.id.optionsButton;
    public static final int panelLayout = R.id.panelLayout;
    public static final int playButton = R.id.playButton;
    public static final int playerView = R.id.playerView;
    public static final int progressSlider = R.id.progressSlider;
    public static final int queueButton = R.id.queueButton;
    public static final int recyclerView = R.id.recyclerView;
    public static final int repeatButton = R.id.repeatButton;
    /**
     * ScrollLayoutBinding exposes a routeButton view, and BindingsTest checks that it is present
     * after inflating.
     */
    public static final int routeButton = R.id.routeButton;
    public static final int sectionLayout = R.id.sectionLayout;
    public static final int seekSlider = R.id.seekSlider;
    public static final int shimmerLayout = R.id.shimmerLayout;
    public static final int shuffleButton = R.id.shuffleButton;
    public static final int skipNextButton = R.id.skipNextButton;
    public static final int skipPrevButton = R.id.skipPrevButton;
    public static final int statusText = R.id.statusText;
    public static final int subtitleText = R.id.subtitleText;
    public static final int timeText = R.id.timeText;
    public static final int titleText = R.id.titleText;
    public static final int topLayout = R.id.topLayout;
    public static final int videoPlayerView = R.id.videoPlayerView;
    public static final int artworkImage = R.id.artworkImage;
    /**
     * The option item binding puts the first value of a MovieItemLink into this view's text, as
     * BindingsTest checks with "720p".
     */
    public static final int radioButton = R.id.radioButton;
}
