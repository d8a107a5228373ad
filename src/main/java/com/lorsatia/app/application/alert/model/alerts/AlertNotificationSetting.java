/*
 * Holds an alert's email setting and push flag as strings for Gson and Parceler. Push is stored as
 * "on" or "off", and isPushEnabled is true only for "on", so null or any other text counts as
 * disabled.
 */
package com.lorsatia.app.application.alert.model.alerts;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class AlertNotificationSetting {
  private final static String PUSH_ON = "on";
  private final static String PUSH_OFF = "off";

  @SerializedName("email")
  public String email;

  @SerializedName("push")
  public String push;

  public void verifyEmail() {
    // Maps an empty email to null, so after this call an empty email and a missing one compare
    // alike in equals.
    if (TextUtils.isEmpty(email)) {
      email = null;
    }
  }

  public String getEmailSetting() {
    return email;
  }

  public void setEmailSetting(String emailSetting) {
    this.email = emailSetting;
  }

  public boolean isPushEnabled() {
    return PUSH_ON.equals(push);
  }

  public void setPushEnabled(boolean pushEnabled) {
    push = (pushEnabled ? PUSH_ON : PUSH_OFF);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AlertNotificationSetting)) return false;

    AlertNotificationSetting that = (AlertNotificationSetting) o;

    return that != null && TextUtils.equals(email, that.email) && TextUtils.equals(push, that.push);
  }

  @Override
  public int hashCode() {
    // Hashes push only. This still agrees with equals, because equal settings always have equal
    // push values.
    int result = push != null ? push.hashCode() : 0;
    return result;
  }
}
