// Stand-in for the application server's IDL value type BCD.MoneyHolder (the server is not part of this project).
package BCD;

public class MoneyHolder {
    public Money value;

    public MoneyHolder() {
    }
}
