/*
 * Holds the settings for one promotion block: a title resource id, a column count and a display
 * limit. It also works out square item sizes that fit the current screen width.
 * PromotionItemsHandler reads these values when it builds its grid adapter.
 */
package ru.zentevia.zhurnal.promotion.items;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import ru.zentevia.zhurnal.R;

/**
 * Настройки для блока рекламного предложения.
 * <p>
 * - Заголовок рекламного предложения
 * - Число колонок и размер конкретного блока
 * - Максимальное число показываемых предложений
 */
@SuppressWarnings("all")
public class PromotionItemSettings {
    private int titleId;
    private int maxSpanCount;
    private int maxShowCount;

    public PromotionItemSettings(int titleId, int maxSpanCount, int maxShowCount) {
        this.titleId = titleId;
        this.maxSpanCount = maxSpanCount;
        this.maxShowCount = maxShowCount;
    }

    public int getTitleId() {
        return titleId;
    }

    /**
     * Uses the span count passed in rather than the field, so callers can size items for a
     * different column count. A span count of zero throws ArithmeticException.
     */
    public LinearLayout.LayoutParams calculateItemParams(Context context, int maxSpanCount) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int screenWidth = size.x;
        // The padding dimension is doubled, one side on each edge.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.item_promotion_padding) * 2;
        // Worked example: width 1080 and padding dimension 8 give padding 16; with 3 columns,
        // (1080 - 16) / 3 = 354, then 354 - 16 = 338 px square.
        int viewSize = (screenWidth - padding) / maxSpanCount;
        viewSize -= padding;
        return new LinearLayout.LayoutParams(viewSize, viewSize);
    }

    public int getMaxSpanCount() {
        return maxSpanCount;
    }

    public int getMaxShowCount() {
        return maxShowCount;
    }

    /**
     * Задаёт внешний вид рекламного предложения на лету (исключительные ситуации).
     */
    public void changeMakeupForce(View view) {}
}
