/*
 * Holds the views of the master block layout as final, non-null fields that the constructor sets
 * once. The static inflate and bind methods create or attach a binding for
 * R.layout.layout_master_block. The forms without a component pass DataBindingUtil's default
 * component to the deprecated overloads. Those overloads then call ViewDataBinding's
 * inflateInternal or bind.
 */
package ru.zentevia.zhurnal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.zentevia.zhurnal.R;

public abstract class LayoutMasterBlockBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final ConstraintLayout masterBlockContainer;

  @NonNull
  public final TextView name;

  /**
   * The local field count is passed straight to ViewDataBinding. The concrete subclass picks it to
   * match the number of objects it observes.
   */
  protected LayoutMasterBlockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, TextView label, LinearLayout linearLayout4,
      ConstraintLayout masterBlockContainer, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.label = label;
    this.linearLayout4 = linearLayout4;
    this.masterBlockContainer = masterBlockContainer;
    this.name = name;
  }

  /**
   * Uses the default component. root supplies the parent for layout parameters, and attachToRoot
   * decides whether the inflated view is added to it.
   */
  @NonNull
  public static LayoutMasterBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutMasterBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates layout_master_block and returns its binding typed as this class.
    return ViewDataBinding.<LayoutMasterBlockBinding>inflateInternal(inflater, R.layout.layout_master_block, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMasterBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the view comes back detached and
   * without parent layout parameters.
   */
  @Deprecated
  @NonNull
  public static LayoutMasterBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutMasterBlockBinding>inflateInternal(inflater, R.layout.layout_master_block, null, false, component);
  }

  @NonNull
  public static LayoutMasterBlockBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutMasterBlockBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a layout_master_block inflation.
    return (LayoutMasterBlockBinding)bind(component, view, R.layout.layout_master_block);
  }
}
