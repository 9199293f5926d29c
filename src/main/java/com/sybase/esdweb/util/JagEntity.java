package com.sybase.esdweb.util;

import com.sybase.esdweb.soap.util.SoapException;

/*
 *  Demangles the jaguar entity into its elements
 *
 */
public class JagEntity
    extends WebServicesCommon
{

    /*
     * Constructor
     *     Breaks out the entity into its components
     *
     * @param entity_str the entity's formatted name
     *
     * @throws SoapException error while decoding
     */
    public JagEntity(String entity_str) throws SoapException
    {
        // Only the first colon separates type from name, so later colons stay in the name.
        // "Component:p/c" gives type "Component" and name "p/c", while a bare "p/c/m" is taken as
        // a Method.
        int colon = entity_str.indexOf(':');
        if (colon == -1)
        {
            // just the name
            entityType = InterrogatorConstants.MTHD;
            entityName = entity_str;
            parseEntityName();
        }
        else
        {
            entityType = entity_str.substring(0,colon);
            entityName = entity_str.substring(colon+1);
            parseEntityName();
        }
    }

    private void parseEntityName() throws SoapException
    {
        // The type is compared ignoring case but stored as given. A Package name is taken whole,
        // with no slash check.
        if (entityType.equalsIgnoreCase(InterrogatorConstants.PKG))
        {
            // leafname "myPkg"  -> pkg = myPkg, comp = "", meth = ""
            pkgName = entityName;
        }
        else if (entityType.equalsIgnoreCase(InterrogatorConstants.CMPNT))
        {
            // leafname "myPkg/myComp"  -> pkg = myPkg, comp = myComp, meth =""
            int slash = entityName.indexOf("/");
            // A second slash and everything after it are ignored, so "p/c/x" gives package "p" and
            // component "c". Empty segments pass: "p/" gives component "".
            int slash2 = entityName.indexOf("/",slash+1);
            if (slash == -1)
            {
                logInfo("BADENTITYNAME", entityType + ":" + entityName);
                throw new SoapException("BADENTITYNAME", entityType + ":" + entityName);
            }

            pkgName = entityName.substring(0,slash);
            if (slash2 != -1)
                componentName = entityName.substring(slash+1,slash2);
            else
                componentName = entityName.substring(slash+1);
        }
        else if (entityType.equalsIgnoreCase(InterrogatorConstants.MTHD))
        {

            // leafname "myPkg/myComp/myMeth"  -> pkg = myPkg, comp = myComp, meth =myMeth
            int slash = entityName.indexOf("/");
            // A Method needs two slashes. Text after the second one, including any further
            // slashes, becomes the method name: "p/c/m/x" gives "m/x".
            int slash2 = entityName.indexOf("/",slash+1);
            if ((slash == -1)||(slash2 == -1) )
            {
                logInfo("BADENTITYNAME", entityType + ":" + entityName);
                throw new SoapException("BADENTITYNAME", entityType + ":" + entityName);
            }

            pkgName = entityName.substring(0,slash);
            componentName = entityName.substring(slash+1,slash2);
            methodName = entityName.substring(slash2+1);
        }
        else
        {
            logInfo("BADENTITYTYPE", entityType);
            throw new SoapException("BADENTITYTYPE", entityType);
        }

    }

    /*
     * Returns the type of the entity
     */
    public String getEntityType()
    {
        debug(">< getEntityType");
        return entityType;
    }

    /*
     * Returns the entity's name (no type)
     */
    public String getEntityName()
    {
        debug(">< getEntityName");
        return entityName;
    }

    /*
     * Returns the name of the package being jagagent'd
     */
    public String getPkgName()
    {
        debug(">< getPkgName:" + pkgName);
        return pkgName;
    }

    /*
     * Returns the name of the component being jagagent'd
     */
    public String getComponentName()
    {
        debug(">< getComponentName:" + componentName);
        return componentName;
    }

    /*
     * Returns the name of the specific method being jagagent'd
     */
    public String getMethodName()
    {
        debug(">< getMethodName:" + methodName);
        return methodName;
    }

    // Definitions
    private String pkgName = "";
    /**
     * Parts a type does not use stay "" rather than null.
     */
    private String componentName = "";
    private String methodName = "";
    private String entityType;
    private String entity;
    private String entityName;
}
