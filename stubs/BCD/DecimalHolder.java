// Stand-in for the application server's IDL value type BCD.DecimalHolder (the server is not part of this project).
package BCD;

public class DecimalHolder {
    public Decimal value;

    public DecimalHolder() {
    }
}
