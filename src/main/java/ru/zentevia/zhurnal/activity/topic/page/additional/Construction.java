/*
 * Holds three independent flags for whether the body, items and publications have been built. Each
 * marker call sets its flag to true and each getter reads it. reset clears all three back to
 * false.
 */
package ru.zentevia.zhurnal.activity.topic.page.additional;

public class Construction {

    private boolean body;
    private boolean items;
    private boolean publications;

    public void bodyConstructed() {
        body = true;
    }

    public void itemsConstructed() {
        items = true;
    }

    public void publicationsConstructed() {
        publications = true;
    }

    public boolean isBodyConstructed() {
        return body;
    }

    public boolean isItemsConstructed() {
        return items;
    }

    public boolean isPublicationsConstructed() {
        return publications;
    }

    public void reset() {
        body = false;
        items = false;
        publications = false;
    }
}
