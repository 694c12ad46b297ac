/*
 * Derives an AES key from a password with PBKDF2. It decrypts Base64 payloads whose bytes hold a
 * little-endian IV length, then the IV, then CBC ciphertext with PKCS5 padding. The constructor
 * builds the key, and decryptString decodes the Base64 and passes the bytes to decryptBytes.
 * Failures are logged and returned as null, not thrown. If key derivation fails, the key stays
 * null and every decryption returns null.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts AES-encrypted strings from app assets.
 */
public final class AesDecryptor {

	private SecretKeySpec key;

	private static final char[] HEX_DIGITS =
			{'0', '1', '2', '3', '4', '5', '6', '7',
					'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	public AesDecryptor(String pwd) {
		try {
			String AES_SALT_DIGEST = "ISZhbiCqZWImZWFlfw==";
			String PBE_SHA1_AES_128 = "PBKDF2WithHmacSHA1";
			int ITERATIONS_NO = 1000;
			// The 256-bit derived key makes the cipher run as AES-256.
			int KEY_LENGTH = 256;

			SecretKeyFactory factory = SecretKeyFactory.getInstance(PBE_SHA1_AES_128);
			char[] password = pwd.toCharArray();
			byte[] salt = Base64.decode(AES_SALT_DIGEST, Base64.NO_WRAP);
			PBEKeySpec spec = new PBEKeySpec(password, salt, ITERATIONS_NO, KEY_LENGTH);
			SecretKey secretKey = factory.generateSecret(spec);
			byte[] rawKey = secretKey.getEncoded();
			key = new SecretKeySpec(rawKey, "AES");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each byte becomes two uppercase hex digits, high nibble first. For example, byte -1 is
	 * masked to 255 and gives "FF".
	 */
	public static String toHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			int v = bytes[j]&0xFF;
			hexChars[j * 2] = HEX_DIGITS[v >>> 4];
			hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
		}
		return new String(hexChars);
	}


	/**
	 * Decrypts raw byte array
	 */
	private byte[] decryptBytes(byte[] encrypted) {
		try {
			ByteBuffer bb = ByteBuffer.wrap(encrypted);
			bb.order(ByteOrder.LITTLE_ENDIAN);

			// First 4 bytes hold the IV length, followed by the IV
			int ivLength = bb.getInt(); // Read Header (IV length)
			byte[] iv = new byte[ivLength];
			bb.get(iv); // Read Initialization Vector

			// And real message after IV
			byte[] ciphertext = new byte[encrypted.length - 4 - ivLength];
			bb.get(ciphertext); // Read Ciphertext

			IvParameterSpec ivSpec = new IvParameterSpec(iv);

			//Decrypting the message
			Cipher cipher;
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
			return cipher.doFinal(ciphertext);
		} catch (Exception e) {
			Log.d("InstallTracker", "Error while decrypting: " + e.toString());
		}
		return null;
	}


	/**
	 * Decrypts base64 string
	 */
	public final String decryptString(String encrypted) {
		try {
			byte[] rawEncrypted = Base64.decode(encrypted, Base64.NO_WRAP);
			byte[] decrypted = decryptBytes(rawEncrypted);
			// Uses the platform default charset. A null from decryptBytes throws here, is caught,
			// and null is returned.
			return new String(decrypted);
		} catch (Exception e) {
			Log.d("InstallTracker", "Error while decrypting: " + e.toString());
		}
		return null;
	}
}
