/*
 * Feeds a ViewPager with presentation images, one inflated page per drawable id. The image set is
 * chosen on each call by two checks: whether the app was never updated (newcomer or updated set)
 * and whether the device is a phone (phone or tablet set). getCount and instantiateItem both read
 * through getImagesIds, so the page count and the drawables stay matched.
 */
package ru.zentevia.zhurnal.activity.presentation;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.utils.CommonUtils;
import ru.zentevia.zhurnal.utils.PhotoUtils;

public class PresentationAdapter extends PagerAdapter {

    private Context context;

    /**
     * Screen width minus the page margin on both sides, in pixels.
     */
    private int mImageWidth;
    private DisplayMetrics mDisplayMetrics;

    private boolean mIsPhone;

    //region images
    private Integer[] mNewcomerImages = { R.drawable.presentation_3, R.drawable.presentation_2 };

    private Integer[] mNewcomerImagesTablet = { R.drawable.presentation_3, R.drawable.presentation_2 };

    private Integer[] mUpdatedImages = { R.drawable.presentation_3, R.drawable.presentation_2 };

    private Integer[] mUpdatedImagesTablet = { R.drawable.presentation_3, R.drawable.presentation_2 };
    //endregion

    public PresentationAdapter(Context context) {
        this.context = context;
        mIsPhone = CommonUtils.isPhone(context);
        mDisplayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(mDisplayMetrics);
        // For example, a 1080 px wide screen with a 24 px margin gives 1080 - 48 = 1032 px for the
        // image.
        mImageWidth = mDisplayMetrics.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.presentation_page_margin) * 2;
    }

    @Override
    public int getCount() {
        return getImagesIds().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.item_presentation, container, false);

        ImageView image = itemView.findViewById(R.id.presentation_image);
        PhotoUtils.displayImageRes(image, getImagesIds()[position], mDisplayMetrics, mImageWidth);

        // The pager expects instantiateItem to add the page to the container itself.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Assumes the page layout's root is a LinearLayout.
        container.removeView((LinearLayout) object);
    }

    private Integer[] getNewcomerImagesIds() {
        if (mIsPhone) {
            return mNewcomerImages;
        } else {
            return mNewcomerImagesTablet;
        }
    }

    private Integer[] getUpdatedImagesIds() {
        if (mIsPhone) {
            return mUpdatedImages;
        } else {
            return mUpdatedImagesTablet;
        }
    }

    private Integer[] getImagesIds() {
        if (CommonUtils.appNeverUpdated(context)) {
            return getNewcomerImagesIds();
        } else {
            return getUpdatedImagesIds();
        }
    }
}
