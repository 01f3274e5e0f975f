/*
 * Holds a response's status code, header list, length and body stream in final fields that are set
 * once by the constructor and read through getters.
 */
package unnamed;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class AdResponse {
    public final int code;
    public final List headers;
    public final int length;
    public final InputStream stream;

    public final List getHeaders() {
        // Returns a read-only view. The constructor stores the caller's list without copying it,
        // so later changes the caller makes still show through.
        return Collections.unmodifiableList(headers);
    }

    public AdResponse(int code, List headers, int length, InputStream stream) {
        this.code = code;
        this.headers = headers;
        this.length = length;
        this.stream = stream;
    }

    public final int getLength() {
        return length;
    }

    public final int getCode() {
        return code;
    }

    public final InputStream getStream() {
        // Returns the stream field as it is, including null.
        InputStream inputStream = stream;
        if (inputStream != null) {
            return inputStream;
        }
        return null;
    }
}
