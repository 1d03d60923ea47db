/*
 * Holds the four views of the promotion publication layout — label, container, recycler view and
 * divider — as final, non-null fields, assigned once by the constructor. The static inflate
 * methods inflate R.layout.promotion_publication_layout, and the bind methods attach to a view
 * already inflated from it. Overloads without a component pass DataBindingUtil's default component
 * on to the deprecated overloads. Those overloads call ViewDataBinding.
 */
package ru.zentevia.zhurnal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ru.zentevia.zhurnal.R;

public abstract class PromotionPublicationLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView promotionPublicationLabel;

  @NonNull
  public final LinearLayout promotionPublicationLayout;

  @NonNull
  public final RecyclerView promotionPublicationRecyclerView;

  @NonNull
  public final View publicationBlockDivider;

  /**
   * The local field count is passed through unchanged, and the subclass chooses it.
   */
  protected PromotionPublicationLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView promotionPublicationLabel,
      LinearLayout promotionPublicationLayout, RecyclerView promotionPublicationRecyclerView,
      View publicationBlockDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.promotionPublicationLabel = promotionPublicationLabel;
    this.promotionPublicationLayout = promotionPublicationLayout;
    this.promotionPublicationRecyclerView = promotionPublicationRecyclerView;
    this.publicationBlockDivider = publicationBlockDivider;
  }

  /**
   * root gives layout parameters, and attachToRoot decides whether the new view joins it.
   */
  @NonNull
  public static PromotionPublicationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PromotionPublicationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PromotionPublicationLayoutBinding>inflateInternal(inflater, R.layout.promotion_publication_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PromotionPublicationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a null parent, the view comes back detached, without parent layout parameters.
   */
  @Deprecated
  @NonNull
  public static PromotionPublicationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PromotionPublicationLayoutBinding>inflateInternal(inflater, R.layout.promotion_publication_layout, null, false, component);
  }

  @NonNull
  public static PromotionPublicationLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PromotionPublicationLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view is the root of a promotion_publication_layout inflation.
    return (PromotionPublicationLayoutBinding)bind(component, view, R.layout.promotion_publication_layout);
  }
}
