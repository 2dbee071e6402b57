package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request, which is not rebuilt here: it only carries the
 * child-directed tag.
 */
public class AdRequest {
    public final boolean childDirected;

    private AdRequest(boolean childDirected) {
        this.childDirected = childDirected;
    }

    public static class Builder {
        private boolean childDirected;

        public Builder tagForChildDirectedTreatment(boolean tag) {
            childDirected = tag;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(childDirected);
        }
    }
}
