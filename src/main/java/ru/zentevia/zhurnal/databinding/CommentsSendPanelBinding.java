/*
 * Declares the binding for the comments send panel layout: a root RelativeLayout, an edit text, a
 * send button and a divider, plus a bindable CommentsViewModel. Subclasses supply setViewModel,
 * and getViewModel returns the protected field. All the static inflate and bind methods resolve to
 * R.layout.comments_send_panel, using the default binding component unless one is passed in.
 */
package ru.zentevia.zhurnal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.comments.CommentsViewModel;

public abstract class CommentsSendPanelBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout commentsSendPanel;

  @NonNull
  public final AppCompatEditText commentsSendPanelEditText;

  @NonNull
  public final ImageButton commentsSendPanelSendButton;

  @NonNull
  public final View sendPanelTopDivider;

  @Bindable
  protected CommentsViewModel mViewModel;

  /**
   * The view references are final and assigned once, so the same view objects stay bound for the
   * life of the binding.
   */
  protected CommentsSendPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout commentsSendPanel, AppCompatEditText commentsSendPanelEditText,
      ImageButton commentsSendPanelSendButton, View sendPanelTopDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentsSendPanel = commentsSendPanel;
    this.commentsSendPanelEditText = commentsSendPanelEditText;
    this.commentsSendPanelSendButton = commentsSendPanelSendButton;
    this.sendPanelTopDivider = sendPanelTopDivider;
  }

  public abstract void setViewModel(@Nullable CommentsViewModel viewModel);

  @Nullable
  public CommentsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CommentsSendPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component, so both paths share one
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentsSendPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommentsSendPanelBinding>inflateInternal(inflater, R.layout.comments_send_panel, root, attachToRoot, component);
  }

  @NonNull
  public static CommentsSendPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent (null root, attachToRoot false), so the caller has to add the root
    // view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentsSendPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CommentsSendPanelBinding>inflateInternal(inflater, R.layout.comments_send_panel, null, false, component);
  }

  public static CommentsSendPanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommentsSendPanelBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated instead of inflating one; the cast relies on the view
    // coming from the comments_send_panel layout.
    return (CommentsSendPanelBinding)bind(component, view, R.layout.comments_send_panel);
  }
}
