/*
 * Declares four top-level compile-time integer constants in this package.
 */
package unnamed

const val numFiltersMax = 10

const val COEF_SOS_LEN = 50

const val BASE_NAME_LEN_MAX = 64

const val BLE_ALG_ID_MAX = 19
