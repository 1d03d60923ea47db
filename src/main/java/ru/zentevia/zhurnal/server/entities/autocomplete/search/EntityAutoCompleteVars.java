/*
 * Search suggestion strings read from the search_result key, empty rather than null when that key
 * is missing.
 */
package ru.zentevia.zhurnal.server.entities.autocomplete.search;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class EntityAutoCompleteVars {
    @SerializedName("search_result")
    private List<String> results = new ArrayList<>();

    public List<String> getResults() {
        return results;
    }
}
