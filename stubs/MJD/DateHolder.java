// Stand-in for the application server's IDL value type MJD.DateHolder (the server is not part of this project).
package MJD;

public class DateHolder {
    public Date value;

    public DateHolder() {
    }
}
