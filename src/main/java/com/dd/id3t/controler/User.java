package com.dd.id3t.controler;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class User {
	/**
	 * Calculate security hash
	 * 
	 *
	 * @param stringInput
	 * 		String is data
	 * @param algorithmName
	 * 		String is type of algorithm
	 * @return the security hash
	 * @throws NoSuchAlgorithmException
	 * 		if not found algorithm
	 */
	private static String calculateSecurityHash(String stringInput, String algorithmName)
			throws NoSuchAlgorithmException {

		// Encode the string into bytes using the platform default charset
		byte[] buffer = stringInput.getBytes();

		MessageDigest messageDigest = MessageDigest.getInstance(algorithmName);

		// Calculate the hash
		messageDigest.update(buffer);

		// Get the hash's bytes
		byte[] messageDigestBytes = messageDigest.digest();

		// Convert the bytes to hex format
		String hexMessageEncode = "";
		// Each byte becomes exactly two hex characters, so SHA-256, MD5 and SHA1 yield 64, 32 and
		// 40 characters.
		for (int index = 0; index < messageDigestBytes.length; index++) {
			// Masking with 0xff turns a negative byte into 0..255, e.g. -1 becomes 255 ("ff")
			// instead of a sign-extended int.
			int countEncode = messageDigestBytes[index] & 0xff;

			// Values below 16 get a leading zero, e.g. 10 gives "a" and is written as "0a",
			// keeping the two-character width.
			if (Integer.toHexString(countEncode).length() == 1) {
				hexMessageEncode += "0";
			}
			hexMessageEncode += Integer.toHexString(countEncode);
		}
		return hexMessageEncode;
	}

	/**
	 * Create key from fullnameString
	 * 
	 *
	 * @param fullNameString
	 * 		String user full name
	 * @return the serial number key
	 */
	public static String makeKey(String fullNameString) {
		
		String serialNumberEncoded = null;
		try {
			// The three hashes are joined in this fixed order into 64 + 32 + 40 = 136 hex
			// characters, so every index below 136 is available.
			serialNumberEncoded = calculateSecurityHash(fullNameString, "SHA-256") + calculateSecurityHash(fullNameString, "MD5") + calculateSecurityHash(fullNameString, "SHA1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		// The key is four groups of five characters picked from the joined hash; changing any
		// index or the hash order changes every key ever issued.
		String serialNumber = "" + serialNumberEncoded.charAt(34) + serialNumberEncoded.charAt(7) + serialNumberEncoded.charAt(109) + serialNumberEncoded.charAt(26) + serialNumberEncoded.charAt(85) + "-"
				+ serialNumberEncoded.charAt(91) + serialNumberEncoded.charAt(2) + serialNumberEncoded.charAt(43) + serialNumberEncoded.charAt(71) + serialNumberEncoded.charAt(66) + "-"
				+ serialNumberEncoded.charAt(11) + serialNumberEncoded.charAt(78) + serialNumberEncoded.charAt(18) + serialNumberEncoded.charAt(123) + serialNumberEncoded.charAt(47) + "-"
				+ serialNumberEncoded.charAt(39) + serialNumberEncoded.charAt(53) + serialNumberEncoded.charAt(129) + serialNumberEncoded.charAt(15) + serialNumberEncoded.charAt(99);
		
		return serialNumber;
	}
	
	/**
	 * Check if fullName match with serialNumber
	 * 
	 *
	 * @param fullNameString
	 * 		String user full name
	 * @param serialNumber
	 * 		String serial number
	 * @return the boolean result
	 */
	public static boolean keyValid(String fullNameString, String serialNumber) {
		
		String serialNumberEncoded = null;
		try {
			serialNumberEncoded = calculateSecurityHash(fullNameString, "SHA-256") + calculateSecurityHash(fullNameString, "MD5") + calculateSecurityHash(fullNameString, "SHA1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		// This derivation must stay identical to makeKey, or valid keys stop matching.
		String serialNumberCalc = "" + serialNumberEncoded.charAt(34) + serialNumberEncoded.charAt(7) + serialNumberEncoded.charAt(109) + serialNumberEncoded.charAt(26) + serialNumberEncoded.charAt(85) + "-"
				+ serialNumberEncoded.charAt(91) + serialNumberEncoded.charAt(2) + serialNumberEncoded.charAt(43) + serialNumberEncoded.charAt(71) + serialNumberEncoded.charAt(66) + "-"
				+ serialNumberEncoded.charAt(11) + serialNumberEncoded.charAt(78) + serialNumberEncoded.charAt(18) + serialNumberEncoded.charAt(123) + serialNumberEncoded.charAt(47) + "-"
				+ serialNumberEncoded.charAt(39) + serialNumberEncoded.charAt(53) + serialNumberEncoded.charAt(129) + serialNumberEncoded.charAt(15) + serialNumberEncoded.charAt(99);
		
		// The comparison is exact and case-sensitive, including the dashes, and a null
		// serialNumber throws.
		if (serialNumber.equals(serialNumberCalc)) {
			return true;
		} else {
			return false;			
		}
		
	}
}
