/*
 * Holder with no behaviour beyond WrappableViewHolder, giving the progress row its own class.
 */
package ru.zentevia.zhurnal.holders;

import android.view.View;

import ru.zentevia.zhurnal.views.topics.adapter.WrappableViewHolder;

public class ViewHolderProgress extends WrappableViewHolder {
  public ViewHolderProgress(View view) {
    super(view);
  }
}
