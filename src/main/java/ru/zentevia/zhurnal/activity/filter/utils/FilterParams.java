/*
 * Mutable holder for filter choices: a sorting id, a creativity id, rubric and screen titles, an
 * event id and a publications flag. Fields not set by a constructor or setter keep Java defaults:
 * 0, false or null.
 */
package ru.zentevia.zhurnal.activity.filter.utils;

public final class FilterParams {

    /**
     * Parents offers child ids 2 (popular first) and 1 (new first) for the sorting options, so
     * those are the values seen here when a sorting child is chosen.
     */
    private int sortingId;

    private boolean isPublications;

    private long creativityId;

    private String rubricTitle;

    private String title;

    private String filterEventId;

    public FilterParams() {}

    /**
     * Leaves filterEventId and rubricTitle null and isPublications false until their setters are
     * called.
     */
    public FilterParams(int sortingId, long creativityId, String title) {
        this.sortingId = sortingId;
        this.creativityId = creativityId;
        this.title = title;
    }

    /**
     * Same as the three-argument form plus filterEventId; rubricTitle still starts null and
     * isPublications false.
     */
    public FilterParams(String filterEventId, int sortingId, long creativityId, String title) {
        this.filterEventId = filterEventId;
        this.sortingId = sortingId;
        this.creativityId = creativityId;
        this.title = title;
    }

    public int getSortingId() {
        return sortingId;
    }

    public void setSortingId(int sortingId) {
        this.sortingId = sortingId;
    }

    public long getCreativityId() {
        return creativityId;
    }

    public void setCreativityId(long creativityId) {
        this.creativityId = creativityId;
    }

    public boolean isPublications() {
        return isPublications;
    }

    public void setPublications(boolean publications) {
        isPublications = publications;
    }

    public String getFilterEventId() {
        return filterEventId;
    }

    public void setFilterEventId(String filterEventId) {
        this.filterEventId = filterEventId;
    }

    public String getRubricTitle() {
        return rubricTitle;
    }

    public void setRubricTitle(String rubricTitle) {
        this.rubricTitle = rubricTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
