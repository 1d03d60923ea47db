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

    private RulesType mRulesType;
    private RulesUiHandler uiHandler;

    /**
     * mRulesType is set only by the other constructor and is not stored in the fragment arguments.
     */
    public RulesFragment() {
    }

    public RulesFragment(RulesType args) {
        this.mRulesType = args;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String screenTitle = getString(mRulesType.getTitleId());

        uiHandler = new RulesUiHandler(this, getView());
        Rules.RulesListener rulesListener = new Rules.RulesListener() {
            @Override
            public void onDisclaimerReceived(EntityDisclaimerData rules) {
                // Once the document arrives, the server-provided header replaces the screen title.
                setTitle(rules.getDisclaimer().getHeader());
                uiHandler.show(rules.getDisclaimer().getBody());
            }
        };

        Rules rules = new Rules(rulesListener);
        // The enum constant chooses which Rules request runs. Its result comes back through
        // rulesListener.
        mRulesType.load(rules);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // uiHandler is still null if the fragment is destroyed before onActivityCreated ran.
        if (uiHandler != null) uiHandler.destroy();
    }
}
