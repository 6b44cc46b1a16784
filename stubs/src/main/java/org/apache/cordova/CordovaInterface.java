package org.apache.cordova;

/** Stand-in for Cordova 2.x's CordovaInterface: what a plug-in is given of the activity. */
public interface CordovaInterface {
}
