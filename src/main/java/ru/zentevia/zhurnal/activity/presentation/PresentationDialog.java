/*
 * Shows the presentation as a full-screen dialog. It holds a ViewPager of images from
 * PresentationAdapter, a circle indicator bound to the pager, a caption that changes with the
 * selected page and a close button that dismisses the dialog. The caption ids come from a newcomer
 * or updated array, picked by the same never-updated check the adapter uses. That array is indexed
 * by page position, so each title array needs at least as many entries as the adapter has pages.
 */
package ru.zentevia.zhurnal.activity.presentation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.utils.CommonUtils;
import ru.zentevia.zhurnal.views.indicator.CirclePageIndicator;

public class PresentationDialog extends DialogFragment
        implements View.OnClickListener
{
    //region constants
    public static final int OFFSCREEN_PAGE_LIMIT = 1;

    //region titles
    public static final int[] NEWCOMER_PRESENTATION_TITLES = new int[] {
            R.string.presentation_title_2_newcomer,
            R.string.presentation_title_3_newcomer
    };

    public static final int[] UPDATED_PRESENTATION_TITLES = new int[] {
            R.string.presentation_title_2_newcomer,
            R.string.presentation_title_3_newcomer
    };

    /**
     * Caption view; found in addCircleIndicator and updated from the page listener.
     */
    private TextView presentationText;
    //endregion
    //endregion

    public PresentationDialog() {
    }

    public static PresentationDialog newInstance() {
        return new PresentationDialog();
    }

    public static int[] getPresentationTitles(Context context) {
        if (CommonUtils.appNeverUpdated(context)) {
            return NEWCOMER_PRESENTATION_TITLES;
        } else {
            return UPDATED_PRESENTATION_TITLES;
        }
    }

    //region Lifecycle
    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, so there is no window to
        // style.
        if (getDialog() == null) return;

        // A transparent background and match-parent size let the layout fill the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_presentation, container, false);
        ViewPager presentationPager = createPresentationPager(v);
        // The pager must exist first because the indicator binds to it.
        addCircleIndicator(v, presentationPager);
        addCloseAction(v);
        return v;
    }
    //endregion

    private void addCloseAction(View v) {
        v.findViewById(R.id.close_button_representation).setOnClickListener(this);
    }

    private ViewPager createPresentationPager(View v) {
        PresentationAdapter adapter = new PresentationAdapter(getActivity());

        ViewPager pager = v.findViewById(R.id.presentation_pager);
        pager.setAdapter(adapter);

        pager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        // The margin is the presentation_padding dimension scaled by width over height. For
        // example, 1080 by 1920 px with 32 px padding gives 0.5625 * 32 = 18 px.
        pager.setPageMargin((int) ((float) dm.widthPixels / dm.heightPixels
                * v.getResources().getDimensionPixelSize(R.dimen.presentation_padding)));

        return pager;
    }

    private void addCircleIndicator(View v, ViewPager viewPager) {
        presentationText = v.findViewById(R.id.presentation_message);

        CirclePageIndicator pageIndicator = v.findViewById(R.id.presentation_indicator);
        // The listener is registered on the indicator, which is bound to the pager by setViewPager
        // below.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                presentationText.setText(getPresentationTitles(getContext())[position]);
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override public void onPageScrollStateChanged(int state) { }
        });
        pageIndicator.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
