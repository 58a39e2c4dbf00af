// Stand-in for the native library behind com.fentavan.thememall.ndk.JniUtils (not available here):
// the SM4 key is a random 16-character key made once per process; no key is written in any file.
package com.fentavan.thememall.ndk;

import java.security.SecureRandom;

public class JniUtils {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static String smKey;

    /**
     * @return the SM4 key of this process: 16 ASCII characters, the same on every call
     */
    public static synchronized String getSmKeyValue() {
        if (smKey == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder(16);
            for (int i = 0; i < 16; i++) {
                sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
            }
            smKey = sb.toString();
        }
        return smKey;
    }
}
