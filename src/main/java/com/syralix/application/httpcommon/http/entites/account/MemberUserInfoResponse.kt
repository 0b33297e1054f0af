/*
 * Holds a member's account profile as plain values: identity, contact, tags and roles, level and
 * group, ban state, login history, points and experience. Every field is nullable and defaults to
 * null, so an instance can be built from any subset of values, and readers must null-check each
 * one. Dates and times stay as strings, so any parsing is left to the caller.
 */
package com.syralix.application.httpcommon.http.entites.account

/**
 * As a data class, equality, hashCode and copy cover every constructor field, so two responses
 * differing only in loginDate are unequal. The status field is typed Number, not Int, so callers
 * must convert it explicitly.
 */
data class MemberUserInfoResponse(
    val mobile: String? = null,
    /**
     * 状态码
     */
    val status: Number? = null,
    /**
     * 用户昵称
     */
    val nickname: String? = null,
    /**
     * 用户头像
     */
    val avatar: String? = null,
    /**
     * 真实姓名
     */
    val name: String? = null,
    /**
     * 性别
     */
    val sex: Int? = null,
    /**
     * 地区编号
     */
    val areaId: Long? = null,
    /**
     * 地区名称
     */
    val areaName: String? = null,
    /**
     * 生日
     */
    val birthday: String? = null,
    /**
     * 备注
     */
    val mark: String? = null,
    /**
     * 用户标签
     */
    val tagIds: List<Int>? = null,
    /**
     * 会员等级编号
     */
    val levelId: Long? = null,
    /**
     * 会员分组编号
     */
    val groupId: Long? = null,
    /**
     * 用户角色
     */
    val roleIds: List<Int>? = null,
    /**
     * 是否禁用
     */
    val forbiddenStatus: Int? = null,
    /**
     * 禁用类型
     */
    val forbiddenType: Int? = null,
    /**
     * 解禁时间
     */
    val unforbiddenTime: String? = null,
    /**
     * 禁用结束时间
     */
    val forbiddenEndTime: String? = null,
    /**
     * 会员编号
     */
    val id: Long? = null,
    /**
     * 注册 IP
     */
    val registerIp: String? = null,
    /**
     * 最后登录 IP
     */
    val loginIp: String? = null,
    /**
     * 最后登录时间
     */
    val loginDate: String? = null,
    /**
     * 创建时间
     */
    val createTime: String? = null,
    /**
     * 积分
     */
    val point: Int? = null,
    /**
     * 积分到期日期
     */
    val pointExpireDate: String? = null,
    /**
     * 总积分
     */
    val totalPoint: Int? = null,
    /**
     * 用户标签名字
     */
    val tagNames: List<String>? = null,
    /**
     * 会员等级名字
     */
    val levelName: String? = null,
    /**
     * 会员分组名字
     */
    val groupName: String? = null,
    /**
     * 经验值
     */
    val experience: Int? = null,
)
