/*
 * Configures log4j through LogConfigurator when called. File lines hold a timestamp, the last two
 * parts of the logger name and the message, separated by "^".
 */
package com.gallavik;

import android.os.Environment;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;

public class ConfigureLog4J {
	
	
	 /**
	  * Sends log4j output to GallaVik/GallaVik.log on external storage at DEBUG, with the file
	  * capped at 5 MB (1024 * 1024 * 5 = 5,242,880 bytes).
	  */
	 public static void configure() {
	        try {
	            final LogConfigurator logConfigurator = new LogConfigurator();
	            logConfigurator.setFileName(Environment.getExternalStorageDirectory() + File.separator + "GallaVik" + File.separator + "GallaVik.log");
	            logConfigurator.setRootLevel(Level.DEBUG);
	            logConfigurator.setFilePattern("%d{yyyy-MM-dd HH:mm:ss.SSS/z}^%c{2}^%m%n");
	            logConfigurator.setMaxFileSize(1024 * 1024 * 5);
	            // Flushing on each event keeps the file complete if the process dies, and
	            // org.apache loggers are held at ERROR.
	            logConfigurator.setImmediateFlush(true);
	            logConfigurator.setLevel("org.apache", Level.ERROR);
	            logConfigurator.configure();

	        } catch (Exception e) {
	        // A setup failure is only printed, and log4j stays unconfigured.
	        e.printStackTrace();
	        }
	    }

}
