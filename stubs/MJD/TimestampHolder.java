// Stand-in for the application server's IDL value type MJD.TimestampHolder (the server is not part of this project).
package MJD;

public class TimestampHolder {
    public Timestamp value;

    public TimestampHolder() {
    }
}
