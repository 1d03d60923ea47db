/*
 * Builds the master-class info block of a topic page and wires its show-all toggle. The
 * constructor makes the toggle visible, inflates the layout into the container, and fills the
 * rows. Creativity lines come first, then materials, working time and difficulty, and the filled
 * TextViews are collected in that order. Clicking the toggle switches between showing the first
 * three table rows and showing every row. Three fill methods take the data entity first and the
 * inflated view second.
 */
package ru.zentevia.zhurnal.activity.topic.page.additional;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.topic.page.types.TopicPageDifficulty;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopicInfo;

public class MasterClassCreator {
    private final Activity owner;

    private final TextView showAllTextView;
    /**
     * Starts false, so the first click expands the block.
     */
    private boolean isExpanded;
    /**
     * Holds what inflate returns. With attachToRoot true, that is the container, so the table and
     * rows are looked up across the whole container.
     */
    private View info;

    /**
     * Only fillDifficulty can return null; when it does, the list holds creativity lines,
     * materials and working time only.
     */
    private ArrayList<TextView> list = new ArrayList<>();

    public MasterClassCreator(Activity owner, LinearLayout topicInfoContainer, TextView showAllTextView, EntityTopicInfo info) {
        this.owner = owner;
        this.showAllTextView = showAllTextView;
        this.showAllTextView.setVisibility(View.VISIBLE);

        init(topicInfoContainer, info);
        initShowAll();
    }

    private void init(LinearLayout topicInfoContainer, EntityTopicInfo info) {
        this.info = owner.getLayoutInflater().inflate(R.layout.topic_page_master_class_info, topicInfoContainer, true);

        list.addAll(fillCreativity(this.info, info.getSections()));
        // The entity is passed first and the inflated view second, the reverse of fillCreativity's
        // single view argument.
        addTextViewToList(fillMaterials(info, this.info));
        addTextViewToList(fillWorkingTime(info, this.info));
        addTextViewToList(fillDifficulty(info, this.info));
    }

    private void addTextViewToList(TextView textView) {
        if (textView != null) {
            list.add(textView);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<TextView> getTextViewList() {
        return list;
    }

    /**
     * A level of zero or below leaves the difficulty view untouched and returns null. Positive
     * levels are mapped to a string resource by TopicPageDifficulty.
     */
    private TextView fillDifficulty(EntityTopicInfo info, View infoView) {
        if (info.getDifficulty() > 0) {
            TextView difficultyTxt = infoView.findViewById(R.id.difficulty_topic_page);
            int difficultyId = TopicPageDifficulty.getDifficultyIdByLevel(info.getDifficulty());
            difficultyTxt.setText(owner.getString(difficultyId));
            return difficultyTxt;
        }
        return null;
    }

    /**
     * Shows the work time string as it comes from the entity.
     */
    private TextView fillWorkingTime(EntityTopicInfo info, View infoView) {
        TextView workingTimeTxt = infoView.findViewById(R.id.working_time_topic_page);
        workingTimeTxt.setText(info.getWorkTime());
        return workingTimeTxt;
    }

    private TextView fillMaterials(EntityTopicInfo info, View infoView) {
        TextView materialsTxt = infoView.findViewById(R.id.materials_topic_page);
        // A space is added after every comma. For example, "felt,thread,needle" becomes "felt,
        // thread, needle". getMaterials must not return null.
        materialsTxt.setText(info.getMaterials().replaceAll(",", ", "));
        return materialsTxt;
    }

    /**
     * One TextView per section is added to the creativity container in order; an empty list adds
     * nothing.
     */
    private List<TextView> fillCreativity(View containerView, ArrayList<ArrayList<String>> sections) {
        LinearLayout container = containerView.findViewById(R.id.creativity_topic_page);

        List<TextView> list = new ArrayList<>();
        for (ArrayList<String> section : sections) {
            TextView item = createCreativityItem(section);
            list.add(item);
            container.addView(item);
        }

        return list;
    }

    private TextView createCreativityItem(ArrayList<String> section) {
        TextView creativityItem = new TextView(owner);
        creativityItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        creativityItem.setTextColor(Color.BLACK);
        creativityItem.setSingleLine();
        creativityItem.setEllipsize(TextUtils.TruncateAt.END);
        creativityItem.setText(buildSectionLine(section));
        return creativityItem;
    }

    /**
     * Parts are joined with " > " between them. For example, ["Embroidery", "Cross"] gives
     * "Embroidery > Cross", and an empty section gives an empty string.
     */
    private StringBuilder buildSectionLine(ArrayList<String> section) {
        StringBuilder line = new StringBuilder();
        boolean needArrow = false;
        for (String subSection : section) {
            if (needArrow) {
                line.append(" > ");
            }
            needArrow = true;
            line.append(subSection);
        }
        return line;
    }

    private void initShowAll() {
        // The view change happens before isExpanded flips, so each click moves to the opposite
        // state.
        showAllTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isExpanded) {
                    collapse();
                    isExpanded = false;
                } else {
                    showAll();
                    isExpanded = true;
                }
            }
        });
    }

    /**
     * Rows 0 to 2 stay visible and the rest become GONE. For example, with five rows, rows 3 and 4
     * are hidden.
     */
    private void collapse() {
        TableLayout table = this.info.findViewById(R.id.master_class_table_layout);

        for (int i = 0; i < table.getChildCount(); i++) {
            View child = table.getChildAt(i);
            boolean visible = i < 3;
            child.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        showAllTextView.setText(owner.getString(R.string.topic_page_show_all_label));
        showAllTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_show_all_topic_info, 0);
    }

    /**
     * Makes every table row visible, then shows the collapse label and icon on the toggle.
     */
    private void showAll() {
        TableLayout table = info.findViewById(R.id.master_class_table_layout);
        for (int i = 0; i < table.getChildCount(); i++) {
            View child = table.getChildAt(i);
            child.setVisibility(View.VISIBLE);
        }
        showAllTextView.setText(owner.getString(R.string.topic_page_collapse_label));
        showAllTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_collapse_topic_info, 0);
    }
}
