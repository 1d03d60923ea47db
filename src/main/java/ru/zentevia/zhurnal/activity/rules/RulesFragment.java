/*
 * Shows one help document chosen by a RulesType. When the activity is created, the fragment
 * resolves the type, builds a RulesUiHandler over its view and lets the type pick which Rules load
 * method to run. A successful response sets the screen title from the document header and shows
 * the body. A failure only hides the progress indicator. The handler is destroyed together with
 * the fragment.
 */
package ru.zentevia.zhurnal.activity.rules;

import android.os.Bundle;

import androidx.annotation.Nullable;

import ru.zentevia.fragment.wrapper.FragmentLayout;
import ru.zentevia.fragment.wrapper.FragmentMeta;
import ru.zentevia.fragment.wrapper.RichFragment;
import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.server.entities.disclaimers.EntityDisclaimerData;

@FragmentMeta(
        name = R.string.rules_screen_name,
        analytic = R.string.rules_analytic_name)
@FragmentLayout(R.layout.fragment_rules)
public class RulesFragment extends RichFragment {

    /**
     * Key under which the type is stored in the arguments Bundle so that it survives when the
     * fragment is recreated.
     */
    private static final String RULES_TYPE = "rules_type";

    private RulesType mRulesType;
    private RulesUiHandler uiHandler;

    /**
     * Used by the system when it recreates the screen; mRulesType then comes from the arguments
     * that the other constructor stored.
     */
    public RulesFragment() {
    }

    /**
     * The type goes both into the field, for use during this instance's life, and into the
     * arguments, for recreation.
     */
    public RulesFragment(RulesType args) {
        this.mRulesType = args;
        Bundle arguments = new Bundle();
        arguments.putSerializable(RULES_TYPE, args);
        setArguments(arguments);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The field is null after the system recreated the fragment through the no-argument
        // constructor, so the type is read back from the arguments.
        if (mRulesType == null) mRulesType = (RulesType) getArguments().getSerializable(RULES_TYPE);
        String screenTitle = getString(mRulesType.getTitleId());

        // getView() must already exist here. The handler is built before the request starts so
        // that either callback can use it.
        uiHandler = new RulesUiHandler(this, getView());
        Rules.RulesListener rulesListener = new Rules.RulesListener() {
            @Override
            public void onDisclaimerReceived(EntityDisclaimerData rules) {
                setTitle(rules.getDisclaimer().getHeader());
                uiHandler.show(rules.getDisclaimer().getBody());
            }

            @Override
            public void onError() {
                uiHandler.hideProgress();
            }
        };

        Rules rules = new Rules(rulesListener);
        mRulesType.load(rules);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onActivityCreated ran.
        if (uiHandler != null) uiHandler.destroy();
    }
}
