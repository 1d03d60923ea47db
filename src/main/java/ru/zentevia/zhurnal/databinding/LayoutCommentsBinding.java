/*
 * Abstract binding for R.layout.layout_comments: it keeps final references to that layout's
 * button, label, RecyclerView, edit field and send button, plus two bindable variables, a view
 * model and a comments adapter. Its static inflate and bind methods all resolve to the concrete
 * binding for that layout id. When this layout is included in the topic page,
 * FragmentTopicPageBindingImpl sets both variables on it and runs its bindings in the same pass.
 */
package ru.zentevia.zhurnal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.comments.CommentsAdapter;
import ru.zentevia.zhurnal.activity.comments.CommentsViewModel;

public abstract class LayoutCommentsBinding extends ViewDataBinding {
  @NonNull
  public final Button allCommentsButton;

  @NonNull
  public final FrameLayout allCommentsButtonContainer;

  @NonNull
  public final View buttonTopLine;

  @NonNull
  public final TextView commentsCountLabel;

  @NonNull
  public final RecyclerView commentsRecyclerView;

  @NonNull
  public final RelativeLayout commentsRootLayout;

  @NonNull
  public final RelativeLayout commentsSendPanel;

  @NonNull
  public final AppCompatEditText commentsSendPanelEditText;

  @NonNull
  public final AppCompatImageButton commentsSendPanelSendButton;

  @NonNull
  public final View commentsSendPanelTopDivider;

  @NonNull
  public final View topicPageGraySpace2;

  /**
   * Written only by the subclass setter; the getter returns it unchanged, and it is null until
   * set.
   */
  @Bindable
  protected CommentsViewModel mViewModel;

  @Bindable
  protected CommentsAdapter mCommentsAdapter;

  /**
   * _localFieldCount sizes the subclass's table of observed fields; the view arguments come from
   * the subclass's mapping of the inflated layout and are stored in the same order as the fields.
   */
  protected LayoutCommentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button allCommentsButton, FrameLayout allCommentsButtonContainer, View buttonTopLine,
      TextView commentsCountLabel, RecyclerView commentsRecyclerView,
      RelativeLayout commentsRootLayout, RelativeLayout commentsSendPanel,
      AppCompatEditText commentsSendPanelEditText,
      AppCompatImageButton commentsSendPanelSendButton,
      View commentsSendPanelTopDivider, View topicPageGraySpace2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allCommentsButton = allCommentsButton;
    this.allCommentsButtonContainer = allCommentsButtonContainer;
    this.buttonTopLine = buttonTopLine;
    this.commentsCountLabel = commentsCountLabel;
    this.commentsRecyclerView = commentsRecyclerView;
    this.commentsRootLayout = commentsRootLayout;
    this.commentsSendPanel = commentsSendPanel;
    this.commentsSendPanelEditText = commentsSendPanelEditText;
    this.commentsSendPanelSendButton = commentsSendPanelSendButton;
    this.commentsSendPanelTopDivider = commentsSendPanelTopDivider;
    this.topicPageGraySpace2 = topicPageGraySpace2;
  }

  /**
   * The subclass marks the binding dirty when this is set; FragmentTopicPageBindingImpl passes
   * null here when its own view model is null.
   */
  public abstract void setViewModel(@Nullable CommentsViewModel viewModel);

  @Nullable
  public CommentsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * FragmentTopicPageBindingImpl calls this only when its adapter flag or its full-refresh flag is
   * set.
   */
  public abstract void setCommentsAdapter(@Nullable CommentsAdapter commentsAdapter);

  @Nullable
  public CommentsAdapter getCommentsAdapter() {
    return mCommentsAdapter;
  }

  @NonNull
  public static LayoutCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every other inflate overload ends here or in the one below, with the layout id fixed to
    // R.layout.layout_comments.
    return ViewDataBinding.<LayoutCommentsBinding>inflateInternal(inflater, R.layout.layout_comments, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and not attached, so the caller must add getRoot() to a view hierarchy.
    return ViewDataBinding.<LayoutCommentsBinding>inflateInternal(inflater, R.layout.layout_comments, null, false, component);
  }

  public static LayoutCommentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCommentsBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for R.layout.layout_comments on an inflated view and casts it to this
    // type.
    return (LayoutCommentsBinding)bind(component, view, R.layout.layout_comments);
  }
}
