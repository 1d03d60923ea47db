/*
 * Describes a link type: an integer type code and, from the JSON key "send_data", a list of string
 * lists.
 */
package ru.zentevia.zhurnal.server.entities.links;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class EntityLinkType {

    private int type;
    /**
     * Starts as an empty outer list, so getParams is non-null unless the response sets it to null.
     */
    @SerializedName("send_data")
    private List<List<String>> params = new ArrayList<>();

    public int getType() {
        return type;
    }

    public List<List<String>> getParams() {
        return params;
    }
}
