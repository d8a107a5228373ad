/*
 * Stores a username, password and refresh token, encrypted, in the private "credentials"
 * SharedPreferences file through a singleton created on first use. init must be called first,
 * because it keeps the Context that every read and write uses; it also deletes a legacy database
 * file. saveCredentials wipes the three entries before writing, and clearCredentials rewrites only
 * the username. When decryption fails, loadCredentials returns an empty Credentials instead of
 * throwing.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.crypto.Encryptor;

import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.LogHelper;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

public class CredentialStore {

  @SuppressLint("StaticFieldLeak")
  private static volatile CredentialStore instance = null;
  @SuppressLint("StaticFieldLeak")
  private static Context appContext;

  public static CredentialStore getInstance() {
    if (instance == null) {
      synchronized (CredentialStore.class) {
        if (instance == null) {
          instance = new CredentialStore();
        }
      }
    }
    return instance;
  }

  private static void deleteLegacyDatabase(Context context) {
    try {
      final File dbFile = context.getDatabasePath("lorsaTia.db");
      // A failed delete is only logged, and the init-time preference is removed either way.
      if (!dbFile.delete()) {
        final String msg = "remove legacy file failed, maybe it is already removed";
        LogHelper.logMessage(msg);
      }
      // delete db initialisation time preference
      PreferencesWrapper.getPreferences().removeDbInitTime();
    } catch (SecurityException e) {
      LogHelper.logError(e);
    }
  }

  public static void init(Context context) {
    CredentialStore.appContext = context;
    deleteLegacyDatabase(context);
  }

  public void clearCredentials() {
    // keeps the username, drops password and refresh token
    final Credentials credentials = loadCredentials();
    // Goes through saveCredentials, so the username is decrypted and encrypted again, and the
    // password and token are written as null.
    saveCredentials(credentials.getUsername(), null, null);
  }

  public Credentials loadCredentials() {
    final SharedPreferences prefs = appContext.getSharedPreferences("credentials", Context.MODE_PRIVATE);
    final String encryptedPassword = prefs.getString("password", null);
    final String encryptedRefreshToken = prefs.getString("refresh_token", null);
    final String encryptedUsername = prefs.getString("username", null);
    try {
      final Encryptor encryptor = new Encryptor("com.lorsatia.app");
      // Keys that are absent stay null instead of being decrypted.
      final String username = encryptedUsername == null ? null : encryptor.decrypt(encryptedUsername);
      final String password = encryptedPassword == null ? null : encryptor.decrypt(encryptedPassword);
      final String refreshToken = encryptedRefreshToken == null ? null : encryptor.decrypt(encryptedRefreshToken);
      return new Credentials(password, username, refreshToken);
    } catch (Exception e) {
      LogHelper.logError(e);
      return new Credentials();
    }
  }

  public void removeCredentials() {
    appContext.getSharedPreferences("credentials", Context.MODE_PRIVATE)
        .edit()
        .remove("username")
        .remove("password")
        .remove("refresh_token")
        .apply();
  }

  public void saveCredentials(String username, String password, String refreshToken) {
    // Entries are removed before encryption, so if encryption throws below, the old values stay
    // deleted and nothing new is stored.
    removeCredentials();
    final Encryptor encryptor = new Encryptor("com.lorsatia.app");
    try {
      encryptor.init(appContext);
      final String encryptedPassword = password == null ? null : encryptor.encrypt(password);
      final String encryptedUsername = username == null ? null : encryptor.encrypt(username);
      final String encryptedRefreshToken = refreshToken == null ? null : encryptor.encrypt(refreshToken);
      // In SharedPreferences, putString with a null value removes that key, so a null argument
      // leaves the key absent.
      appContext.getSharedPreferences("credentials", Context.MODE_PRIVATE)
          .edit()
          .putString("username", encryptedUsername)
          .putString("password", encryptedPassword)
          .putString("refresh_token", encryptedRefreshToken)
          .apply();
    } catch (KeyStoreException e) {
      LogHelper.logError(e);
    } catch (CertificateException e) {
      LogHelper.logError(e);
    } catch (NoSuchAlgorithmException e) {
      LogHelper.logError(e);
    } catch (IOException e) {
      LogHelper.logError(e);
    } catch (UnrecoverableEntryException e) {
      LogHelper.logError(e);
    } catch (NoSuchProviderException e) {
      LogHelper.logError(e);
    } catch (InvalidAlgorithmParameterException e) {
      LogHelper.logError(e);
    } catch (SignatureException e) {
      LogHelper.logError(e);
    }
  }
}
