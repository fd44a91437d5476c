/* Stand-in for the Meiqia chat SDK's configuration (see ControllerImpl): keeps the registered controller. */
package com.meiqia.meiqiasdk.util;

import com.meiqia.meiqiasdk.controller.ControllerImpl;

public class MQConfig {

    private static ControllerImpl controller;

    public static void registerController(ControllerImpl controllerImpl) {
        controller = controllerImpl;
    }

    public static ControllerImpl getController() {
        return controller;
    }
}
