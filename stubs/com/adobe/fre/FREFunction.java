// Stand-in for the Adobe AIR runtime's Java API (a host program, not rebuilt here): a native
// function that the app's ActionScript calls by name through its context.
package com.adobe.fre;

public interface FREFunction {

    FREObject call(FREContext context, FREObject[] args);
}
