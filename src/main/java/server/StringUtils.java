package server;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Helpers for request URLs, form parameters and readable logging of server responses.
 */
public class StringUtils {

    private static final String UTF_8 = "UTF-8";

    /**
     * Парсим аннотацию параметра типа родительского класса, чтобы получить URL запроса.
     * @param response возвращаемое Server API
     * @param <T> сущность
     * @return url сервиса
     */
    public static <T> String getUrlPostfixByEntity(OnServerApiResponseInterface<T> response) {
        //noinspection unchecked
        Class<ServerApiEntity> impl = (Class<ServerApiEntity>) ((ParameterizedType) response.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        // The response must be an instance of a subclass that fixes the type argument, and that
        // entity class must carry ServerApiEntity, otherwise the cast or url() throws.
        ServerApiEntity entity = impl.getAnnotation(ServerApiEntity.class);
        return entity.url();
    }

    /**
     * Парсим аннотацию параметра типа родительского класса, чтобы получить время кеша, в течение которого возвращаются запросы с сервера из кеша.
     * @param response возвращаемое Server API
     * @param <T> сущность
     * @return время кеша или 0, если аннотации нет
     */
    public static <T> long getThreshold(OnServerApiResponseInterface<T> response){
        //noinspection unchecked
        Class<ServerApiEntity> impl = (Class<ServerApiEntity>) ((ParameterizedType) response.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        // Reads the entity class the same way as getUrlPostfixByEntity, but an entity without the
        // annotation yields 0 instead of throwing.
        ServerApiEntity entity = impl.getAnnotation(ServerApiEntity.class);
        if(entity != null){
            return entity.threshold();
        }
        return 0L;
    }

    /**
     * Преобразование параметров Bundle в строку
     */
    public static String getString(Bundle bundle) {
        // Builds "key=value" pairs joined by "&" in keySet order; only values are URL-encoded as
        // UTF-8, and a null value leaves "key=". Example: {a="x y", b=null} gives "a=x+y&b=" (pair
        // order may vary).
        StringBuilder postParam = new StringBuilder("");
        boolean isStart = true;
        for (String key : bundle.keySet()) {
            if (!isStart) {
                postParam.append("&");
            } else {
                isStart = false;
            }
            postParam.append(key);
            postParam.append("=");
            try {
                postParam.append(bundle.get(key) != null ? URLEncoder.encode(String.valueOf(bundle.get(key)), UTF_8) : "");
            } catch (UnsupportedEncodingException e) {
                // Reached only if UTF-8 is unsupported; the value is then appended unencoded.
                postParam.append(bundle.get(key) != null ? String.valueOf(bundle.get(key)) : "");
            }
        }
        return postParam.toString();
    }

    /**
     * Преобразует входящий поток в строку.
     */
    protected static String convertStreamToString(InputStream is) throws IOException {
        // Bytes are collected first and decoded once, so a multibyte UTF-8 character split across
        // 1024-byte reads stays intact. The stream is read to its end but not closed here.
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) != -1) {
            result.write(buffer, 0, length);
        }
        return result.toString(UTF_8);
    }

    /**
     * Only a top-level object is re-indented by 4 spaces; arrays or invalid text pass through
     * unchanged, and both paths are then unescaped.
     */
    public static String createPrettyJson(String json) {
        final JSONTokener jsonTokener = new JSONTokener(json);
        String prettyJson = json;
        try {
            final JSONObject jsonObject = new JSONObject(jsonTokener);
            prettyJson = jsonObject.toString(4);
        } catch (JSONException e) {
            // init pretty print failed, just return raw string
        }
        prettyJson = unescapeJava(prettyJson);
        return prettyJson;
    }

    /**
     * Convert escape sequences to characters
     */
    private static String unescapeJava(String string) {
        final int len = string.length();
        final StringBuilder buffer = new StringBuilder(len);
        // Set after a backslash; the next code point selects the escape.
        boolean inEscape = false;
        for (int i = 0; i < len; i++) {
            final int point = string.codePointAt(i);
            // A code point above 0xFFFF occupies two chars, so the low surrogate is skipped.
            if (string.codePointAt(i) > 0xFFFF) {
                i++;
            }
            if (!inEscape) {
                if (point == '\\') {
                    inEscape = true;
                } else {
                    buffer.append(Character.toChars(point));
                }
                continue;
            }
            switch (point) {
                case '\\':
                    buffer.append('\\');
                    buffer.append('\\');
                    break;
                case 'U': {
                    i++;
                    int value = 0;
                    try {
                        value = Integer.parseInt(string.substring(i, i + 8), 16);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    buffer.append(Character.toChars(value));
                    i += 7;
                    break;
                }
                case 'n':
                    buffer.append('\n');
                    break;
                case 'r':
                    buffer.append('\r');
                    break;
                case 'x': {
                    i++;
                    // Without braces at most 2 hex digits are read; with braces up to 8, ending at
                    // '}'. Example: "\x41" gives 'A', and "\x{263A}" consumes through the closing
                    // brace.
                    boolean doBrace = string.charAt(i) == '{';
                    if (doBrace) {
                        i++;
                    }
                    int j;
                    for (j = 0; j < 8 && (doBrace || j != 2); j++) {
                        char c = string.charAt(i + j);
                        if (doBrace && c == '}') {
                            break;
                        }
                    }
                    // Unparsable digits are logged and U+0000 is appended.
                    int value = 0;
                    try {
                        value = Integer.parseInt(string.substring(i, i + j), 16);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    buffer.append(Character.toChars(value));
                    if (doBrace) {
                        j++;
                    }
                    i += j - 1;
                    break;
                }
                case 'e':
                    buffer.append((char) 0x1B);
                    break;
                case 'f':
                    buffer.append('\f');
                    break;
                case 't':
                    buffer.append('\t');
                    break;
                case 'u': {
                    i++;
                    int value = 0;
                    try {
                        value = Integer.parseInt(string.substring(i, i + 4), 16);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    buffer.append(Character.toChars(value));
                    i += 3;
                    break;
                }
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    // the digit itself belongs to the octal value
                    i--;
                case '0': {
                    // Reads up to 3 octal digits after the escape start. Example: "\012" gives
                    // '\n'.
                    int start = i + 1;
                    if (start != len) {
                        int count = 0;
                        for (int k = 0; k <= 2; k++) {
                            int pos = start + k;
                            if (pos == len) {
                                break;
                            }
                            char c = string.charAt(pos);
                            if (c < '0' || c > '7') {
                                break;
                            }
                            count++;
                        }
                        // A lone "\0" not followed by octal digits is NUL, and i stays on the '0'.
                        if (count == 0) {
                            start--;
                            buffer.append('\0');
                        } else {
                            int value = 0;
                            try {
                                value = Integer.parseInt(string.substring(start, start + count), 8);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            buffer.append(Character.toChars(value));
                            start += count - 1;
                        }
                        i = start;
                    } else {
                        buffer.append(Character.toChars(0));
                    }
                    break;
                }
                case 'a':
                    buffer.append((char) 0x7);
                    break;
                case 'b':
                    buffer.append("\\b");
                    break;
                case 'c':
                    buffer.append(Character.toChars(string.codePointAt(i) ^ 0x40));
                    break;
                // Unknown escapes are kept verbatim with their backslash.
                default:
                    buffer.append('\\');
                    buffer.append(Character.toChars(point));
                    break;
            }
            inEscape = false;
        }
        // A trailing lone backslash is kept.
        if (inEscape) {
            buffer.append('\\');
        }
        return buffer.toString();
    }
}
