/*
 * Reports push-notification events to analytics as a category, action and label, each read from
 * string resources. Callers fill an immutable Settings through its Builder with a Context, a
 * PushType and a Label, then pass it to send. send maps the type to an action string and the Label
 * to a "shown" or "click" label.
 */
package ru.zentevia.zhurnal.push;

import android.content.Context;

import ru.zentevia.zhurnal.R;
import ru.zentevia.zhurnal.seo.analytics.AnalyticsActions;

public class PushAnalytics{

    /**
     * The values are copied from the builder when the object is built, so later builder calls do
     * not change an existing Settings. No field is checked for null.
     */
    public static class Settings{
        private final Context context;
        private final PushType type;
        private final Label label;

        public Settings(Builder builder){
            this.context = builder.context;
            this.type = builder.type;
            this.label = builder.label;
        }

        public Context getContext(){
            return context;
        }

        public PushType getType(){
            return type;
        }

        public Label getLabel(){
            return label;
        }

        public static class Builder {
            private Context context;
            private PushType type;
            private Label label;

            public Builder withContext(Context context) {
                this.context = context;
                return this;
            }

            public Builder withType(PushType type) {
                this.type = type;
                return this;
            }

            public Builder withLabel(Label label){
                this.label = label;
                return this;
            }

            public Settings build() {
                return new Settings(this);
            }
        }
    }

    /**
     * Chooses the label string: SHOWN picks the "shown" resource, and any other value picks the
     * "click" one.
     */
    public enum Label{
        SHOWN,
        CLICK
    }

    public static void send(Settings  settings){
        // A null type throws NullPointerException here, as any switch on a null enum does. Only
        // three PushType values send an event; any other type matches no case and sends nothing.
        switch (settings.getType()){
            case ACTION_COMMENT_REPLY:
                sendActionToAnalytic(settings, R.string.push_notification_comment_reply);
                break;

            case ACTION_NEW_COMMENT:
                sendActionToAnalytic(settings, R.string.push_notification_comment);
                break;

            case ACTION_LONG_TIME_DID_NOT_COME:
                sendActionToAnalytic(settings, R.string.push_notification_long_time_did_not_come);
                break;
        }
    }

    private static void sendActionToAnalytic(Settings settings, int actionResId){
        // The context is used only to resolve the three strings, so a null context fails at the
        // first getString call.
        final Context context = settings.getContext();
        int resId = settings.getLabel() == Label.SHOWN ? R.string.push_notification_action_shown : R.string.push_notification_action_click;
        // Every push event shares this one category string; only the action and the label vary.
        String category = context.getString(R.string.push_notification_category);
        String action = context.getString(actionResId);
        String label = context.getString(resId);
        AnalyticsActions.sendEventWithLabel(category, action, label);
    }
}
