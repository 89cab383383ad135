// Stand-in for the ads SDK's load error (obfuscated v0.m_2): why a request was not filled.
package v0;

public class LoadAdError extends b_2 {
    public LoadAdError(String message) {
        super(message);
    }
}
