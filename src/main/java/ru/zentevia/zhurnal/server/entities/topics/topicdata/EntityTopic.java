/*
 * Holds one topic's parsed content: the info block from topic_info, the body text from topic_body
 * and the comments from topic_comments. The info and body have setters, so a caller can replace
 * them; the comments have only a getter.
 */
package ru.zentevia.zhurnal.server.entities.topics.topicdata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.zentevia.zhurnal.server.entities.comments.EntityComment;

/**
 * Java serialization of an instance also needs a non-null entityComment whose class is
 * serializable.
 */
public final class EntityTopic implements Serializable {

    @SerializedName("topic_info")
    private EntityTopicInfo entityTopicInfo;
    @SerializedName("topic_body")
    private String topicBody;
    @SerializedName("topic_comments")
    private EntityComment entityComment;

    public EntityTopicInfo getEntityTopicInfo() {
        return entityTopicInfo;
    }

    public void setEntityTopicInfo(EntityTopicInfo entityTopicInfo) {
        this.entityTopicInfo = entityTopicInfo;
    }

    public String getTopicBody() {
        return topicBody;
    }

    public void setTopicBody(String topicBody) {
        this.topicBody = topicBody;
    }

    public EntityComment getEntityComment() {
        return entityComment;
    }
}
