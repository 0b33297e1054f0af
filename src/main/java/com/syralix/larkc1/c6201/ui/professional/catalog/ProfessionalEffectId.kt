/*
 * Names each effect slot the professional screen can address, grouped by chain: two vocal chains,
 * an instrument chain, a side compressor and reverb space, then pre-bus and bus stages.
 */
package com.syralix.larkc1.c6201.ui.professional.catalog

enum class ProfessionalEffectId {

    EMPTY,
    EMPTY_REVERB_CHAIN,

    /**
     * VOCAL1 and VOCAL2 list the same seven stages in the same order, so matching stages differ by
     * exactly seven ordinals, for example VOCAL1_EQ1 at 2 and VOCAL2_EQ1 at 9.
     */
    VOCAL1_EQ1,
    VOCAL1_MUL_COMPRESS,
    VOCAL1_COMPRESS1,
    VOCAL1_COMPRESS2,
    VOCAL1_EQ2,
    VOCAL1_DE_ESSER,
    VOCAL1_REVERB,

    VOCAL2_EQ1,
    VOCAL2_MUL_COMPRESS,
    VOCAL2_COMPRESS1,
    VOCAL2_COMPRESS2,
    VOCAL2_EQ2,
    VOCAL2_DE_ESSER,
    VOCAL2_REVERB,

    INS_EQ1,
    INS_MUL_COMPRESS,
    INS_EQ2,
    INS_COMPRESS,
    INS_SIDE_COMPRESS,
    INS_REVERB,

    ACC_SIDE_COMPRESS,
    REVERB_SPACE,

    PRE_BUS_EQ,
    PRE_BUS_DE_ESSER,
    PRE_BUS_COMPRESS,
    PRE_BUS_SIDE_COMPRESS,

    BUS_COMPRESS,
    BUS_EQ,
    BUS_DISTORTION,
    BUS_MS_EQ,
}
