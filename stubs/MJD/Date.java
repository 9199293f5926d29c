// Stand-in for the application server's IDL value type MJD.Date (the server is not part of this project).
package MJD;

public class Date {
    public double dateValue;

    public Date(double dateValue) {
        this.dateValue = dateValue;
    }
}
