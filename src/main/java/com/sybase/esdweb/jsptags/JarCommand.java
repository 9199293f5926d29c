/*
 * Wraps CommandRunner so the constructor's argument becomes the command to run.
 */
package com.sybase.esdweb.jsptags;

public class JarCommand extends CommandRunner {

public JarCommand(String command){

setCommand(command);

}

}
