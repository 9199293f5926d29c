package com.sybase.esdweb.jsptags;

import com.sybase.esdweb.util.DOM2Writer;

import java.io.PrintStream;
import java.io.PrintWriter;

import org.w3c.dom.Document;

/**
 * Prints a parsed document as indented XML, for GenerateJSPTags -d.
 */
public class DOMEcho
{
    private PrintStream out;

    public DOMEcho (PrintStream out)
    {
        this.out = out;
    }

    public void echo (Document doc)
    {
        PrintWriter pw = new PrintWriter (out);
        DOM2Writer.serializeAsXML (doc, "", pw);
        pw.flush ();
    }
}
