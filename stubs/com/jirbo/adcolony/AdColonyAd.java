package com.jirbo.adcolony;

/** Stand-in for AdColony's ad: how its attempt ended. */
public class AdColonyAd {
    boolean shown;

    public boolean shown() {
        return shown;
    }

    public boolean notShown() {
        return !shown;
    }

    public boolean skipped() {
        // Always false, because a shown ad here always plays through.
        return false;
    }

    public boolean canceled() {
        return false;
    }

    public boolean noFill() {
        return !shown;
    }
}
