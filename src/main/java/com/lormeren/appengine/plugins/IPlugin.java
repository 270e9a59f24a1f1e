/*
 * Contract for a plugin that AppEngine.setupWithPlugins calls with the engine itself.
 */
package com.lormeren.appengine.plugins;

import com.lormeren.appengine.AppEngine;

public interface IPlugin {
    void setup(AppEngine engine);
}
