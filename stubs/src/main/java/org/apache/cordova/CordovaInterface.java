package org.apache.cordova;

/** Stand-in for Cordova 2.x's CordovaInterface: the activity, as plug-ins get it. */
public interface CordovaInterface {
}
