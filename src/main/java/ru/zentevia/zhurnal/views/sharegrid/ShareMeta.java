/*
 * Immutable set of values one share action needs, made through the nested Builder. In
 * ShareGridHandler, intentContent feeds plain-text intents and the Pinterest description,
 * sdkContent feeds Facebook, OK and VK, url goes to the SDK targets and the copy entry, and
 * imageUrl only to Pinterest.
 */
package ru.zentevia.zhurnal.views.sharegrid;

public class ShareMeta
{
    private final long topicId;
    private final String url;
    private final String imageUrl;
    private final String intentContent;
    private final String sdkContent;

    /**
     * Copies each builder field once, so later builder calls do not change an already built
     * instance.
     */
    public ShareMeta(Builder builder)
    {
        topicId = builder.topicId;
        url = builder.url;
        imageUrl = builder.imageUrl;
        intentContent = builder.intentContent;
        sdkContent = builder.sdkContent;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIntentContent() {
        return intentContent;
    }

    public String getSdkContent() {

        return sdkContent;
    }

    /**
     * Fields left unset stay null, or 0 for topicId; build() checks nothing and can be called
     * repeatedly for separate instances.
     */
    public static class Builder
    {
        private long topicId;
        private String url;
        private String imageUrl;
        private String intentContent;
        private String sdkContent;


        public Builder topicId(long val)
        {
            topicId = val;
            return this;
        }

        public Builder url(String val)
        {
            url = val;
            return this;
        }

        public Builder imageUrl(String val)
        {
            imageUrl = val;
            return this;
        }

        public Builder intentContent(String val)
        {
            intentContent = val;
            return this;
        }

        public Builder sdkContent(String val)
        {
            sdkContent = val;
            return this;
        }

        public ShareMeta build()
        {
            return new ShareMeta(this);
        }
    }
}
