/*
 * LinearLayout whose height can be pinned to another view's: after setMeasureTarget, each measure
 * pass forces an EXACTLY height spec taken from that view, and the width spec is left alone.
 */
package ru.zentevia.zhurnal.views.sharegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

class FillerView extends LinearLayout
{

    private View measureTarget;

    public FillerView(Context context)
    {
        super(context);
    }

    public void setMeasureTarget(View lastViewSeen)
    {
        measureTarget = lastViewSeen;
    }

    public FillerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Reads the target's latest measured height, so the target should be measured before this
        // view; with a null target the parent's height spec passes through.
        super.onMeasure(widthMeasureSpec,
                measureTarget == null ?
                heightMeasureSpec :
                MeasureSpec.makeMeasureSpec(measureTarget.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }
}
