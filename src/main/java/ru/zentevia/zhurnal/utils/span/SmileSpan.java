/*
 * Turns emoticon text such as ":-)" or "*HELP*" into inline drawables. One regex finds each
 * occurrence, each match becomes a SmileItem with its offsets, and getTextWithSmiles lays an
 * ImageSpan over those offsets in a copy of the text. The regex and the EMOTICONS map must stay in
 * step, because the drawable for a match is looked up by the exact matched string.
 */
package ru.zentevia.zhurnal.utils.span;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.zentevia.zhurnal.R;

/**
 * Class for the creation of a Spannable with smiles from the text.
 */
public final class SmileSpan {

    /**
     * Row for smiles symbol.
     */
    private static final String SYMBOL_SMILES = ":(|-)\\)|;(|-)\\)|:(|-)D|O:(|-)\\)|:(|-)\\(|:(|-)\\[|=(|-)O|]:->|:\'\\(";

    /**
     * Character string for smiles.
     */
    private static final String CHARACTER_SMILES = "\\*YAHOO\\*|\\*THUMBS UP\\*|\\*PARDON\\*|\\*STOP\\*|\\*HELP\\*|" +
        "\\*DONT_KNOW\\*";

    /**
     * Pattern for smile search.
     */
    private static final Pattern PATTERN = Pattern.compile(SYMBOL_SMILES + "|" + CHARACTER_SMILES);

    /**
     * Smiles map.
     */
    private static final HashMap<String, Integer> EMOTICONS = new HashMap<String, Integer>() {{
        // Every string the regex can match has a key here. Each "(|-)" group in the pattern yields
        // both the bare and the hyphenated form, so ":(|-)\)" needs both ":)" and ":-)".
        put(":)", R.drawable.smile_smile);
        put(":-)", R.drawable.smile_smile);
        put(";)", R.drawable.smile_wink);
        put(";-)", R.drawable.smile_wink);
        put(":D", R.drawable.smile_big_smile);
        put(":-D", R.drawable.smile_big_smile);
        // At the "O" the angel alternative already matches, so "O:)" becomes one angel span rather
        // than an "O" followed by a smile.
        put("O:)", R.drawable.smile_angel);
        put("O:-)", R.drawable.smile_angel);
        put(":(", R.drawable.smile_sad);
        put(":-(", R.drawable.smile_sad);
        put(":\'(", R.drawable.smile_cry);
        put(":[", R.drawable.smile_confusion);
        put(":-[", R.drawable.smile_confusion);
        put("=-O", R.drawable.smile_shock);
        put("=O", R.drawable.smile_shock);
        put("]:->", R.drawable.smile_angry);
        put("*YAHOO*", R.drawable.smile_yahoo);
        put("*THUMBS UP*", R.drawable.smile_thumbs_up);
        put("*PARDON*", R.drawable.smile_pardon);
        put("*STOP*", R.drawable.smile_stop);
        put("*HELP*", R.drawable.smile_sos);
        put("*DONT_KNOW*", R.drawable.smile_dont_know);
    }};

    /**
     * Method to get text with smiles replaced by images.
     */
    @SuppressWarnings("ConstantConditions")
    public final Spannable getTextWithSmiles(final Context context, final CharSequence text) {
        // Spans are set on a builder copy, so the caller's text is not modified. The matched
        // characters stay in the text and are drawn as images.
        final SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
        for (final SmileItem smileItem : getSmileItems(text)) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps characters inserted at either edge outside the image
            // span.
            spanBuilder.setSpan(new ImageSpan(context, EMOTICONS.get(smileItem.getSmile())),
                smileItem.getStart(), smileItem.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanBuilder;
    }

    /**
     * Method for obtaining a list of SmileItems.
     * @param text text to search.
     * @return smiles list.
     */
    private List<SmileItem> getSmileItems(final CharSequence text) {
        List<SmileItem> smileItems = new ArrayList<>();
        String smile;
        int start;
        int end;
        Matcher matcher = PATTERN.matcher(text);

        // find resumes after the previous match, so spans never overlap.
        while (matcher.find()) {
            smile = matcher.group();
            start = matcher.start();
            end = matcher.end();
            if (!TextUtils.isEmpty(smile) && start >= 0 && end > 0) {
                smileItems.add(new SmileItem(smile, start, end));
            }
        }
        return smileItems;
    }
}
