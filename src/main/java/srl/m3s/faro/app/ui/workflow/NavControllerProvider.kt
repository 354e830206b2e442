package srl.m3s.faro.app.ui.workflow

import androidx.navigation.NavController

/**
 * NavControllerProvider
 */
interface NavControllerProvider {

    /**
     * provideNavController
     *
     * @return NavController The provided NavController.
     */
    fun provideNavController() : NavController
}
