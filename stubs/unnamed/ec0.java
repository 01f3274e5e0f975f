// Stand-in for the ads SDK's ad error.
package unnamed;

public class ec0 {
    public final int code;
    public final String message;

    public ec0(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
