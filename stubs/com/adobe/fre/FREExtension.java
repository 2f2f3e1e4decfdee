// Stand-in for the Adobe AIR runtime's Java API (a host program, not rebuilt here): the
// interface an extension's initializer implements. The runtime calls initialize, then
// createContext, and dispose when the extension unloads.
package com.adobe.fre;

public interface FREExtension {

    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
