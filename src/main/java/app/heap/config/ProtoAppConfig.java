/*
 * Serves configuration from a build-time AppData protobuf message that the constructor parses from
 * the stream AppConfig.getInstance supplies. Each getter reads one field of that message.
 */
package app.heap.config;

import com.heapanalytics.android.buildtime.BuildtimeDataProtos;

import java.io.IOException;
import java.io.InputStream;

public class ProtoAppConfig extends AppConfig {
  private final BuildtimeDataProtos.AppData proto;

  public ProtoAppConfig(InputStream is) throws IOException {
    // AppConfig.getInstance closes the stream after this constructor returns.
    proto = BuildtimeDataProtos.AppData.parseFrom(is);
  }

  @Override
  public boolean isLoggingEnabled() {
    return proto.getLoggingEnabled();
  }

  @Override
  public String getOverrideAppId() {
    // Returns null when the optional field is absent, otherwise the wrapped value.
    return proto.hasOverrideAppId() ? proto.getOverrideAppId().getValue() : null;
  }

  @Override
  public String getBuildConfigPkgName() {
    return proto.getBuildConfigPkgName();
  }

  @Override
  public boolean isDevMode() {
    return proto.getDevMode();
  }

  @Override
  public String getLibraryVersion() {
    return proto.getLibraryVersion();
  }

  @Override
  public boolean isUploadDisabled() {
    return proto.getUploadDisabled();
  }

  @Override
  public boolean isCaptureAdvertiserId() {
    return proto.getCaptureAdvertiserId();
  }

  @Override
  public TriState getCaptureAndroidId() {
    // The presence check separates an unset field from an explicit false.
    if (proto.hasCaptureAndroidId()) {
      return proto.getCaptureAndroidId().getValue() ? TriState.TRUE : TriState.FALSE;
    } else {
      return TriState.UNSET;
    }
  }

  @Override
  public boolean isDisableTextCapture() {
    return proto.getDisableTextCapture();
  }
}
