// Stand-in for the consent SDK's form error (obfuscated N1.e_2): a() code, b() message.
package N1;

public class e_2 {
    private final int code;
    private final String message;

    public e_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() { return code; }

    public String b() { return message; }
}
