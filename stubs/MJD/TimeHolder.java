// Stand-in for the application server's IDL value type MJD.TimeHolder (the server is not part of this project).
package MJD;

public class TimeHolder {
    public Time value;

    public TimeHolder() {
    }
}
