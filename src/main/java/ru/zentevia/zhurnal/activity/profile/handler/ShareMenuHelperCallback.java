/*
 * Contract for setting an account type and then re-applying share-item visibility.
 */
package ru.zentevia.zhurnal.activity.profile.handler;

import androidx.appcompat.widget.Toolbar;

public interface ShareMenuHelperCallback {

    void init(Toolbar toolbar, int accountType);

    void resumeMenu(Toolbar toolbar);

}
