package ru.zentevia.zhurnal.socials.ok;

/**
 * One media entry of an OK posting attachment: type "text" with text, or type "link" with url.
 * Unset fields are left out of the JSON.
 */
public class EntityOkMedia {

    private String type;
    private String text;
    private String url;

    public void setType(String type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
