/*
 * An Application subclass that adds nothing to Application's behaviour.
 */
package com.lormeren.appengine;

import android.app.Application;

public class AppEngineApplication extends Application {
}
