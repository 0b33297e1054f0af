package com.syralix.protocol.annotation

/**
 * 描述“长度局部化”的动态数组。
 * 核心约定：长度的值就存在数组本身的第一个元素中。为了后续灵活扩展，长度目前长度只能是byte数据类型，数据内部的类型可配置。
 * 注意，Double类型暂时不考虑long转换
 *
 * @param order: 当前动态数组字段在命令中的排列序号。
 * @param byteOrder: 数组内容的字节序。
 * @param dataType: 数组内容的数据类型。
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD
)
/**
 * An empty lengthField means no named length field; order is declared last, so pass it by name.
 */
annotation class ProtocolDynamicArray(
    val byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    val dataType: DynamicArrayDataType = DynamicArrayDataType.BYTE,
    val lengthField: String = "",
    val order: Int,
)
