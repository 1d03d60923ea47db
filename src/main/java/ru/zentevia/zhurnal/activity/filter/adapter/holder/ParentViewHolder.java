/*
 * Expandable parent row whose arrow shows its state. setExpanded sets the resting rotation,
 * onExpansionToggled plays a 200 ms turn, and bind applies theme colours and clears any leftover
 * animation. Taps are split by type. The creativity header toggles and then reports its old state.
 * Other parents ask the adapter to collapse the rest before they expand.
 */
package ru.zentevia.zhurnal.activity.filter.adapter.holder;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.filter.adapter.model.Parent;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public class ParentViewHolder extends BaseParentViewHolder {

    /**
     * Arrow angles in degrees: 0 when collapsed, 90 when expanded.
     */
    private final static float INITIAL_POSITION = 0.0f;
    private final static float ROTATED_POSITION = 90f;

    private TextView mTitle;
    private View topDivider;
    private View bottomDivider;
    private final ImageView mArrowExpandImageView;

    private final ParentViewHolder.Listener listener;

    public interface Listener {
        void onParentClick(int parentPosition, boolean expanded);

        void onCreativityHeaderClick(boolean expanded);
    }

    public ParentViewHolder(View itemView, final ParentViewHolder.Listener listener) {
        super(itemView);
        this.listener = listener;

        mTitle = itemView.findViewById(R.id.title);
        mArrowExpandImageView = itemView.findViewById(R.id.arrow_expand_imageview);
        topDivider = itemView.findViewById(R.id.top_divider);
        bottomDivider = itemView.findViewById(R.id.bottom_divider);
    }

    @Override
    public void bind(Parent item, RootTheme theme) {
        mTitle.setText(item.getTitle());
        // theme must be non-null here; the adapter passes the value given to setTheme.
        mTitle.setTextColor(theme.getDelegate().getTitleFontColor());
        topDivider.setBackgroundColor(theme.getDelegate().getCardViewBackgroundColor());
        bottomDivider.setBackgroundColor(theme.getDelegate().getCardViewBackgroundColor());
        itemView.setBackgroundColor(theme.getDelegate().getFilterParentColor());
        // Clears an animation left filled on a recycled view, so only the rotation from
        // setExpanded shows.
        mArrowExpandImageView.clearAnimation();
        mArrowExpandImageView.setColorFilter(theme.getDelegate().getTitleFontColor());
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        if (expanded) {
            mArrowExpandImageView.setRotation(ROTATED_POSITION);
        } else {
            mArrowExpandImageView.setRotation(INITIAL_POSITION);
        }
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        RotateAnimation rotateAnimation;
        // true animates from 90 to 0 degrees and false from -90 to 0, both about the arrow's
        // centre, on top of the rotation property set by setExpanded.
        if (expanded) { // rotate counterclockwise
            rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                    INITIAL_POSITION,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else { // rotate clockwise
            rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION,
                    INITIAL_POSITION,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }

        rotateAnimation.setDuration(200);
        // Keeps the last frame after the animation ends instead of snapping back.
        rotateAnimation.setFillAfter(true);
        mArrowExpandImageView.startAnimation(rotateAnimation);
    }

    @Override
    public void onClick(View v) {
        Parent parent = (Parent) getParent();

        // Read before super.onClick toggles it, so it holds the state before the tap.
        boolean isExpanded = isExpanded();

        if (parent.getType() == Parent.Type.CREATIVITY_HEADER) {    //just open/close parent
            super.onClick(v);
            listener.onCreativityHeaderClick(isExpanded);
        } else {
            // Only an opening tap is reported, and it is reported before the toggle, so the
            // adapter collapses the other parents first and this one then expands.
            if (!isExpanded) {
                listener.onParentClick(getParentAdapterPosition(), isExpanded);
            }
            super.onClick(v);
        }
    }
}
