/*
 * List item that reports itself as NATIVE_ADS while keeping every topic field it inherits.
 */
package ru.zentevia.zhurnal.server.entities.topiclist;

public class AdsListTopic extends EntityListTopic {

    @Override
    public int getType() {
        return NATIVE_ADS;
    }
}
