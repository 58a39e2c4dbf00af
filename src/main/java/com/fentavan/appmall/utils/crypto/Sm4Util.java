/*
 * Encrypts and decrypts text with SM4 in ECB mode with PKCS5 padding through the Bouncy Castle
 * provider, carrying cipher text as hex strings. Callers supply the key bytes, and smKey holds a
 * key string fetched from native code once at class load. The static block registers the provider
 * under "BC" if it is absent, while doCipher also passes its own provider instance to each Cipher
 * lookup. encrypt and decrypt both return "" on any failure.
 */
package com.fentavan.appmall.utils.crypto;

import com.fentavan.thememall.ndk.JniUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Sm4Util {
    /**
     * Fetched from native code once, when the class is initialized.
     */
    public static final String smKey=JniUtils.getSmKeyValue();

    static {
        // Checks first, so a provider already registered as "BC" is kept rather than added a
        // second time.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }


    // hex cipher text in, plain text out; "" on failure
    public static String decrypt(String message, byte[] key) {

        try {

            // The hex is turned back into bytes, decrypted and read as UTF-8. A key that is not 16
            // bytes, or bad padding, throws inside doCipher and ends in the catch.
            return new String(doCipher(Sm4Util.hexToBytes(message), key, "SM4/ECB/PKCS5Padding", null, Cipher.DECRYPT_MODE),"utf-8");

        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }

    }

    // plain text in, uppercase hex cipher text out; "" on failure
    public static String encrypt(String message,byte[] key){

        try {
            // Padding fills whole 16-byte blocks: a 5-byte message gives 16 bytes (32 hex
            // characters), and a 16-byte message gets an extra full padding block (64 characters).
            // Output is therefore never empty, so bytesToHex never returns null here.
            return bytesToHex(doCipher(message.getBytes("utf-8"), key, "SM4/ECB/PKCS5Padding", null, Cipher.ENCRYPT_MODE));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * A null iv selects the init call without parameters, which is the path ECB takes. Every
     * crypto error is thrown to the caller.
     */
    private static byte[] doCipher(byte[] in,byte[] key,String algo,byte[] iv,int mode) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        IvParameterSpec ivParameterSpec=null;

        if (iv!=null){
            ivParameterSpec=new IvParameterSpec(iv);
        }

        SecretKeySpec sm4Key = new SecretKeySpec(key, "SM4");

        Cipher cipher = Cipher.getInstance(algo, new BouncyCastleProvider());

        if (ivParameterSpec==null){

            cipher.init(mode,sm4Key);
        }else {

            cipher.init(mode,sm4Key,ivParameterSpec);
        }

        return cipher.doFinal(in);

    }


    /**
     * Reads two hex digits per byte, so an odd trailing character is dropped: "1A3" gives the
     * single byte 0x1A.
     */
    public static byte[] hexToBytes(String message) {
        message = message.toLowerCase();
        int byteLength = message.length() / 2;
        byte[] byteArray = new byte[byteLength];
        int index = 0;
        for (int i = 0; i < byteLength; i++) {
            byte temp = (byte) (Character.digit(message.charAt(index), 16) & 0xff);
            // The high digit shifted left by 4 is ORed with the low digit, e.g. 1 gives 0x10, and
            // 0x10 | 0xA gives 0x1A.
            byteArray[i] = (byte) ((temp << 4) | (byte) (Character.digit(message.charAt(index + 1), 16) & 0xff));
            index += 2;
        }
        return byteArray;
    }

    /**
     * Returns null, not "", for null or empty input. Each byte becomes two uppercase digits, with
     * negative bytes shown unsigned, e.g. -1 gives "FF".
     */
    public static String bytesToHex(byte[] bytes) {
        String ret = null;
        if (bytes != null && bytes.length > 0) {
            StringBuffer sb = new StringBuffer(bytes.length);
            for (byte aByte : bytes) {
                sb.append(String.format("%02X", aByte));
            }
            ret = sb.toString();
        }
        return ret;
    }
}
