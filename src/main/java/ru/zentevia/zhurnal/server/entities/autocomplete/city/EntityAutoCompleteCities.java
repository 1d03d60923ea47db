/*
 * List of city suggestions read from the cities key. The list starts empty, so a response without
 * that key yields an empty list.
 */
package ru.zentevia.zhurnal.server.entities.autocomplete.city;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class EntityAutoCompleteCities {
    @SerializedName("cities")
    private List<EntityAutoCompleteCity> autoCompleteCities = new ArrayList<>();

    public List<EntityAutoCompleteCity> getAutoCompleteCities() {
        return autoCompleteCities;
    }
}
