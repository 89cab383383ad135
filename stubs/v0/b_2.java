// Stand-in for the ads SDK's error (obfuscated v0.b_2, an AdError): c() is its message.
package v0;

public class b_2 {
    private final String message;

    public b_2(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
