package com.syralix.larkc1.c6303.ui.canto.controller.state_v2

/**
 * 页面状态接口定义，所有页面状态必须实现此接口
 */
interface IState {
    /**
     * 状态类型
     * 返回当前状态的具体类型枚举值
     * @return 状态类型枚举
     */
    fun getStateType() : PageState

    /**
     * 状态初始化
     * 在状态被创建后调用，用于设置点击监听
     */
    fun init()
    
    /**
     * 状态进入
     * 当状态被激活时调用，用于显示相应UI
     */
    fun onEnter()
    
    /**
     * 状态退出
     * 当状态被停用时调用，用于隐藏相应UI
     */
    fun onExit()
    
    /**
     * 状态切换验证
     * 在尝试切换到目标状态前进行验证，确定当前状态是否可以切换到指定状态
     * @param targetState 目标状态
     * @return 是否允许切换
     */
    fun canSwitchTo(targetState: PageState): Boolean
}
