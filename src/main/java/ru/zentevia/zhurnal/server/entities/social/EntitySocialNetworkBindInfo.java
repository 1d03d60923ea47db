/*
 * One social network binding read by Gson: a network id and name, a string id from usn_id, a
 * token, and an integer cross-posting flag from item_cross.
 */
package ru.zentevia.zhurnal.server.entities.social;

import com.google.gson.annotations.SerializedName;

public class EntitySocialNetworkBindInfo {
    @SerializedName("item_cross")
    private int crossPostingEnable;
    @SerializedName("sn_id")
    private int snId;
    @SerializedName("sn_name")
    private String snName;
    @SerializedName("usn_id")
    private String usnId;
    private String token;

    /**
     * Only the exact value 1 counts as enabled; 0, 2 or any other number gives false.
     */
    public boolean isCrossPostingEnable() {
        return crossPostingEnable == 1;
    }

    public int getSnId() {
        return snId;
    }

    public String getUsnId() {
        return usnId;
    }

    public String getToken() {
        return token;
    }

    public String getSnName() {
        return snName;
    }

    public int getCrossPostingEnable() {
        return crossPostingEnable;
    }

    /**
     * Stores the raw int without checks, so passing 2 leaves getCrossPostingEnable at 2 while
     * isCrossPostingEnable returns false.
     */
    public void setCrossPostingEnable(int crossPostingEnable) {
        //Переключатель
        this.crossPostingEnable = crossPostingEnable;
    }
}
