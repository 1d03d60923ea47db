/*
 * Immutable value holder that FcmListenerService fills and PushNotification reads, created only
 * through its nested Builder. Each getter returns what the builder held when build() was called.
 * Any field left unset stays null, and nothing checks for that.
 */
package ru.zentevia.zhurnal.push;

import android.content.Context;
import android.os.Bundle;

class PushNotificationSettings{
    private final Context context;
    private final String title, message, action;
    /**
     * The Bundle reference is stored as given, so changes made to that bundle after build() show
     * through getBundle.
     */
    private final Bundle bundle;

    /**
     * The constructor is private, so Builder.build is the only way to create an instance.
     */
    private PushNotificationSettings(Builder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.message = builder.message;
        this.action = builder.action;
        this.bundle = builder.bundle;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getAction() {
        return action;
    }

    public Bundle getBundle() {
        return bundle;
    }

    static class Builder{
        private Context context;
        private String title, message, action;
        private Bundle bundle;

        Builder withContext(Context context){
            this.context = context;
            return this;
        }

        Builder withTitle(String title){
            this.title = title;
            return this;
        }

        Builder withMessage(String message){
            this.message = message;
            return this;
        }

        Builder withAction(String action){
            this.action = action;
            return this;
        }

        Builder withBundle(Bundle bundle){
            this.bundle = bundle;
            return this;
        }

        public PushNotificationSettings build(){
            return new PushNotificationSettings(this);
        }
    }
}
