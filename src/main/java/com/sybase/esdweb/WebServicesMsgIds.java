package com.sybase.esdweb;

/**
 *
 * This class provides the Message Ids used internally for WebServices. Each Message
 * Id is associated with a Message in the WebServices Message Bundle.
 *
 */

public class WebServicesMsgIds {


    /**
     * A issue log message identifier.
     */
    public static final String issTest1 = "issTest1";
    /**
     * A issue log message identifier.
     */
    public static final String issTest2 = "issTest2";
    /**
     * A message identifier.
     */
    public static final String logTest0 = "logTest0";
    /**
     * A message identifier.
     */
    public static final String logTest1 = "logTest1";
    /**
     * A message identifier.
     */
    public static final String logTest2 = "logTest2";
    /**
     * A message identifier.
     */
    public static final String LOGIC = "LOGIC";
    /**
     * A message identifier.
     */
    public static final String RUNTIME = "RUNTIME";
    /**
     * A warning message identifier.
     */
    public static final String LOGNOPROPSFILE = "LOGNOPROPSFILE";
        /**
     * A wrapper exception message identifier.
     */
    public static final String WRAPPER_EXCEPTION = "WRAPPER_EXCEPTION";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String MISSINGPROPFILE = "MISSINGPROPFILE";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String UNABLETOLOADPROPS = "UNABLETOLOADPROPS";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String UNEXPECTEDEXCEPT = "EXPECTEDEXCEPT";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String FILENOTFOUND = "FILENOTFOUND";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String IOEXCEPTION = "IOEXCEPTION";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String SECURITYEXCEPTION = "SECURITYEXCEPTION";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String MISSINGFILENAME = "MISSINGFILENAME";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String SAXNOTRECOG = "SAXNOTRECOG";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String SAXNOTSUPPORT = "SAXNOTSUPPORT";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String SAXEXCEPTION = "SAXEXCEPTION";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String PARSINGERROR = "PARSINGERROR";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String PARSINGIOE = "PARSINGIOE";
   /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String IOEPARSINGSTR = "IOEPARSINGSTR";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String PARSINGFNFE = "PARSINGFNFE";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String CANTLOADWSDLFILENAMES = "CANTLOADWSDLFILENAMES";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String WSDLFILENAMENOTADDED = "WSDLFILENAMENOTADDED";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String CANTFINDUDDIFILE = "CANTFINDUDDIFILE";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String CANTOPENUDDIFILE = "CANTOPENUDDIFILE";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String RCANTFINDWSDLFILE = "RCANTFINDWSDLFILE";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String WCANTFINDWSDLFILE = "WCANTFINDWSDLFILE";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String CANTWRITEWSDLFILE = "CANTWRITEWSDLFILE";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String CANTUPDTPROXYWSDLPROP = "CANTUPDTPROXYWSDLPROP";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String CANTJARPROXY = "CANTJARPROXY";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String CANTMOVEPROXY = "CANTMOVEPROXY";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String CANTGETFILEPATH = "CANTGETFILEPATH";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String BADFILETYPE = "BADFILETYPE";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String CANTGETFILES = "CANTGETFILES";
   /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String BADWSDLFILENAME = "BADWSDLFILENAME";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String BADWSDLSERVICENAME = "BADWSDLSERVICENAME";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String NULLWSDLDOC = "NULLWSDLDOC";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String BADSERVICEEXT = "BADSERVICEEXT";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String BADWSDLDOC = "BADWSDLDOC";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String CANTDELWSDLDOC = "CANTDELWSDLDOC";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String CANTADDDOCTOFILE = "CANTADDDOCTOFILE";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String CANTDELDOCFROMFILE = "CANTDELDOCFROMFILE";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String CANTUPDDOCINFILE = "CANTUPDDOCINFILE";
   /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String BADWEBSRVCNAME = "BADWEBSRVCNAME";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String BADSRVCOPNAME = "BADSRVCOPNAME";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String MUSTSELECTTMODEL = "MUSTSELECTTMODEL";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String MISSINGJMODELNAME = "MISSINGJMODELNAME";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String BINDREQTMODEL = "BINDREQTMODEL";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String TMODELNOTFOUNDFORKEY = "TMODELNOTFOUNDFORKEY";
   /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String JARFILEIOE = "JARFILEIOE";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String JARFILEELEMNOTFOUND = "JARFILEELEMNOTFOUND";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String JARFILENAMESNULL = "JARFILENAMESNULL";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String JARFILEWRITEIOE = "JARFILEWRITEIOE";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String JARFILEWRITEUNEXP = "JARFILEWRITEUNEXP";
   /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String JARFILEADDIOE = "JARFILEADDIOE";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String BADOPTION = "BADOPTION";
   /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String ENTITYFILENOTFOUND = "ENTITYFILENOTFOUND";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String ENTITYRIOERROR = "ENTITYRIOERROR";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String FAILEDREPACC = "FAILEDREPACC";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String NOSRVCSPEC = "NOSRVCSPEC";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String CANTFINDSRVCS = "CANTFINDSRVCS";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String UNSOAPABLESRVCS = "UNSOAPABLESRVCS";
   /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String MISSTNSOPT = "MISSTNSOPT";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String MISSSOAPADDROPT = "MISSSOAPADDROPT";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String MISSOUTFILEOPT = "MISSOUTFILEOPT";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String MISSENTITYOPT = "MISSENTITYOPT";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String BADEXTTYPE = "BADEXTTYPE";
   /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String BADENTITYTYPE = "BADENTITYTYPE";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String BADENTITYNAME = "BADENTITYNAME";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String BADPKGNAME = "BADPKGNAME";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String BADCMPNTNAME = "BADCMPNTNAME";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String BADMETHNAME = "BADMETHNAME";
   /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String JAGMISSMETHS = "JAGMISSMETHS";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String MISSJAVANAME = "MISSJAVANAME";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String UNSOAPABLECMPNTTYPE = "UNSOAPABLECMPNTTYPE";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String SOAPADDRREQUIRED = "SOAPADDRREQUIRED";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String WSMGRNULL = "WSMGRNULL";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String BADCLASSNOTFOUND = "BADCLASSNOTFOUND";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String BADCLASSNAME = "BADCLASSNAME";
    /**
     * A ESD issues reporting priority 0 issue identifier.
     */
    public static final String CANTLOADWSDL = "CANTLOADWSDL";

}
