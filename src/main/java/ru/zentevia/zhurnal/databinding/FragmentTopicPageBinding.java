/*
 * Abstract binding for the topic page layout: it holds final references to the views of
 * R.layout.fragment_topic_page, to the nested bindings of its included layouts, and to two
 * bindable variables, a comments view model and a comments adapter. Every static inflate and bind
 * method ends in ViewDataBinding with that layout id, which yields the concrete subclass, such as
 * FragmentTopicPageBindingImpl, and that subclass fills each final field once through the
 * protected constructor. Callers pass the variables to the abstract setters, and the subclass
 * forwards them to the included comment layouts on its next binding pass.
 */
package ru.zentevia.zhurnal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.comments.CommentsAdapter;
import ru.zentevia.zhurnal.activity.comments.CommentsViewModel;
import ru.zentevia.zhurnal.views.AdvancedWebView;
import ru.zentevia.zhurnal.views.ScrollableScrollView;
import ru.zentevia.zhurnal.views.topics.ActionsPanel;

public abstract class FragmentTopicPageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adViewContainer;

  /**
   * A nested binding rather than a view; it owns the views of the included send panel layout, and
   * the subclass gives it the same view model it gives commentsLayout.
   */
  @NonNull
  public final CommentsSendPanelBinding commentsFloatingSendLayout;

  /**
   * The nested binding for the included comments layout; it is the only include that receives both
   * the view model and the adapter from this binding.
   */
  @NonNull
  public final LayoutCommentsBinding commentsLayout;

  @NonNull
  public final LinearLayout commentsLayoutContainer;

  @NonNull
  public final TextView dateTopicPage;

  @NonNull
  public final ActionsPanel footerContainer;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final RelativeLayout masterBlockTopicPage;

  @NonNull
  public final TextView masterNameTopicPage;

  @NonNull
  public final NativeBannerView nativeBanner;

  @NonNull
  public final FrameLayout promotionContainer;

  @NonNull
  public final PromotionItemsLayoutBinding promotionItemLayout;

  @NonNull
  public final PromotionPublicationLayoutBinding promotionPublicationLayout;

  @NonNull
  public final LayoutMasterBlockBinding secondMasterBlock;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutTopicPage;

  @NonNull
  public final TextView titleTopicPage;

  @NonNull
  public final LinearLayout topicBodyContainer;

  @NonNull
  public final TopicFloatingFooterBinding topicFloatingFooterLayout;

  @NonNull
  public final LinearLayout topicInfoContainer;

  @NonNull
  public final ScrollableScrollView topicPageContent;

  @NonNull
  public final View topicPageGraySpace;

  @NonNull
  public final FrameLayout topicPageGraySpaceContainer;

  @NonNull
  public final View topicPageGraySpaceSecondMasterBlock;

  /**
   * The subclass passes its root slot, bindings[0], here, so this RelativeLayout is the top of the
   * inflated hierarchy.
   */
  @NonNull
  public final RelativeLayout topicPageParentContainer;

  @NonNull
  public final ProgressBar topicPageProgress;

  @NonNull
  public final TextView topicPageShowAll;

  @NonNull
  public final ImageView userAvatarTopicPage;

  @NonNull
  public final AdvancedWebView webView;

  /**
   * Holds the last view model given to setCommentsViewModel; only the subclass writes it, and it
   * stays null until a setter call.
   */
  @Bindable
  protected CommentsViewModel mCommentsViewModel;

  @Bindable
  protected CommentsAdapter mCommentsAdapter;

  /**
   * _localFieldCount sizes the superclass's table of observed fields; the subclass passes 7, one
   * slot per included binding plus the view model, and supplies every view already located in the
   * inflated layout.
   */
  protected FragmentTopicPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adViewContainer, CommentsSendPanelBinding commentsFloatingSendLayout,
      LayoutCommentsBinding commentsLayout, LinearLayout commentsLayoutContainer,
      TextView dateTopicPage, ActionsPanel footerContainer, LinearLayout headerContainer,
      RelativeLayout masterBlockTopicPage, TextView masterNameTopicPage,
      NativeBannerView nativeBanner, FrameLayout promotionContainer,
      PromotionItemsLayoutBinding promotionItemLayout,
      PromotionPublicationLayoutBinding promotionPublicationLayout,
      LayoutMasterBlockBinding secondMasterBlock, SwipeRefreshLayout swipeRefreshLayoutTopicPage,
      TextView titleTopicPage, LinearLayout topicBodyContainer,
      TopicFloatingFooterBinding topicFloatingFooterLayout, LinearLayout topicInfoContainer,
      ScrollableScrollView topicPageContent, View topicPageGraySpace,
      FrameLayout topicPageGraySpaceContainer, View topicPageGraySpaceSecondMasterBlock,
      RelativeLayout topicPageParentContainer, ProgressBar topicPageProgress,
      TextView topicPageShowAll, ImageView userAvatarTopicPage, AdvancedWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adViewContainer = adViewContainer;
    this.commentsFloatingSendLayout = commentsFloatingSendLayout;
    this.commentsLayout = commentsLayout;
    this.commentsLayoutContainer = commentsLayoutContainer;
    this.dateTopicPage = dateTopicPage;
    this.footerContainer = footerContainer;
    this.headerContainer = headerContainer;
    this.masterBlockTopicPage = masterBlockTopicPage;
    this.masterNameTopicPage = masterNameTopicPage;
    this.nativeBanner = nativeBanner;
    this.promotionContainer = promotionContainer;
    this.promotionItemLayout = promotionItemLayout;
    this.promotionPublicationLayout = promotionPublicationLayout;
    this.secondMasterBlock = secondMasterBlock;
    this.swipeRefreshLayoutTopicPage = swipeRefreshLayoutTopicPage;
    this.titleTopicPage = titleTopicPage;
    this.topicBodyContainer = topicBodyContainer;
    this.topicFloatingFooterLayout = topicFloatingFooterLayout;
    this.topicInfoContainer = topicInfoContainer;
    this.topicPageContent = topicPageContent;
    this.topicPageGraySpace = topicPageGraySpace;
    this.topicPageGraySpaceContainer = topicPageGraySpaceContainer;
    this.topicPageGraySpaceSecondMasterBlock = topicPageGraySpaceSecondMasterBlock;
    this.topicPageParentContainer = topicPageParentContainer;
    this.topicPageProgress = topicPageProgress;
    this.topicPageShowAll = topicPageShowAll;
    this.userAvatarTopicPage = userAvatarTopicPage;
    this.webView = webView;
  }

  /**
   * Abstract because storing the value must also mark it dirty and schedule a rebind, which the
   * subclass does; passing null clears the view model in the included layouts on the next pass.
   */
  public abstract void setCommentsViewModel(@Nullable CommentsViewModel commentsViewModel);

  @Nullable
  public CommentsViewModel getCommentsViewModel() {
    // Returns the field directly, so it reflects a value set even before the pending rebind has
    // pushed it into the included layouts.
    return mCommentsViewModel;
  }

  /**
   * The subclass marks the adapter dirty without observing it, so changes inside the adapter
   * object do not cause a rebind; only a new setter call does.
   */
  public abstract void setCommentsAdapter(@Nullable CommentsAdapter commentsAdapter);

  @Nullable
  public CommentsAdapter getCommentsAdapter() {
    return mCommentsAdapter;
  }

  @NonNull
  public static FragmentTopicPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component; with a non-null root and attachToRoot false,
    // the root only supplies layout parameters for the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopicPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_topic_page and builds the binding object matched
    // to that layout; the component argument is passed through as given.
    return ViewDataBinding.<FragmentTopicPageBinding>inflateInternal(inflater, R.layout.fragment_topic_page, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTopicPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a view
    // hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopicPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTopicPageBinding>inflateInternal(inflater, R.layout.fragment_topic_page, null, false, component);
  }

  public static FragmentTopicPageBinding bind(@NonNull View view) {
    // Binds an already inflated view, which must be the root of a fragment_topic_page layout so
    // the layout lookup yields this binding type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTopicPageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited bind returns a general ViewDataBinding.
    return (FragmentTopicPageBinding)bind(component, view, R.layout.fragment_topic_page);
  }
}
