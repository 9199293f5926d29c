// Stand-in for the application server's IDL value type BCD.Decimal (the server is not part of this project).
package BCD;

public class Decimal {
    public byte[] value;

    public Decimal(byte[] value) {
        this.value = value;
    }
}
