// Stand-in for the RootCommands library: asks the machine's `su` whether root is given.
package org.sufficientlysecure.rootcommands;

import org.sufficientlysecure.rootcommands.command.SimpleCommand;

public final class RootCommands {
    public static boolean rootAccessGiven() {
        try {
            Shell shell = Shell.startRootShell();
            SimpleCommand id = new SimpleCommand("id");
            shell.add(id).waitForFinish();
            shell.close();
            return id.getExitCode() == 0 && id.getOutput().contains("uid=0");
        } catch (Exception e) {
            return false;
        }
    }
}
