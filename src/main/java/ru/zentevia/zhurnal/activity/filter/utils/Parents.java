/*
 * Builds the Parent and Child lists behind the filter screen. buildCollapsedFilterList gives a
 * fixed list read from string resources: an untitled sorting header, the sorting group with its
 * two options, and a rubrics header. The two creativity builders turn server rubric data into one
 * CREATIVITY parent per top-level rubric. For publications each parent carries that rubric's
 * sub-rubrics as children; for master classes every child list is empty.
 */
package ru.zentevia.zhurnal.activity.filter.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.filter.adapter.model.Child;
import ru.zentevia.zhurnal.activity.filter.adapter.model.Parent;
import ru.zentevia.zhurnal.server.entities.filter.EntityFilterData;
import ru.zentevia.zhurnal.server.entities.filter.EntityFilterRubric;

public class Parents {

    public static List<Parent> buildCollapsedFilterList(Context context) {

        // The result always holds exactly three entries, in this order: untitled header, sorting
        // group, rubrics header.
        List<Parent> list = new ArrayList<>();

        list.addAll(getFilterHeader());
        list.addAll(getSortingParents(context));
        list.addAll(getCreativityHeader(context));

        return list;
    }

    private static List<Parent> getFilterHeader() {

        // Id 0, an empty title and no children, though it is typed SORTING like the real sorting
        // group.
        return Collections.singletonList(
        new Parent(
                0L,
                "",
                Parent.Type.SORTING,
                new ArrayList<Child>(0)));
    }

    private static List<Parent> getSortingParents(Context context) {

        // Group id is 2; child ids are 2 for popular first and 1 for new first, in that order.
        return new ArrayList<>(
                Collections.singletonList(
                        new Parent(2L,
                                context.getString(R.string.filters_sorting_title),
                        Parent.Type.SORTING,
                        Arrays.asList(
                                new Child(
                        2L, context.getString(R.string.sorting_types_popular_first)),
                        new Child(
                        1L, context.getString(R.string.sorting_types_new_first))))));
    }

    private static List<Parent> getCreativityHeader(Context context) {
        return Collections.singletonList(
                new Parent(
                        0L,
                        context.getString(R.string.filters_rubrics_title),
                        Parent.Type.CREATIVITY_HEADER,
                        new ArrayList<Child>(0)));
    }
    // creativity
    public static List<Parent> buildPublicationsCreativityList(EntityFilterData data) {

        List<Parent> list = new ArrayList<>();
        // One parent per top-level rubric, in the server's order; an empty creativity list yields
        // an empty result.
        for (EntityFilterRubric rubric : data.getData().getCreativity()) {

            final List<Child> children = getChildrenFromServerData(rubric);

            list.add(
                    new Parent(
                            rubric.getId(),
                            rubric.getTitle(),
                            Parent.Type.CREATIVITY,
                            children));
        }
        return list;
    }

    public static List<Parent> buildMasterClassesCreativityList(EntityFilterData data) {

        List<Parent> list = new ArrayList<>();
        for (EntityFilterRubric rubric : data.getData().getCreativity()) {

            // A fresh empty list for each parent, so master-class parents have no children even
            // when the server sends sub-rubrics.
            ArrayList<Child> children = new ArrayList<>();

            list.add(
                    new Parent(
                            rubric.getId(),
                            rubric.getTitle(),
                            Parent.Type.CREATIVITY,
                            children));
        }
        return list;
    }

    /**
     * Copies only the id and title of each direct sub-rubric; it does not recurse, so anything
     * nested deeper is dropped.
     */
    private static List<Child> getChildrenFromServerData(EntityFilterRubric entityFilterRubric) {

        List<Child> list = new ArrayList<>();

        for (EntityFilterRubric rubric : entityFilterRubric.getList()) {
            list.add(
                    new Child(
                            rubric.getId(),
                            rubric.getTitle()));
        }

        return list;
    }
}
