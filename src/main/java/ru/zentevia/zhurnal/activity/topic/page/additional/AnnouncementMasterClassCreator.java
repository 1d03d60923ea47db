/*
 * Builds the master-class announcement block of a topic page and wires its show-all toggle. The
 * constructor makes the toggle visible and inflates the layout into the container. It then fills
 * the rows in order: creativity lines, date, visit type, city, place, seats, visiting cost,
 * difficulty, duration and materials. Each filled TextView is collected in that order. Clicking
 * the toggle switches between showing the first three table rows and showing all of them. Unlike
 * the exhibition block, expanding here re-hides nothing.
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
import ru.zentevia.zhurnal.activity.topic.page.types.TopicPageCostType;
import ru.zentevia.zhurnal.activity.topic.page.types.TopicPageDifficulty;
import ru.zentevia.zhurnal.activity.topic.page.types.TopicPageVisitType;
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopicInfo;

public class AnnouncementMasterClassCreator {
    private final Activity owner;

    private final TextView showAllTextView;
    /**
     * Starts false, so the first click expands the block.
     */
    private boolean isExpanded;
    /**
     * Holds what inflate returns. With attachToRoot true, that is the container, so lookups search
     * the whole container.
     */
    private View info;

    /**
     * Only fillDifficulty can return null here; when it does, the list has no difficulty entry.
     */
    private ArrayList<TextView> list = new ArrayList<>();

    public AnnouncementMasterClassCreator(Activity owner, LinearLayout topicInfoContainer, TextView showAllTextView, EntityTopicInfo info) {
        this.owner = owner;
        this.showAllTextView = showAllTextView;
        this.showAllTextView.setVisibility(View.VISIBLE);

        init(topicInfoContainer, info);
        initShowAll();
    }

    private void init(LinearLayout topicInfoContainer, EntityTopicInfo info) {
        // attachToRoot true places the inflated rows into topicInfoContainer right away.
        this.info = owner.getLayoutInflater().inflate(R.layout.topic_page_announcement_master_class_info, topicInfoContainer, true);

        list.addAll(fillCreativity(this.info, info.getSections()));
        addTextViewToList(fillDate(this.info, info.getEventDate(), info.isTimeShown()));
        addTextViewToList(fillVisitType(this.info, info.getWebinar()));
        addTextViewToList(fillCity(this.info, info.getEventCity()));
        addTextViewToList(fillPlace(this.info, info.getEventAddress()));
        addTextViewToList(fillSeatsCount(this.info, info));
        addTextViewToList(fillCostAttending(this.info, info));
        addTextViewToList(fillDifficulty(this.info, info.getDifficulty()));
        addTextViewToList(fillDuration(this.info, info.getWorkTime()));
        addTextViewToList(fillMaterialsAndTools(this.info, info.getMaterials()));
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<TextView> getTextViewList() {
        return list;
    }

    private void addTextViewToList(TextView textView) {
        if (textView != null) {
            list.add(textView);
        }
    }

    private TextView fillDate(View info, String date, boolean isTimeShown) {
        TextView title = info.findViewById(R.id.announcement_date_title_topic_page);
        // This reuses the exhibition date labels, choosing the date-and-time label when
        // isTimeShown is true.
        title.setText(isTimeShown ? R.string.topic_page_exhibition_date_time_label : R.string.topic_page_exhibition_date_label);

        TextView dateTxt = info.findViewById(R.id.announcement_date_topic_page);
        dateTxt.setText(date);
        return dateTxt;
    }

    /**
     * The integer from getWebinar is turned into a string resource by TopicPageVisitType and shown
     * as the visit type.
     */
    private TextView fillVisitType(View info, int webinar) {
        TextView visitTypeTxt = info.findViewById(R.id.visit_type_topic_page);
        visitTypeTxt.setText(owner.getString(TopicPageVisitType.getVisitTypeIdByInt(webinar)));
        return visitTypeTxt;
    }

    private TextView fillCity(View info, String city) {
        TextView cityTxt = info.findViewById(R.id.city_topic_page);
        cityTxt.setText(city);
        return cityTxt;
    }

    private TextView fillPlace(View info, String address) {
        TextView placeTxt = info.findViewById(R.id.place_topic_page);
        placeTxt.setText(address);
        return placeTxt;
    }

    /**
     * The limit type decides the branch, and the shown number comes from getGoesLimit. For
     * example, a limit type of 1 with a limit of 20 shows "20", while a limit type of 0 or less
     * shows the not-limited text.
     */
    private TextView fillSeatsCount(View info, EntityTopicInfo entityTopicInfo) {
        TextView seatsCountTxt = info.findViewById(R.id.number_seats_topic_page);
        int seatsCount = entityTopicInfo.getGoesLimitType();
        boolean limitedSeatsCount = seatsCount > 0;
        if (limitedSeatsCount) {
            seatsCountTxt.setText(String.valueOf(entityTopicInfo.getGoesLimit()));
        } else {
            seatsCountTxt.setText(owner.getString(R.string.topic_page_seats_count_not_limited));
        }
        return seatsCountTxt;
    }

    /**
     * A fixed visiting price is formatted into the fixed-price string; any other cost type is
     * mapped to a plain string resource.
     */
    private TextView fillCostAttending(View info, EntityTopicInfo entityTopicInfo) {
        TextView costAttendingTxt = info.findViewById(R.id.cost_attending_topic_page);
        boolean isFixedPrice = entityTopicInfo.getCostVisitType() == TopicPageCostType.FIX_PRICE.getCostType();
        if (isFixedPrice) {
            costAttendingTxt.setText(String.format(owner.getString(TopicPageCostType.FIX_PRICE.getCostTypeId()), entityTopicInfo.getCostVisit()));
        } else {
            int costTypeId = TopicPageCostType.getCostTypeIdByServerType(entityTopicInfo.getCostVisitType());
            costAttendingTxt.setText(owner.getString(costTypeId));
        }
        return costAttendingTxt;
    }

    /**
     * Only levels above zero are shown. For zero or a negative level, the view is left as the
     * layout set it and null is returned, so the list gets no entry.
     */
    private TextView fillDifficulty(View info, int difficulty) {
        if (difficulty > 0) {
            TextView difficultyTxt = info.findViewById(R.id.difficulty_topic_page);
            int difficultyId = TopicPageDifficulty.getDifficultyIdByLevel(difficulty);
            difficultyTxt.setText(owner.getString(difficultyId));
            return difficultyTxt;
        }
        return null;
    }

    private TextView fillDuration(View info, String duration) {
        TextView durationTxt = info.findViewById(R.id.duration_topic_page);
        durationTxt.setText(duration);
        return durationTxt;
    }

    private TextView fillMaterialsAndTools(View info, String materials) {
        TextView materialsTxt = info.findViewById(R.id.materials_and_tools_topic_page);
        // Every comma gets a following space, so "yarn,hook" is shown as "yarn, hook"; the string
        // must not be null.
        materialsTxt.setText(materials.replaceAll(",", ", "));
        return materialsTxt;
    }

    /**
     * Adds one TextView per section to the creativity container in list order; an empty list adds
     * none.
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
     * Joins the parts with " > " between them. For example, ["Sewing", "Bags"] gives "Sewing >
     * Bags", one part gives just that part, and no parts give an empty string.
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
        // The view change runs before isExpanded flips, so each click applies the opposite state.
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
     * Rows 0 to 2 stay visible and every later row becomes GONE. For example, with ten rows, rows
     * 3 to 9 are hidden.
     */
    private void collapse() {
        TableLayout table = this.info.findViewById(R.id.announcement_master_class_table_layout);

        for (int i = 0; i < table.getChildCount(); i++) {
            View child = table.getChildAt(i);
            boolean visible = i < 3;
            child.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        showAllTextView.setText(owner.getString(R.string.topic_page_show_all_label));
        showAllTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_show_all_topic_info, 0);
    }

    /**
     * Shows every table row without exception, then switches the toggle to the collapse label and
     * icon.
     */
    private void showAll() {
        TableLayout table = info.findViewById(R.id.announcement_master_class_table_layout);
        for (int i = 0; i < table.getChildCount(); i++) {
            View child = table.getChildAt(i);
            child.setVisibility(View.VISIBLE);
        }
        showAllTextView.setText(owner.getString(R.string.topic_page_collapse_label));
        showAllTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_collapse_topic_info, 0);
    }
}
