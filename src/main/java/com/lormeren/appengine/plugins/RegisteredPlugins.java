/*
 * Holds the list that AppEngine.setupWithPlugins walks in order. The list is kept by reference and
 * stays null until it is set.
 */
package com.lormeren.appengine.plugins;

import java.util.List;

public class RegisteredPlugins {

    private List<IPlugin> registeredPlugins;

    public List<IPlugin> getRegisteredPlugins() {
        return registeredPlugins;
    }

    public void setRegisteredPlugins(List<IPlugin> registeredPlugins) {
        this.registeredPlugins = registeredPlugins;
    }
}
