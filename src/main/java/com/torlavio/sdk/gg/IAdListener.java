/*
 * Empty callback type that IMgg.setListener accepts; it declares no methods.
 */
package com.torlavio.sdk.gg;

public interface IAdListener {

}
