/*
 * Maps RecyclerView adapter positions to grid cells (span count, layout type, margins and pixel
 * size) by cycling through one rule list, chosen by the tablet resource flag and the current
 * orientation. Position 0 is a header when withHeader is set, and the last position is always a
 * footer. Every position between them has the header offset removed and is wrapped by the chosen
 * list's size. Rule lists and margins start from defaults and can be replaced through the with*
 * setters, while nameplate questions go to a NameplatesRules bound to the same Activity. Tablet
 * flag and orientation are read from the Activity's resources on every call, so refresh must
 * receive the new Activity after it is recreated.
 */
package ru.zentevia.zhurnal.activity.root;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.List;

import ru.zentevia.zhurnal.R;

public class GridRules {

    /**
     * Each list is one repeating cycle of cells, looked up with position modulo its size, so an
     * empty list makes those lookups throw ArithmeticException.
     */
    private List<GridItem> mPhoneRules = DefaultGridRules.getDefaultPhoneRules();
    private List<GridItem> mPhoneHorizontalRules = DefaultGridRules.getDefaultPhoneHorizontalRules();
    private List<GridItem> mTabletRules = DefaultGridRules.getDefaultTabletRules();
    private List<GridItem> mTabletHorizontalRules = DefaultGridRules.getDefaultTabletHorizontalRules();
    private List<GridItem> mTabletSimpleRules = DefaultGridRules.getPromotionTabletHorizontalRules();
    private GridItem.Margins mHeaderMargins = DefaultGridRules.MARGINS_SET_0;
    private GridItem.Margins mFooterMargins = DefaultGridRules.MARGINS_SET_0;
    /**
     * Height-to-width factors: RATIO_1 for single cells and phone default params, RATIO_2 for wide
     * or tall cells and tablet default params.
     */
    private static final double RATIO_1 = 0.75;
    private static final double RATIO_2 = 0.6;

    private NameplatesRules mNameplatesRules;

    private boolean withHeader;

    private Activity mActivity;

    public GridRules(Activity activity, boolean withHeader, boolean withAds) {
        this.withHeader = withHeader;
        this.mActivity = activity;
        // The nameplate rules share this Activity, so both classes see the same tablet flag and
        // orientation.
        this.mNameplatesRules = new NameplatesRules(activity);
    }

    /**
     * Portrait multiplies the tablet cycle length by 5 and landscape by 3; for example, a 6-item
     * portrait cycle gives 30. The length comes from the tablet lists even on phones.
     */
    public int getAdsRelevantIndexInRules() {
        int modCatalog = getItemsCountForTabletRules();
        if (getCurrentOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            return modCatalog * 5;
        } else {
            return modCatalog * 3;
        }
    }

    /**
     * Fixed ad slots per orientation as (index, type) pairs; Arrays.asList returns a fixed-size
     * list, so callers cannot add or remove entries.
     */
    public List<AdsType> getAdsList() {
        if (getCurrentOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            return Arrays.asList(
                    new AdsType(7, 2),
                    new AdsType(14, 3),
                    new AdsType(28, 2)
            );
        } else {
            return Arrays.asList(
                    new AdsType(3, 2),
                    new AdsType(9, 3),
                    new AdsType(19, 2)
            );
        }
    }

    /**
     * Pairs an ad's index with its ad type; both values are set once in the constructor and read
     * through the getters.
     */
    public static class AdsType {
        int mIndex;
        int mType;

        public AdsType(int index, int type) {
            this.mIndex = index;
            this.mType = type;
        }

        public int getType() {
            return mType;
        }

        public int getIndex() {
            return mIndex;
        }
    }

    public GridRules(Activity activity, boolean withHeader) {
        this(activity, withHeader, false);
    }

    public void withPhoneRules(List<GridItem> rules) {
        this.mPhoneRules = rules;
    }

    public void withPhoneHorizontalRules(List<GridItem> rules) {
        this.mPhoneHorizontalRules = rules;
    }

    public void withTabletRules(List<GridItem> rules) {
        this.mTabletRules = rules;
    }

    public void withTabletHorizontalRules(List<GridItem> rules) {
        this.mTabletHorizontalRules = rules;
    }

    public void withHeaderMargins(GridItem.Margins marginsAttr) {
        this.mHeaderMargins = marginsAttr;
    }

    public void withFooterMargins(GridItem.Margins marginsAttr) {
        this.mFooterMargins = marginsAttr;
    }

    public void withNameplatesRules(NameplatesRules nameplatesRules) {
        this.mNameplatesRules = nameplatesRules;
    }

    public int getItemsCountForTabletRules() {
        // Portrait always uses mTabletRules; landscape uses the simple list only when
        // isThreeToOneRow is true.
        if (getCurrentOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            return mTabletRules.size();
        } else if (isThreeToOneRow()) {
            return mTabletSimpleRules.size();
        } else {
            return mTabletHorizontalRules.size();

        }
    }

    public boolean isThreeToOneRow() {
        return false;
    }

    /**
     * returns span count
     *
     * @param position    position of view in recyclerview adapter
     * @param childCount  count of grid items in recyclerview adapter
     * @return span count
     */
    public int getSpanCount(int position, int childCount) {
        // Header and footer rows span all columns. For example, with a header and a 4-item phone
        // cycle, position 6 becomes grid position 5 and rule index 1.
        if (position == 0 && withHeader) {
            return getMaxSpanCount();
        } else if (position == childCount - 1) {  // if it is progress bar item or padding
            return getMaxSpanCount();
        } else {
            GridItem item = getGridItemByPosition(position);
            return item.getSpanCount();
        }
    }

    /**
     * returns layout type
     *
     * @param position    position of view in recyclerview adapter
     * @param childCount  count of grid items in recyclerview adapter
     * @param canShowProgress a flag indicating if we can show progress bar after the last item
     * @return layout type
     */
    int getLayoutType(int position, int childCount, boolean canShowProgress) {
        // childCount includes the footer row, so the last position is never looked up in the rule
        // lists.
        if (position == 0 && withHeader) { // if it is header
            return DefaultGridRules.ITEM_TYPE_HEADER;
        }
        boolean is_last_item = (position == childCount - 1);
        if (is_last_item) {
            // The footer is a progress row when more items can load, and otherwise a padding row.
            return canShowProgress
                    ? DefaultGridRules.ITEM_TYPE_FOOTER_PROGRESS
                    : DefaultGridRules.ITEM_TYPE_FOOTER_PADDING;
        } else {
            GridItem gridItem = getGridItemByPosition(position);
            return gridItem.getType();
        }
    }

    /**
     * returns grid item margins
     *
     * @param position    position of view in recyclerview adapter
     * @param childCount  count of grid items in recyclerview adapter
     * @return margins
     */
    GridItem.Margins getMargins(int position, int childCount) {
        // Header and footer margins come from the setters or the default set; inner cells use the
        // margins stored in their rule.
        if (position == 0 && withHeader) { // if it is header
            return mHeaderMargins;
        } else if (position == childCount - 1) { // if it is progress bar item or padding
            return mFooterMargins;
        } else {
            GridItem item = getGridItemByPosition(position);
            return item.getMargins();
        }
    }

    /**
     * Phones go through getPhoneItem in both orientations, so only tablets reach the
     * orientation-specific lookups.
     */
    private GridItem getGridItemByPosition(int position) {
        int orientation = getCurrentOrientation();
        if (isTablet()) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                return getGridItemForPortraitOrientation(position);
            } else {
                return getGridItemForLandscapeOrientation(position);
            }
        } else {
            return getPhoneItem(position);
        }
    }

    private GridItem getPhoneItem(int position) {
        // The header offset is removed first, so the first content row maps to rule index 0
        // whether or not a header exists.
        int gridPosition = getRealGridPosition(position);
        return mPhoneRules.get(gridPosition % mPhoneRules.size());
    }

    private GridItem getGridItemForPortraitOrientation(int position) {
        int gridPosition = getRealGridPosition(position);
        if (isTablet()) {
            return mTabletRules.get(gridPosition % mTabletRules.size());
        } else {
            return mPhoneRules.get(gridPosition % mPhoneRules.size());
        }
    }

    private GridItem getGridItemForLandscapeOrientation(int position){
        int gridPosition = getRealGridPosition(position);
        if (isTablet()) {
            if (isThreeToOneRow())
                return mTabletSimpleRules.get(gridPosition % mTabletSimpleRules.size());
            else
                return mTabletHorizontalRules.get(gridPosition % mTabletHorizontalRules.size());
        } else {
            return mPhoneHorizontalRules.get(gridPosition % mPhoneHorizontalRules.size());
        }
    }

    boolean hasItemNameplates(int position, int nameplatesCount) {
        return mNameplatesRules.hasNameplates(position, nameplatesCount);
    }

    private boolean isTablet() {
        // The tablet flag comes from an integer resource, so it follows the resource qualifiers of
        // the running configuration.
        return mActivity.getResources().getInteger(R.integer.tablet) == 1;
    }

    public int getCurrentOrientation() {
        return mActivity.getResources().getConfiguration().orientation;
    }

    /**
     * returns count of columns of the grid
     *
     * @return count of columns of the grid
     */
    public int getMaxSpanCount() {
        return mActivity.getResources().getInteger(R.integer.catalog_max_span_count);
    }

    boolean isWithHeader() {
        return withHeader;
    }

    private int getRealGridPosition(int position) {
        // Callers handle the header position before reaching this, so the result is not negative
        // for it.
        return withHeader ? position - 1 : position;
    }

    int getTopicPositionWithoutNameplates(int position, int nameplatesCount) {
        // The topic index excludes both nameplates and the header. For example, position 10 with
        // one nameplate before it and a header gives 8.
        int tablePosition = position - mNameplatesRules.nameplatesBefore(position, nameplatesCount);
        return withHeader ? tablePosition - 1 : tablePosition;
    }

    int getNameplatePositionByAdapterPosition(int adapterPosition) {
        // Returns -1 when the position is not in the active nameplate list.
        return mNameplatesRules.getNameplatePositionByAdapterPosition(adapterPosition);
    }

    RelativeLayout.LayoutParams getLayoutParams(int position) {
        // Widths derive from the full display width, not from the RecyclerView's own width.
        int screenWidth = getDisplaySize().x;
        int width = 0;
        int height = 0;

        GridItem gridItem = getGridItemByPosition(position);
        // With a 1080 px display and 3 columns: type 1 is 360×270, type 2 is 720×432 and type 3 is
        // 360×432. Any other type gets 0×0.
        if (gridItem.getType() == DefaultGridRules.ITEM_TYPE_1) {
            width = screenWidth / getMaxSpanCount();
            height = (int) (width * RATIO_1);
        } else if (gridItem.getType() == DefaultGridRules.ITEM_TYPE_2) {
            // The division happens before doubling, so any remainder from the integer division is
            // dropped before the width is doubled.
            width = screenWidth / getMaxSpanCount() * 2;
            height = (int) (width * RATIO_2);
        } else if (gridItem.getType() == DefaultGridRules.ITEM_TYPE_3) {
            width = screenWidth / getMaxSpanCount();
            height = (int) (width * RATIO_2 * 2);
        }

        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * Full-width params from the default display's metrics: tablets use the 0.6 ratio and phones
     * 0.75, so a 1080 px phone gets a height of 810.
     */
    public static RelativeLayout.LayoutParams getDefaultLayoutParams(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight;
        boolean isTablet = context.getResources().getInteger(R.integer.tablet) == 1;
        if (isTablet) {
            screenHeight = (int) (screenWidth * RATIO_2);
        } else {
            screenHeight = (int) (screenWidth * RATIO_1);
        }

        return new RelativeLayout.LayoutParams(screenWidth, screenHeight);
    }

    private Point getDisplaySize() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Call after the Activity is recreated so resource reads follow the new configuration; the
     * nameplate rules are rebound too.
     */
    public void refresh(Activity activity) {
        this.mActivity = activity;
        this.mNameplatesRules.refresh(activity);
    }
}
