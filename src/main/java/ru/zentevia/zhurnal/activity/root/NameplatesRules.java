/*
 * Decides which adapter positions carry a nameplate, using a list of positions selected by the
 * tablet flag and the orientation. Only the first nameplatesCount entries of that list are active,
 * a limit that hasNameplates and nameplatesBefore both apply. Lists start from defaults, can be
 * replaced through the setters, and are reselected on every call from the current Activity's
 * resources; refresh swaps that Activity.
 */
package ru.zentevia.zhurnal.activity.root;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.List;

import ru.zentevia.zhurnal.R;

class NameplatesRules {

    private List<Integer> mPhoneRules = DefaultNameplatesRules.getDefaultPhoneNameplatesPositions();
    private List<Integer> mPhoneHorizontalRules = DefaultNameplatesRules.getDefaultPhoneHorizontalNameplatesPositions();
    private List<Integer> mTabletRules = DefaultNameplatesRules.getDefaultTabletNameplatesPositions();
    private List<Integer> mTabletHorizontalRules = DefaultNameplatesRules.getDefaultTabletHorizontalNameplatesPositions();

    private Activity mActivity;

    NameplatesRules(Activity activity){
        mActivity=activity;
    }

    public void refresh(Activity activity) {
        this.mActivity=activity;
    }

    public void withPhoneRules(List<Integer> rules){
        this.mPhoneRules=rules;
    }

    public void withPhoneHorizontalRules(List<Integer> rules){
        this.mPhoneHorizontalRules=rules;
    }

    public void withTabletRules(List<Integer> rules){
        this.mTabletRules=rules;
    }

    public void withTabletHorizontalRules(List<Integer> rules){
        this.mTabletHorizontalRules=rules;
    }

    boolean hasNameplates(int position, int nameplatesCount) {
        List<Integer> rules = getRules();
        // A position counts only if its slot in the list is among the first nameplatesCount. For
        // example, with rules [2,7,12] and a count of 2, position 12 sits at index 2 and returns
        // false.
        return rules.contains(position) && rules.indexOf(position) < nameplatesCount;
    }

    int getNameplatePositionByAdapterPosition(int adapterPosition) {
        // Does not check nameplatesCount, so a listed but inactive position still returns its
        // index.
        return getRules().indexOf(adapterPosition);
    }

    int nameplatesBefore(int position, int nameplatesCount) {
        int count = 0;
        // Counts every list value below position, whatever the list order, then caps the result at
        // the active count. For example, rules [2,7,12], position 10 and a count of 1 give
        // min(2,1)=1.
        for (Integer value : getRules())
            if (value < position) {
                ++count;
            }
        return Math.min(count, nameplatesCount);
    }

    private List<Integer> getRules(){
        if(getCurrentOrientation()== Configuration.ORIENTATION_PORTRAIT){
            return getRulesForPortraitOrientation();
        }else{
            return getRulesForLandscapeOrientation();
        }
    }

    private List<Integer> getRulesForPortraitOrientation(){
        if(this.isTablet()){
            return mTabletRules;
        }else{
            return mPhoneRules;
        }
    }

    private List<Integer> getRulesForLandscapeOrientation(){
        if(this.isTablet()){
            return mTabletHorizontalRules;
        }else{
            return mPhoneHorizontalRules;
        }
    }

    private boolean isTablet(){
        // Uses the same integer resource as GridRules, so both classes agree on the device class.
        return mActivity.getResources().getInteger(R.integer.tablet) == 1;
    }

    private int getCurrentOrientation() {
        return mActivity.getResources().getConfiguration().orientation;
    }
}
