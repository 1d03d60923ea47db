/*
 * Text helpers for app content: email validation, bolding a search query inside a string,
 * extracting image and gif links from quoted HTML attributes, rewriting video iframes and
 * bracketed image tags into HTML, and MD5 hashing. The regex patterns are compiled once as static
 * fields and shared by the methods. The rewrite methods match against the original text while
 * building a new string with String.replace, which swaps every identical occurrence at once.
 */
package ru.zentevia.zhurnal.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static final String PLAYBUZZ_SOURCE = "cdn.playbuzz.com";
    private static final String VIDEO_PREVIEW_IMAGE_DRAWABLE_LINK = "<img src=\"file:///android_res/drawable/ic_video_preview_logo.png\"/>\n";
    private static final Pattern EMAIL_ADDRESS = Patterns.EMAIL_ADDRESS;
    private static final Pattern ZENTEVIA_GIF_PATTERN = Pattern.compile("/image/smiles/\\w+.gif");
    private static final Pattern IMAGE_URL_PATTERN = Pattern.compile("\"(file://|http(s?):/|/)([^\"]*?)(\\.(?:jpg|jpeg|png|gif)\")");
    private static final Pattern URL_BRACKET_PATTERN = Pattern.compile("(\\[URL=.{10,}?URL])");
    private static final Pattern IMAGE_URL_BRACKET_PATTERN = Pattern.compile("(\\[IMG\\].{10,}\\[/IMG\\])");
    private static final Pattern VIDEO_FRAME_PATTERN = Pattern.compile("(<iframe.+?src=\".+?/(v|e|embed)/.+?></iframe>)");
    private static final Pattern URL_PATTERN = Pattern.compile("((https?):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)");

    public static boolean isEmailCorrect(@Nullable final String source) {
        // Rejects null or empty, then requires a full match of Android's email pattern and no
        // space anywhere.
        return !TextUtils.isEmpty(source) && EMAIL_ADDRESS.matcher(source).matches() && !source.contains(" ");
    }

    public static Spannable createTextWithBoldQueryRegion(@NonNull String fullStr, @Nullable String queryStr) {
        Spannable spannable = new SpannableString(fullStr);

        if (queryStr == null) {
            return spannable;
        }

        // Only fullStr is lowercased; queryStr is searched as given. Example: "Hello World" with
        // "wor" gives start 6 and bolds characters 6 to 8.
        int start = fullStr.toLowerCase().indexOf(queryStr);
        if (spannable.length() >= queryStr.length() && start != -1) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + queryStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    public static Spannable getAutoCompleteBoldText(@NonNull String source, @Nullable String query) {
        Spannable spannable = new SpannableString(source);
        // A null or empty query returns the text unbolded.
        if (TextUtils.isEmpty(query)) {
            return spannable;
        }

        int start = source.toLowerCase().indexOf(query);
        if (spannable.length() >= query.length() && start != -1) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + query.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    public static boolean hasImage(@Nullable final String source) {
        // Wraps source in quotes because IMAGE_URL_PATTERN needs a quote on each side; e.g.
        // /pics/a.png then matches.
        return !TextUtils.isEmpty(source) && IMAGE_URL_PATTERN.matcher("\"" + source + "\"").find();
    }

    @NonNull
    public static List<String> getImageLinks(@NonNull final String source) {
        List<String> result = new ArrayList<>();
        Matcher matcher = IMAGE_URL_PATTERN.matcher(source);
        String rawResult;
        while (matcher.find()) {
            // Quotes are stripped from the match, leaving the bare link.
            rawResult = matcher.group().replaceAll("\"", "");
            result.add(rawResult);
        }
        return result;
    }

    @NonNull
    public static List<String> getZenteviaGifLinks(@NonNull final String source) {
        List<String> result = new ArrayList<>();
        Matcher matcher = ZENTEVIA_GIF_PATTERN.matcher(source);
        String rawResult;
        while (matcher.find()) {
            rawResult = matcher.group();
            // Skips repeats, keeping first-seen order.
            if (!result.contains(rawResult)) {
                result.add(rawResult);
            }
        }
        return result;
    }

    /**
     * Appends to the caller's lists without clearing them; links ending in .gif go to gifs and the
     * rest to photos, duplicates kept.
     */
    public static void getImageLinks(@NonNull final String source, @NonNull final List<String> photos, @NonNull final List<String> gifs) {
        Matcher matcher = IMAGE_URL_PATTERN.matcher(source);
        String rawResult;
        while (matcher.find()) {
            rawResult = matcher.group().replaceAll("\"", "");
            if (rawResult.endsWith(".gif")) {
                gifs.add(rawResult);
            } else {
                photos.add(rawResult);
            }
        }
    }

    public static String replaceEmbedLinksToImagePreview(@NonNull String source) {
        Matcher matcherFrame = VIDEO_FRAME_PATTERN.matcher(source);
        String youtubeUrl;
        // matcherFrame keeps scanning the original text while source is rebuilt; the first URL
        // inside an iframe replaces the whole iframe, so any later URL from it finds nothing to
        // replace.
        while (matcherFrame.find()) {
            youtubeUrl = matcherFrame.group();
            Matcher matcherClean = URL_PATTERN.matcher(youtubeUrl);
            while (matcherClean.find()) {
                source = source.replace(youtubeUrl, "<a href=\"" + matcherClean.group() + "\">\n" + VIDEO_PREVIEW_IMAGE_DRAWABLE_LINK + "</a>");
            }
        }
        return source;
    }

    /**
     * Turns a [URL=...URL] block that contains an [IMG]...[/IMG] part into an img tag with the
     * first http(s) URL from that part; blocks without such a part stay unchanged.
     */
    public static String replaceImageBracketLinksToImages(@NonNull String source) {
        Matcher matcherFrame = URL_BRACKET_PATTERN.matcher(source);
        String youtubeUrl;
        while (matcherFrame.find()) {
            youtubeUrl = matcherFrame.group();
            Matcher bracket = IMAGE_URL_BRACKET_PATTERN.matcher(youtubeUrl);
            while (bracket.find()) {
                Matcher matcherUrl = URL_PATTERN.matcher(bracket.group());
                while (matcherUrl.find()) {
                    source = source.replace(youtubeUrl, "<img class=\"topic-image\" src=\"" + matcherUrl.group() + "\">");
                }
            }
        }
        return source;
    }

    @NonNull
    public static String getHashSum(@NonNull final String oldString) {
        try {
            // MD5 of the string's bytes in the platform default charset; %032x pads the positive
            // BigInteger to 32 lowercase hex digits, keeping leading zeros.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(oldString.getBytes());
            final String numberFormat = "%1$032x";
            return String.format(numberFormat, new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when hashing threw, so the method never returns null.
        throw new RuntimeException("Hash-sum isn't correct");
    }
}
