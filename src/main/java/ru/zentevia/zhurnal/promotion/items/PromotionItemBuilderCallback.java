package ru.zentevia.zhurnal.promotion.items;

import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItem;

/**
 * Помощник для добавления содержимого в промо-предложение.
 */
@SuppressWarnings("all")
interface PromotionItemBuilderCallback {
    /**
     * Сборка содержимого элемента промо-предложения
     *
     * @param holder    контейнер изображения/названия
     * @param entity    содержимое элемента
     */
    void build(ViewHolderPromotionItem holder, EntityPromotionalItem entity);
}
