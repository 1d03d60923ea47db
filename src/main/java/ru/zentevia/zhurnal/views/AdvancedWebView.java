package ru.zentevia.zhurnal.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports every change of its size, for example when a loaded page makes a
 * wrap_content WebView grow, so that views laid out around it can be updated.
 */
public class AdvancedWebView extends WebView {

    private StructureListener structureListener;

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStructureListener(StructureListener structureListener) {
        this.structureListener = structureListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (structureListener != null) {
            structureListener.onStructureChanged();
        }
    }

    public interface StructureListener {
        void onStructureChanged();
    }
}
