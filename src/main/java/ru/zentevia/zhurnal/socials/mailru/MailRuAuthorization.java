/*
 * Runs Mail.ru sign-in for a fragment. A button click opens a retained dialog fragment that holds
 * a back reference to this object. The dialog reports back through MailRuAuth, which either passes
 * the received JSON to completeAuth or reports an error. completeAuth expects a JSON array of user
 * records and passes only the first to the listener. A parse failure, null or an empty array
 * counts as a failed login.
 */
package ru.zentevia.zhurnal.socials.mailru;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;

public class MailRuAuthorization {

    /**
     * Kept separately so that init called with a new root gives the new button the last enabled
     * state.
     */
    private boolean mIsButtonEnabled = true;
    private final MailRuAuthorizationListener listener;
    private View button;
    private final Fragment mFragment;

    public MailRuAuthorization(Fragment fragment, View root, MailRuAuthorizationListener listener) {
        mFragment = fragment;
        this.listener = listener;
        init(root);
    }

    public void init(View root) {
        button = root.findViewById(R.id.mail_ru_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedAuthorization();
            }
        });

        button.setEnabled(mIsButtonEnabled);
    }

    public void disableButton() {
        button.setEnabled(false);
        mIsButtonEnabled = false;
    }

    public void enableButton() {
        button.setEnabled(true);
        mIsButtonEnabled = true;
    }

    private void proceedAuthorization() {
        MailRuAuth fragment = new MailRuAuth();
        fragment.setMailRuAuth(this);
        ((MainActivity)(mFragment.getActivity())).openDialogFragment(fragment);
    }

    private void completeAuth(final String json) {
        Gson gson = new Gson();
        // The anonymous subclass keeps the generic List element type for Gson, which would
        // otherwise lose it.
        TypeToken<List<EntityMailRuAuthData>> token = new TypeToken<List<EntityMailRuAuthData>>() {};
        List<EntityMailRuAuthData> dataList;
        try {
            dataList = gson.fromJson(json, token.getType());
        } catch (JsonParseException e) {
            listener.onErrorLogin();
            return;
        }
        if (dataList == null || dataList.isEmpty()) {
            listener.onErrorLogin();
            return;
        }

        // Only the first record is used. For an array of two users, the second is ignored.
        listener.onUserDataReceived(dataList.get(0));
    }

    public interface MailRuAuthorizationListener {
        void onUserDataReceived(EntityMailRuAuthData data);
        void onErrorLogin();
    }

    public static class MailRuAuth extends MailRuAuthorizationDialog {

        private MailRuAuthorization mAuthorization;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A retained instance is not recreated on a configuration change. mAuthorization is
            // set only in code and not restored from arguments, so retaining keeps it set.
            setRetainInstance(true);
        }

        private void setMailRuAuth(MailRuAuthorization auth) {
            mAuthorization = auth;
        }

        @Override
        protected void onLoggedIn(String json) {
            mAuthorization.completeAuth(json);
        }

        @Override
        protected void onErrorLoggingIn() {
            mAuthorization.listener.onErrorLogin();
        }
    }
}
