package ru.zentevia.zhurnal.promotion.items;

import java.util.List;

import ru.zentevia.zhurnal.server.entities.promotion.items.EntityPromotionalItem;

/**
 * Помощник для заполнения блока рекламы предложениями.
 */
public interface PromotionItemsHandlerCallback {

    /**
     * Заполняет блок рекламы предложениями в лейауте
     *
     * @param items
     *         - массив предложений
     */
    void showPromotionItems(List<EntityPromotionalItem> items);

    /**
     * Скрывает блок рекламы
     */
    void hidePromotionItemsBlock();

    /**
     * Показывает прогресс загрузки предложений
     */
    void showProgress();

    /**
     * Скрывает прогресс загрузки предложений
     */
    void hideProgress();

    /**
     * Сбрасывает список предложений, ожидая новых данных
     */
    void reset();
}
