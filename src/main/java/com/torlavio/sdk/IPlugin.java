/*
 * Common base for the plugin interfaces: callers ask by method name whether a method is supported.
 */
package com.torlavio.sdk;

public interface IPlugin {

    boolean isSupportMethod(String methodName);

}
