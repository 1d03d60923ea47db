package ru.zentevia.zhurnal.pictures;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Утилиты для запросов к Бета-серверу.
 */
@SuppressWarnings("all")
public class BetaUtils {
    private static final Pattern BETA_FILE_URL_PATTERN = Pattern.compile("(https://)\\w+.(test|branch|live|trunc)\\d+.livemaster");

    /**
     * По единому правилу определяем, это файл с Бета-сервера или нет.
     */
    public static boolean isBetaServerFile(String url) {
        Matcher matcher = BETA_FILE_URL_PATTERN.matcher(url);
        return matcher.find();
    }
}
