// Stand-in for the application server's IDL value type BCD.BinaryHolder (the server is not part of this project).
package BCD;

public class BinaryHolder {
    public byte[] value;

    public BinaryHolder() {
    }
}
