/*
 * Declares ad callbacks for start, end, views and availability.
 */
package com.vungle.publisher;

/** Stand-in for Vungle's ad event listener. */
public interface EventListener {
    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

    void onAdStart();

    void onAdUnavailable(String reason);

    void onAdEnd(boolean wasCallToActionClicked);

    void onAdPlayableChanged(boolean isAdPlayable);
}
