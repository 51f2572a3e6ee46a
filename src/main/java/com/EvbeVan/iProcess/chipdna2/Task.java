/*
 * Unit of work with a single run method, implemented by ChipDnaDeclineResetTask.
 */
package com.EvbeVan.iProcess.chipdna2;

public abstract class Task {
    public abstract void run();
}
