package com.syralix.larkc1.core.events;

/**
 * 设备准备完毕
 */
public class PrepareDevicesListEvent
{
}
