/*
 * Records which screen opened search; SearchModuleFragment uses it to pick the channel that
 * receives the submitted query.
 */
package ru.zentevia.zhurnal.activity.search.main;

public enum SearchFrom {
    MAIN_SEARCH,
    JOURNAL_SEARCH_RESULTS,
    RUBRIC_SEARCH_RESULTS
}
