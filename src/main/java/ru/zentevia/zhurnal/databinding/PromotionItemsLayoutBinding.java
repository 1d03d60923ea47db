/*
 * Holds the views of the promotion items layout as final, non-null fields, assigned once by the
 * constructor. The layout includes a button, a logo container, a title, a divider, a progress bar
 * and a recycler view. The static inflate methods inflate R.layout.promotion_items_layout, and the
 * bind methods attach to a view already inflated from it. Each overload without a component passes
 * DataBindingUtil's default component to the deprecated overload that takes one. That overload
 * hands the work to ViewDataBinding.
 */
package ru.zentevia.zhurnal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ru.zentevia.zhurnal.R;

public abstract class PromotionItemsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonInstallZentevia;

  @NonNull
  public final LinearLayout logoContainer;

  @NonNull
  public final TextView promotionBlockTitle;

  @NonNull
  public final View promotionItemDivider;

  @NonNull
  public final RelativeLayout promotionItemLayout;

  @NonNull
  public final ProgressBar promotionItemProgress;

  @NonNull
  public final RecyclerView promotionItemsRecyclerView;

  @NonNull
  public final RelativeLayout topBlock;

  /**
   * The local field count goes to ViewDataBinding unchanged, and the subclass decides it. The
   * views arrive already found, and the fields never change after this.
   */
  protected PromotionItemsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonInstallZentevia, LinearLayout logoContainer, TextView promotionBlockTitle,
      View promotionItemDivider, RelativeLayout promotionItemLayout,
      ProgressBar promotionItemProgress, RecyclerView promotionItemsRecyclerView,
      RelativeLayout topBlock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonInstallZentevia = buttonInstallZentevia;
    this.logoContainer = logoContainer;
    this.promotionBlockTitle = promotionBlockTitle;
    this.promotionItemDivider = promotionItemDivider;
    this.promotionItemLayout = promotionItemLayout;
    this.promotionItemProgress = promotionItemProgress;
    this.promotionItemsRecyclerView = promotionItemsRecyclerView;
    this.topBlock = topBlock;
  }

  /**
   * Uses the default component. root gives the parent for layout parameters, and attachToRoot says
   * whether the inflated view is added to it.
   */
  @NonNull
  public static PromotionItemsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PromotionItemsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates promotion_items_layout and returns the binding as this type.
    return ViewDataBinding.<PromotionItemsLayoutBinding>inflateInternal(inflater, R.layout.promotion_items_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PromotionItemsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Without a parent, the view is returned detached and gets no parent layout parameters.
   */
  @Deprecated
  @NonNull
  public static PromotionItemsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PromotionItemsLayoutBinding>inflateInternal(inflater, R.layout.promotion_items_layout, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  @NonNull
  public static PromotionItemsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PromotionItemsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a promotion_items_layout inflation.
    return (PromotionItemsLayoutBinding)bind(component, view, R.layout.promotion_items_layout);
  }
}
