/*
 * Mutable holder for a search tab's query text and numeric type.
 */
package ru.zentevia.zhurnal.activity.search.rubric

class EntityTabSearch {
    var query: String? = null
    var type = 0
}
