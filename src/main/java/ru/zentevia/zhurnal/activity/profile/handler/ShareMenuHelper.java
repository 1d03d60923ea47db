/*
 * Shows the toolbar's share item only for account types above AUTHORIZED, and re-applies that on
 * resume.
 */
package ru.zentevia.zhurnal.activity.profile.handler;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.drawer.AccountType;

public class ShareMenuHelper implements ShareMenuHelperCallback{

    private int accountType;

    @Override
    public final void init(Toolbar toolbar, int accountType){
        this.accountType = accountType;

        resumeMenu(toolbar);

    }

    @Override
    public void resumeMenu(Toolbar toolbar) {
        // Only ever sets the item visible and never hides it, so it relies on the item being
        // hidden in the menu resource. A missing toolbar, menu or item is skipped silently.
        if(canShowMenu(toolbar)){
            MenuItem shareItem = toolbar.getMenu().findItem(R.id.menu_share);
            if(shareItem != null){
                shareItem.setVisible(true);
            }
        }
    }

    private boolean canShowMenu(Toolbar toolbar){
        return toolbar != null && toolbar.getMenu() != null && accountType > AccountType.AUTHORIZED.getType();
    }

}
