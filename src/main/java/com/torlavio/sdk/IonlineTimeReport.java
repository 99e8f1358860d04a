/*
 * Single report hook for online-time reporting, with no arguments and no result.
 */
package com.torlavio.sdk;

public interface IonlineTimeReport {

    void report();

}
