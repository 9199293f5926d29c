// A plain bean for the stand-in endpoint's sample service (endpoint.SampleService), standing in for a
// bean class of an application; clients register it in user.encoding.props.
package endpoint;

public class Item {
    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
