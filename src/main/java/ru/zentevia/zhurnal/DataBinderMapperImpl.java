/*
 * Data-binding mapper for the app's nine binding layouts, which
 * androidx.databinding.DataBinderMapperImpl adds to its merged mapper. getDataBinder first turns
 * an R.layout id into a small local index through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the
 * root view's tag against the one tag that layout expects and builds the matching binding.
 * getLayoutId goes the other way, from tag to R.layout id, and convertBrIdToString turns a BR id
 * back into its property name. Ids this mapper does not know give null or 0, so the merged mapper
 * can ask the library mapper that collectDependencies returns.
 */
package ru.zentevia.zhurnal;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import ru.zentevia.zhurnal.databinding.CommentsSendPanelBindingImpl;
import ru.zentevia.zhurnal.databinding.FragmentCommentsBindingImpl;
import ru.zentevia.zhurnal.databinding.FragmentPasswordObsoleteBindingImpl;
import ru.zentevia.zhurnal.databinding.FragmentTopicPageBindingImpl;
import ru.zentevia.zhurnal.databinding.LayoutCommentsBindingImpl;
import ru.zentevia.zhurnal.databinding.LayoutMasterBlockBindingImpl;
import ru.zentevia.zhurnal.databinding.PromotionItemsLayoutBindingImpl;
import ru.zentevia.zhurnal.databinding.PromotionPublicationLayoutBindingImpl;
import ru.zentevia.zhurnal.databinding.TopicFloatingFooterBindingImpl;

/**
 * Maps the app's data-binding layouts to their *BindingImpl classes. A layout's root must carry the
 * tag "layout/<name>_0"; any other tag is rejected.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 stays
   * free to mean a layout this mapper does not know.
   */
  private static final int LAYOUT_COMMENTSSENDPANEL = 1;

  private static final int LAYOUT_FRAGMENTCOMMENTS = 2;

  private static final int LAYOUT_FRAGMENTPASSWORDOBSOLETE = 3;

  private static final int LAYOUT_FRAGMENTTOPICPAGE = 4;

  private static final int LAYOUT_LAYOUTCOMMENTS = 5;

  private static final int LAYOUT_LAYOUTMASTERBLOCK = 6;

  private static final int LAYOUT_PROMOTIONITEMSLAYOUT = 7;

  private static final int LAYOUT_PROMOTIONPUBLICATIONLAYOUT = 8;

  private static final int LAYOUT_TOPICFLOATINGFOOTER = 9;

  /**
   * Keyed by R.layout id with the local index as value. It is filled once, in the static block
   * below, when the class loads.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    // For example, R.layout.comments_send_panel is stored with 1, so getDataBinder for that id
    // takes the first case of the switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(ru.zentevia.zhurnal.R.layout.comments_send_panel, LAYOUT_COMMENTSSENDPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ru.zentevia.zhurnal.R.layout.fragment_comments, LAYOUT_FRAGMENTCOMMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ru.zentevia.zhurnal.R.layout.fragment_password_obsolete, LAYOUT_FRAGMENTPASSWORDOBSOLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ru.zentevia.zhurnal.R.layout.fragment_topic_page, LAYOUT_FRAGMENTTOPICPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ru.zentevia.zhurnal.R.layout.layout_comments, LAYOUT_LAYOUTCOMMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ru.zentevia.zhurnal.R.layout.layout_master_block, LAYOUT_LAYOUTMASTERBLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ru.zentevia.zhurnal.R.layout.promotion_items_layout, LAYOUT_PROMOTIONITEMSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ru.zentevia.zhurnal.R.layout.promotion_publication_layout, LAYOUT_PROMOTIONPUBLICATIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ru.zentevia.zhurnal.R.layout.topic_floating_footer, LAYOUT_TOPICFLOATINGFOOTER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the table gives 0, skips the whole block and ends in return null, leaving
    // the id to another mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag is treated as an error rather than a miss, so this
      // throws before the switch.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_COMMENTSSENDPANEL: {
          // equals is called on the literal, so a tag that is not a String, or a String with any
          // other text, fails the match and reaches the throw.
          if ("layout/comments_send_panel_0".equals(tag)) {
            return new CommentsSendPanelBindingImpl(component, view);
          }
          // A known id with a mismatched tag throws instead of returning null, and the message
          // carries the tag actually received.
          throw new IllegalArgumentException("The tag for comments_send_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMENTS: {
          if ("layout/fragment_comments_0".equals(tag)) {
            return new FragmentCommentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_comments is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPASSWORDOBSOLETE: {
          if ("layout/fragment_password_obsolete_0".equals(tag)) {
            return new FragmentPasswordObsoleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_password_obsolete is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPICPAGE: {
          if ("layout/fragment_topic_page_0".equals(tag)) {
            return new FragmentTopicPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_topic_page is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOMMENTS: {
          if ("layout/layout_comments_0".equals(tag)) {
            return new LayoutCommentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_comments is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMASTERBLOCK: {
          if ("layout/layout_master_block_0".equals(tag)) {
            return new LayoutMasterBlockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_master_block is invalid. Received: " + tag);
        }
        case  LAYOUT_PROMOTIONITEMSLAYOUT: {
          if ("layout/promotion_items_layout_0".equals(tag)) {
            return new PromotionItemsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for promotion_items_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PROMOTIONPUBLICATIONLAYOUT: {
          if ("layout/promotion_publication_layout_0".equals(tag)) {
            return new PromotionPublicationLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for promotion_publication_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPICFLOATINGFOOTER: {
          if ("layout/topic_floating_footer_0".equals(tag)) {
            return new TopicFloatingFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topic_floating_footer is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids not in the table, since every case for a known id either returns a
    // binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here has a <merge> root, so none binds to several views.
    if(views == null || views.length == 0) {
      // A null or empty array returns null before any lookup is made.
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views are not checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // With no cases here, a known id whose first view has a tag falls through to null. Only a
      // missing tag throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/fragment_comments_0" gives R.layout.fragment_comments. Any other string
    // finds no entry, and the null check returns 0 instead of unboxing a null Integer.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get without a default returns null for an id outside 0 to 17, and that null is
    // returned as is.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The only dependency is the data-binding adapters library's mapper, which is created fresh on
    // each call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder classes are initialized only on first use, so each table is built on its first lookup,
   * not when the mapper loads.
   */
  private static class InnerBrLookup {
    /**
     * Entries match BR's constants value for value. For example, 13 gives "refreshing", as
     * BR.refreshing is 13.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(18);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bottomSwipeRefreshLayoutVisibility");
      sKeys.put(2, "buttonSendEnabled");
      sKeys.put(3, "commentsAdapter");
      sKeys.put(4, "commentsNotFoundLabelVisibility");
      sKeys.put(5, "commentsSendPanelVisibility");
      sKeys.put(6, "commentsViewModel");
      sKeys.put(7, "commentsVisibility");
      sKeys.put(8, "email");
      sKeys.put(9, "inputEnabled");
      sKeys.put(10, "inputSelection");
      sKeys.put(11, "inputText");
      sKeys.put(12, "progressOverlayVisibility");
      sKeys.put(13, "refreshing");
      sKeys.put(14, "subtitle");
      sKeys.put(15, "text");
      sKeys.put(16, "title");
      sKeys.put(17, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The same nine tags that getDataBinder checks, each paired with its R.layout id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/comments_send_panel_0", ru.zentevia.zhurnal.R.layout.comments_send_panel);
      sKeys.put("layout/fragment_comments_0", ru.zentevia.zhurnal.R.layout.fragment_comments);
      sKeys.put("layout/fragment_password_obsolete_0", ru.zentevia.zhurnal.R.layout.fragment_password_obsolete);
      sKeys.put("layout/fragment_topic_page_0", ru.zentevia.zhurnal.R.layout.fragment_topic_page);
      sKeys.put("layout/layout_comments_0", ru.zentevia.zhurnal.R.layout.layout_comments);
      sKeys.put("layout/layout_master_block_0", ru.zentevia.zhurnal.R.layout.layout_master_block);
      sKeys.put("layout/promotion_items_layout_0", ru.zentevia.zhurnal.R.layout.promotion_items_layout);
      sKeys.put("layout/promotion_publication_layout_0", ru.zentevia.zhurnal.R.layout.promotion_publication_layout);
      sKeys.put("layout/topic_floating_footer_0", ru.zentevia.zhurnal.R.layout.topic_floating_footer);
    }
  }
}
