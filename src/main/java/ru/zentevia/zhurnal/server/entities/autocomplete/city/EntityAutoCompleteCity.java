package ru.zentevia.zhurnal.server.entities.autocomplete.city;

import com.google.gson.annotations.SerializedName;

/**
 * A city suggested while typing. A city id of 0 marks the "not found" placeholder.
 */
public final class EntityAutoCompleteCity {

    @SerializedName("city_id")
    private int cityId;

    private String name;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
