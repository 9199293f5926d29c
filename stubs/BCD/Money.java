// Stand-in for the application server's IDL value type BCD.Money (the server is not part of this project).
package BCD;

public class Money {
    public byte[] value;

    public Money(byte[] value) {
        this.value = value;
    }
}
