/*
 * Saves and loads the game's SaveData as a JSON object that SimpleCrypto encrypts with a key built
 * from the static string m_K, in a file in the app's private storage. writeSaveData and
 * getSaveData both use the same JSON keys, the same generateKey and the file named in the
 * constructor. The context is a static field set by the constructor, so an instance must be built
 * before any method is used. Read failures are only logged, so getSaveData returns SaveData
 * defaults instead of throwing.
 */
package com.melmedex.gloryofsparta.google.global.gameutil;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class FileIOManager {

	/**
	 * Static and shared by every instance, so each constructor call replaces the context that all
	 * instances use.
	 */
	private static Context myContext = null;
	public String m_MSG = "";
	private String m_Filename = "gosparta.dat";
	/**
	 * Holds the JSON built by the last writeSaveData call; it is replaced on each write.
	 */
	JSONObject obj = new JSONObject();
	private static String m_K = "PLACEHOLDER_AES_KEY_32_CHARS____"; // should have 32 chars
	private static SimpleCrypto simCrypto = new SimpleCrypto();

	
	public FileIOManager(Context CONTEXT, String FILENAME)
	{		
		myContext = CONTEXT;
		m_Filename = FILENAME;
		
	}


    /** true if there is saved data exist, false if there is no saved data exits. **/
		public boolean isSaveData()
	{
			// Stays false unless the file opens and has bytes; a missing file throws
			// FileNotFoundException, which the catch turns into false.
			boolean bTest = false;
			try
			{
    				FileInputStream fis = myContext.openFileInput(m_Filename);
				// An existing but empty file also counts as no saved data.
				if(fis.available() > 0)
				{					
					bTest = true;
				}
				fis.close();
			}
			catch (IOException e) {//same with no saved data, new game start.
			}
			catch(Exception e )
			{
				//same with no saved data, new game start.
			}
			
			return bTest;
	}


    public static SecretKey generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        // The key bytes come from the string in the platform default charset, so the byte count of
        // m_K sets the AES key length that the cipher must accept.
        return new SecretKeySpec(m_K.getBytes(), "AES");
    }

	public void writeSaveData(SaveData SD)
	{
		 try {
			 // A new object each time, so keys from an earlier write cannot carry over.
			 obj = new JSONObject();
			 try
			 {
				 // These key names must match the ones getSaveData reads, or loading fails at the
				 // first mismatch.
				 obj.put("uniqid", SD.m_UniqID);
				 obj.put("versionCode", SD.m_VersionCode);
                 obj.put("version", SD.m_Version);
                 obj.put("musicon", SD.m_MusicOn);
                 obj.put("soundeffecton", SD.m_SoundEffectOn);
				 obj.put("ratedone", SD.m_RateDone);


                 obj.put("facebook_login", SD.m_FacebookLogin);
                 obj.put("twitter_login", SD.m_TwitterLogin);

				 obj.put("recommander", SD.m_Recommander);
				 obj.put("recommander_nextweek", SD.m_RecommanderNextweek);
				 obj.put("lastGiftSentTime", SD.m_LastGiftSentTime);
				 obj.put("lastFreeAdTime", SD.m_LastFreeAdTime);
				 obj.put("giftSend_nextweek", SD.m_GiftSendNextweek);
				 obj.put("rate_nextweek", SD.m_RateNextweek);
				 obj.put("boast_nextweek", SD.m_BoastNextweek);

			 }

			 catch (JSONException e1) {
				 // A failed put is only logged, and whatever obj already holds is still encrypted
				 // and written.
				 e1.printStackTrace();
			 }

			 try {

				 // MODE_PRIVATE replaces any existing file, so each write saves one full snapshot.
				 FileOutputStream fos = myContext.openFileOutput(m_Filename, Context.MODE_PRIVATE);

				 SecretKey secret = generateKey();
				 byte[] BEncrypted = SimpleCrypto.encryptMsg(obj.toString(),secret);
				 fos.write(BEncrypted);
				 fos.flush();
				 fos.close();
			 } catch (IOException e) {
				 e.printStackTrace();
			 }
			 catch(Exception e)
			 {
					e.printStackTrace();
			 }
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
	}
	/**
	 * Always returns a non-null SaveData, with constructor defaults for anything that could not be
	 * read.
	 */
	public SaveData getSaveData()
	{	
		SaveData SData = new SaveData();
		try {
			File file = myContext.getFileStreamPath(m_Filename);
			if(file.exists())
			{
			    FileInputStream fis = myContext.openFileInput(m_Filename);
				// The whole file is read in a single call into a buffer sized by available().
				byte[] BData = new byte[fis.available()];
				fis.read(BData);
				fis.close();
		        SecretKey secret = generateKey();
		        String MESSAGE = SimpleCrypto.decryptMsg(BData, secret);
		        
			    try {
			           JSONObject json = new JSONObject(MESSAGE);
					   // Fields are set in this order and the first missing or mistyped key
					   // throws, so earlier fields keep the loaded values and later ones keep
					   // defaults; for example, with no "facebook_login" key, uniqid through
					   // ratedone are restored while the login flags stay false and the week
					   // counters stay -1.
					   SData.m_UniqID = json.getString("uniqid");
					   SData.m_VersionCode = json.getInt("versionCode");
					   SData.m_Version = json.getString("version");
                       SData.m_MusicOn = json.getBoolean("musicon");
					   SData.m_SoundEffectOn = json.getBoolean("soundeffecton");
					   SData.m_RateDone = json.getBoolean("ratedone");

                       SData.m_FacebookLogin = json.getBoolean("facebook_login");
                       SData.m_TwitterLogin = json.getBoolean("twitter_login");

					   SData.m_Recommander = json.getBoolean("recommander");
					   SData.m_RecommanderNextweek = json.getInt("recommander_nextweek");
					   SData.m_LastGiftSentTime = json.getLong("lastGiftSentTime");
					   SData.m_LastFreeAdTime = json.getLong("lastFreeAdTime");
					   SData.m_GiftSendNextweek = json.getInt("giftSend_nextweek");
					   SData.m_RateNextweek = json.getInt("rate_nextweek");
					   SData.m_BoastNextweek = json.getInt("boast_nextweek");


				   } catch (JSONException e) {
			           e.printStackTrace();
			       }
				    catch(Exception e)
					{
						e.printStackTrace();
					}
			}
		}
		 catch (IOException e) {
	           e.printStackTrace();
	       }
		 catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
		 } catch (InvalidKeySpecException e) {
				e.printStackTrace();
		 } catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (InvalidParameterSpecException e) {
				e.printStackTrace();
			} catch (InvalidAlgorithmParameterException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			}
		 return SData;
	}
}
