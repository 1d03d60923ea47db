/*
 * Maps numeric search-result type codes to enum constants. Each constant carries the string
 * resource shown when that type finds nothing. Lookups by code go through a static map built once
 * from all constants.
 */
package ru.zentevia.zhurnal.activity.search.result;

import androidx.collection.ArrayMap;

import ru.zentevia.zhurnal.R;

public enum TopicType {
	ALL(1, R.string.search_result_not_found_label),
	PUBLICATION(3, R.string.search_result_tab_publishing_not_found),
	MASTER_CLASS(2, R.string.search_result_tab_master_class_not_found);

	private static final ArrayMap<Integer, TopicType> map = new ArrayMap<Integer, TopicType>();

	static {
		for (TopicType value : TopicType.values()) {
			map.put(value.type, value);
		}
	}

	private final int type;
	private final int notFoundLabelId;

	TopicType(final int type, int notFoundLabelId) {
		this.type = type;
		this.notFoundLabelId = notFoundLabelId;
	}

	public int getType() {
		return type;
	}

	public int getNotFoundLabelId() {
		return notFoundLabelId;
	}

	public static TopicType getSearchResultTypeByNumber(final int num) {
		// Unknown codes fall back to ALL: 5 yields ALL, while 3 yields PUBLICATION.
		return map.containsKey(num) ? map.get(num) : ALL;
	}
}
