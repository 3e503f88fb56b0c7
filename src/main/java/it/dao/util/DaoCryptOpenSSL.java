/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, taking the key and IV as hex
 * strings and passing ciphertext as Base64 text. aesEncrypt turns text into bytes, encrypts them
 * and Base64-encodes the result. aesDecrypt reverses those steps, so text encrypted with a given
 * key and IV decrypts with the same pair.
 */
package it.dao.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;

import org.apache.commons.codec.binary.Base64;

public class DaoCryptOpenSSL {

    public static String aesDecrypt(String secretHexString, String ivHexString, String data) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException, FileNotFoundException, IOException, IllegalBlockSizeException, BadPaddingException {
        byte[] secret = DatatypeConverter.parseHexBinary(secretHexString);
        byte[] iv = DatatypeConverter.parseHexBinary(ivHexString);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Only the first block-size bytes of the IV are used, 16 for AES. A hex IV shorter than 32
        // digits makes IvParameterSpec throw IllegalArgumentException, and the key must decode to
        // a valid AES length such as 16 bytes.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"), new IvParameterSpec(iv, 0, cipher.getBlockSize()));
        byte[] original = cipher.doFinal(Base64.decodeBase64(data));
        // Bytes become text in the platform default charset, which matches aesEncrypt only when it
        // was called without a charset or with that same one.
        return new String(original);
    }
    
    public static String aesEncrypt(String secretHexString, String ivHexString, String data) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException, FileNotFoundException, IOException, IllegalBlockSizeException, BadPaddingException {
    	return aesEncrypt(secretHexString, ivHexString, data, null);
    }

    public static String aesEncrypt(String secretHexString, String ivHexString, String data, Charset charset) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException, FileNotFoundException, IOException, IllegalBlockSizeException, BadPaddingException {
        byte[] secret = DatatypeConverter.parseHexBinary(secretHexString);
        byte[] iv = DatatypeConverter.parseHexBinary(ivHexString);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"), new IvParameterSpec(iv, 0, cipher.getBlockSize()));
        byte crypted[] = cipher.doFinal(charset!=null?data.getBytes(charset):data.getBytes());
        // PKCS5 padding rounds up to whole 16-byte blocks, so a 5-byte input gives 16 ciphertext
        // bytes and 24 Base64 characters.
        byte encoded[] = Base64.encodeBase64(crypted);
        return new String(encoded);
    }

}
