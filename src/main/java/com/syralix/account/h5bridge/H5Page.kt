package com.syralix.account.h5bridge

/**
 * H5 端内路由 target 字面量常量。
 *
 * H5 通过 JS 桥 `openAppPage` 下发端内页面路由 target。
 * 本对象集中管理所有 target 字面量，避免散落各处产生硬编码。
 */
object H5Page {

    /** 云存储套餐购买页。 */
    const val CLOUD_PURCHASE = "/m/cloud/purchase"

    /** 点数加油包页。 */
    const val POINTS_BOOSTER = "/m/points/booster"

    /** 点数主页。 */
    const val POINTS = "/m/points"

    /** 会员权益页。 */
    const val BENEFITS = "/m/benefits"

    /** 升级流程页。 */
    const val UPGRADE = "/m/upgrade"

    /** 点数购买页。 */
    const val POINTS_PURCHASE = "/m/points/purchase"

    /** 订单首页。 */
    const val ORDERS = "/m/orders"

    /** 云存储主页。 */
    const val CLOUD = "/m/cloud"

    /** 云存储加油包页。 */
    const val CLOUD_BOOSTER = "/m/cloud/booster"

    /** 消息中心。 */
    const val MESSAGE = "/m/message"

    /** 订单详情页。 */
    const val ORDER_DETAIL = "/m/order/detail"

    /** 订阅结果页。 */
    const val SUBSCRIBE_RESULT = "/m/subscribe/result"
}
