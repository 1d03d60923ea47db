package ru.zentevia.model.cas;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What the context-ads service is asked for: works of these sections, matching the keyword, for an ad zone.
 * Sent as JSON.
 */
public class CasWorksRequest {

    @SerializedName("section_ids") private List<Long> sectionIds;
    private String keyword;
    @SerializedName("zone_id") private int zoneId;

    public CasWorksRequest initWithSectionIds(List<Long> sectionIds, String keyword, int zoneId) {
        this.sectionIds = sectionIds;
        this.keyword = keyword;
        this.zoneId = zoneId;
        return this;
    }
}
