// Stand-in for the application server's IDL value type MJD.Timestamp (the server is not part of this project).
package MJD;

public class Timestamp {
    public double dateValue;
    public double timeValue;

    public Timestamp(double dateValue, double timeValue) {
        this.dateValue = dateValue;
        this.timeValue = timeValue;
    }
}
