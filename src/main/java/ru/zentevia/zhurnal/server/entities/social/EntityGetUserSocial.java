/*
 * Holds a user's social network bindings as two lists of EntitySocialNetworkBindInfo, read from
 * the JSON keys social and social_cross. Both lists start empty, so when Gson fills this object a
 * response that omits either key still leaves an empty list rather than null.
 */
package ru.zentevia.zhurnal.server.entities.social;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EntityGetUserSocial {
    private List<EntitySocialNetworkBindInfo> social = new ArrayList<>();

    @SerializedName("social_cross")
    private List<EntitySocialNetworkBindInfo> crosspostingInfo = new ArrayList<>();

    public List<EntitySocialNetworkBindInfo> getSocial() {
        return social;
    }

    public List<EntitySocialNetworkBindInfo> getCrosspostingInfo() {
        return crosspostingInfo;
    }
}
