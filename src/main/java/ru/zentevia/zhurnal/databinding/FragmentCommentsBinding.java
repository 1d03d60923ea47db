/*
 * Declares the binding for the comments fragment layout: a bottom swipe-refresh container, a
 * recycler view and a not-found stub text. It also holds a send panel with its edit text, button
 * and divider, and a progress bar with its overlay. Two bindable variables, a CommentsViewModel
 * and a CommentsAdapter, are set through abstract setters and read back from the protected fields.
 * All the static inflate and bind overloads resolve to R.layout.fragment_comments, using the
 * default binding component unless one is given.
 */
package ru.zentevia.zhurnal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.comments.CommentsAdapter;
import ru.zentevia.zhurnal.activity.comments.CommentsViewModel;
import ru.zentevia.zhurnal.views.swiperefresh.SwipeRefreshLayoutBottom;

public abstract class FragmentCommentsBinding extends ViewDataBinding {
  @NonNull
  public final SwipeRefreshLayoutBottom commentsFrameContainer;

  @NonNull
  public final TextView commentsNotFoundStubText;

  @NonNull
  public final RelativeLayout commentsParentContainer;

  @NonNull
  public final RecyclerView commentsRecyclerView;

  @NonNull
  public final RelativeLayout commentsSendPanel;

  @NonNull
  public final AppCompatEditText commentsSendPanelEditText;

  @NonNull
  public final ImageButton commentsSendPanelSendButton;

  /**
   * In this layout the divider field is commentsSendPanelTopDivider, unlike the standalone send
   * panel binding, where it is sendPanelTopDivider.
   */
  @NonNull
  public final View commentsSendPanelTopDivider;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout progressOverlay;

  @Bindable
  protected CommentsViewModel mViewModel;

  /**
   * Defaults to null, so getCommentsAdapter returns null until an adapter has been stored.
   */
  @Bindable
  protected CommentsAdapter mCommentsAdapter;

  protected FragmentCommentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwipeRefreshLayoutBottom commentsFrameContainer, TextView commentsNotFoundStubText,
      RelativeLayout commentsParentContainer, RecyclerView commentsRecyclerView,
      RelativeLayout commentsSendPanel, AppCompatEditText commentsSendPanelEditText,
      ImageButton commentsSendPanelSendButton, View commentsSendPanelTopDivider, ProgressBar progress,
      RelativeLayout progressOverlay) {
    // The fields are final and assigned once, so each one keeps pointing at the view found when
    // the binding was created.
    super(_bindingComponent, _root, _localFieldCount);
    this.commentsFrameContainer = commentsFrameContainer;
    this.commentsNotFoundStubText = commentsNotFoundStubText;
    this.commentsParentContainer = commentsParentContainer;
    this.commentsRecyclerView = commentsRecyclerView;
    this.commentsSendPanel = commentsSendPanel;
    this.commentsSendPanelEditText = commentsSendPanelEditText;
    this.commentsSendPanelSendButton = commentsSendPanelSendButton;
    this.commentsSendPanelTopDivider = commentsSendPanelTopDivider;
    this.progress = progress;
    this.progressOverlay = progressOverlay;
  }

  public abstract void setViewModel(@Nullable CommentsViewModel viewModel);

  @Nullable
  public CommentsViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setCommentsAdapter(@Nullable CommentsAdapter commentsAdapter);

  @Nullable
  public CommentsAdapter getCommentsAdapter() {
    return mCommentsAdapter;
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The short overloads pass the default component on, which keeps a single inflation path for
    // each case.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCommentsBinding>inflateInternal(inflater, R.layout.fragment_comments, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, leaving the caller to attach the root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCommentsBinding>inflateInternal(inflater, R.layout.fragment_comments, null, false, component);
  }

  public static FragmentCommentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCommentsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that already exists; the cast relies on it having been inflated from
    // fragment_comments.
    return (FragmentCommentsBinding)bind(component, view, R.layout.fragment_comments);
  }
}
