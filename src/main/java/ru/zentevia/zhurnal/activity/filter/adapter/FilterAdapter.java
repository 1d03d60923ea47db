/*
 * Drives an expandable filter list in which a fixed list of parents is followed by one of two
 * creativity lists, chosen by multilevelCreativity. Holders report taps through the three listener
 * fields. The adapter passes each tap to the outer Listener, then records the tapped item as the
 * single marked sorting or creativity entry and rebinds every row. updateSelection restores marks
 * from FilterParams, and a tap on the creativity header swaps between the full list and the fixed
 * entries alone.
 */
package ru.zentevia.zhurnal.activity.filter.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.filter.adapter.holder.BaseParentViewHolder;
import ru.zentevia.zhurnal.activity.filter.adapter.holder.ChildViewHolder;
import ru.zentevia.zhurnal.activity.filter.adapter.holder.ParentHeaderViewHolder;
import ru.zentevia.zhurnal.activity.filter.adapter.holder.ParentViewHolder;
import ru.zentevia.zhurnal.activity.filter.adapter.holder.ParentWithoutChildViewHolder;
import ru.zentevia.zhurnal.activity.filter.adapter.model.Child;
import ru.zentevia.zhurnal.activity.filter.adapter.model.Parent;
import ru.zentevia.zhurnal.activity.filter.adapter.model.Selectable;
import ru.zentevia.zhurnal.activity.filter.utils.FilterParams;
import ru.zentevia.zhurnal.service.theme.root.RootTheme;

public class FilterAdapter extends ExpandableRecyclerAdapter<Parent, Child, BaseParentViewHolder, ChildViewHolder> {
    /**
     * View-type codes returned by getParentViewType and getChildViewType; isParentViewType treats
     * HEADER, PARENT and PARENT_WITHOUT_CHILDREN as parent rows.
     */
    private static final int HEADER = 0;
    private static final int CHILD = 1;
    private static final int PARENT = 2;
    private static final int PARENT_WITHOUT_CHILDREN = 3;

    private final List<Parent> mCreativityMasterClassesList;
    private final List<Parent> mCreativityPublicationsList;
    /**
     * Entries shown in every state; getFullList appends the creativity entries after them.
     */
    private final List<Parent> mCollapsedParentList;

    /**
     * Currently marked item for each group; select unmarks the previous one, so this adapter
     * leaves at most one marked item per group.
     */
    private Selectable mSelectedSorting;
    private Selectable mSelectedCreativity;

    private final ChildViewHolder.Listener mChildListener;
    private final ParentViewHolder.Listener mParentListener;
    private final ParentWithoutChildViewHolder.Listener mParentWithoutChildListener;

    private RootTheme theme;

    private boolean multilevelCreativity; //true - publications creativity list is shown instead of master classes one

    public interface Listener {
        void onChildClick(Child child, Parent.Type type);

        void onParentClick(Parent parent);
    }

    /**
     * Must be set before parents are bound, since ParentViewHolder.bind calls theme.getDelegate().
     */
    public void setTheme(RootTheme theme) {
        this.theme = theme;
    }

    /**
     * Any type other than SORTING, including CREATIVITY_HEADER, goes to the creativity slot.
     */
    private void select(Selectable selectedItem, Parent.Type type) {
        if (type == Parent.Type.SORTING) {
            selectSorting(selectedItem);
        } else {
            selectCreativity(selectedItem);
        }
    }

    /**
     * selectedItem must be non-null; the old item is unmarked first, so selecting the same item
     * again leaves it marked.
     */
    private void selectSorting(Selectable selectedItem) {
        if (mSelectedSorting != null) {
            mSelectedSorting.setAsSelected(false);
        }
        mSelectedSorting = selectedItem;
        mSelectedSorting.setAsSelected(true);
    }

    private void selectCreativity(Selectable selectedItem) {
        if (mSelectedCreativity != null) {
            mSelectedCreativity.setAsSelected(false);
        }
        mSelectedCreativity = selectedItem;
        mSelectedCreativity.setAsSelected(true);
    }

    public FilterAdapter(final List<Parent> masterClassesCreativityList,
                         final List<Parent> publicationsCreativityList,
                         final List<Parent> collapsedFilterList, final Listener listener) {

        // The library is first given the master classes list, which is replaced below by the full
        // list.
        super(masterClassesCreativityList);

        mCreativityMasterClassesList = masterClassesCreativityList;
        mCreativityPublicationsList = publicationsCreativityList;
        mCollapsedParentList = collapsedFilterList;

        mChildListener = new ChildViewHolder.Listener() {
            @Override
            public void onClick(int childPosition, int parentPosition) {
                // Positions come from the library holder and index the current parent list, which
                // changes when the creativity header opens or closes.
                Parent parent = getParentList().get(parentPosition);
                Child child = parent.getChildList().get(childPosition);
                // The outer listener is told before the selection changes; notifyDataSetChanged
                // then rebinds every row so the old item loses its bold style.
                listener.onChildClick(child, parent.getType());
                select(child, parent.getType());
                notifyDataSetChanged();
            }
        };

        mParentListener = new ParentViewHolder.Listener() {
            @Override
            public void onParentClick(int parentPosition, boolean expanded) {
                // The arguments are ignored. ParentViewHolder calls this only before a collapsed
                // parent expands, so the other open parents close and one stays open.
                collapseAllParentsBesideCreativityHeader();
            }

            @Override
            public void onCreativityHeaderClick(final boolean expand) {
                // expand is the header's state before the tap. False means it is opening, so the
                // creativity entries are appended; true drops back to the fixed entries.
                setParentList(!expand ? getFullList() : getCollapsedList(), true);
            }
        };

        mParentWithoutChildListener = new ParentWithoutChildViewHolder.Listener() {
            @Override
            public void onClick(int parentPosition) {
                Parent parent = getParentList().get(parentPosition);
                listener.onParentClick(parent);
                select(parent, parent.getType());
                notifyDataSetChanged();
            }
        };

        // Builds the fixed entries plus master classes, since multilevelCreativity starts false;
        // this must come before setupDefaultSorting, which reads position 1.
        setParentList(getFullList(), true);

        if (!masterClassesCreativityList.isEmpty()) {
            expandParent(PARENT);
        }

        setupDefaultSorting();
    }

    @Override
    public BaseParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parentViewGroup.getContext());

        if (viewType == PARENT) {   // expandable parent
            return new ParentViewHolder(mInflater.inflate(R.layout.item_filter_parent, parentViewGroup, false), mParentListener);

        } else if (viewType == PARENT_WITHOUT_CHILDREN) {   // selectable parent without children
            return new ParentWithoutChildViewHolder(mInflater.inflate(R.layout.item_filter_child, parentViewGroup, false), mParentWithoutChildListener);

        } else {    // header at the first position
            return new ParentHeaderViewHolder(mInflater.inflate(R.layout.item_filter_header, parentViewGroup, false));
        }
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(childViewGroup.getContext());
        return new ChildViewHolder(mInflater.inflate(R.layout.item_filter_child, childViewGroup, false), mChildListener);
    }

    @Override
    public void onBindParentViewHolder(BaseParentViewHolder parentViewHolder, int parentPosition, Parent parentListItem) {  //to PARENT, HEADER, withoutChild
        parentViewHolder.bind(parentListItem, theme);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder childViewHolder, int parentPosition, int childPosition, Child childListItem) {
        childViewHolder.bind(childListItem);
    }

    @Override
    public int getChildViewType(int parentPosition, int childPosition) {
        return CHILD;
    }

    @Override
    public boolean isParentViewType(int viewType) {
        return viewType == PARENT || viewType == PARENT_WITHOUT_CHILDREN || viewType == HEADER;
    }

    @Override
    public int getParentViewType(int parentPosition) {
        // Position 0 is always drawn as the header, whatever its item. Elsewhere an empty child
        // list gives a plain selectable row, except for a creativity header, which keeps the
        // expandable layout and its arrow.
        if (parentPosition == 0) {
            return HEADER;
        } else {
            Parent parentItem = getParentList().get(parentPosition);

            return (parentItem.getChildList().isEmpty() && parentItem.getType() != Parent.Type.CREATIVITY_HEADER)
                    ? PARENT_WITHOUT_CHILDREN
                    : PARENT;
        }
    }

    private List<Parent> getCollapsedList() {
        return mCollapsedParentList;
    }

    /**
     * Builds a new list on each call, for example 3 fixed entries plus 5 creativity entries gives
     * 8 parents; the source lists are not changed.
     */
    private List<Parent> getFullList() {
        List<Parent> fullList = new ArrayList<>();
        fullList.addAll(mCollapsedParentList);
        fullList.addAll(getCreativityList());
        return fullList;
    }

    private void collapseAllParentsBesideCreativityHeader() {
        // indexOf finds the first equal entry, so with duplicates only that position is collapsed.
        for (Parent parentItem : getParentList()) {
            if (parentItem.getType() != Parent.Type.CREATIVITY_HEADER) {
                collapseParent(getParentList().indexOf(parentItem));
            }
        }
    }

    /**
     * An id of zero or below means nothing is saved: sorting falls back to the first child of
     * parent 1, and any creativity mark is removed.
     */
    public void updateSelection(FilterParams params) {
        if (params.getSortingId() > 0) {
            markSelectedSorting(params);
        } else {
            setupDefaultSorting();
        }

        if (params.getCreativityId() > 0) {
            markSelectedCreativity(params);
        } else {
            clearCreativitySelection();
        }
    }

    /**
     * Searches only the SORTING parents of the fixed list. If no child matches, the previous
     * sorting stays marked; if several match, the last one stays marked.
     */
    private void markSelectedSorting(FilterParams params) {
        for (Parent parent : mCollapsedParentList) {
            if (parent.getType() == Parent.Type.SORTING) {
                for (Child child : parent.getChildList()) {
                    if (child.getId() == params.getSortingId()) {
                        select(child, parent.getType());
                    }
                }
            }
        }

        notifyDataSetChanged();
    }


    //mark default sorting if there is no saved one
    private void setupDefaultSorting() {
        // Needs parent 1 to exist and to have at least one child, or get throws; it marks that
        // first child and expands parent 1.
        Parent parent = getParentList().get(1);
        select(parent.getChildList().get(0), parent.getType());
        expandParent(1);
        notifyDataSetChanged();
    }

    //mark saved creativity
    private void markSelectedCreativity(FilterParams params) {
        // Searches only the creativity list chosen by multilevelCreativity. It matches the parent
        // id first, otherwise the children, and a matching child is marked through its parent's
        // non-SORTING type.
        for (Parent parent : getCreativityList()) {

            if (parent.getType() == Parent.Type.CREATIVITY || parent.getType() == Parent.Type.CREATIVITY_HEADER) {
                if (parent.getId() == params.getCreativityId()) {
                    select(parent, parent.getType());
                } else {
                    for (Child child : parent.getChildList()) {
                        if (child.getId() == params.getCreativityId()) {
                            select(child, parent.getType());
                        }
                    }
                }
            }

        }

        notifyDataSetChanged();
    }

    private void clearCreativitySelection() {
        // Does nothing when no creativity item was ever selected. Otherwise it removes the mark
        // and rebuilds the full list, which brings back creativity entries hidden by the header.
        if (isCreativitySelected()) {
            mSelectedCreativity.setAsSelected(false);
            setParentList(getFullList(), true);
            notifyDataSetChanged();
        }
    }

    /**
     * Switches which creativity list getFullList appends, then rebuilds the parent list with it.
     */
    public void setMultilevelCreativity(boolean multilevelCreativity) {
        this.multilevelCreativity = multilevelCreativity;
        setParentList(getFullList(), true);
        expandParent(PARENT);
    }

    private boolean isCreativitySelected() {
        return mSelectedCreativity != null;
    }

    private List<Parent> getCreativityList() {
        return multilevelCreativity ? mCreativityPublicationsList : mCreativityMasterClassesList;
    }

}
