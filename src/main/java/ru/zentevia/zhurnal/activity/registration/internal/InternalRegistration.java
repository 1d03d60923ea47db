/*
 * Runs the registration form's submit side: it binds the create-account button, turns part of the
 * rules text into a link to the rules screen, and hands field tracking to a RegistrationAppender.
 * The appender's callbacks enable or disable the button as the fields change. On a press, the
 * button re-checks the city, email, name and password in that order and reports the first failing
 * field to the listener, or else passes on all four values. refresh rebinds to a recreated view
 * but keeps the same appender, so the values already entered survive.
 */
package ru.zentevia.zhurnal.activity.registration.internal;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.activity.main.MainActivity;
import ru.zentevia.zhurnal.activity.rules.RulesFragment;
import ru.zentevia.zhurnal.activity.rules.RulesType;

public class InternalRegistration {

    private final Fragment mFragment;

    private InternalRegistrationListener listener;

    private Button registrationButton;

    private RegistrationAppender appender;

    /**
     * init runs inside the constructor, so root must already hold the button, the rules text and
     * the form fields.
     */
    public InternalRegistration(Fragment fragment, View root, InternalRegistrationListener listener){
        mFragment = fragment;
        this.listener = listener;
        init(root);
    }

    private void initRegistrationButton(View view){
        registrationButton = view.findViewById(R.id.button_create_account);
        registrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAllFields();
            }
        });
    }

    /**
     * The button is bound before the appender is created because the appender's callbacks toggle
     * registrationButton.
     */
    private void init(View view){
        initRegistrationButton(view);
        setRulesClickable(view);
        initAppender(view);
    }

    private void initAppender(View view) {
        appender = new RegistrationAppender(mFragment, view, new RegistrationAppender.RegistrationAppenderListener() {
            @Override
            public void onFieldsIsNotCorrect() {
                registrationButton.setEnabled(false);
            }

            @Override
            public void onFieldsIsCorrect() {
                registrationButton.setEnabled(true);
            }
        });
    }

    /**
     * Only the views and listeners are rebound here; the appender object and its stored email,
     * password, name and cityId carry over from before.
     */
    public void refresh(View view){
        initRegistrationButton(view);
        setRulesClickable(view);
        appender.refresh(view);
    }

    private void setRulesClickable(View view) {
        TextView rulesTextView = view.findViewById(R.id.rules_clickable_text);
        // getContext() is used, so this must run while the fragment is attached.
        String rulesText = mFragment.getContext().getString(R.string.button_rules_text);
        String licenseText = mFragment.getContext().getString(R.string.license);
        SpannableString spannableText = new SpannableString(rulesText);
        // The click casts the host activity to MainActivity, so this fragment must only be hosted
        // there.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ((MainActivity)mFragment.getActivity()).openFragmentForce(new RulesFragment(RulesType.RULES));
            }
        };
        spannableText.setSpan(clickableSpan, rulesText.indexOf(licenseText), rulesText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rulesTextView.setText(spannableText);
        rulesTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Checks stop at the first failure, so each press reports at most one error, with the city
     * first. The values come from the appender already trimmed.
     */
    private void checkAllFields(){
        if(!appender.isCityCorrect()){
            listener.cityIsNotCorrect();
            return;
        }
        if(!appender.isEmailCorrect()){
            listener.emailIsNotCorrect();
            return;
        }
        if(!appender.isNameCorrect()){
            listener.nameIsNotCorrect();
            return;
        }
        if(!appender.isPasswordCorrect()){
            listener.passwordIsNotCorrect();
            return;
        }
        listener.onRegisterButtonPressed(appender.getEmail(), appender.getPassword(), appender.getName(), appender.getCityId());
    }



    public interface InternalRegistrationListener{
        void onRegisterButtonPressed(String email, String password, String name, int cityId);

        void emailIsNotCorrect();

        void passwordIsNotCorrect();

        void nameIsNotCorrect();

        void cityIsNotCorrect();
    }
}
