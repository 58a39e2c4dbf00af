/*
 * Computes MD5 digests as 32-character lowercase hex strings, either of a string's default-charset
 * bytes or of a file's content read in 8 KB chunks. Both methods return an empty string instead of
 * throwing when input is missing or hashing fails, so a caller can't tell a failure from empty
 * input.
 */
package com.fentavan.appmall.utils.crypto;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {


    // lowercase hex MD5 of the string, "" if empty
    public static String  md5String(String arg) {
        if (TextUtils.isEmpty(arg)){return "";}

        try {
            byte[] bs = MessageDigest.getInstance("MD5").digest(arg.getBytes());

            String r="";
            int len=bs.length;
            for (int i=0;i<len;i++){
                // Masking with 0xFF turns the signed byte into 0..255, so byte -1 becomes "ff"
                // rather than "ffffffff".
                String s=Integer.toHexString(bs[i]&0xFF);
                // Pads single digits: 0x0a gives "a", which becomes "0a", keeping every byte two
                // characters and the whole result 32.
                if (s.length()==1){s="0"+s;}

                r+=s;
            }

            return r;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

    }


    // lowercase hex MD5 of the file content, "" if not a readable file
    public static String md5File(File file){

        if (file!=null&&file.isFile()&&file.exists()){

            String r="";

            MessageDigest digest;
            FileInputStream fileInputStream=null;
            byte[] buffer = new byte[8192];

            try {

                digest = MessageDigest.getInstance("MD5");
                fileInputStream = new FileInputStream(file);

                int read;
                // Only the count that read actually filled is hashed, so the last partial chunk
                // doesn't pull in bytes left over from the previous chunk.
                while ((read = fileInputStream.read(buffer)) != -1) {

                    digest.update(buffer, 0, read);

                }

                byte[] digestd=digest.digest();
                for (byte bs:digestd){
                    String s=Integer.toHexString(bs&0xFF);
                    s=s.length()==1?"0"+s:s;
                    r+=s;

                }


            } catch (Exception e) {
                // A read failure leaves r empty, because hex is built only after the whole file
                // has been digested.
                e.printStackTrace();
            }finally {
                // Closing in finally releases the stream whether reading succeeded or threw.
                if(null != fileInputStream) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return r;



        }


        return "";

    }

}
