package com.zerog.util.relaunchers;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the installer again in a new Java process, marked -Drelaunched, with the same class path,
 * Java options and arguments, and waits for it. A failed run ends this process with its code.
 */
public class JavaRelauncher {
    public static void main(String[] args) throws Exception {
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        command.add("-Drelaunched=true");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add("unnamed.install");
        command.addAll(Arrays.asList(args));
        int code = new ProcessBuilder(command).inheritIO().start().waitFor();
        if (code != 0) {
            System.exit(code);
        }
    }
}
