/*
 * Keeps an ordered list of ServiceDescriptor objects for one request, built from an existing
 * descriptor, from a SOAP action string, or from class, method and parameter data. Descriptors are
 * read back by iterator or by zero-based index.
 */
package com.sybase.esdweb.soap.service;

import com.sybase.esdweb.soap.elements.Parameter;
import com.sybase.esdweb.soap.encoding.SoapMap;
import com.sybase.esdweb.soap.util.SoapException;
import com.sybase.esdweb.util.ServiceInterfaceMap;

import java.util.Iterator;
import java.util.Vector;

public class ServiceManager {
    private Vector _serviceDescriptors = new Vector();
    private int sdIndex = 0;

    public ServiceManager() {
    }

   /**
    * A null descriptor is ignored here, whereas addService appends whatever it is given.
    */
   public ServiceManager(ServiceDescriptor sd) {
     if(sd != null)
	_serviceDescriptors.add(sd);
   }

   public ServiceManager(String soapAction, SoapMap map) throws SoapException {
      ServiceDescriptor sd = new ServiceDescriptor(soapAction, map);
      // The activator lookup uses the "class/method" name parsed from the action; its result is
      // not kept, and the descriptor is added only after the call returns.
      ServiceInterfaceMap.getActivatorType(sd.getFullJagName());
      
      this._serviceDescriptors.add(sd);
   }

   public Iterator getServiceDescriptors() {
      return _serviceDescriptors.iterator();
   }

  public ServiceDescriptor getServiceDescriptor(int ndx)
  {
    // Throws ArrayIndexOutOfBoundsException for an index outside the list.
    return (ServiceDescriptor) this._serviceDescriptors.get(ndx);
  }

   public void addService(ServiceDescriptor sd) {
      _serviceDescriptors.add(sd);
   }

   public void addService(String className, String srvcName, Vector params) {
      ServiceDescriptor sd = new ServiceDescriptor(className, srvcName, params);
      _serviceDescriptors.add(sd);
   }

   public void addService(String className, String srvcName, Vector params, Parameter rtn) throws SoapException {
      ServiceDescriptor sd = new ServiceDescriptor(className, srvcName, params, rtn);
      _serviceDescriptors.add(sd);
   }
}
