/*
 * Parses the command-line arguments of two generator tools, one producing WSDL and one producing
 * SOAP templates, and offers helpers that the generation code uses. Each argument is mapped by
 * isWsdlOption or isTemplateOption to an integer code. The matching parse method then writes
 * values into a caller-supplied Hashtable keyed by Integer codes and collects entity names into a
 * Vector, taking them from trailing bare arguments or from a file read by readEntityNames. The
 * parse methods return false after printing version or help text, return true once every required
 * input is present, and otherwise throw. The other helpers build help text, print an unSOAPable
 * method signature, derive base file names and abstract/impl target namespaces, and load a
 * Definitions object through WsdlParser.
 */
package com.sybase.esdweb.util;

import com.sybase.esdweb.soap.elements.Parameter;
import com.sybase.esdweb.wsdl.elements.Definitions;
import com.sybase.esdweb.wsdl.util.WsdlException;
import com.sybase.esdweb.wsdl.util.WsdlParser;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 *	This utility class is used to evaluate-and parse tool-specific command line
 *	options.
 */

public class WebServicesToolUtils extends WebServicesCommon
									implements InterrogatorConstants
{
	/**
	 * Evaluates-and-parses the command-line arguments for the
	 * WsdlDocGenerator tool.
	 * @param	String args[] -- command-line arguments passed in by user
	 *
	 * @param	Hashtable options--a collection of option values
	 * @param	Vector entityNames--Collection of entity names
	 * @return  determines if generation will be performed
	 *
	 * @exception 	WebServicesException
	 * @exception	InvalidOptionException
	**/
	public static boolean parseWsdlOptions(
					String args[], Hashtable options,
					Vector entityNames)
					throws InvalidOptionException, WebServicesException
	{
		// These flags record which required inputs have been seen during the loop; they are
		// checked only after every argument is consumed.
		boolean					tns = false;
		boolean					soapaddr = false;
		boolean					entity = false;
		int						cnt = 0;
		String					etype;
		int						numArgs;

		// A null table is replaced with a new one that exists only inside this call, so the puts
		// below always have a target.
		if (options == null)
			options = new Hashtable();

		// Defaults are written before parsing so that a later -append or -eType simply overwrites
		// them under the same Integer key.
		options.put( new Integer(APPEND_OPTION), new Boolean(false));
		options.put( new Integer(EXTTYPE_OPTION), "soap");

		if (entityNames == null)
			entityNames = new Vector();

		numArgs = args.length;
		// The loop index is also advanced inside each case that takes a value (args[++cnt]), so
		// that value is never classified as an option itself.
		for (cnt=0; cnt < numArgs; cnt++)
		{
			try
			{
				// option codes as returned by isWsdlOption
				switch( isWsdlOption( args[cnt] ) )
				{
					// Returning here skips the rest of the arguments and the required-option
					// checks, so "-version" with nothing else still succeeds.
					case VERSION_OPTION:		// -version
						System.out.println("WsdlDocGenerator Version 4.1");
						return false;

					case HELP_OPTION:		// -help, -?
						System.out.println(getWsdlHelp());
						return false;

					// The first bare argument starts a run that takes every remaining argument as
					// an entity name, including ones that begin with "-"; for "Package:p -d", "-d"
					// is stored as an entity. The inner loop leaves cnt at numArgs, which ends the
					// outer loop.
					case NOT_AN_OPTION:		// entity name
						for(; cnt<numArgs; cnt++)
						{
							System.out.println(args[cnt]);
							entityNames.add(args[cnt]);
						}

						// cnt now equals numArgs, which is at least 1 here, so entity is set
						// whenever any bare argument appeared.
						if (cnt > 0)
							entity = true;

						break;

					case APPEND_OPTION:		// -append
						options.put( new Integer(APPEND_OPTION), new Boolean(true));
						break;

					case INFILE_OPTION:		// -inFile
						System.out.println("In File Option identified");

						// An option that takes a value needs a following argument; for args "-tns
						// X -inFile", cnt+1 equals length, so BADOPTION is thrown naming
						// "-inFile".
						if (cnt+1 < args.length)
						{
							options.put( new Integer(INFILE_OPTION), args[++cnt]);
						}
						else
							throw new InvalidOptionException("BADOPTION",
															 args[cnt]);
						break;

					case OUTFILE_OPTION:		// -outFile, -o
						System.out.println("Out File Option identified");

						if (cnt+1 < args.length)
						{
							options.put( new Integer(OUTFILE_OPTION), args[++cnt]);
						}
						else
							throw new InvalidOptionException("BADOPTION",
															 args[cnt]);

						break;

					case DEBUG_OPTION:		// -d
						options.put( new Integer(DEBUG_OPTION), new Boolean(true));
						break;

					case TRACE_OPTION:		// -t
						options.put( new Integer(TRACE_OPTION), new Boolean(true));
						break;

					case DEFNAME_OPTION:		// -defName
						if (cnt+1 < args.length)
						{
							options.put( new Integer(DEFNAME_OPTION),
										 args[++cnt]);
						}
						else
							throw new InvalidOptionException("BADOPTION",
															 args[cnt]);

						break;

					case ENTITYFILE_OPTION:	// -entityFile
						if (cnt+1 < args.length)
						{
							// File-read names are appended to the same vector as any bare names.
							// The entity flag is set even if the file yields no words, so an empty
							// file passes the final check.
							readEntityNames(args[++cnt], entityNames);
							entity = true;
						}
						else
							throw new InvalidOptionException("BADOPTION",
															 args[cnt]);

						break;

					case EXTTYPE_OPTION:	// -eType
						if (cnt+1 < args.length)
						{
							// Only "soap" is accepted; any other value raises BADEXTTYPE carrying
							// that value rather than the flag.
							etype = args[++cnt];
							if (!etype.equals("soap"))
								throw new InvalidOptionException("BADEXTTYPE",
															 	 etype);
							options.put( new Integer(EXTTYPE_OPTION), etype);
						}
						else
							throw new InvalidOptionException("BADOPTION",
															 args[cnt]);

						break;

					case TNS_OPTION:	// -tns
						if (cnt+1 < args.length)
						{
							// A repeated -tns overwrites the earlier value under the same key, so
							// the last one given is kept.
							options.put( new Integer(TNS_OPTION), args[++cnt]);
							tns = true;
						}
						else
							throw new InvalidOptionException("BADOPTION",
															 args[cnt]);

						break;

					case SOAPADDR_OPTION:	// -soapaddr
						if (cnt+1 < args.length)
						{
							options.put( new Integer(SOAPADDR_OPTION),
											args[++cnt]);
							soapaddr = true;
						}
						else
							throw new InvalidOptionException("BADOPTION",
															 args[cnt]);
						break;

				}
			}
			catch( InvalidOptionException ioe)
			{
				throw ioe;
			}
		}

		// Throw a WebServicesException if -tns hasn't been set

		if (!tns)
			throw new WebServicesException("MISSTNSOPT");

		// Throw a WebServicesException if -soapaddr hasn't been set

		if (!soapaddr)
			throw new WebServicesException("MISSSOAPADDROPT");

		// Throw a WebServicesException if Jaguar Entity
		// information hasn't been set

		if (!(entity))
			throw new WebServicesException("MISSENTITYOPT");

		// This is reached only when -tns, -soapaddr and at least one entity source were all seen.
		// The checks above report just the first missing item, in the order tns, soapaddr, entity.
		return true;
	}

	/**
	 * Evaluates-and-parses the command-line arguments for the
	 * SoapTemplateGenerator tool.
	 * @param	String args[] -- command-line arguments passed in by user
	 *
	 * @param	Hashtable options--a collection of option values
	 * @param	Vector entityNames--Collection of entity names
	 * @return  determines if generation will be performed.
	 *
	 * @exception 	WebServicesException
	 * @exception	InvalidOptionException
	**/
	public static boolean parseTemplateOptions(
					String args[], Hashtable options,
					Vector entityNames)
					throws	WsdlException, WebServicesException,
							InvalidOptionException
	{
		// Only an output file and entities are required for templates, so only those two are
		// tracked.
		boolean					outfile = false;
		boolean					entity = false;
		int						cnt = 0;
		int						numArgs;

		if (options == null)
			options = new Hashtable();

		// Unlike the WSDL parser, no eType default is stored, because the template options have no
		// such flag.
		options.put( new Integer(APPEND_OPTION), new Boolean(false));

		if (entityNames == null)
			entityNames = new Vector();

		numArgs = args.length;
		for (cnt=0; cnt < numArgs; cnt++)
		{
			// option codes as returned by isTemplateOption
			switch( isTemplateOption( args[cnt] ) )
			{
				case VERSION_OPTION:		// -version
					System.out.println("SoapTemplateGenerator Version 4.1");
					return false;

				case HELP_OPTION:		// -help, -?
					System.out.println(getTemplateHelp());
					return false;

				// This works the same as the WSDL parser: everything from the first bare argument
				// onward becomes an entity name, and the loop ends.
				case NOT_AN_OPTION:		// entity name
					for(; cnt<numArgs; cnt++)
					{
						System.out.println(args[cnt]);
						entityNames.add(args[cnt]);
					}

					if (cnt > 0)
						entity = true;

					break;

				case APPEND_OPTION:		// -append
					options.put( new Integer(APPEND_OPTION), new Boolean(true));
					break;

				case INFILE_OPTION:		// -inFile
					System.out.println("In File Option identified");

					// The break sits inside the if, and the else always throws, so control never
					// falls through into the OUTFILE case.
					if (cnt+1 < args.length)
					{
						options.put( new Integer(INFILE_OPTION), args[++cnt]);
						break;
					}
					else
						throw new InvalidOptionException("BADOPTION",
														 args[cnt]);

				case OUTFILE_OPTION:		// -outFile, -o
					System.out.println("Out File Option identified");

					// The outfile flag is set only when a value follows, which satisfies the
					// MISSOUTFILEOPT check below.
					if (cnt+1 < args.length)
					{
						options.put( new Integer(OUTFILE_OPTION), args[++cnt]);
						outfile = true;
						break;
					}
					else
						throw new InvalidOptionException("BADOPTION",
														 args[cnt]);

				case DEBUG_OPTION:		// -d
					options.put( new Integer(DEBUG_OPTION), new Boolean(true));
					break;

				case TRACE_OPTION:		// -t
					options.put( new Integer(TRACE_OPTION), new Boolean(true));
					break;

				case ENTITYFILE_OPTION:	// -entityFile
					if (cnt+1 < args.length)
					{
						readEntityNames(args[++cnt], entityNames);
						entity = true;
					}
					else
						throw new InvalidOptionException("BADOPTION",
														 args[cnt]);

					break;
			}
		}

		// Throw a WebServicesException if -outfile hasn't been set

		if (!outfile)
			throw new WebServicesException("MISSOUTFILEOPT");


		// Throw a WebServicesException if Jaguar Entity
		// information hasn't been set

		if (!(entity))
			throw new WebServicesException("MISSENTITYOPT");

		// This is reached only when -outFile (or -o) with a value and at least one entity source
		// were both given.
		return true;
	}

	/**
	 * Determines if argument is a valid Wsdl Option
	 *
	 * @param	String arg -- argument to test
	 * @return	constant to identify which type of argument this is
	 * @exception	InvalidOptionException
	**/
	public static int isWsdlOption(String arg) throws InvalidOptionException
	{
		// The tests run in order, and the first match wins. Most of them ignore case, but
		// "-inFile" and "-outFile" are case-sensitive prefix tests, so "-inFileX" also maps to
		// INFILE_OPTION while "-infile" does not. Any other string starting with "-", including a
		// lone "-", throws BADOPTION; everything else is an entity name.
		if(arg.equalsIgnoreCase("-version"))
            return VERSION_OPTION;
        else
		if(arg.equalsIgnoreCase("-help") || arg.equals("-?"))
            return HELP_OPTION;
        else
		if(arg.equalsIgnoreCase("-append"))
            return APPEND_OPTION;
        else
		if(arg.equalsIgnoreCase("-d"))
            return DEBUG_OPTION;
        else
		if(arg.equalsIgnoreCase("-t"))
            return TRACE_OPTION;
        else
		if(arg.equalsIgnoreCase("-entityFile"))
            return ENTITYFILE_OPTION;
        else
		if(arg.startsWith("-inFile"))
            return INFILE_OPTION;
        else
		if(arg.startsWith("-outFile") || arg.equalsIgnoreCase("-o"))
            return OUTFILE_OPTION;
        else
		if(arg.equalsIgnoreCase("-defName"))
            return DEFNAME_OPTION;
        else
		if(arg.equalsIgnoreCase("-eType"))
            return EXTTYPE_OPTION;
        else
		if(arg.equalsIgnoreCase("-tns"))
            return TNS_OPTION;
        else
		if(arg.equalsIgnoreCase("-soapaddr"))
            return SOAPADDR_OPTION;
		else
		if(arg.startsWith("-"))
			throw new InvalidOptionException("BADOPTION", arg);
		else
			return NOT_AN_OPTION;
	}

	/**
	 * Determines if argument is a valid Template Option
	 *
	 * @param	String arg -- argument to test
	 * @return	constant to identify which type of argument this is
	 * @exception	InvalidOptionException
	*/
	public static int isTemplateOption(String arg) throws InvalidOptionException
	{
		// This is the same scheme as isWsdlOption, but "-inFile" and "-outFile" must match
		// exactly, ignoring case. "-defName", "-eType", "-tns" and "-soapaddr" are not recognised
		// here and so throw BADOPTION.
		if(arg.equalsIgnoreCase("-version"))
            return VERSION_OPTION;
        else
		if(arg.equalsIgnoreCase("-help") || arg.equals("-?"))
            return HELP_OPTION;
        else
		if(arg.equalsIgnoreCase("-append"))
            return APPEND_OPTION;
        else
		if(arg.equalsIgnoreCase("-d"))
            return DEBUG_OPTION;
        else
		if(arg.equalsIgnoreCase("-t"))
            return TRACE_OPTION;
        else
		if(arg.equalsIgnoreCase("-entityFile"))
            return ENTITYFILE_OPTION;
        else
		if(arg.equalsIgnoreCase("-inFile"))
            return INFILE_OPTION;
        else
		if(arg.equalsIgnoreCase("-outFile") || arg.equalsIgnoreCase("-o"))
            return OUTFILE_OPTION;
		else
		if(arg.startsWith("-"))
			throw new InvalidOptionException("BADOPTION", arg);
		else
			return NOT_AN_OPTION;
	}

	/**
	 * Logs msg saying that a Entity cannot be SOAPed
	 *
     * @see		com.sybase.esdweb.soap.elements.Parameter
	*/
	public static void logNonSOAPable(
		String	pkg_nm,
		String	meth_nm,
		Parameter rtn,
		Vector params)
	{
		// Prints the failing method as one signature-like line: return type, method name, then the
		// comma-separated parameter types. With return int, method foo and parameters String and
		// X, it prints "     int foo( String, X )". rtn and every element of params are
		// dereferenced, so they must be non-null Parameter objects.
		System.out.println("");
		System.out.println("Unable to generate template for unSOAPable service"
					   + " in package " + pkg_nm);
		System.out.print("     ");

		// A SOAPable parameter is shown by its mapped type name; otherwise its non-SOAP type
		// description is printed instead.
		if (rtn.isSOAPable())
			System.out.print(rtn.getType().getName());
		else
			System.out.print(rtn.getNonSOAPType());

        System.out.print(" " + meth_nm + "( ");

		int	numParams = params.size();
		for (int cnt = 0; cnt < numParams; cnt++)
		{
			Parameter param = (Parameter)params.get(cnt);

			if (param.isSOAPable())
				System.out.print(param.getType().getName());
			else
				System.out.print(param.getNonSOAPType());

            // A separator is printed only between parameters, so no comma follows the last one and
            // an empty list prints "foo(  )".
            if (cnt < params.size()-1)
                System.out.print(", ");
		}

        System.out.println(" )");
		System.out.println("");
	}

	/**
	 * Uses a filereader to parse package, component, and method names
	 * from a file
	 *
	 * @param	String filename--name of entity definition file.
	 * @param	Vector entityNames--a collection of Jaguar entity names
	*/
	private static void readEntityNames(
							String filename,
							Vector entityNames)
							throws WebServicesException
	{
		try
		{
			// The tokenizer splits the file into whitespace- or punctuation-separated entity names
			// such as "Component:pkg/comp".
			BufferedReader br = new BufferedReader(new FileReader(filename));
			StreamTokenizer tkn = new StreamTokenizer(br);
			// resetSyntax makes every character ordinary. The next calls then add letters, digits,
			// '/', '.', '_' and ':' as word characters, so "Method:a/b/c" stays a single word,
			// while spaces, commas or '-' end a word and come back as one-character tokens.
			tkn.resetSyntax();
			tkn.wordChars('A', 'Z');
			tkn.wordChars('a', 'z');
			tkn.wordChars('0', '9');
			tkn.wordChars('/', '/');
			tkn.wordChars('.', '.');
			tkn.wordChars('_', '_');
			tkn.wordChars(':', ':');
			tkn.slashSlashComments(true);
			tkn.slashStarComments(true);
			tkn.commentChar('#');

			int nextToken;

			// Only TT_WORD tokens are kept; the single-character ordinary tokens produced by
			// separators are discarded.
			while((nextToken = tkn.nextToken()) != StreamTokenizer.TT_EOF)
				if (nextToken == StreamTokenizer.TT_WORD)
					entityNames.add(tkn.sval);

			br.close();
		}
		catch (FileNotFoundException fnfe)
		{
			// FileNotFoundException is caught before IOException because it is a subclass; in the
			// reverse order this catch would be unreachable and would not compile.
			throw new WebServicesException("ENTITYFILENOTFOUND", filename);
		}
		catch (IOException ioe)
		{
			// Read errors after the file is opened are reported under a separate code, again
			// carrying the file name.
			throw new WebServicesException("ENTITYRIOERROR", filename);
		}
	}

    /**
    *   Get help info for the WsdlDocGenerator
	*
	* @return	String containing help info
    */

    public static String getWsdlHelp()
    {
        // The buffer is seeded with a line separator, so the help text begins with a blank line;
        // it ends after the -t description with no trailing separator.
        StringBuffer    sb = new StringBuffer(WebServicesConstants.LINE_SEPARATOR);

        sb.append("Creates WSDL documents for Jaguar entities");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("Examples:");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("  Create WSDL document from command-line entities:");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     wstool gen_wsdl -defName MyWebServices ");
        sb.append("-tns http://servername/serverlocation ");
        sb.append("-soapaddr http://servername/WEBSERVICES/SOAP ");
        sb.append("Package:aPackageName Component:bPackageName/");
        sb.append("bComponentName Method:cPackage/cComponent/cMethodName");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("  Create WSDL document from entities file:");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     wstool gen_wsdl -defName MyWebServices ");
        sb.append("-tns http://servername/serverlocation ");
        sb.append("-soapaddr http://servername/WEBSERVICES/SOAP ");
        sb.append("-entityFile entities.txt");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("  Append new service descriptions to existing WSDL file:");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     wstool gen_wsdl -defName MyWebServices -append ");
        sb.append("-tns http://servername/serverlocation ");
        sb.append("-soapaddr http://servername/WEBSERVICES/SOAP ");
        sb.append("Package:somePackageName");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("WSDL Generator Required Arguments: ");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("  -tns <target namespace> : ");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     Definitions' targetNamespace attribute, excluding filename");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("  -soapaddr <SOAP address> : ");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     SOAP Address' location attribute");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("  <entity type>:<entity name> : ");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        // Entity names on the command line must come after all options, because parseWsdlOptions
        // treats every argument after the first bare one as an entity.
        sb.append("     one or more pairs of a valid Jaguar Entity type and name. Omit if -entityFile option is specified.");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("WSDL Generator Options: ");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("  -append :");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     Appends new service descriptions to the existing WSDL document");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("  -defName <name> : ");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     Definitions' name attribute, defaults to WebServices");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("  -eType <extension type> : ");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     Extensibility element type, only \"soap\" supported, defaults to \"soap\"");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("  -entityFile <filename> : ");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     Name of file containing Jaguar entity names");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("  -help, -? : ");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     Either option will print this help text and exit");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("  -version :");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     Prints the version of the WsdlDocGenerator tool");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);

        sb.append("  -d :");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     Writes debug statements to the Jaguar.log file");
		sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);

        sb.append("  -t :");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     Writes trace statements to the Jaguar.log file");

        return sb.toString();
    }

    /**
    *   Get help info for the SoapTemplateGenerator
	*
	* @return	String containing help info
    */

    public static String getTemplateHelp()
    {
        // As in getWsdlHelp, the text opens with a separator and has no trailing one.
        StringBuffer    sb = new StringBuffer(WebServicesConstants.LINE_SEPARATOR);

        sb.append("Creates templates of SOAP Messages for Jaguar entities");
        // The separator and the "Examples:" heading are joined into one append, so no blank line
        // sits between the title and the examples.
        sb.append(WebServicesConstants.LINE_SEPARATOR + "Examples:");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("  Create templates from command-line:");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     wstool gen_templates -outFile output.xml Package:aPackageName Component:bPackageName/bComponentName Method:cPackage/cComponent/cMethodName");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("  Create templates from file:");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     wstool gen_templates -entityFile entity.txt -outFile output.xml ");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("  Append templates to existing file:");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     wstool gen_templates -append -outFile output.xml Package:aPackageName");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);

        sb.append("Template Generator Required Arguments: ");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);

        sb.append("  -outFile <filename> : ");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     Name of the output Template file");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);

		sb.append("  <entity type>:<entity name> ");
		sb.append("one or more pairs of a valid Jaguar ");
		sb.append("Entity type and name. Omit if ");
		sb.append("-entityFile option is specified.");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);

        sb.append("SOAP Template Generator Options: ");
        sb.append(WebServicesConstants.LINE_SEPARATOR);

        sb.append("  -append :");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     Appends new templates to the outFile specified.");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);

        sb.append("  -entityFile <filename> : ");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     Name of file containing Jaguar entity names.");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);

        sb.append("  -help, -? : ");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     Either option will print this help text and exit.");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);

        sb.append("  -version :");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     Prints the version of the SoapTemplateGenerator tool.");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);

        sb.append("  -d :");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     Writes debug statements to the Jaguar.log file.");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append(WebServicesConstants.LINE_SEPARATOR);

        sb.append("  -t :");
        sb.append(WebServicesConstants.LINE_SEPARATOR);
        sb.append("     Writes trace statements to the Jaguar.log file.");


        return sb.toString();
    }

	/**
	 * Gets the base name for the document name.
	 *
	 * @param	String infileName--name of the file, possibly with path
	 * 			information.
	 *
	 * @return 	name without path, extension and trailing "Impl", or an
	 * 			empty String if the name does not end with "Impl".
	*/
	public static String createBaseName(String infileName)
	{
		// The default "" is returned whenever the stripped name lacks the "Impl" suffix.
		String base = "";
        String filename = infileName;

        // The directory part is removed first, using the platform FILE_SEPARATOR, so a dot in a
        // directory name cannot be mistaken for the extension.
        int ndx = filename.lastIndexOf(WebServicesConstants.FILE_SEPARATOR);

        if (ndx >= 0)
			filename = filename.substring(ndx+1);

        // Only the text after the last dot is treated as the extension; "a.b.wsdl" becomes "a.b".
        ndx = filename.lastIndexOf(".");

        if (ndx >= 0)
			filename = filename.substring(0, ndx);

		// The 4 is the length of "Impl". "dir/MyServicesImpl.wsdl" becomes "MyServicesImpl" and
		// then "MyServices", while "MyServices.wsdl" yields "".
		if (filename.endsWith("Impl"))
			base = filename.substring(0, filename.length()-4);

		return base;
	}

	/**
	 * Strips the file information out of the targetNamespace to create a
	 * 	base namespace for abstract/impl definitions.
	 *
	 * @param	String	targetNamespace--the user specified target namespace
	 * @param	String	baseFileName--the derived base name for the definition
	 * 						files.
	 *
	 * @return	targetnamespace based upon the user specified default
	*/
	public static String createBaseTNS(String targetNamespace, String baseFileName)
	{
		// If the base name is absent or sits at index 0, the namespace is returned unchanged.
		String base = targetNamespace;
		int ndx = targetNamespace.indexOf(baseFileName);

		if (ndx > 0)
		{
			base = targetNamespace.substring(0, ndx-1);
		}

		return base;
	}

	/**
	 * Used during WSDL generation, this method creates TargetNamespace
	 * values for the abstract and impl definitions
	*/
	public static void createTargetNamespaceNames(String targetNamespace,
												  String baseFileName,
												  String[] abstractTNS,
												  String[] implTNS)
	{
		// First, need to chop off file info if it's there
		// This is so an existing file can be appended to

		String bTNS;
		// abstractTNS and implTNS act as one-element output parameters; only index 0 is written,
		// so each must have length at least 1.
		int ndx = targetNamespace.indexOf(baseFileName);

		// Stripping the base name lets an existing target namespace that already ends in the file
		// name be reused when appending, without the name being doubled.
		if (ndx != -1)
			bTNS = createBaseTNS(targetNamespace, baseFileName);
		else
			bTNS = targetNamespace;

		StringBuffer aTNS = new StringBuffer();
		aTNS.append(bTNS);
		aTNS.append("/");
		aTNS.append(baseFileName);

		StringBuffer iTNS = new StringBuffer();
		iTNS.append(bTNS);
		iTNS.append("/");
		iTNS.append(baseFileName);
		iTNS.append("Impl");

		abstractTNS[0] = aTNS.toString();
		implTNS[0] = iTNS.toString();
	}


   /*
    * Load Definitions object with Definitions building blocks from a WSDL file.
    * @ param  infileName - name of WSDL file
    */
    public static void loadDefinitions(
        String infileName, Definitions def)
        throws WebServicesException, WsdlException
    {
        //
        // Parse WSDL file and populate Services list
        //
        WsdlParser parser = new WsdlParser(infileName);
        // The parser fills the caller-supplied def; any WsdlException or WebServicesException from
        // the parser propagates unchanged.
        parser.loadAllServices(def);
    }

}
