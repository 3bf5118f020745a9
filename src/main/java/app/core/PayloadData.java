/*
 * Turns the string map of a push message's data into a PayloadData. The type is looked up first,
 * and an unknown type gives null. A known type's "data" JSON is then read with Gson into the class
 * the type names.
 */
package app.core;

import androidx.annotation.Nullable;

import com.alvatix.premium.fcm.model.PayloadDataType;
import com.alvatix.premium.fcm.model.PayloadExtraDataBase;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

/**
 * A push message's data payload: "campaign_id", "type" and the type's "data" JSON.
 */
public class PayloadData {
  public String campaignId;
  public PayloadDataType type;
  public PayloadExtraDataBase extraData;

  /** Null when the type is unknown or its data can't be read. */
  @Nullable
  public static PayloadData fromRemoteMessage(RemoteMessage remoteMessage) {
    return fromMap(remoteMessage.getData());
  }

  @Nullable
  public static PayloadData fromMap(Map<String, String> data) {
    PayloadDataType type = PayloadDataType.from(data.get("type"));
    if (type == null) {
      return null;
    }
    PayloadData payloadData = new PayloadData();
    payloadData.campaignId = data.get("campaign_id");
    payloadData.type = type;
    String json = data.get("data");
    // A type with no data class, or a message without "data", still gives a PayloadData, with
    // extraData left null.
    if (type.getDataClass() != null && json != null) {
      try {
        payloadData.extraData = new Gson().fromJson(json, type.getDataClass());
      } catch (RuntimeException e) {
        return null;
      }
    }
    return payloadData;
  }

  @Override
  public String toString() {
    return "PayloadData{campaignId=" + campaignId + ", type=" + type + "}";
  }
}
