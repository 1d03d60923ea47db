package ru.zentevia.model.cas;

import com.google.gson.annotations.SerializedName;

/**
 * One work offered by the context-ads (CAS) service. The price is a decimal string such as "1500.00";
 * objectLink is the service's click link for the work.
 */
public class CasWork {

    @SerializedName("object_id") private String objectId;
    @SerializedName("object_link") private String objectLink;
    private String price;
    @SerializedName("file_url") private String fileUrl;
    private String name;

    public String getObjectId() { return objectId; }

    public String getObjectLink() { return objectLink; }

    public String getPrice() { return price; }

    public String getFileUrl() { return fileUrl; }

    public String getName() { return name; }
}
