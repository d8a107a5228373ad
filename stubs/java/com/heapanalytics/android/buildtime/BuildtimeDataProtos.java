// Stand-in for the build-time data classes of Heap's Gradle plugin
// (com.heapanalytics.android.buildtime), written for this project because no served Heap package
// has them. Only what the app's code calls. AppData is read from the protobuf wire format, with
// the field numbers listed below.
package com.heapanalytics.android.buildtime;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;
import com.heapanalytics.__shaded__.com.google.protobuf.BoolValue;
import com.heapanalytics.__shaded__.com.google.protobuf.StringValue;

import java.io.IOException;
import java.io.InputStream;

public final class BuildtimeDataProtos {
    private BuildtimeDataProtos() {
    }

    /**
     * The app's build-time settings: 1 logging_enabled, 2 override_app_id (StringValue),
     * 3 build_config_pkg_name, 4 dev_mode, 5 library_version, 6 upload_disabled,
     * 7 capture_advertiser_id, 8 capture_android_id (BoolValue), 9 disable_text_capture.
     * Unknown fields are skipped.
     */
    public static final class AppData {
        private boolean loggingEnabled;
        private StringValue overrideAppId;
        private String buildConfigPkgName = "";
        private boolean devMode;
        private String libraryVersion = "";
        private boolean uploadDisabled;
        private boolean captureAdvertiserId;
        private BoolValue captureAndroidId;
        private boolean disableTextCapture;

        private AppData() {
        }

        public static AppData parseFrom(InputStream is) throws IOException {
            CodedInputStream input = CodedInputStream.newInstance(is);
            AppData data = new AppData();
            for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
                // Fields are picked by field number alone, so a field that arrives with an
                // unexpected wire type is still read as the type listed; generated protobuf
                // parsers match the whole tag and treat such a field as unknown.
                switch (WireFormat.getTagFieldNumber(tag)) {
                    case 1: data.loggingEnabled = input.readBool(); break;
                    // A later occurrence of field 2 (or field 8) replaces the earlier one here,
                    // whereas protobuf merges repeated occurrences of a message field.
                    case 2: data.overrideAppId = StringValue.parseFrom(input.readByteArray()); break;
                    case 3: data.buildConfigPkgName = input.readString(); break;
                    case 4: data.devMode = input.readBool(); break;
                    case 5: data.libraryVersion = input.readString(); break;
                    case 6: data.uploadDisabled = input.readBool(); break;
                    case 7: data.captureAdvertiserId = input.readBool(); break;
                    case 8: data.captureAndroidId = BoolValue.parseFrom(input.readByteArray()); break;
                    case 9: data.disableTextCapture = input.readBool(); break;
                    default: input.skipField(tag); break;
                }
            }
            return data;
        }

        public boolean getLoggingEnabled() {
            return loggingEnabled;
        }

        public boolean hasOverrideAppId() {
            return overrideAppId != null;
        }

        public StringValue getOverrideAppId() {
            return overrideAppId != null ? overrideAppId : StringValue.getDefaultInstance();
        }

        public String getBuildConfigPkgName() {
            return buildConfigPkgName;
        }

        public boolean getDevMode() {
            return devMode;
        }

        public String getLibraryVersion() {
            return libraryVersion;
        }

        public boolean getUploadDisabled() {
            return uploadDisabled;
        }

        public boolean getCaptureAdvertiserId() {
            return captureAdvertiserId;
        }

        public boolean hasCaptureAndroidId() {
            return captureAndroidId != null;
        }

        public BoolValue getCaptureAndroidId() {
            return captureAndroidId != null ? captureAndroidId : BoolValue.getDefaultInstance();
        }

        public boolean getDisableTextCapture() {
            return disableTextCapture;
        }
    }
}
