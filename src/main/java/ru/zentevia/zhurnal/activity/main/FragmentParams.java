/*
 * Immutable snapshot of screen settings: root flag, toolbar shadow, an integer analytics name and
 * whether an analytics hit is allowed. Only the package and subclasses can build one, through the
 * Builder, which FragmentLauncher fills from FragmentMeta.
 */
package ru.zentevia.zhurnal.activity.main;

public final class FragmentParams {

    private final boolean isRoot;
    private final boolean hasToolbarShadow;
    private final int analyticName;
    private final boolean allowAnalyticHit;

    /**
     * Copies the builder's fields, so later changes to the builder do not affect this instance.
     */
    private FragmentParams(final Builder builder) {

        isRoot = builder.isRoot;
        hasToolbarShadow = builder.hasToolbarShadow;
        analyticName = builder.analyticName;
        allowAnalyticHit = builder.allowAnalyticHit;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public boolean isHasToolbarShadow() {
        return hasToolbarShadow;
    }

    public int getAnalyticName() {
        return analyticName;
    }

    public boolean isAllowAnalyticHit() {
        return allowAnalyticHit;
    }

    /**
     * Unset fields stay false or 0. Each setter returns the builder for chaining, and every call
     * to build gives a new instance.
     */
    protected static class Builder {

        private boolean isRoot;
        private boolean hasToolbarShadow;
        private int analyticName;
        private boolean allowAnalyticHit;

        protected Builder() {}

        protected Builder setIsRoot(boolean isRoot) {
            this.isRoot = isRoot;
            return this;
        }

        protected Builder setHasToolbarShadow(boolean hasToolbarShadow) {
            this.hasToolbarShadow = hasToolbarShadow;
            return this;
        }

        protected Builder setAnalyticName(int analyticName) {
            this.analyticName = analyticName;
            return this;
        }

        protected Builder setAllowAnalyticHit(boolean allowAnalyticHit) {
            this.allowAnalyticHit = allowAnalyticHit;
            return this;
        }

        protected FragmentParams build() {
            return new FragmentParams(this);
        }
    }
}
