/*
 * Hashes text with MD5 into a lowercase hex string, falling back to the text's hash code if the
 * digest cannot be computed.
 */
package ru.zentevia.persisted;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public final class Utils {

    /**
     * Calculate MD5 hash
     *
     * @param text Text
     * @return MD5 Hash
     */
    public static String md5(final String text) {
        if (text == null) {
            throw new RuntimeException("Text must be not null!!!");
        }

        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(text.getBytes(Charset.forName("UTF-8")));
            // Signum 1 keeps the digest non-negative, and the zero-padded format keeps leading
            // zero bytes so the result has 32 hex digits.
            return String.format("%1$032x", new BigInteger(1, digest.digest()));
        } catch (Exception ignored) {

        }
        // Reached only when the digest step throws.
        return String.valueOf(text.hashCode());
    }

}
