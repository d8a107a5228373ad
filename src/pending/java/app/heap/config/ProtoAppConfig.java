package app.heap.config;

import com.heapanalytics.android.buildtime.BuildtimeDataProtos;

import java.io.IOException;
import java.io.InputStream;

/**
 * The proto is parsed once in the constructor. An IOException from parsing propagates out of
 * AppConfig.getInstance.
 */
public class ProtoAppConfig extends AppConfig {
  private final BuildtimeDataProtos.AppData proto;

  public ProtoAppConfig(InputStream is) throws IOException {
    proto = BuildtimeDataProtos.AppData.a0(is);
  }

  @Override
  public boolean isLoggingEnabled() {
    return proto.P();
  }

  @Override
  public String getOverrideAppId() {
    // Returns null when the first check fails, matching ResourceAppConfig, which never has an
    // override.
    return proto.Y() ? proto.Q().Q() : null;
  }

  @Override
  public String getBuildConfigPkgName() {
    return com.lorsatia.app.R();
  }

  @Override
  public boolean isDevMode() {
    return proto.V();
  }

  @Override
  public String getLibraryVersion() {
    return proto.W();
  }

  @Override
  public boolean isUploadDisabled() {
    return proto.X();
  }

  @Override
  public boolean isCaptureAdvertiserId() {
    return proto.S();
  }

  @Override
  public TriState getCaptureAndroidId() {
    // UNSET when the first check is false; otherwise the nested flag picks TRUE or FALSE.
    if (proto.Z()) {
      return proto.T().Q() ? TriState.TRUE : TriState.FALSE;
    } else {
      return TriState.UNSET;
    }
  }

  @Override
  public boolean isDisableTextCapture() {
    return proto.U();
  }
}
