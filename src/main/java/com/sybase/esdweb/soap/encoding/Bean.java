package com.sybase.esdweb.soap.encoding;

/**
 * The result of a Deserializer: a value with the name and Java type it was read as.
 */
public class Bean
{
    private String name;
    private Class type;
    private Object value;

    /**
     * Keeps the three as given; any of them may be null.
     */
    public Bean(String name, Class type, Object value)
    {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }
}
