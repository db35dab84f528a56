package sandbox.art.sandbox.api.exceptions;

import java.io.IOException;

/**
 * Thrown by the HTTP client before a request goes out when the device has no connection.
 */
public class SandboxApiNoInternetException extends IOException {

    public SandboxApiNoInternetException(String message) {
        super(message);
    }
}
