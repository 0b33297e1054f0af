/*
 * Converts an object to a little-endian byte array and back by walking its declared non-static
 * fields with reflection. objToByteArray fills a ByteBuffer through writeObjectToBuffer. Strings,
 * arrays, lists and maps go to helpers that write a count and a presence flag per element, then
 * pass each element to writeValueToBuffer, which recurses into nested objects.
 * getParamFromByteArray reads the same layout field by field with a running index, using
 * parseElement for container elements and parseObject for nested objects. parseObject learns how
 * far a nested read went from the per-thread parsedLength, so that value must be read right after
 * the nested call returns.
 */
package com.syralix.protocol.core.sound.util

import java.lang.reflect.Array
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.text.Charsets

/**
 * byteArray和序列化类的转换
 */
object ObjectSerializerUtil {

    // Bytes consumed by the latest getParamFromByteArray call on this thread.
    private val parsedLength = ThreadLocal<Int>()

    fun objToByteArray(obj: Any): ByteArray {
        // The buffer is fixed at 1024 bytes, so an encoding larger than that makes a put throw
        // BufferOverflowException, which is not caught here.
        val buffer = ByteBuffer.allocate(1024)
        // Little-endian order matches the ByteArray readers at the bottom of this object, which
        // take the lowest byte first.
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        try {
            writeObjectToBuffer(obj, buffer)
        } catch (e: IllegalAccessException) {
            // Reflective access failures are rethrown unchecked, with the original exception kept
            // as the cause.
            throw RuntimeException("无法访问对象字段", e)
        }

        // position() is the number of bytes written, and flip sets the limit there, so get copies
        // exactly those bytes. For example, an object with one Int and one Boolean field yields a
        // 5-byte array.
        val result = ByteArray(buffer.position())
        buffer.flip()
        buffer.get(result)
        return result
    }

    /**
     * Writes obj into buffer. visited holds the objects on the current write path, and a fresh set
     * is created for each top-level call.
     */
    private fun writeObjectToBuffer(
        obj: Any,
        buffer: ByteBuffer,
        visited: MutableSet<Any> = HashSet()
    ) {
        // An object that is still being written is skipped, which stops a reference cycle from
        // recursing forever. It is removed again once written, so a repeated element is written
        // in full each time.
        if (!visited.add(obj)) {
            return // Prevent infinite recursion
        }

        val clazz = obj.javaClass

        // A list reached directly, as the root or as a list element, is written as its count and
        // flagged elements, with no field walk.
        if (obj is List<*>) {
            //特殊处理list
            writeListToBuffer(obj, buffer, visited)
            visited.remove(obj)
            return
        }

        // Handle direct enum serialization
        if (clazz.isEnum) {
            // An enum value is written by name, not ordinal, as a 4-byte UTF-8 length followed by
            // the bytes. For example, a constant named ON gives 02 00 00 00 4F 4E.
            val enumConstant = obj as Enum<*>
            val bytes = enumConstant.name.toByteArray(Charsets.UTF_8)
            buffer.putInt(bytes.size)
            buffer.put(bytes)
            visited.remove(obj)
            return
        }

        // Only the fields of this exact class are written; fields of superclasses are not
        // included. Static fields are skipped; synthetic fields are included if present.
        val fields = clazz.declaredFields
        for (field in fields) {
            if (Modifier.isStatic(field.modifiers)) continue
            // This makes private fields readable for field.get and the typed getters below.
            field.isAccessible = true
            val fieldType = field.type

            // A null string, enum, array, list or map field is written as a zero length or count.
            // A null nested object writes no bytes at all, so later fields shift.
            val fieldValue = field.get(obj)

            // Only primitive field types get fixed-width writes. A type matched by none of the
            // branches, boxed types included, falls through to the nested-object branch.
            when {
                // Handle enum
                fieldType.isEnum -> {
                    val enumConstant = field.get(obj) as? Enum<*>
                    enumConstant?.let {
                        val bytes = it.name.toByteArray(Charsets.UTF_8)
                        buffer.putInt(bytes.size)
                        buffer.put(bytes)
                    } ?: buffer.putInt(0)
                }
                // Primitive types
                fieldType == Short::class.javaPrimitiveType -> buffer.putShort(field.getShort(obj))
                fieldType == Int::class.javaPrimitiveType -> buffer.putInt(field.getInt(obj))
                fieldType == Long::class.javaPrimitiveType -> buffer.putLong(field.getLong(obj))
                fieldType == Float::class.javaPrimitiveType -> buffer.putFloat(field.getFloat(obj))
                fieldType == Double::class.javaPrimitiveType -> buffer.putDouble(field.getDouble(obj))
                fieldType == Byte::class.javaPrimitiveType -> buffer.put(field.getByte(obj))
                // A boolean takes one byte, 1 for true and 0 for false.
                fieldType == Boolean::class.javaPrimitiveType -> buffer.put((if (field.getBoolean(obj)) 1 else 0).toByte())

                // String handling
                fieldType == String::class.java -> {
                    val strValue = fieldValue as? String
                    strValue?.let {
                        val bytes = it.toByteArray(Charsets.UTF_8)
                        buffer.putInt(bytes.size)
                        buffer.put(bytes)
                    } ?: buffer.putInt(0)
                }

                // Handle arrays
                fieldType.isArray -> {
                    // An array is written with the same count-and-flag layout as a list.
                    fieldValue?.let { writeArrayToBuffer(it, buffer, visited) } ?: buffer.putInt(0)
                }

                // List handling
                List::class.java.isAssignableFrom(fieldType) -> {
                    val list = fieldValue as List<*>?
                    list?.let { writeListToBuffer(it, buffer, visited) } ?: buffer.putInt(0)
                }

                // Map handling
                Map::class.java.isAssignableFrom(fieldType) -> {
                    val map = fieldValue as Map<*, *>?
                    map?.let { writeMapToBuffer(it, buffer, visited) } ?: buffer.putInt(0)
                }

                // Nested object handling
                else -> {
                    // A nested object that is already on the write path is skipped and writes
                    // nothing.
                    if (fieldValue != null && !visited.contains(fieldValue)) {
                        writeObjectToBuffer(fieldValue, buffer, visited)
                    }
                }
            }
        }
        // Removing obj after its fields are written lets the same object appear again elsewhere
        // and be written in full.
        visited.remove(obj)
    }

    /**
     * The layout is a 4-byte count, then for each element a flag byte (0 for null, 1 for present)
     * followed by the value. For example, listOf(7, null) gives 02 00 00 00, 01, 07 00 00 00, 00,
     * which is 10 bytes.
     */
    private fun writeListToBuffer(list: List<*>, buffer: ByteBuffer, visited: MutableSet<Any>) {
        buffer.putInt(list.size)
        list.forEach { item ->
            if (item == null) {
                buffer.put(0)  // 添加 null 标记
                return@forEach
            }
            buffer.put(1)  // 非空标记
            writeValueToBuffer(item, buffer, visited)
        }
    }

    private fun writeArrayToBuffer(array: Any, buffer: ByteBuffer, visited: MutableSet<Any>) {
        // Array elements arrive boxed; writeValueToBuffer writes a boxed primitive, such as an
        // IntArray element, as its value.
        val length = Array.getLength(array)
        // The length prefix comes first, so the reader can size the array before reading the
        // elements.
        buffer.putInt(length)
        for (i in 0 until length) {
            val element = Array.get(array, i)
            if (element == null) {
                buffer.put(0)  // 添加 null 标记
                continue
            }
            buffer.put(1)  // 非空标记
            writeValueToBuffer(element, buffer, visited)
        }
    }

    /**
     * Each entry writes its key and then its value, each with its own presence flag, in the map's
     * iteration order.
     */
    private fun writeMapToBuffer(map: Map<*, *>, buffer: ByteBuffer, visited: MutableSet<Any>) {
        buffer.putInt(map.size)
        for ((key, value) in map) {
            for (item in listOf(key, value)) {
                if (item == null) {
                    buffer.put(0)  // 添加 null 标记
                } else {
                    buffer.put(1)  // 非空标记
                    writeValueToBuffer(item, buffer, visited)
                }
            }
        }
    }

    /**
     * Boxed primitives and strings are written with no type tag, so the reader must take the
     * element type from the field's generic or component type. Any other value is written as a
     * nested object.
     */
    private fun writeValueToBuffer(value: Any, buffer: ByteBuffer, visited: MutableSet<Any>) {
        when (value) {
            is Byte -> buffer.put(value)
            is Short -> buffer.putShort(value)
            is Int -> buffer.putInt(value)
            is Long -> buffer.putLong(value)
            is Float -> buffer.putFloat(value)
            is Double -> buffer.putDouble(value)
            is Boolean -> buffer.put((if (value) 1 else 0).toByte())
            is String -> {
                val bytes = value.toByteArray(Charsets.UTF_8)
                buffer.putInt(bytes.size)
                buffer.put(bytes)
            }
            else -> writeObjectToBuffer(value, buffer, visited)
        }
    }

    // ====================================getParamFromByteArray====================================
    fun <T> getParamFromByteArray(byteArray: ByteArray, cls: Class<T>): T {
        // This needs a no-argument constructor, through Class.newInstance. Fields are then filled
        // in declaredFields order, which must match the order the writer used. index is the
        // running read offset, and each branch advances it by what it consumed.
        val instance = cls.newInstance()
        val fields = cls.declaredFields
        var index = 0

        fields.forEach { field ->
            if (Modifier.isStatic(field.modifiers)) return@forEach
            field.isAccessible = true
            val fieldType = field.type

            // Any failure, such as a read past the end of the array, is rethrown as
            // IllegalArgumentException naming the field.
            try {
                when {
                    // A long field is read as the 8 bytes the writer emits for it.
                    fieldType == Long::class.javaPrimitiveType -> {
                        field.setLong(instance, byteArray.toLong(index))
                        index += 8
                    }

                    fieldType == Int::class.javaPrimitiveType -> {
                        field.setInt(instance, byteArray.toInt(index))
                        index += 4
                    }

                    fieldType == Short::class.javaPrimitiveType -> {
                        field.setShort(instance, byteArray.toShort(index))
                        index += 2
                    }

                    fieldType == Byte::class.javaPrimitiveType -> {
                        field.setByte(instance, byteArray[index])
                        index++
                    }

                    fieldType == Float::class.javaPrimitiveType -> {
                        field.setFloat(instance, byteArray.toFloat(index))
                        index += 4
                    }

                    fieldType == Double::class.javaPrimitiveType -> {
                        field.setDouble(instance, byteArray.toDouble(index))
                        index += 8
                    }

                    fieldType == Boolean::class.javaPrimitiveType -> {
                        // Only the byte value 1 reads as true; any other byte reads as false.
                        field.setBoolean(instance, byteArray[index].toInt() == 1)
                        index++
                    }

                    fieldType == String::class.java -> {
                        // A string is a 4-byte length followed by that many UTF-8 bytes. For
                        // example, 03 00 00 00 61 62 63 reads as "abc" and moves index by 7.
                        val length = byteArray.toInt(index)
                        index += 4
                        val str = String(byteArray, index, length, Charsets.UTF_8)
                        field.set(instance, str)
                        index += length
                    }
                    fieldType.isEnum -> {
                        val length = byteArray.toInt(index)
                        index += 4
                        val enumName = String(byteArray, index, length, Charsets.UTF_8)
                        // The constant is looked up by name, so a name with no match sets the
                        // field to null.
                        val enumValue = fieldType.enumConstants!!.firstOrNull { (it as Enum<*>).name == enumName }
                        field.set(instance, enumValue)
                        index += length
                    }

                    List::class.java.isAssignableFrom(fieldType) -> {
                        val listSize = byteArray.toInt(index)
                        index += 4
                        // A negative or impossible count is rejected before any reading, because
                        // each element takes at least its flag byte.
                        checkElementCount(listSize, byteArray, index)
                        val list = mutableListOf<Any?>()

                        // The element class comes from the field's declared type argument, such as
                        // Integer for List<Int>. A wildcard or a nested generic argument is not a
                        // Class, so it throws.
                        val elementType = getElementType(field)
                        repeat(listSize) {
                            val hasValue = byteArray[index++] == 1.toByte()
                            if (hasValue) {
                                // parseElement reports the end of the element through the
                                // callback, which moves index past it before the next flag byte is
                                // read.
                                list.add(parseElement(byteArray, index, elementType) { newIndex ->
                                    index = newIndex
                                })
                            } else {
                                list.add(null)
                            }
                        }
                        field.set(instance, list)
                    }

                    fieldType.isArray -> {
                        val arraySize = byteArray.toInt(index)
                        index += 4
                        checkElementCount(arraySize, byteArray, index)
                        val componentType = fieldType.componentType
                        // For a primitive component type, such as an IntArray field, this creates
                        // a primitive array, and Array.set unboxes each parsed element into it.
                        val array = if (componentType != null) {
                            java.lang.reflect.Array.newInstance(componentType, arraySize)
                        } else {
                            null
                        }

                        for (i in 0 until arraySize) {
                            val hasValue = byteArray[index++] == 1.toByte()
                            if (hasValue) {
                                val element = if (componentType != null) {
                                    parseElement(byteArray, index, componentType) { newIndex ->
                                        index = newIndex
                                    }
                                } else null
                                array?.let { java.lang.reflect.Array.set(it, i, element) }
                            } else {
                                array?.let { java.lang.reflect.Array.set(it, i, null) }
                            }
                        }
                        field.set(instance, array)
                    }

                    Map::class.java.isAssignableFrom(fieldType) -> {
                        val mapSize = byteArray.toInt(index)
                        index += 4
                        checkElementCount(mapSize, byteArray, index)
                        // The result is a HashMap, so the writer's entry order is not kept.
                        val map = HashMap<Any?, Any?>()

                        val keyType = getKeyType(field)
                        val valueType = getValueType(field)

                        repeat(mapSize) {
                            val keyPresent = byteArray[index++] == 1.toByte()
                            val key = if (keyPresent) {
                                parseElement(byteArray, index, keyType) { newIndex ->
                                    index = newIndex
                                }
                            } else null
                            val valuePresent = byteArray[index++] == 1.toByte()
                            val value = if (valuePresent) {
                                parseElement(byteArray, index, valueType) { newIndex ->
                                    index = newIndex
                                }
                            } else null
                            // A key that repeats replaces the earlier value, so the map can end up
                            // smaller than mapSize.
                            map[key] = value
                        }
                        field.set(instance, map)
                    }

                    else -> {
                        // 递归解析用户自定义类
                        val nestedObj = parseObject(byteArray, index, fieldType) { newIndex ->
                            index = newIndex
                        }
                        // index has already been moved past the nested object by the parseObject
                        // callback.
                        field.set(instance, nestedObj)
                    }
                }
            } catch (e: Exception) {
                throw IllegalArgumentException("字段解析失败: ${field.name}", e)
            }
        }

        // Stores the bytes this call consumed, so the parseObject that made the call can advance
        // its own index. Nested calls overwrite this value, which is why it is set last.
        parsedLength.set(index)
        return instance
    }

    // 每个元素至少占用一个标记字节，数量不能超过剩余字节数
    private fun checkElementCount(count: Int, byteArray: ByteArray, index: Int) {
        // For example, with a 10-byte array and index 6, at most 4 elements are allowed.
        if (count < 0 || count > byteArray.size - index) {
            throw IllegalArgumentException("元素数量无效: $count")
        }
    }

    /**
     * Returns the first type argument of a List field, and throws if the field has no usable class
     * argument.
     */
    private fun getElementType(field: Field): Class<*> {
        val genericType = field.genericType
        if (genericType is ParameterizedType) {
            return genericType.actualTypeArguments.first() as? Class<*>
                ?: throw IllegalArgumentException("List 类型缺少泛型信息")
        }
        throw IllegalArgumentException("List 类型缺少泛型信息")
    }

    /**
     * Returns the key class of a Map field, which is type argument 0.
     */
    private fun getKeyType(field: Field): Class<*> {
        val genericType = field.genericType
        if (genericType is ParameterizedType) {
            return genericType.actualTypeArguments.getOrNull(0) as? Class<*>
                ?: throw IllegalArgumentException("Map 类型缺少泛型信息")
        }
        throw IllegalArgumentException("Map 类型缺少泛型信息")
    }

    /**
     * Returns the value class of a Map field, which is type argument 1.
     */
    private fun getValueType(field: Field): Class<*> {
        val genericType = field.genericType
        if (genericType is ParameterizedType) {
            return genericType.actualTypeArguments.getOrNull(1) as? Class<*>
                ?: throw IllegalArgumentException("Map 类型缺少泛型信息")
        }
        throw IllegalArgumentException("Map 类型缺少泛型信息")
    }

    /**
     * Reads one value of elementType at index and reports the index just past it through indexRef.
     * The first when reads the value, and the also block reports the advance for fixed-size,
     * string and enum types.
     */
    private fun parseElement(
        byteArray: ByteArray,
        index: Int,
        elementType: Class<*>,
        indexRef: (Int) -> Unit
    ): Any? {
        // A boxed element class such as Integer is handled as its primitive type.
        val elementType = elementType.kotlin.javaPrimitiveType ?: elementType
        return when {
            elementType == Byte::class.javaPrimitiveType -> {
                byteArray[index]
            }

            elementType == Short::class.javaPrimitiveType -> {
                byteArray.toShort(index)
            }

            elementType == Int::class.javaPrimitiveType -> {
                byteArray.toInt(index)
            }

            elementType == Long::class.javaPrimitiveType -> {
                byteArray.toLong(index)
            }

            elementType == Float::class.javaPrimitiveType -> {
                byteArray.toFloat(index)
            }

            elementType == Double::class.javaPrimitiveType -> {
                byteArray.toDouble(index)
            }

            elementType == Boolean::class.javaPrimitiveType -> {
                byteArray[index] == 1.toByte()
            }

            elementType == String::class.java -> {
                val length = byteArray.toInt(index)
                val str = String(byteArray, index + 4, length, Charsets.UTF_8)
                indexRef(index + 4 + length)
                str
            }

            // This matches any concrete enum type.
            elementType.isEnum -> {
                val length = byteArray.toInt(index)
                val enumName = String(byteArray, index + 4, length, Charsets.UTF_8)
                val enumValue =
                    elementType.enumConstants?.find { (it as Enum<*>).name == enumName }
                indexRef(index + 4 + length)
                enumValue
            }

            else -> {
                // 递归解析用户自定义类
                parseObject(byteArray, index, elementType) { newIndex ->
                    indexRef(newIndex)
                }
            }
        }.also {
            // These sizes match what the writer emits. For example, an Int at index 10 reports 14,
            // and a string or enum reports index plus 4 plus its length prefix.
            when {
                elementType == Byte::class.javaPrimitiveType -> indexRef(index + 1)
                elementType == Short::class.javaPrimitiveType -> indexRef(index + 2)
                elementType == Int::class.javaPrimitiveType -> indexRef(index + 4)
                elementType == Long::class.javaPrimitiveType -> indexRef(index + 8)
                elementType == Float::class.javaPrimitiveType -> indexRef(index + 4)
                elementType == Double::class.javaPrimitiveType -> indexRef(index + 8)
                elementType == String::class.java -> indexRef(
                    index + 4 + byteArray.toInt(
                        index
                    )
                )

                elementType == Boolean::class.javaPrimitiveType -> indexRef(index + 1)
                elementType.isEnum -> indexRef(index + 4 + byteArray.toInt(index))
                else -> {
                    // The object branch above has already reported its end index.
                }
            }
        }
    }

    /**
     * Parses a nested object from a copy of the bytes starting at index, so the nested
     * getParamFromByteArray counts from zero. Its parsedLength is then added back to index. For
     * example, with index 20 and a 12-byte nested object, the callback gets 32.
     */
    private fun parseObject(
        byteArray: ByteArray,
        index: Int,
        cls: Class<*>,
        indexRef: (Int) -> Unit
    ): Any {
        // The cast to Class<Any> lets the generic getParamFromByteArray accept a Class<*>.
        val instance =
            getParamFromByteArray(byteArray.copyOfRange(index, byteArray.size), cls as Class<Any>)
        indexRef(index + parsedLength.get())
        return instance
    }


    /**
     * Reads 2 little-endian bytes, with the low byte at index and the high byte at index+1. For
     * example, 34 12 gives 0x1234.
     */
    fun ByteArray.toShort(index: Int): Short {
        return ((this[index + 1].toInt() and 0xFF shl 8) or
                (this[index].toInt() and 0xFF)).toShort()
    }

    /**
     * Masking each byte with 0xFF stops sign extension. For example, 01 00 00 00 gives 1, and FF
     * FF FF FF gives -1.
     */
    fun ByteArray.toInt(index: Int): Int {
        return (this[index].toInt() and 0xFF) or
                ((this[index + 1].toInt() and 0xFF) shl 8) or
                ((this[index + 2].toInt() and 0xFF) shl 16) or
                ((this[index + 3].toInt() and 0xFF) shl 24)
    }

    fun ByteArray.toLong(index: Int): Long {
        var result = 0L
        for (i in 0..7) {
            // Infix calls bind left to right, so each byte is masked first and then shifted into
            // slot i.
            result = result or (this[index + i].toLong() and 0xFF shl (i * 8))
        }
        return result
    }

    fun ByteArray.toFloat(index: Int): Float {
        // Reinterprets the 4 bytes as IEEE 754 float bits, which is the format ByteBuffer.putFloat
        // writes.
        return Float.fromBits(this.toInt(index))
    }

    fun ByteArray.toDouble(index: Int): Double {
        // toLong reads the 8 bytes at index, which hold the double's bits.
        return Double.fromBits(this.toLong(index))
    }
}
