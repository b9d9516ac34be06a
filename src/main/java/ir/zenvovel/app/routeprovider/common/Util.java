/*
 * Builds a random lowercase hex string of exactly size characters by appending hex forms of random
 * ints until long enough, then truncating; size 0 gives an empty string.
 */
package ir.zenvovel.app.routeprovider.common;

import androidx.annotation.Keep;

import java.util.Random;

@Keep
public class Util {
    public static String getRandomHexString(int size) {
        Random random = new Random();
        StringBuilder hex = new StringBuilder();
        while (hex.length() < size) hex.append(Integer.toHexString(random.nextInt()));
        return hex.substring(0, size);
    }
}
