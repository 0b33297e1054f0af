/*
 * Runs the style selection step: entering reports SELECT_STYLE to the controller's callback and
 * shows the style select view, and exiting hides it.
 */
package com.syralix.larkc1.c6303.ui.canto.controller.state_v2

import android.view.View

class SelectStyleState(private val stateController: PageStateV2Controller) : IState {
    override fun getStateType(): PageState = PageState.SELECT_STYLE
    
    override fun init() {
        stateController.getStyleSelectView()?.binding?.tvNext?.setOnClickListener {
            // Parsing comes first, so the chosen style is read before the page moves on to tuning.
            stateController.parseStyleData()
            stateController.switchState(PageState.TUNING_PARAMETERS)
        }
        
        stateController.getStyleSelectView()?.binding?.ivBackHome?.setOnClickListener {
            // The back button here leaves the page through finish() instead of switching to
            // another state.
            stateController.finish()
        }
    }
    
    override fun onEnter() {
        stateController.callback?.onStateChange(getStateType())
        stateController.getStyleSelectView()?.visibility = View.VISIBLE
    }
    
    override fun onExit() {
        stateController.getStyleSelectView()?.visibility = View.GONE
    }
    
    override fun canSwitchTo(targetState: PageState): Boolean {
        return targetState == getStateType()
    }
}
