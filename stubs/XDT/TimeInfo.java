// Stand-in for the application server's IDL value type XDT.TimeInfo (the server is not part of this project).
package XDT;

public class TimeInfo {
}
