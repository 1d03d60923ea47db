/*
 * Gson target for a VK reply whose "response" key holds a list of user records.
 */
package ru.zentevia.zhurnal.socials.vk;

import java.util.List;

public class EntityVkAuthData {

    private List<EntityVkAuthResponse> response;

    protected List<EntityVkAuthResponse> getResponse() {
        return response;
    }

    protected void setResponse(List<EntityVkAuthResponse> response) {
        this.response = response;
    }
}
