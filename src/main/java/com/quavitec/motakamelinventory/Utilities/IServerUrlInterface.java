/*
 * Callback contract for handing a server URL string to an implementer.
 */
package com.quavitec.motakamelinventory.Utilities;

public interface IServerUrlInterface  {
    void getServerUrl(String serverUrl);
}
