package com.sybase.esdweb.jsptags;

public class TestJava
{
    
    /**
    * Purpose: Test the Java compiler invocation class defined here
    **/
    public static void main (String [] args)
    {
        JavacJavaCompiler cmp = new JavacJavaCompiler();
        /* Add files on the command line */
        for (int i = 0; i < args.length; i++)
            cmp.addSourceFileName (args[i]);

        /* Hard-coded for testing */
        cmp.addOption ("-verbose");

        try {
            boolean rc = cmp.runCommand();
            if ( !rc )
            {
                /* Compile failed, look at standard error and
                 * standard output.
                 */
                String errOutput = cmp.getStdErr();
                String stdOutput = cmp.getStdOut();
                System.err.println("\nStandard error follows: ");
                System.err.println(errOutput);
                System.err.println("Standard error complete \n");

                System.err.println("\nStandard output follows: ");
                System.err.println(stdOutput);
                System.err.println("Standard output complete \n");
            }
        }
        catch (Exception err)
        {
            System.err.println ("Caught an exception: " + err );

            /* Access standard error and output anyway */
            String errOutput = cmp.getStdErr();
            String stdOutput = cmp.getStdOut();
            System.err.println("\nStandard error follows: ");
            System.err.println(errOutput);
            System.err.println("Standard error complete \n");

            System.err.println("\nStandard output follows: ");
            System.err.println(stdOutput);
            System.err.println("Standard output complete \n");

        }

    }
}
