/*
 * Declares an empty type with no fields or methods and no supertype besides Object.
 */
package ru.zentevia.zhurnal.server.entities.topics.root;

public class EntityLatestNews {
}
