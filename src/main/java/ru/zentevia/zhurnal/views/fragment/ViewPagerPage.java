package ru.zentevia.zhurnal.views.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.zentevia.fragment.wrapper.AnnotationManager;

/**
 * A pager page that is not a fragment. Its layout comes from @FragmentLayout. The view is kept
 * between attachments to a pager until removeView or onDestroy drops it.
 */
public abstract class ViewPagerPage {

    private View view;
    private Context context;
    private boolean inited;

    /**
     * Adds the page's view to container and returns it. Without a kept view a new one is
     * inflated and passed to initView; a kept view is only moved to container and updateView
     * is called.
     */
    public View inflate(Context context, ViewGroup container) {
        this.context = context;
        if (view == null) {
            view = inflateView(LayoutInflater.from(context), AnnotationManager.getLayoutId(this), container);
            setContainer(container);
            initView(view);
            inited = true;
        } else {
            setContainer(container);
            updateView();
        }
        return view;
    }

    protected View inflateView(LayoutInflater inflater, int layoutId, ViewGroup container) {
        return inflater.inflate(layoutId, container, false);
    }

    /**
     * Moves the kept view from its current parent, if any, to container.
     */
    public void setContainer(ViewGroup container) {
        detachView();
        container.addView(view);
    }

    /**
     * Called with every newly inflated view; isInited() is false only on the first call.
     */
    public abstract void initView(View view);

    public void updateView() {
    }

    public void removeView() {
        // Pages the pager never showed have no view.
        if (view != null) {
            detachView();
            view = null;
        }
    }

    public void onDestroy() {
        view = null;
    }

    public View getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public boolean isInited() {
        return inited;
    }

    private void detachView() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
