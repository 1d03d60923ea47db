/*
 * Maps each kind of help document to a title string resource and to the Rules method that fetches
 * it. Callers start the right request with type.load(rules) and need no switch. Enum constants are
 * Serializable, which is why the type can travel in fragment arguments.
 */
package ru.zentevia.zhurnal.activity.rules;

import ru.zentevia.zhurnal.R;

public enum  RulesType {
    RULES(R.string.zentevia_rules_preference_title) {
        @Override
        public void load(Rules rules) {
            rules.loadRules();
        }
    },
    RIGHTS(R.string.owner_rules_preference_title) {
        @Override
        public void load(Rules rules) {
            rules.loadCopyRights();
        }
    },
    TERMS(R.string.publishing_rules_preference_title) {
        @Override
        public void load(Rules rules) {
            rules.loadTerms();
        }
    };

    private final int titleId;

    RulesType(int titleId) {
        this.titleId = titleId;
    }

    public int getTitleId() {
        return titleId;
    }

    public abstract void load(Rules rules);
}
