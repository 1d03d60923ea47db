/*
 * Base binding type for the fragment_password_obsolete layout. It holds final references to the
 * layout's button, image and four text views, plus the bindable view-model field that a subclass
 * fills through setViewModel. The static inflate and bind factories pass that layout id to
 * ViewDataBinding.inflateInternal or bind, and use DataBindingUtil.getDefaultComponent() when no
 * component is given.
 */
package ru.zentevia.zhurnal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.mvvm.viewmodel.ObsoletePasswordViewModel;

public abstract class FragmentPasswordObsoleteBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView email;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  /**
   * Only the subclass setter writes this field, so getViewModel returns null until setViewModel
   * has been called.
   */
  @Bindable
  protected ObsoletePasswordViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass will track.
   */
  protected FragmentPasswordObsoleteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button confirmButton, TextView email, ImageView imageView2,
      TextView subtitle, TextView text, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.email = email;
    this.imageView2 = imageView2;
    this.subtitle = subtitle;
    this.text = text;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable ObsoletePasswordViewModel viewModel);

  @Nullable
  public ObsoletePasswordViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPasswordObsoleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPasswordObsoleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPasswordObsoleteBinding>inflateInternal(inflater, R.layout.fragment_password_obsolete, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPasswordObsoleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPasswordObsoleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPasswordObsoleteBinding>inflateInternal(inflater, R.layout.fragment_password_obsolete, null, false, component);
  }

  @NonNull
  public static FragmentPasswordObsoleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPasswordObsoleteBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that has already been inflated from this layout; the cast relies on the layout
    // id matching the generated type.
    return (FragmentPasswordObsoleteBinding)bind(component, view, R.layout.fragment_password_obsolete);
  }
}
