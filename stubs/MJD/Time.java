// Stand-in for the application server's IDL value type MJD.Time (the server is not part of this project).
package MJD;

public class Time {
    public double timeValue;

    public Time(double timeValue) {
        this.timeValue = timeValue;
    }
}
