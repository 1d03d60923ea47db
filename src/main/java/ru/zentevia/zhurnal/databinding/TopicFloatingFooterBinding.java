/*
 * Typed view binding for the topic_floating_footer layout. It exposes the root RelativeLayout and
 * its ActionsPanel as final fields, and offers static factories that either inflate the layout or
 * bind a view that already exists. Each factory without a component argument forwards to the
 * deprecated overload, passing DataBindingUtil's default component. Those overloads hand the
 * layout id to ViewDataBinding, which creates the binding instance.
 */
package ru.zentevia.zhurnal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.views.topics.ActionsPanel;

public abstract class TopicFloatingFooterBinding extends ViewDataBinding {
  @NonNull
  public final ActionsPanel floatingActionsPanel;

  @NonNull
  public final RelativeLayout floatingFooterContainer;

  /**
   * Called once the views have been located. _localFieldCount is the number of observable fields
   * the binding tracks, and it is passed straight to the base class.
   */
  protected TopicFloatingFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ActionsPanel floatingActionsPanel, RelativeLayout floatingFooterContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.floatingActionsPanel = floatingActionsPanel;
    this.floatingFooterContainer = floatingFooterContainer;
  }

  @NonNull
  public static TopicFloatingFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TopicFloatingFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a root and attachToRoot false, the inflater uses root's layout params but does not add
    // the view to it.
    return ViewDataBinding.<TopicFloatingFooterBinding>inflateInternal(inflater, R.layout.topic_floating_footer, root, attachToRoot, component);
  }

  @NonNull
  public static TopicFloatingFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TopicFloatingFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is returned detached and the caller has to attach it later.
    return ViewDataBinding.<TopicFloatingFooterBinding>inflateInternal(inflater, R.layout.topic_floating_footer, null, false, component);
  }

  public static TopicFloatingFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TopicFloatingFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this view under the topic_floating_footer layout id; the cast
    // narrows the base type that the lookup returns.
    return (TopicFloatingFooterBinding)bind(component, view, R.layout.topic_floating_footer);
  }
}
