package app.network;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Matches exact server message text, so any change of wording yields 0. Known messages give 10001
 * or 10002; a null, unreadable or other body gives 0.
 */
public class ErrorCodeParser {

    /**
     * Parse error code from response body
     * @param responseBody
     * @return error code
     */
    public static int parseErrorCode(ResponseBody responseBody) {
        // Cannot parse null object
        if (responseBody == null) {
            return 0;
        }

        String errorString = null;
        try {
            errorString = responseBody.string();
        } catch (IOException ignored) {
            // do nothing. errorString is null
        }

        // No error could be found
        if (errorString == null) {
            return 0;
        } else if (errorString.contains("You are requesting from an IP address that is not associated with your account.")) {
            return 10001;
        } else if (errorString.contains("Estimate data is not yet available")) {
            return 10002;
        } else {
            return 0;
        }
    }
}
