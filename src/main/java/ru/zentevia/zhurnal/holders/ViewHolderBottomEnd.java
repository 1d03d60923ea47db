/*
 * Holder with no behaviour beyond WrappableViewHolder, giving the bottom-end row its own class.
 */
package ru.zentevia.zhurnal.holders;

import android.view.View;

import ru.zentevia.zhurnal.views.topics.adapter.WrappableViewHolder;

public class ViewHolderBottomEnd extends WrappableViewHolder {
  public ViewHolderBottomEnd(View view) {
    super(view);
  }
}
