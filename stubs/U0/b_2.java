// Stand-in for Google Play services base (not served here): the result of a connection attempt,
// an error code where 0 is success.
package U0;

public final class b_2 {
    private final int errorCode;

    public b_2(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
