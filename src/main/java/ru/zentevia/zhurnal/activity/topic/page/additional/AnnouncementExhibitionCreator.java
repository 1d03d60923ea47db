/*
 * Builds the exhibition announcement block of a topic page and wires its show-all toggle. The
 * constructor makes the toggle visible, inflates the layout into the given container, and fills
 * each row from an EntityTopicInfo. It collects the filled TextViews in display order and finally
 * attaches the click listener. While filling, two flags record whether the organizer and
 * organizer-contacts values were present. showAll reads those flags, so expanding the block never
 * brings back a row that was hidden for being empty.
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
import ru.zentevia.zhurnal.server.entities.topics.topicdata.EntityTopicInfo;

public class AnnouncementExhibitionCreator {
    /**
     * Supplies the layout inflater, the string resources and the context for the TextViews built
     * here.
     */
    private final Activity owner;

    private final TextView showAllTextView;
    /**
     * Starts false, so the first click on the toggle expands the block.
     */
    private boolean isExpanded;
    /**
     * Set only by fillOrganizer when the organizer text is non-empty, and read by
     * hideOrganizerIfNeed on every expand.
     */
    private boolean needShowOrganizer;
    private boolean needShowOrganizerContacts;
    /**
     * Holds what inflate returns. With attachToRoot true, that is the container itself, so later
     * findViewById calls search the whole container.
     */
    private View info;

    /**
     * Creativity lines come first, then date, city, place, organizer, contacts, visiting cost and
     * participation cost; rows that were hidden contribute nothing.
     */
    private List<TextView> viewList = new ArrayList<>();

    public AnnouncementExhibitionCreator(Activity owner, LinearLayout topicInfoContainer, TextView showAllTextView, EntityTopicInfo info) {
        this.owner = owner;
        this.showAllTextView = showAllTextView;
        this.showAllTextView.setVisibility(View.VISIBLE);

        init(topicInfoContainer, info);
        initShowAll();
    }

    /**
     * Hands out the live list, so callers see and can change the same instance this class filled.
     */
    public List<TextView> getTextViewList() {
        return viewList;
    }

    private void init(LinearLayout topicInfoContainer, EntityTopicInfo info) {
        this.info = owner.getLayoutInflater().inflate(R.layout.topic_page_announcement_exhibition_info, topicInfoContainer, true);

        // addAll is used because the creativity rows yield one TextView per section instead of a
        // single view.
        viewList.addAll(fillCreativity(this.info, info.getSections()));
        addTextViewToList(fillDate(this.info, info.getEventDate(), info.isTimeShown()));
        addTextViewToList(fillCity(this.info, info.getEventCity()));
        addTextViewToList(fillPlace(this.info, info.getEventAddress()));
        addTextViewToList(fillOrganizer(this.info, info.getOrganizer()));
        addTextViewToList(fillOrganizerContacts(this.info, info.getOrganizerContacts()));
        addTextViewToList(fillCostAttending(this.info, info));
        addTextViewToList(fillCostParticipation(this.info, info));
    }

    /**
     * A null result means the row was hidden, so it is kept out of the list.
     */
    private void addTextViewToList(TextView textView) {
        if (textView != null) {
            viewList.add(textView);
        }
    }

    /**
     * With a fixed price, the participation amount is placed into the fixed-price format string;
     * any other cost type is mapped to a plain string resource by TopicPageCostType.
     */
    private TextView fillCostParticipation(View info, EntityTopicInfo entityTopicInfo) {
        TextView costParticipationTxt = info.findViewById(R.id.cost_participation_topic_page);
        // The fixed-price test uses the participation cost type, not the visiting cost type that
        // fillCostAttending checks.
        boolean isFixedPrice = entityTopicInfo.getCostPartType() == TopicPageCostType.FIX_PRICE.getCostType();
        if (isFixedPrice) {
            costParticipationTxt.setText(String.format(owner.getString(TopicPageCostType.FIX_PRICE.getCostTypeId()), entityTopicInfo.getCostPart()));
        } else {
            int costTypeId = TopicPageCostType.getCostTypeIdByServerType(entityTopicInfo.getCostPartType());
            costParticipationTxt.setText(owner.getString(costTypeId));
        }
        return costParticipationTxt;
    }

    /**
     * Same two-way choice as fillCostParticipation, driven by the visiting cost type and the
     * visiting amount.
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
     * Expects a non-null string: an empty one hides the whole contacts row, returns null and
     * leaves needShowOrganizerContacts false.
     */
    private TextView fillOrganizerContacts(View info, String organizerContacts) {
        if (organizerContacts.isEmpty()) {
            info.findViewById(R.id.organizer_contacts_row_topic_page).setVisibility(View.GONE);
            return null;
        }
        TextView organizerContactsTxt = info.findViewById(R.id.organizer_contacts_topic_page);
        organizerContactsTxt.setText(organizerContacts);
        this.needShowOrganizerContacts = true;
        return organizerContactsTxt;
    }

    /**
     * Empty organizer text hides its row and leaves needShowOrganizer false; otherwise the text is
     * shown and the flag is set so later expands keep the row.
     */
    private TextView fillOrganizer(View info, String organizer) {
        if (organizer.isEmpty()) {
            info.findViewById(R.id.organizer_row_topic_page).setVisibility(View.GONE);
            return null;
        }
        TextView organizerTxt = info.findViewById(R.id.organizer_topic_page);
        organizerTxt.setText(organizer);
        this.needShowOrganizer = true;
        return organizerTxt;
    }

    private TextView fillPlace(View info, String address) {
        TextView placeTxt = info.findViewById(R.id.place_topic_page);
        placeTxt.setText(address);
        return placeTxt;
    }

    private TextView fillCity(View info, String city) {
        TextView cityTxt = info.findViewById(R.id.city_topic_page);
        cityTxt.setText(city);
        return cityTxt;
    }

    /**
     * The label switches to the date-and-time wording when isTimeShown is true; the date string
     * itself is shown unchanged.
     */
    private TextView fillDate(View info, String date, boolean isTimeShown) {
        TextView title = info.findViewById(R.id.exhibition_date_title_topic_page);
        title.setText(isTimeShown ? R.string.topic_page_exhibition_date_time_label : R.string.topic_page_exhibition_date_label);
        TextView dateTxt = info.findViewById(R.id.exhibition_date_topic_page);
        dateTxt.setText(date);
        return dateTxt;
    }

    /**
     * Adds one TextView per section, in list order, to the creativity container; an empty sections
     * list adds nothing and returns an empty list.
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
        // Each line is 14sp black text kept to a single line and cut with an ellipsis at the end
        // when too long.
        creativityItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        creativityItem.setTextColor(Color.BLACK);
        creativityItem.setSingleLine();
        creativityItem.setEllipsize(TextUtils.TruncateAt.END);
        creativityItem.setText(buildSectionLine(section));
        return creativityItem;
    }

    /**
     * Joins the parts with " > " between them but not before the first. For example, ["Knitting",
     * "Toys"] gives "Knitting > Toys", one part gives just that part, and no parts give an empty
     * line.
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
        // The view change runs before isExpanded flips, so each click applies the state opposite
        // to the current one.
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
     * Keeps only table rows 0 to 2 visible. For example, with eight rows, rows 3 to 7 become GONE.
     * The toggle then shows the show-all label and icon.
     */
    private void collapse() {
        TableLayout table = this.info.findViewById(R.id.announcement_exhibition_table_layout);

        for (int i = 0; i < table.getChildCount(); i++) {
            View child = table.getChildAt(i);
            boolean visible = i < 3;
            child.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        showAllTextView.setText(owner.getString(R.string.topic_page_show_all_label));
        showAllTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_show_all_topic_info, 0);
    }

    /**
     * Makes every row visible, then hides again the organizer rows whose values were empty,
     * because the loop would otherwise undo the hiding done while filling.
     */
    private void showAll() {
        TableLayout table = info.findViewById(R.id.announcement_exhibition_table_layout);
        for (int i = 0; i < table.getChildCount(); i++) {
            View child = table.getChildAt(i);
            child.setVisibility(View.VISIBLE);
        }
        // Must run after the loop above, or the loop would make these rows visible again.
        hideOrganizerIfNeed();
        hideOrganizerContactsIfNeed();
        showAllTextView.setText(owner.getString(R.string.topic_page_collapse_label));
        showAllTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_collapse_topic_info, 0);
    }

    /**
     * Hides the organizer row only when fillOrganizer found no organizer text.
     */
    private void hideOrganizerIfNeed() {
        View organizerRow = info.findViewById(R.id.organizer_row_topic_page);
        if (!needShowOrganizer) {
            organizerRow.setVisibility(View.GONE);
        }
    }

    private void hideOrganizerContactsIfNeed() {
        View organizerContactsRow = info.findViewById(R.id.organizer_contacts_row_topic_page);
        if (!needShowOrganizerContacts) {
            organizerContactsRow.setVisibility(View.GONE);
        }
    }
}
