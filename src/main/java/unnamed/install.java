/*
 * Starts an installer: it strips the -NORELAUNCH flag, stores the remaining arguments in a shared
 * static vector, and then either hands off to a relauncher or runs the installer's Main
 * in-process. A relaunch happens only when the flag was absent, no "relaunched" system property is
 * set, and no classpath jar holds a "Resource…zip" entry. Otherwise it sets redirect and
 * UI-default system properties from a bundled properties file, sets up the console streams, and
 * marks pure mode. It also marks i5 mode when the working directory ends in OS400, then passes the
 * stored arguments to Main.
 */
package unnamed;

import com.zerog.ia.installer.Main;
import com.zerog.util.ZGUtil;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class install {
    /**
     * Filled once by addArguments in main, then read by getArguments for both the relauncher and
     * Main.
     */
    private static Vector arguments;

    static {
        Compiler.disable();
        arguments = new Vector();
    }

    public static void main(String [] args) throws Throwable {
        boolean allowRelaunch = true;
        Vector originalArgs = new Vector();
        for (int i=0; i < args.length; i++) {
            // Example: {"-NORELAUNCH","-i","silent"} sets allowRelaunch false and leaves
            // originalArgs as {"-i","silent"}.
            if (args[i].equals("-NORELAUNCH")) {
                allowRelaunch = false;
            } else {
                originalArgs.add(args[i]);
            }
        }
        if(!allowRelaunch) {
            args = (String []) originalArgs.toArray(new String[0]);
        }
	    addArguments(args);
        // shouldRelaunch runs first, so the classpath scan happens even when -NORELAUNCH was
        // given.
        if (shouldRelaunch() && allowRelaunch) {
            relaunch();
            System.exit(0);
        } else {
            configureLaxProperties();
            com.zerog.util.DebugOutputConfig.configStdInStdOutStdErrOnSupportedPlatforms();
            try {
                // Any Throwable from loading the toolkit is swallowed, so a failure there does not
                // stop the install.
                java.awt.Toolkit.getDefaultToolkit();
            } catch (Throwable t) {}
            ZGUtil.setRunningPure(true);

            if (isOs400Directory()) {
                ZGUtil.setRunningI5(true);
            }
            Main.main(getArguments());
        }
    }

    private static boolean shouldRelaunch() {
        FlexeraLog.debug("checking for relaunch override...");
        // Any value, even an empty string, counts as set and suppresses another relaunch.
        if (System.getProperty("relaunched") != null) {
            return false;
        }
        return ! findResourceArchive();
    }

    // Looks for a "Resource...zip" entry inside any jar on the classpath.
    private static boolean findResourceArchive() {
        FlexeraLog.debug("searching classpath contents...");
        String classpath = System.getProperty("java.class.path");
        StringTokenizer st = new StringTokenizer(classpath, File.pathSeparator);
        while(st.hasMoreElements()) {
            String entry = (String) st.nextElement();
            // Only paths ending in ".jar" are opened; directories and other files on the classpath
            // are skipped.
            if(entry.endsWith(".jar")) {
                FlexeraLog.debug("examining "+entry+"...");
                try {
                    ZipFile zip = new ZipFile(entry);
                    Enumeration dirContents = zip.entries();
                    while(dirContents != null && dirContents.hasMoreElements()) {
                        ZipEntry zipEntry = (ZipEntry) dirContents.nextElement();
                        // The match is a case-sensitive substring test, so "data/Resource1.zip"
                        // matches but "resource1.zip" does not.
                        if(zipEntry.getName().indexOf("Resource") > -1 && zipEntry.getName().endsWith(".zip")) {
                            FlexeraLog.debug("located "+zipEntry.getName()+" in "+entry);
                            zip.close();
                            return true;
                        }
                    }
                    zip.close();
                } catch (IOException e) {
                    // An unreadable jar is reported and the scan moves on to the next classpath
                    // entry.
                    System.out.println("could not examine '"+entry+"'");
                }
            }
        }
        return false;
    }

private static boolean isOs400Directory () {
        FlexeraLog.debug("searching classpath contents...");
        String userDir = System.getProperty("user.dir");
        FlexeraLog.debug( "in isJARBuiltForSystemi : classpath " + userDir );
        File dir = new File( userDir );
        // This is a plain suffix test on the absolute path, so both "/x/OS400" and "/x/myOS400"
        // match if they are directories.
        if( dir.getAbsolutePath().endsWith( "OS400" ) ) {
            if( dir.isDirectory() ) {
                return true;
            }
        }
        return false;
    }

    private static void relaunch() throws Throwable {
        try {
            FlexeraLog.debug("calling relauncher...");
            com.zerog.util.relaunchers.JavaRelauncher.main(getArguments());
        }
        catch (Throwable t) {
            FlexeraLog.error("unhandled exception: "+t.getClass().getName()+"\n"+t.getMessage());
            t.printStackTrace();
            // ThreadDeath is rethrown so a stopped thread still unwinds; any other failure ends
            // the process with status 1.
            if (t instanceof ThreadDeath) throw t;
            System.exit(1);
        }
    }

    private static void addArguments(String [] args) {
        for (int i=0; i < args.length; i++) {
            arguments.addElement(args[i]);
        }
    }

    private static String [] getArguments() {
        // Each call builds a fresh array from the vector, so callers cannot alter the stored
        // arguments.
        String [] fullArgs = new String[arguments.size()];
        for (int i=0; i < arguments.size(); i++) {
            fullArgs[i] = (String) arguments.elementAt(i);
        }
        return fullArgs;
    }

    private static void configureLaxProperties()  throws java.io.IOException {
        FlexeraProperties redirect = new FlexeraProperties();
        // The file is resolved relative to this class's package.
        redirect.load(install.class.getResourceAsStream("preinstaller.properties"));
        String debugRedirectOff = System.getProperty("LAX_DEBUG");
        String stderr;
        String stdout;

        // Unless "LAX_DEBUG" is "true", use pre-defined stderr/out redirect property.
        if (debugRedirectOff != null && debugRedirectOff.trim().equalsIgnoreCase("true")) {
            stderr = "console";
            stdout = "console";
        } else {
            stderr = redirect.getProperty("lax.stderr.redirect", "");
            stdout = redirect.getProperty("lax.stdout.redirect", "");
        }
        System.setProperty("lax.stderr.redirect", stderr);
        System.setProperty("lax.stdout.redirect", stdout);
        // The UI defaults come from the ".purejava" keys, falling back to an empty string when a
        // key is missing.
        System.setProperty("lax.installer.windows.ui.default",redirect.getProperty("lax.installer.windows.ui.default.purejava",""));
        System.setProperty("lax.installer.unix.ui.default",redirect.getProperty("lax.installer.unix.ui.default.purejava",""));
    }
}
