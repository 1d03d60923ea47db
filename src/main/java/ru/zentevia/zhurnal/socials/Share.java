/*
 * Base for network share helpers. The no-argument subscribeGroup always passes autoFollowed as
 * true.
 */
package ru.zentevia.zhurnal.socials;

public abstract class Share {

    public abstract void postZentevia();

    public abstract void subscribeGroup(boolean autoFollowed);

    public void subscribeGroup() {
        subscribeGroup(true);
    }
}
