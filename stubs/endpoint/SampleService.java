// Sample service for the stand-in SOAP endpoint (endpoint.SoapEndpoint), standing in for a component
// of the application server: each method computes its result from its arguments.
package endpoint;

import java.math.BigInteger;
import java.util.regex.Pattern;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

import BCD.Decimal;
import MJD.Timestamp;

public class SampleService {
    public int add(int a, int b) {
        return a + b;
    }

    public String repeat(String text, int times) {
        return text.repeat(times);
    }

    public int sum(int[] values) {
        int sum = 0;
        for (int v : values) {
            sum += v;
        }
        return sum;
    }

    public int[] squares(int[] values) {
        int[] squares = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            squares[i] = values[i] * values[i];
        }
        return squares;
    }

    public String[] split(String text, String separator) {
        return text.split(Pattern.quote(separator));
    }

    public byte[] reverse(byte[] data) {
        byte[] reversed = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            reversed[i] = data[data.length - 1 - i];
        }
        return reversed;
    }

    public boolean isEven(int n) {
        return n % 2 == 0;
    }

    /** Throws on a zero divisor. */
    public double divide(double a, double b) {
        if (b == 0) {
            throw new IllegalArgumentException("cannot divide " + a + " by zero");
        }
        return a / b;
    }

    /** inout: doubles the value in place. */
    public void twice(IntHolder value) {
        value.value *= 2;
    }

    /** inout: the text in upper case. */
    public void shout(StringHolder text) {
        text.value = text.value.toUpperCase();
    }

    /** out: the smallest and largest of the values. */
    public void minMax(int[] values, IntHolder min, IntHolder max) {
        min.value = values[0];
        max.value = values[0];
        for (int v : values) {
            min.value = Math.min(min.value, v);
            max.value = Math.max(max.value, v);
        }
    }

    /** A bean: the item with count more in stock. */
    public Item restock(Item item, int count) {
        item.setCount(item.getCount() + count);
        return item;
    }

    /** The decimal's bytes, read as a big-endian two's-complement integer, plus one. */
    public Decimal increment(Decimal d) {
        return new Decimal(new BigInteger(d.value).add(BigInteger.ONE).toByteArray());
    }

    /** The same time of day on the next day. */
    public Timestamp nextDay(Timestamp t) {
        return new Timestamp(t.dateValue + 1, t.timeValue);
    }
}
