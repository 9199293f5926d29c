package com.sybase.esdweb.wsdl.util;

import com.sybase.esdweb.soap.elements.Parameter;

import java.util.Iterator;
import java.util.Vector;

/**
 * The Class contains the essential information about a Web Service such as Name,
 * Java Type signature etc. Ii is used to populate WSDL namespace with the information
 * about a list of java classes that define Web Serviuces .
 */
public class WebService
{
    private String serviceName = "";
    private String methodName = "";
    private String methodSignature = "";
    /**
     * Never null, because setParameters and setEndPoints replace null with an empty Vector.
     */
    private Vector params = new Vector();
    private Vector endPoints = new Vector();
    
    /**
     * @return java.lang.String
     */
    public String getServiceName()
    {
        return serviceName;
    }
    
    /**
     * @return java.lang.String
     */
    public String getMethodName()
    {
        return methodName;
    }
    
    /**
     * @return java.lang.String
     */
    public String getMethodSignature()
    {
        return methodSignature;
    }
    
    /**
     * @return java.util.Vector
     */
    public Vector getParameters()
    {
        // Returns the live Vector, so changes made by the caller show up in this object.
        return params;
    }

    /**
     * @return java.util.Vector
     */
    public Vector getEndPoints()
    {
        return endPoints;
    }
    
    /**
     * Populates the serviceName property
     * @param serviceName java.lang.String  Name of the Web Service
     */
    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }
    
    /**
     * Populates the methodName property
     * @param methodName java.lang.String  Name of the method
     */
    public void setMethodName(String methodName)
    {
        this.methodName = methodName;
    }
    
    /**
     * Populates the methodSignature property
     * @param methodSignature
     */
    public void setMethodSignature(String methodSignature)
    {
        this.methodSignature = methodSignature;
    }
    
    /**
     * Populates the parameters Vector
     * @param params
     */
    public void setParameters(Vector params)
    {
        if (params != null)
        {
            // Stores the caller's Vector itself, not a copy, so later changes by the caller are
            // shared.
            this.params = params;
        }
        else
        {
            this.params = new Vector();
        }
    }
    
    /**
     * Populates the endPoints vector.
     * @param endPoints java.util.Vector
     */
    public void setEndPoints(Vector endPoints)
    {
        if (endPoints != null)
        {
            this.endPoints = endPoints;
        }
        else
        {
            this.endPoints = new Vector();
        }
    }
    
    /**
     * Returns a String representation of the internal data strcuture of the class instance.
     * 
     * @return java.lang.String Description of Web Service
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer("Web Service Data: ");

        sb.append("\n    ");
        sb.append("ServiceName: ");
        sb.append(serviceName);
        sb.append("\n    ");
        sb.append("MethodName: ");
        sb.append(methodName);
        sb.append("\n    ");
        sb.append("EndPoints: ");
        Iterator i = endPoints.iterator();
        while (i.hasNext())
        {
            // Every end point must be a String, or this throws ClassCastException. Entries are
            // separated only by four spaces, with no line break between them.
            sb.append("    " + (String)i.next());
        }
        sb.append("\n    ");

        sb.append("Parameters: ");
        i = params.iterator();
        while (i.hasNext())
        {
            // Every element must be a Parameter, or this throws ClassCastException.
            sb.append("    " + ((Parameter)i.next()).toString());
        }

        return sb.toString();
    }
}
