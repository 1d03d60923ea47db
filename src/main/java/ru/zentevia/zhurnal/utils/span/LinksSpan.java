package ru.zentevia.zhurnal.utils.span;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Class for the creation of a Spannable with clickable web links from the text.
 */
public final class LinksSpan {

    /**
     * Method to get text whose web addresses report their taps to the listener.
     */
    public final Spannable getTextWithLinks(final String text, final LinkSpanClickListener listener) {
        final SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
        final Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            final String link = matcher.group();
            spanBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(link);
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanBuilder;
    }

    /**
     * Method for obtaining the web addresses of the text, in order of appearance.
     */
    public final List<String> getLinks(final String text) {
        final List<String> links = new ArrayList<>();
        final Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            links.add(matcher.group());
        }
        return links;
    }

    public interface LinkSpanClickListener {
        void onClick(String link);
    }
}
