/*
 * Holds a fixed diagram of an audio signal chain as static data: labelled boxes (NodeSpec),
 * connecting polylines (LineSpec), tinted module columns (ModuleRegion) and rounded area
 * backgrounds (AreaSpec), all placed in one 11,152 by 3,559 canvas space. The nodes and lines
 * lists are built once, when the object initializes, by private extension helpers that append into
 * buildList, so list order follows call order. Each node and line carries a Module tag and an
 * optional Track tag. laneNodes filters nodes by track, and focusAnchorNodeId with
 * focusAnchorBounds turns a module and track pair into a node id and then that node's rectangle.
 * Lines hold no node references; they meet nodes only through matching coordinates.
 */
package com.syralix.larkc1.c6201.widget.view

import android.graphics.RectF
import androidx.annotation.StringRes
import com.syralix.larkc1.shared_resource.R

object SignalChainGraphSpec {

    /**
     * One connector. points is a flat list of x,y pairs read as a polyline, so floatArrayOf(962f,
     * 686f, 998f, 686f) is a single 36-unit horizontal segment and three pairs make two segments
     * with one corner. followsTrackOnline defaults to whether a track is set, and the logic lines
     * pass false explicitly even when they name a track. The label fields are optional; each
     * dry-send line sets all three together with labelVertical = true.
     */
    data class LineSpec(
        val id: String,
        val points: FloatArray,
        val kind: LineKind = LineKind.SOLID,
        val arrow: ArrowKind = ArrowKind.NONE,
        val direction: ArrowDirection = ArrowDirection.FORWARD,
        val track: Track? = null,
        val module: Module = Module.GLOBAL,
        val followsTrackOnline: Boolean = track != null,
        @StringRes val labelRes: Int? = null,
        val labelX: Float? = null,
        val labelY: Float? = null,
        val labelVertical: Boolean = false
    )

    /**
     * Eighteen stage rectangles for one vocal track. V1Layout and V2Layout fill them positionally,
     * and addVocalTrack reads them back in this same field order, so reordering fields here
     * silently reassigns boxes.
     */
    private data class TrackLayout(
        val input: RectF,
        val noiseGate: RectF,
        val pitch: RectF,
        val lufs: RectF,
        val hpf: RectF,
        val level: RectF,
        val gain: RectF,
        val smartEq: RectF,
        val eq1: RectF,
        val mtbd: RectF,
        val compress1: RectF,
        val compress2: RectF,
        val eq2: RectF,
        val deEsser: RectF,
        val fader: RectF,
        val limiter: RectF,
        val delay: RectF,
        val reverb: RectF
    )

    /**
     * String keys for nodes. Lookups in focusAnchorBounds and laneNodes compare these by string
     * equality against NodeSpec.id, so each value must stay unique across all nodes.
     */
    object Ids {
        const val LOGIC_INPUT = "logic.input"
        const val LOGIC_AUTO_LEVEL = "logic.auto_level"
        const val LOGIC_MID_ENVELOPE = "logic.mid_envelope"
        const val LOGIC_SCALING = "logic.scaling"
        const val LOGIC_REVERB_SIDE_CHAIN = "logic.reverb_side_chain"

        /**
         * Vocal ids are listed in TrackLayout field order, which is the order addVocalTrack pairs
         * them with titles and bounds.
         */
        const val V1_INPUT = "vocal1.input"
        const val V1_NOISE_GATE = "vocal1.noise_gate"
        const val V1_PITCH = "vocal1.pitch"
        const val V1_LUFS = "vocal1.lufs"
        const val V1_HPF = "vocal1.hpf"
        const val V1_LEVEL = "vocal1.level"
        const val V1_GAIN = "vocal1.gain"
        const val V1_SMART_EQ = "vocal1.smart_eq"
        const val V1_EQ1 = "vocal1.eq1"
        const val V1_MTBD = "vocal1.mtbd"
        const val V1_C1 = "vocal1.compress1"
        const val V1_C2 = "vocal1.compress2"
        const val V1_EQ2 = "vocal1.eq2"
        const val V1_DE = "vocal1.deesser"
        const val V1_FADER = "vocal1.fader"
        const val V1_LIMITER = "vocal1.limiter"
        const val V1_DELAY = "vocal1.delay_send"
        const val V1_REVERB = "vocal1.reverb_send"

        const val V2_INPUT = "vocal2.input"
        const val V2_NOISE_GATE = "vocal2.noise_gate"
        const val V2_PITCH = "vocal2.pitch"
        const val V2_LUFS = "vocal2.lufs"
        const val V2_HPF = "vocal2.hpf"
        const val V2_LEVEL = "vocal2.level"
        const val V2_GAIN = "vocal2.gain"
        const val V2_SMART_EQ = "vocal2.smart_eq"
        const val V2_EQ1 = "vocal2.eq1"
        const val V2_MTBD = "vocal2.mtbd"
        const val V2_C1 = "vocal2.compress1"
        const val V2_C2 = "vocal2.compress2"
        const val V2_EQ2 = "vocal2.eq2"
        const val V2_DE = "vocal2.deesser"
        const val V2_FADER = "vocal2.fader"
        const val V2_LIMITER = "vocal2.limiter"
        const val V2_DELAY = "vocal2.delay_send"
        const val V2_REVERB = "vocal2.reverb_send"

        /**
         * Instrument ids have no pitch, smart EQ or second compressor stage, and they add a
         * carving stage.
         */
        const val INS_INPUT = "instrument.input"
        const val INS_NOISE_GATE = "instrument.noise_gate"
        const val INS_LUFS = "instrument.lufs"
        const val INS_HPF = "instrument.hpf"
        const val INS_LEVEL = "instrument.level"
        const val INS_GAIN = "instrument.gain"
        const val INS_EQ = "instrument.eq"
        const val INS_COMPRESS = "instrument.compress"
        const val INS_CARVING = "instrument.carving"
        const val INS_FADER = "instrument.fader"
        const val INS_LIMITER = "instrument.limiter"
        const val INS_DELAY = "instrument.delay_send"
        const val INS_REVERB = "instrument.reverb_send"

        /**
         * Accompaniment ids have a delay buffer in place of a noise gate and HPF, and no send
         * stages.
         */
        const val ACC_INPUT = "accompaniment.input"
        const val ACC_LUFS = "accompaniment.lufs"
        const val ACC_BUFFER = "accompaniment.delay_buffer"
        const val ACC_LEVEL = "accompaniment.level"
        const val ACC_GAIN = "accompaniment.gain"
        const val ACC_CARVING = "accompaniment.carving"
        const val ACC_FADER = "accompaniment.fader"
        const val ACC_LIMITER = "accompaniment.limiter"

        /**
         * Shared effect nodes with no track, appended by addNode under Module.SPACE.
         */
        const val SPACE_DELAY = "space.delay"
        const val SPACE_DELAY_RETURN = "space.delay_return"
        const val SPACE_HALL = "space.hall"
        const val SPACE_HALL_RETURN = "space.hall_return"
        const val SPACE_BUS = "space.bus"
        const val SPACE_EQ = "space.eq"
        const val SPACE_DE = "space.deesser"
        const val SPACE_COMPRESS = "space.compress"
        const val SPACE_SIDE = "space.side_compress"
        const val SPACE_LEVEL = "space.level"

        /**
         * Master section nodes, appended by addNode under Module.BUS. The three output paths each
         * have a level, a limiter and an output node.
         */
        const val BUS_COMPRESS = "bus.compress"
        const val BUS_EQ = "bus.eq"
        const val BUS_DISTORTION = "bus.distortion"
        const val BUS_MS_EQ = "bus.ms_eq"
        const val BUS_USB_LEVEL = "bus.usb_level"
        const val BUS_WIRED_LEVEL = "bus.wired_level"
        const val BUS_WIRELESS_LEVEL = "bus.wireless_level"
        const val BUS_USB_LIMITER = "bus.usb_limiter"
        const val BUS_WIRED_LIMITER = "bus.wired_limiter"
        const val BUS_WIRELESS_LIMITER = "bus.wireless_limiter"
        const val BUS_USB = "bus.usb"
        const val BUS_WIRED = "bus.wired"
        const val BUS_WIRELESS = "bus.wireless"
    }

    /**
     * Column groupings of the diagram. DETECTION, TRACK_EFFECT, SPACE and BUS appear left to right
     * in moduleRegions; GLOBAL has no region and is the default module for logic nodes and
     * untagged lines.
     */
    enum class Module(val titleRes: Int) {
        GLOBAL(R.string.signal_chain_global),
        DETECTION(R.string.signal_chain_module_detection),
        TRACK_EFFECT(R.string.signal_chain_module_track_effect),
        SPACE(R.string.reverb_chain),
        BUS(R.string.signal_chain_module_bus)
    }

    /**
     * A tinted column behind one module. The alphas are Ints defaulting to 5 and 30, and only the
     * BUS entry overrides them (13 and 56). AreaSpec uses a Float fillAlpha instead, so the two
     * are not interchangeable.
     */
    data class ModuleRegion(
        val module: Module,
        val bounds: RectF,
        val fillAlpha: Int = 5,
        val strokeAlpha: Int = 30
    )

    /**
     * Track tags. GLOBAL stands for no single track: laneNodes returns nothing for it, and
     * focusAnchorNodeId gives null for it in every module except SPACE.
     */
    enum class Track(val titleRes: Int) {
        GLOBAL(R.string.signal_chain_global),
        VOCAL1(R.string.signal_chain_track_vocal1),
        VOCAL2(R.string.signal_chain_track_vocal2),
        INSTRUMENT(R.string.signal_chain_track_instrument),
        ACCOMPANIMENT(R.string.v2_volume_accompaniment)
    }

    /**
     * addLogic always uses LOGIC. Track and shared nodes are STATIC unless marked SELECTABLE in
     * their builder.
     */
    enum class VisualKind { STATIC, SELECTABLE, LOGIC }
    enum class LineKind { SOLID, DASHED }
    enum class ArrowKind { NONE, SINGLE, DOUBLE }
    /**
     * Only logic.scaling_to_instrument sets BOTH; every other line keeps the FORWARD default.
     */
    enum class ArrowDirection { FORWARD, BACKWARD, BOTH }

    /**
     * One box. bounds holds left, top, right, bottom in canvas units. skewDx is nonzero only for
     * nodes made by addLogic. followsTrackOnline is never passed by any builder, so it ends up
     * true exactly for the nodes made by addTrackNode, which are the ones with a track.
     */
    data class NodeSpec(
        val id: String,
        @StringRes val titleRes: Int,
        val bounds: RectF,
        val track: Track? = null,
        val module: Module = Module.GLOBAL,
        val kind: VisualKind = VisualKind.STATIC,
        val skewDx: Float = 0f,
        val followsTrackOnline: Boolean = track != null
    )

    /**
     * Size of the coordinate space; the moduleRegions span the full height, and the BUS column
     * runs to the right edge.
     */
    const val canvasWidth = 11_152f
    const val canvasHeight = 3_559f

    /**
     * Positional arguments in TrackLayout field order, two per row: input and noise gate, then
     * pitch and LUFS, and so on down to the delay and reverb sends. Example: input RectF(652, 648,
     * 930, 723) is 278 wide and 75 tall.
     */
    private val V1Layout = TrackLayout(
        RectF(652f, 648f, 930f, 723f), RectF(1030f, 648f, 1260f, 741f),
        RectF(1320f, 200f, 1575f, 293f), RectF(1320f, 384f, 1578f, 477f),
        RectF(1320f, 617f, 1578f, 755f), RectF(1678f, 640f, 2014f, 733f),
        RectF(2074f, 640f, 2410f, 733f), RectF(2470f, 640f, 2730f, 733f),
        RectF(2830f, 651f, 2945f, 733f), RectF(3305f, 651f, 3497f, 733f),
        RectF(3557f, 651f, 3779f, 733f), RectF(3839f, 651f, 4061f, 733f),
        RectF(4121f, 651f, 4236f, 733f), RectF(4296f, 651f, 4458f, 733f),
        RectF(4556f, 618f, 4799f, 756f), RectF(4556f, 200f, 4795f, 338f),
        RectF(5319f, 456f, 5556f, 639f), RectF(5319f, 766f, 5550f, 949f)
    )

    /**
     * Same field order as V1Layout, placed lower on the canvas. The shift is not uniform: input
     * moves down 875 (648 to 1523) but the noise gate moves 876, and the de-esser also moves 20 to
     * the right, so every rectangle is spelled out rather than derived from V1Layout.
     */
    private val V2Layout = TrackLayout(
        RectF(652f, 1523f, 930f, 1598f), RectF(1030f, 1524f, 1260f, 1606f),
        RectF(1320f, 1072f, 1575f, 1165f), RectF(1320f, 1264f, 1578f, 1357f),
        RectF(1320f, 1496f, 1578f, 1634f), RectF(1678f, 1519f, 2014f, 1612f),
        RectF(2074f, 1519f, 2410f, 1612f), RectF(2470f, 1519f, 2730f, 1612f),
        RectF(2830f, 1530f, 2945f, 1612f), RectF(3305f, 1530f, 3497f, 1623f),
        RectF(3557f, 1530f, 3779f, 1623f), RectF(3839f, 1530f, 4061f, 1623f),
        RectF(4121f, 1530f, 4236f, 1623f), RectF(4316f, 1530f, 4478f, 1623f),
        RectF(4558f, 1502f, 4801f, 1640f), RectF(4558f, 1101f, 4797f, 1239f),
        RectF(5320f, 1469f, 5557f, 1652f), RectF(5319f, 1997f, 5550f, 2180f)
    )

    /**
     * Two rounded backgrounds with titles. Each title x is its area's center: (5,985 + 7,005) / 2
     * = 6,495 for the space area and (8,552 + 9,126) / 2 = 8,839 for the bus area. Both areas are
     * squares (1,020 and 574 a side). The bus area repeats busMixFocusBounds' numbers in its own
     * RectF instance, so moving one does not move the other.
     */
    val areaBackgrounds = listOf(
        AreaSpec(
            id = "space_area",
            bounds = RectF(5_985f, 1_277f, 7_005f, 2_297f),
            cornerRadius = 172f,
            fillAlpha = 0.20f,
            titles = listOf(AreaTitle(R.string.reverb_chain, 6_495f, 1_394f, 48f))
        ),
        AreaSpec(
            id = "bus_mix_area",
            bounds = RectF(8_552f, 1_560f, 9_126f, 2_134f),
            cornerRadius = 172f,
            fillAlpha = 0.20f,
            titles = listOf(
                AreaTitle(R.string.signal_chain_module_bus, 8_839f, 1_811f, 48f),
                AreaTitle(R.string.signal_chain_area_mix, 8_839f, 1_883f, 36f)
            )
        )
    )

    /**
     * 85 nodes in order: 5 logic, 18 for each vocal track, 13 instrument, 8 accompaniment, 10
     * space and 13 bus. Lookups use firstOrNull by id, so with unique ids the order matters only
     * to callers that walk the list or to laneNodes, whose filters keep it.
     */
    val nodes: List<NodeSpec> = buildList {
        // addLogic takes left, top, width and height, then skewDx. The first entry becomes
        // RectF(100, 1574, 452, 1683) with a 22-unit skew.
        addLogic(Ids.LOGIC_INPUT, R.string.signal_chain_logic_input_feedforward, 100f, 1_574f, 352f, 109f, 22f)
        addLogic(Ids.LOGIC_AUTO_LEVEL, R.string.signal_chain_logic_auto_level, 1_701f, 1_857f, 291f, 154f, 18.2f)
        addLogic(Ids.LOGIC_MID_ENVELOPE, R.string.signal_chain_logic_mid_envelope, 3_092f, 2123f, 349f, 109f, 21.8f)
        addLogic(Ids.LOGIC_SCALING, R.string.signal_chain_logic_auto_scaling, 4_535f, 1_859f, 363f, 199f, 22.7f)
        addLogic(Ids.LOGIC_REVERB_SIDE_CHAIN, R.string.signal_chain_logic_reverb_sidechain, 6_295f, 1_090f, 399f, 107f, 24.9f)

        addVocalTrack(Track.VOCAL1, V1Layout)
        addVocalTrack(Track.VOCAL2, V2Layout)
        addInstrumentTrack()
        addAccompanimentTrack()

        // addNode also takes a width and height: the delay channel becomes RectF(6085, 1513, 6356,
        // 1595). The delay and hall rows share their x positions and differ only in top (1,513 and
        // 2,015).
        addNode(Ids.SPACE_DELAY, R.string.signal_chain_delay_channel, 6_085f, 1_513f, 271f, 82f, Module.SPACE, VisualKind.SELECTABLE)
        addNode(Ids.SPACE_DELAY_RETURN, R.string.signal_chain_return_gain, 6_456f, 1_513f, 226f, 138f, Module.SPACE, VisualKind.STATIC)
        addNode(Ids.SPACE_HALL, R.string.signal_chain_hall_channel, 6_085f, 2_015f, 247f, 82f, Module.SPACE, VisualKind.SELECTABLE)
        addNode(Ids.SPACE_HALL_RETURN, R.string.signal_chain_return_gain, 6_456f, 2_015f, 226f, 138f, Module.SPACE, VisualKind.STATIC)
        addNode(Ids.SPACE_BUS, R.string.signal_chain_bus_node, 6_800f, 1_804f, 123f, 93f, Module.SPACE, VisualKind.STATIC)
        addNode(Ids.SPACE_EQ, R.string.signal_chain_eq, 7_105f, 1_804f, 115f, 82f, Module.SPACE, VisualKind.SELECTABLE)
        addNode(Ids.SPACE_DE, R.string.professional_novice_format_desser_indicator, 7_280f, 1_793f, 162f, 93f, Module.SPACE, VisualKind.SELECTABLE)
        addNode(Ids.SPACE_COMPRESS, R.string.full_band_compression, 7_542f, 1_804f, 222f, 82f, Module.SPACE, VisualKind.SELECTABLE)
        addNode(Ids.SPACE_SIDE, R.string.side_compression, 7_824f, 1_793f, 192f, 93f, Module.SPACE, VisualKind.SELECTABLE)
        addNode(Ids.SPACE_LEVEL, R.string.signal_chain_level_adjust, 8_086f, 1_804f, 192f, 82f, Module.SPACE, VisualKind.STATIC)

        // Bus chain boxes sit at top 1,805. The three output rows below start 232 apart (1,573,
        // 1,805, 2,037) and share columns at 10,269, 10,521 and about 10,865.
        addNode(Ids.BUS_COMPRESS, R.string.full_band_compression, 9_274f, 1_805f, 222f, 82f, Module.BUS, VisualKind.SELECTABLE)
        addNode(Ids.BUS_EQ, R.string.signal_chain_eq, 9_556f, 1_805f, 115f, 82f, Module.BUS, VisualKind.SELECTABLE)
        addNode(Ids.BUS_DISTORTION, R.string.harmonic_staining, 9_731f, 1_805f, 192f, 82f, Module.BUS, VisualKind.SELECTABLE)
        addNode(Ids.BUS_MS_EQ, R.string.ms_eq, 9_983f, 1_805f, 186f, 82f, Module.BUS, VisualKind.SELECTABLE)
        addNode(Ids.BUS_USB_LEVEL, R.string.signal_chain_usb_level, 10_269f, 1_573f, 192f, 82f, Module.BUS, VisualKind.STATIC)
        addNode(Ids.BUS_WIRED_LEVEL, R.string.signal_chain_wired_level, 10_269f, 1_805f, 192f, 82f, Module.BUS, VisualKind.STATIC)
        addNode(Ids.BUS_WIRELESS_LEVEL, R.string.signal_chain_wireless_level, 10_269f, 2_037f, 192f, 82f, Module.BUS, VisualKind.STATIC)
        addNode(Ids.BUS_USB_LIMITER, R.string.signal_chain_usb_limiter, 10_521f, 1_545f, 284f, 138f, Module.BUS, VisualKind.STATIC)
        addNode(Ids.BUS_WIRED_LIMITER, R.string.signal_chain_wired_limiter, 10_521f, 1_794f, 282f, 93f, Module.BUS, VisualKind.STATIC)
        addNode(Ids.BUS_WIRELESS_LIMITER, R.string.signal_chain_wireless_limiter, 10_521f, 2_026f, 282f, 93f, Module.BUS, VisualKind.STATIC)
        addNode(Ids.BUS_USB, R.string.v2_volume_usb_output, 10_865f, 1_573f, 194f, 82f, Module.BUS, VisualKind.STATIC)
        addNode(Ids.BUS_WIRED, R.string.guide_wear_wired_monitor, 10_867f, 1_805f, 192f, 82f, Module.BUS, VisualKind.STATIC)
        addNode(Ids.BUS_WIRELESS, R.string.signal_chain_headphone_monitor, 10_867f, 2_037f, 192f, 82f, Module.BUS, VisualKind.STATIC)
    }

    /**
     * Focus target for Module.BUS. It is a separate RectF with the same numbers as bus_mix_area in
     * areaBackgrounds, so resizing that area means editing both.
     */
    val busMixFocusBounds = RectF(8_552f, 1_560f, 9_126f, 2_134f)

    /**
     * Maps a module and track to the id of the node to focus. GLOBAL and DETECTION give identical
     * answers (the track's input node). TRACK_EFFECT gives the first EQ, or carving for the
     * accompaniment track, which has no EQ node. SPACE gives the reverb send, or the accompaniment
     * limiter because that track has no send; for Track.GLOBAL it gives SPACE_BUS. BUS always
     * gives null, and focusAnchorBounds handles it before calling here. Each when is used as an
     * expression, so adding an enum entry will not compile until every branch covers it.
     */
    fun focusAnchorNodeId(module: Module, track: Track): String? {
        return when (module) {
            Module.GLOBAL -> when (track) {
                Track.GLOBAL -> null
                Track.VOCAL1 -> Ids.V1_INPUT
                Track.VOCAL2 -> Ids.V2_INPUT
                Track.INSTRUMENT -> Ids.INS_INPUT
                Track.ACCOMPANIMENT -> Ids.ACC_INPUT
            }
            Module.DETECTION -> when (track) {
                Track.GLOBAL -> null
                Track.VOCAL1 -> Ids.V1_INPUT
                Track.VOCAL2 -> Ids.V2_INPUT
                Track.INSTRUMENT -> Ids.INS_INPUT
                Track.ACCOMPANIMENT -> Ids.ACC_INPUT
            }
            Module.TRACK_EFFECT -> when (track) {
                Track.GLOBAL -> null
                Track.VOCAL1 -> Ids.V1_EQ1
                Track.VOCAL2 -> Ids.V2_EQ1
                Track.INSTRUMENT -> Ids.INS_EQ
                Track.ACCOMPANIMENT -> Ids.ACC_CARVING
            }
            Module.SPACE -> when (track) {
                Track.GLOBAL -> Ids.SPACE_BUS
                Track.VOCAL1 -> Ids.V1_REVERB
                Track.VOCAL2 -> Ids.V2_REVERB
                Track.INSTRUMENT -> Ids.INS_REVERB
                Track.ACCOMPANIMENT -> Ids.ACC_LIMITER
            }
            Module.BUS -> null
        }
    }

    /**
     * BUS is checked first because focusAnchorNodeId returns null for it. Otherwise a null id, or
     * an id that matches no node, gives null. The match is a linear scan of nodes, and the result
     * is the RectF held in the spec itself, so changing it changes that node's bounds for every
     * later reader.
     */
    fun focusAnchorBounds(module: Module, track: Track): RectF? {
        if (module == Module.BUS) return busMixFocusBounds
        val id = focusAnchorNodeId(module, track) ?: return null
        return nodes.firstOrNull { it.id == id }?.bounds
    }

    /**
     * Picks the nodes for one horizontal lane. null selects the shared lanes: every SPACE or BUS
     * node, which includes the track send nodes such as V1_REVERB, plus three logic nodes picked
     * by id, since logic nodes carry Module.GLOBAL. VOCAL1 adds LOGIC_INPUT, INSTRUMENT adds
     * LOGIC_AUTO_LEVEL, and VOCAL2 drops V2_REVERB. Track.GLOBAL gives an empty list. Results keep
     * the order of nodes.
     */
    fun laneNodes(track: Track?): List<NodeSpec> = when (track) {
        null -> nodes.filter {
            it.module == Module.SPACE ||
                it.module == Module.BUS ||
                it.id == Ids.LOGIC_MID_ENVELOPE ||
                it.id == Ids.LOGIC_SCALING ||
                it.id == Ids.LOGIC_REVERB_SIDE_CHAIN
        }
        Track.GLOBAL -> emptyList()
        Track.VOCAL1 -> nodes.filter {
            it.track == Track.VOCAL1 || it.id == Ids.LOGIC_INPUT
        }
        Track.VOCAL2 -> nodes.filter {
            it.track == Track.VOCAL2 && it.id != Ids.V2_REVERB
        }
        Track.INSTRUMENT -> nodes.filter {
            it.track == Track.INSTRUMENT || it.id == Ids.LOGIC_AUTO_LEVEL
        }
        Track.ACCOMPANIMENT -> nodes.filter { it.track == Track.ACCOMPANIMENT }
    }

    /**
     * Four full-height columns with 16-unit gaps between them (3,266 to 3,282, 5,212 to 5,228,
     * 8,371 to 8,387). Only BUS overrides the default alphas.
     */
    val moduleRegions: List<ModuleRegion> = listOf(
        ModuleRegion(Module.DETECTION, RectF(0f, 0f, 3_266f, canvasHeight)),
        ModuleRegion(Module.TRACK_EFFECT, RectF(3_282f, 0f, 5_212f, canvasHeight)),
        ModuleRegion(Module.SPACE, RectF(5_228f, 0f, 8_371f, canvasHeight)),
        ModuleRegion(Module.BUS, RectF(8_387f, 0f, canvasWidth, canvasHeight), fillAlpha = 13, strokeAlpha = 56)
    )

    /**
     * Lines are appended track by track, then logic, space and bus lines. Endpoints stop short of
     * node edges instead of touching them: vocal1's first segment runs 962 to 998, while the input
     * box ends at 930 and the noise gate starts at 1,030, leaving 32 units on each side.
     */
    val lines: List<LineSpec> = buildList {
        addVocalLines(Track.VOCAL1)
        addVocalLines(Track.VOCAL2)
        addInstrumentLines()
        addAccompanimentLines()
        addLogicLines()
        addSpaceLines()
        addBusLines()
    }

    /**
     * Turns width and height into right and bottom edges. No track or module is passed, so logic
     * nodes get Module.GLOBAL and followsTrackOnline false.
     */
    private fun MutableList<NodeSpec>.addLogic(
        id: String,
        @StringRes title: Int,
        left: Float,
        top: Float,
        width: Float,
        height: Float,
        skewDx: Float = 0f
    ) {
        // kind is fixed to LOGIC here, so a caller cannot make a logic node selectable through
        // this helper.
        add(
            NodeSpec(
                id = id,
                titleRes = title,
                bounds = RectF(left, top, left + width, top + height),
                kind = VisualKind.LOGIC,
                skewDx = skewDx
            )
        )
    }

    /**
     * For shared nodes with no track: the module and kind come from the caller, and
     * followsTrackOnline stays false.
     */
    private fun MutableList<NodeSpec>.addNode(
        id: String,
        @StringRes title: Int,
        left: Float,
        top: Float,
        width: Float,
        height: Float,
        module: Module,
        kind: VisualKind
    ) {
        add(
            NodeSpec(
                id = id,
                titleRes = title,
                bounds = RectF(left, top, left + width, top + height),
                module = module,
                kind = kind
            )
        )
    }

    /**
     * Stores the given RectF as is. For vocal tracks that is the same instance held in V1Layout or
     * V2Layout. kind defaults to STATIC, so only the callers that pass SELECTABLE produce
     * selectable track nodes.
     */
    private fun MutableList<NodeSpec>.addTrackNode(
        id: String,
        @StringRes title: Int,
        bounds: RectF,
        track: Track,
        module: Module,
        kind: VisualKind = VisualKind.STATIC
    ) {
        add(
            NodeSpec(
                id = id,
                titleRes = title,
                bounds = bounds,
                track = track,
                module = module,
                kind = kind
            )
        )
    }

    /**
     * Zips three parallel 18-item lists (ids, titles, bounds) by index. Any track other than
     * VOCAL1 gets the VOCAL2 ids, so calling this with INSTRUMENT would add vocal2 ids tagged
     * INSTRUMENT.
     */
    private fun MutableList<NodeSpec>.addVocalTrack(track: Track, layout: TrackLayout) {
        val ids = if (track == Track.VOCAL1) {
            listOf(
                Ids.V1_INPUT, Ids.V1_NOISE_GATE, Ids.V1_PITCH, Ids.V1_LUFS, Ids.V1_HPF,
                Ids.V1_LEVEL, Ids.V1_GAIN, Ids.V1_SMART_EQ, Ids.V1_EQ1, Ids.V1_MTBD,
                Ids.V1_C1, Ids.V1_C2, Ids.V1_EQ2, Ids.V1_DE, Ids.V1_FADER,
                Ids.V1_LIMITER, Ids.V1_DELAY, Ids.V1_REVERB
            )
        } else {
            listOf(
                Ids.V2_INPUT, Ids.V2_NOISE_GATE, Ids.V2_PITCH, Ids.V2_LUFS, Ids.V2_HPF,
                Ids.V2_LEVEL, Ids.V2_GAIN, Ids.V2_SMART_EQ, Ids.V2_EQ1, Ids.V2_MTBD,
                Ids.V2_C1, Ids.V2_C2, Ids.V2_EQ2, Ids.V2_DE, Ids.V2_FADER,
                Ids.V2_LIMITER, Ids.V2_DELAY, Ids.V2_REVERB
            )
        }
        // Titles are shared by both vocal tracks. The two compressor stages use one string, and so
        // do the two EQ stages, so they are told apart only by id and position.
        val titles = listOf(
            R.string.signal_chain_input_vocal, R.string.signal_chain_rms_noise_gate,
            R.string.signal_chain_pitch_detection, R.string.signal_chain_vocal_loudness_detection,
            R.string.signal_chain_vocal_hpf, R.string.signal_chain_vocal_level_compensation,
            R.string.signal_chain_vocal_gain_knob, R.string.signal_chain_smart_eq,
            R.string.signal_chain_eq, R.string.multi_stage_compression,
            R.string.signal_chain_full_band_compression, R.string.signal_chain_full_band_compression,
            R.string.signal_chain_eq, R.string.professional_novice_format_desser_indicator,
            R.string.signal_chain_vocal_main_fader, R.string.signal_chain_vocal_limiter,
            R.string.signal_chain_vocal_delay_send, R.string.signal_chain_vocal_reverb_send
        )
        // Must keep the same order and length as ids. titles[index] and bounds[index] throw if
        // either list is shorter than ids.
        val bounds = listOf(
            layout.input, layout.noiseGate, layout.pitch, layout.lufs, layout.hpf, layout.level,
            layout.gain, layout.smartEq, layout.eq1, layout.mtbd, layout.compress1,
            layout.compress2, layout.eq2, layout.deEsser, layout.fader,
            layout.limiter, layout.delay, layout.reverb
        )
        ids.forEachIndexed { index, id ->
            // Stages 0-4 are detection, up to the limiter track effects, the two sends belong to space.
            val module = when {
                index <= 4 -> Module.DETECTION
                index <= 15 -> Module.TRACK_EFFECT
                else -> Module.SPACE
            }
            // Indices 8 to 13 (EQ1, multiband, both compressors, EQ2, de-esser) and 16 to 17 (the
            // two sends) are selectable. For example, index 14 (fader) is TRACK_EFFECT and STATIC,
            // while index 16 (delay send) is SPACE and SELECTABLE.
            val kind = if (index in 8..13 || index >= 16) VisualKind.SELECTABLE else VisualKind.STATIC
            addTrackNode(id, titles[index], bounds[index], track, module, kind)
        }
    }

    /**
     * Thirteen instrument nodes, written out one by one rather than built from a layout. Only EQ,
     * compress and the two sends pass SELECTABLE. The LUFS box sits above the main row (top 1,887,
     * while the row is near 2,390), and the limiter sits below it at 2,816.
     */
    private fun MutableList<NodeSpec>.addInstrumentTrack() {
        addTrackNode(Ids.INS_INPUT, R.string.signal_chain_input_instrument, RectF(652f, 2_398f, 930f, 2_473f), Track.INSTRUMENT, Module.DETECTION)
        addTrackNode(Ids.INS_NOISE_GATE, R.string.signal_chain_rms_noise_gate, RectF(1_020f, 2_389f, 1_250f, 2_482f), Track.INSTRUMENT, Module.DETECTION)
        addTrackNode(Ids.INS_LUFS, R.string.signal_chain_instrument_loudness_detection, RectF(1_320f, 1_887f, 1_578f, 1_980f), Track.INSTRUMENT, Module.DETECTION)
        addTrackNode(Ids.INS_HPF, R.string.signal_chain_instrument_hpf, RectF(1_323f, 2_367f, 1_581f, 2_505f), Track.INSTRUMENT, Module.DETECTION)
        addTrackNode(Ids.INS_LEVEL, R.string.signal_chain_instrument_level_compensation, RectF(1_678f, 2_390f, 1_990f, 2_483f), Track.INSTRUMENT, Module.TRACK_EFFECT)
        addTrackNode(Ids.INS_GAIN, R.string.signal_chain_instrument_gain_knob, RectF(2_050f, 2_390f, 2_322f, 2_483f), Track.INSTRUMENT, Module.TRACK_EFFECT)
        addTrackNode(Ids.INS_EQ, R.string.signal_chain_eq, RectF(2_830f, 2_395f, 2_945f, 2_477f), Track.INSTRUMENT, Module.TRACK_EFFECT, VisualKind.SELECTABLE)
        addTrackNode(Ids.INS_COMPRESS, R.string.compression, RectF(3_595f, 2_395f, 3_727f, 2_477f), Track.INSTRUMENT, Module.TRACK_EFFECT, VisualKind.SELECTABLE)
        addTrackNode(Ids.INS_CARVING, R.string.signal_chain_smart_carving, RectF(4_074f, 2_389f, 4_356f, 2_482f), Track.INSTRUMENT, Module.TRACK_EFFECT)
        addTrackNode(Ids.INS_FADER, R.string.signal_chain_instrument_main_fader, RectF(4_596f, 2_367f, 4_839f, 2_483f), Track.INSTRUMENT, Module.TRACK_EFFECT)
        addTrackNode(Ids.INS_LIMITER, R.string.signal_chain_instrument_limiter, RectF(4_587f, 2_816f, 4_832f, 2_954f), Track.INSTRUMENT, Module.TRACK_EFFECT)
        addTrackNode(Ids.INS_DELAY, R.string.signal_chain_instrument_delay_send, RectF(5_319f, 2_391f, 5_556f, 2_541f), Track.INSTRUMENT, Module.SPACE, VisualKind.SELECTABLE)
        addTrackNode(Ids.INS_REVERB, R.string.signal_chain_instrument_reverb_send, RectF(5_319f, 2_820f, 5_550f, 2_970f), Track.INSTRUMENT, Module.SPACE, VisualKind.SELECTABLE)
    }

    /**
     * Eight accompaniment nodes, all STATIC since none passes a kind. The delay buffer counts as
     * DETECTION, and the limiter is the last node, with no sends after it.
     */
    private fun MutableList<NodeSpec>.addAccompanimentTrack() {
        addTrackNode(Ids.ACC_INPUT, R.string.signal_chain_input_accompaniment, RectF(652f, 3_284f, 930f, 3_359f), Track.ACCOMPANIMENT, Module.DETECTION)
        addTrackNode(Ids.ACC_LUFS, R.string.signal_chain_accompaniment_loudness_detection, RectF(1_315f, 2_864f, 1_567f, 2_957f), Track.ACCOMPANIMENT, Module.DETECTION)
        addTrackNode(Ids.ACC_BUFFER, R.string.signal_chain_delay_buffer, RectF(1_319f, 3_271f, 1_511f, 3_364f), Track.ACCOMPANIMENT, Module.DETECTION)
        addTrackNode(Ids.ACC_LEVEL, R.string.signal_chain_accompaniment_level_compensation, RectF(1_612f, 3_271f, 1_924f, 3_364f), Track.ACCOMPANIMENT, Module.TRACK_EFFECT)
        addTrackNode(Ids.ACC_GAIN, R.string.signal_chain_accompaniment_gain_knob, RectF(2_024f, 3_271f, 2_296f, 3_364f), Track.ACCOMPANIMENT, Module.TRACK_EFFECT)
        addTrackNode(Ids.ACC_CARVING, R.string.signal_chain_smart_carving, RectF(4_074f, 3_275f, 4_356f, 3_368f), Track.ACCOMPANIMENT, Module.TRACK_EFFECT)
        addTrackNode(Ids.ACC_FADER, R.string.signal_chain_accompaniment_main_fader, RectF(4_587f, 3_253f, 4_830f, 3_391f), Track.ACCOMPANIMENT, Module.TRACK_EFFECT)
        addTrackNode(Ids.ACC_LIMITER, R.string.signal_chain_accompaniment_limiter, RectF(4_896f, 3_253f, 5_141f, 3_391f), Track.ACCOMPANIMENT, Module.TRACK_EFFECT)
    }

    /**
     * Any track other than VOCAL1 gets the vocal2 lines.
     */
    private fun MutableList<LineSpec>.addVocalLines(track: Track) {
        if (track == Track.VOCAL1) addVocal1Lines() else addVocal2Lines()
    }

    /**
     * The main row runs at y 2,436, the center of the input box: (2,398 + 2,473) / 2 = 2,435.5.
     * Every main-row segment has a single arrow.
     */
    private fun MutableList<LineSpec>.addInstrumentLines() {
        add(LineSpec("instrument.main.input_to_noise_gate", floatArrayOf(962f, 2_436f, 998f, 2_436f), arrow = ArrowKind.SINGLE, track = Track.INSTRUMENT, module = Module.DETECTION))
        add(LineSpec("instrument.main.noise_gate_to_hpf", floatArrayOf(1_272f, 2_436f, 1_308f, 2_436f), arrow = ArrowKind.SINGLE, track = Track.INSTRUMENT, module = Module.DETECTION))
        add(LineSpec("instrument.main.hpf_to_level", floatArrayOf(1_618f, 2_436f, 1_654f, 2_436f), arrow = ArrowKind.SINGLE, track = Track.INSTRUMENT, module = Module.DETECTION))
        add(LineSpec("instrument.main.level_to_gain", floatArrayOf(2_002f, 2_436f, 2_038f, 2_436f), arrow = ArrowKind.SINGLE, track = Track.INSTRUMENT, module = Module.TRACK_EFFECT))
        add(LineSpec("instrument.main.gain_to_eq", floatArrayOf(2_342f, 2_436f, 2_809f, 2_436f), arrow = ArrowKind.SINGLE, track = Track.INSTRUMENT, module = Module.TRACK_EFFECT))
        add(LineSpec("instrument.main.eq_to_compress", floatArrayOf(2_959.5f, 2_436f, 3_575f, 2_436f), arrow = ArrowKind.SINGLE, track = Track.INSTRUMENT, module = Module.TRACK_EFFECT))
        add(LineSpec("instrument.main.compress_to_carving", floatArrayOf(3_743f, 2_436f, 4_055f, 2_436f), arrow = ArrowKind.SINGLE, track = Track.INSTRUMENT, module = Module.TRACK_EFFECT))
        add(LineSpec("instrument.main.carving_to_fader", floatArrayOf(4_375f, 2_436f, 4_579f, 2_436f), arrow = ArrowKind.SINGLE, track = Track.INSTRUMENT, module = Module.TRACK_EFFECT))
        // Vertical dry-send drop below the fader. Its label is placed just right of the line and
        // drawn vertically.
        add(LineSpec("instrument.dry_send", floatArrayOf(4_710f, 2_537f, 4_710f, 2_777f), arrow = ArrowKind.SINGLE, track = Track.INSTRUMENT, module = Module.TRACK_EFFECT, labelRes = R.string.signal_chain_dry_send, labelX = 4_723f, labelY = 2_585f, labelVertical = true))
        add(LineSpec("instrument.fader_to_delay_send", floatArrayOf(4_847.5f, 2_436f, 5_308.5f, 2_436f), arrow = ArrowKind.SINGLE, track = Track.INSTRUMENT, module = Module.SPACE))
        // Starts at x 5,097, partway along the fader-to-delay segment, so the reverb send reads as
        // a branch off that segment rather than off the delay send box.
        add(LineSpec("instrument.delay_send_to_reverb_send", floatArrayOf(5_097f, 2_455f, 5_097f, 2_895f, 5_308.5f, 2_895f), arrow = ArrowKind.SINGLE, track = Track.INSTRUMENT, module = Module.SPACE))
        // Dashed detection tap. It leaves the main row at x 977 and rises to y 1,934, the LUFS box
        // center: (1,887 + 1,980) / 2 = 1,933.5.
        add(LineSpec("instrument.input_to_lufs", floatArrayOf(977f, 2_436f, 977f, 1_934f, 1_309f, 1_934f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, track = Track.INSTRUMENT, module = Module.DETECTION))
        // Send-to-channel routes have no arrow (ArrowKind.NONE by default). This one bends four
        // times across five points.
        add(LineSpec("instrument.delay_send_to_channel", floatArrayOf(5_629f, 2_497.5f, 5_786.5f, 2_497.5f, 5_786.5f, 1_755f, 6_214.5f, 1_755f, 6_214.5f, 1_667f), track = Track.INSTRUMENT, module = Module.SPACE))
        add(LineSpec("instrument.reverb_send_to_channel", floatArrayOf(5_598f, 2_912f, 6_215f, 2_912f, 6_215f, 2_162f), track = Track.INSTRUMENT, module = Module.SPACE))
    }

    /**
     * The row is at y 3,322, the input box center: (3,284 + 3,359) / 2 = 3,321.5. The first
     * segment is long (962 to 1,308) because this track has no noise gate or HPF.
     */
    private fun MutableList<LineSpec>.addAccompanimentLines() {
        add(LineSpec("accompaniment.main.input_to_buffer", floatArrayOf(962f, 3_322f, 1_308f, 3_322f), arrow = ArrowKind.SINGLE, track = Track.ACCOMPANIMENT, module = Module.DETECTION))
        add(LineSpec("accompaniment.main.buffer_to_level", floatArrayOf(1_530f, 3_322f, 1_595f, 3_322f), arrow = ArrowKind.SINGLE, track = Track.ACCOMPANIMENT, module = Module.DETECTION))
        add(LineSpec("accompaniment.main.level_to_gain", floatArrayOf(1_941f, 3_322f, 2_006f, 3_322f), arrow = ArrowKind.SINGLE, track = Track.ACCOMPANIMENT, module = Module.TRACK_EFFECT))
        add(LineSpec("accompaniment.main.gain_to_carving", floatArrayOf(2_318.5f, 3_322f, 4_055f, 3_322f), arrow = ArrowKind.SINGLE, track = Track.ACCOMPANIMENT, module = Module.TRACK_EFFECT))
        add(LineSpec("accompaniment.main.carving_to_fader", floatArrayOf(4_375f, 3_322f, 4_563f, 3_322f), arrow = ArrowKind.SINGLE, track = Track.ACCOMPANIMENT, module = Module.TRACK_EFFECT))
        add(LineSpec("accompaniment.main.fader_to_limiter", floatArrayOf(4_848f, 3_322f, 4_884f, 3_322f), arrow = ArrowKind.SINGLE, track = Track.ACCOMPANIMENT, module = Module.TRACK_EFFECT))
        // Dashed tap from x 1,129.5 up to y 2,910.5, the center of the LUFS box: (2,864 + 2,957) /
        // 2.
        add(LineSpec("accompaniment.input_to_lufs", floatArrayOf(1_129.5f, 3_322f, 1_129.5f, 2_910.5f, 1_300.5f, 2_910.5f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, track = Track.ACCOMPANIMENT, module = Module.DETECTION))
    }

    /**
     * The row y is 686 through the detection stages and 692 from level_to_gain on, so moving the
     * row means editing both values.
     */
    private fun MutableList<LineSpec>.addVocal1Lines() {
        add(LineSpec("vocal1.main.input_to_noise_gate", floatArrayOf(962f, 686f, 998f, 686f), arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.DETECTION))
        add(LineSpec("vocal1.main.noise_gate_to_hpf", floatArrayOf(1_272f, 686f, 1_308f, 686f), arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.DETECTION))
        add(LineSpec("vocal1.main.hpf_to_level", floatArrayOf(1_610f, 686f, 1_646f, 686f), arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.DETECTION))
        add(LineSpec("vocal1.main.level_to_gain", floatArrayOf(2_026f, 692f, 2_062f, 692f), arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.TRACK_EFFECT))
        add(LineSpec("vocal1.main.gain_to_smart_eq", floatArrayOf(2_422f, 692f, 2_458f, 692f), arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.TRACK_EFFECT))
        add(LineSpec("vocal1.main.smart_eq_to_eq", floatArrayOf(2_742f, 692f, 2_818f, 692f), arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.TRACK_EFFECT))
        add(LineSpec("vocal1.main.eq_to_multiband", floatArrayOf(2_960f, 692f, 3_293f, 692f), arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.TRACK_EFFECT))
        add(LineSpec("vocal1.main.multiband_to_compress1", floatArrayOf(3_509f, 692f, 3_545f, 692f), arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.TRACK_EFFECT))
        add(LineSpec("vocal1.main.compress1_to_compress2", floatArrayOf(3_791f, 692f, 3_827f, 692f), arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.TRACK_EFFECT))
        add(LineSpec("vocal1.main.compress2_to_eq2", floatArrayOf(4_073f, 692f, 4_109f, 692f), arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.TRACK_EFFECT))
        add(LineSpec("vocal1.main.eq2_to_deesser", floatArrayOf(4_248f, 692f, 4_284f, 692f), arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.TRACK_EFFECT))
        add(LineSpec("vocal1.main.deesser_to_fader", floatArrayOf(4_510f, 692f, 4_546f, 692f), arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.TRACK_EFFECT))
        // The dry send has no arrow, unlike the instrument's. It spans the gap between the limiter
        // box (bottom 338) and the fader box (top 618).
        add(LineSpec("vocal1.dry_send", floatArrayOf(4_676f, 355f, 4_676f, 593f), track = Track.VOCAL1, module = Module.TRACK_EFFECT, labelRes = R.string.signal_chain_dry_send, labelX = 4_692f, labelY = 428f, labelVertical = true))
        // Bends at x 5,109 and ends at y 548, about the delay send's center: (456 + 639) / 2 =
        // 547.5.
        add(LineSpec("vocal1.limiter_to_delay", floatArrayOf(4_817f, 691f, 5_109f, 691f, 5_109f, 548f, 5_303.5f, 548f), arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.SPACE))
        // Starts at the corner (5,109, 691) of limiter_to_delay, so the two lines look like one
        // fork.
        add(LineSpec("vocal1.limiter_to_reverb", floatArrayOf(5_109f, 691f, 5_109f, 857f, 5_303.5f, 857f), arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.SPACE))
        // Both dashed taps start at (978, 686) and share that vertical run, splitting only where
        // each turns right toward pitch or LUFS.
        add(LineSpec("vocal1.input_to_pitch", floatArrayOf(978f, 686f, 978f, 246.5f, 1_295f, 246.5f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.DETECTION))
        add(LineSpec("vocal1.input_to_lufs", floatArrayOf(978f, 686f, 978f, 430.5f, 1_295f, 430.5f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.DETECTION))
        add(LineSpec("vocal1.pitch_to_smart_eq", floatArrayOf(1_592f, 248f, 2_602f, 248f, 2_602f, 603f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.TRACK_EFFECT))
        add(LineSpec("vocal1.reverb_send_to_channel", floatArrayOf(5_608f, 859f, 5_864.736f, 859f, 5_864.736f, 1_891.61f, 6_219f, 1_891.61f, 6_219f, 1_988f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.SPACE))
    }

    /**
     * Mirrors vocal1 879 units lower (686 to 1,565), with some differences: limiter_to_delay is
     * straight and has no arrow, there is no limiter_to_reverb, and the pitch tap starts after the
     * HPF at x 1,627 instead of at the input.
     */
    private fun MutableList<LineSpec>.addVocal2Lines() {
        add(LineSpec("vocal2.main.input_to_noise_gate", floatArrayOf(962f, 1_565f, 998f, 1_565f), arrow = ArrowKind.SINGLE, track = Track.VOCAL2, module = Module.DETECTION))
        add(LineSpec("vocal2.main.noise_gate_to_hpf", floatArrayOf(1_272f, 1_565f, 1_308f, 1_565f), arrow = ArrowKind.SINGLE, track = Track.VOCAL2, module = Module.DETECTION))
        add(LineSpec("vocal2.main.hpf_to_level", floatArrayOf(1_610f, 1_565f, 1_646f, 1_565f), arrow = ArrowKind.SINGLE, track = Track.VOCAL2, module = Module.DETECTION))
        add(LineSpec("vocal2.main.level_to_gain", floatArrayOf(2_026f, 1_571f, 2_062f, 1_571f), arrow = ArrowKind.SINGLE, track = Track.VOCAL2, module = Module.TRACK_EFFECT))
        add(LineSpec("vocal2.main.gain_to_smart_eq", floatArrayOf(2_422f, 1_571f, 2_458f, 1_571f), arrow = ArrowKind.SINGLE, track = Track.VOCAL2, module = Module.TRACK_EFFECT))
        add(LineSpec("vocal2.main.smart_eq_to_eq", floatArrayOf(2_742f, 1_571f, 2_818f, 1_571f), arrow = ArrowKind.SINGLE, track = Track.VOCAL2, module = Module.TRACK_EFFECT))
        add(LineSpec("vocal2.main.eq_to_multiband", floatArrayOf(2_960f, 1_571f, 3_293f, 1_571f), arrow = ArrowKind.SINGLE, track = Track.VOCAL2, module = Module.TRACK_EFFECT))
        add(LineSpec("vocal2.main.multiband_to_compress1", floatArrayOf(3_509f, 1_571f, 3_545f, 1_571f), arrow = ArrowKind.SINGLE, track = Track.VOCAL2, module = Module.TRACK_EFFECT))
        add(LineSpec("vocal2.main.compress1_to_compress2", floatArrayOf(3_791f, 1_571f, 3_827f, 1_571f), arrow = ArrowKind.SINGLE, track = Track.VOCAL2, module = Module.TRACK_EFFECT))
        add(LineSpec("vocal2.main.compress2_to_eq2", floatArrayOf(4_073f, 1_571f, 4_109f, 1_571f), arrow = ArrowKind.SINGLE, track = Track.VOCAL2, module = Module.TRACK_EFFECT))
        add(LineSpec("vocal2.main.eq2_to_deesser", floatArrayOf(4_248f, 1_571f, 4_284f, 1_571f), arrow = ArrowKind.SINGLE, track = Track.VOCAL2, module = Module.TRACK_EFFECT))
        add(LineSpec("vocal2.main.deesser_to_fader", floatArrayOf(4_510f, 1_571f, 4_546f, 1_571f), arrow = ArrowKind.SINGLE, track = Track.VOCAL2, module = Module.TRACK_EFFECT))
        add(LineSpec("vocal2.dry_send", floatArrayOf(4_678f, 1_279f, 4_678f, 1_466f), track = Track.VOCAL2, module = Module.TRACK_EFFECT, labelRes = R.string.signal_chain_dry_send, labelX = 4_694f, labelY = 1_301f, labelVertical = true))
        add(LineSpec("vocal2.limiter_to_delay", floatArrayOf(4_835f, 1_570f, 5_303f, 1_570f), track = Track.VOCAL2, module = Module.SPACE))
        add(LineSpec("vocal2.input_to_pitch", floatArrayOf(1_627f, 1_565f, 1_627f, 1_431f, 1_148f, 1_431f, 1_148f, 1_118.5f, 1_306f, 1_118.5f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, track = Track.VOCAL2, module = Module.DETECTION))
        add(LineSpec("vocal2.input_to_lufs", floatArrayOf(978f, 1_565f, 978f, 1_311f, 1_295f, 1_311f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, track = Track.VOCAL2, module = Module.DETECTION))
        add(LineSpec("vocal2.pitch_to_smart_eq", floatArrayOf(1_592f, 1_127f, 2_602f, 1_127f, 2_602f, 1_482f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, track = Track.VOCAL2, module = Module.TRACK_EFFECT))
        // The two vocal2 send-to-channel lines are straight and have no arrow, unlike vocal1's
        // dashed reverb route.
        add(LineSpec("vocal2.delay_send_to_channel", floatArrayOf(5_611f, 1_570f, 6_079f, 1_570f), track = Track.VOCAL2, module = Module.SPACE))
        add(LineSpec("vocal2.reverb_send_to_channel", floatArrayOf(5_611f, 2_089f, 6_079f, 2_089f), track = Track.VOCAL2, module = Module.SPACE))
    }

    /**
     * Every logic line is dashed and passes followsTrackOnline = false, overriding the default
     * that a set track would give. The SPACE-module ones carry no track at all.
     */
    private fun MutableList<LineSpec>.addLogicLines() {
        add(LineSpec(id = "logic.auto_level_to_vocal1", points = floatArrayOf(2_010f, 1_936f, 2_033f, 1_936f, 2_033f, 897f, 1_842f, 897f, 1_842f, 783f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.DETECTION, followsTrackOnline = false))
        add(LineSpec(id = "logic.auto_level_to_instrument", points = floatArrayOf(1_831f, 2_029f, 1_831f, 2_361f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, track = Track.INSTRUMENT, module = Module.DETECTION, followsTrackOnline = false))
        add(LineSpec(id = "logic.auto_level_to_accompaniment", points = floatArrayOf(1_831f, 2_181f, 2_004f, 2_181f, 2_004f, 2_630f, 1_831f, 2_630f, 1_831f, 3_239f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, track = Track.ACCOMPANIMENT, module = Module.DETECTION, followsTrackOnline = false))
        // Its vertical at x 1,626 is shared by the vocal2 and accompaniment loudness lines below,
        // so the three read as one column.
        add(LineSpec(id = "logic.vocal1_lufs_to_auto_level", points = floatArrayOf(1_603f, 430f, 1_626f, 430f, 1_626f, 1_926f, 1_693f, 1_926f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.DETECTION, followsTrackOnline = false))
        // Neither this line nor the next has an arrow; they only join the x 1,626 column.
        add(LineSpec(id = "logic.vocal2_lufs_to_loudness_chain", points = floatArrayOf(1_584f, 1_313f, 1_626f, 1_313f), kind = LineKind.DASHED, track = Track.VOCAL2, module = Module.DETECTION, followsTrackOnline = false))
        add(LineSpec(id = "logic.loudness_chain_to_accompaniment_lufs", points = floatArrayOf(1_626f, 1_932f, 1_626f, 2_917f, 1_581f, 2_917f), kind = LineKind.DASHED, track = Track.ACCOMPANIMENT, module = Module.DETECTION, followsTrackOnline = false))
        add(LineSpec(id = "logic.vocal2_to_mid_envelope", points = floatArrayOf(1_440f, 1_673f, 1_440f, 1_759f, 2_812f, 1_759f, 2_812f, 2_178f, 3_082.5f, 2_178f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, track = Track.VOCAL2, module = Module.DETECTION, followsTrackOnline = false))
        add(LineSpec(id = "logic.mid_envelope_to_instrument_carving", points = floatArrayOf(3_461f, 2_186f, 4_213f, 2_186f, 4_213f, 2_352f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, track = Track.INSTRUMENT, module = Module.TRACK_EFFECT, followsTrackOnline = false))
        add(LineSpec(id = "logic.mid_envelope_to_accompaniment_carving", points = floatArrayOf(3_892f, 2_189f, 3_892f, 2_920f, 4_212f, 2_920f, 4_212f, 3_235f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, track = Track.ACCOMPANIMENT, module = Module.TRACK_EFFECT, followsTrackOnline = false))
        // The only two-headed line; direction BOTH sets arrows at both ends.
        add(LineSpec(id = "logic.scaling_to_instrument", points = floatArrayOf(4_716.5f, 2_086f, 4_716.5f, 2_365f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, direction = ArrowDirection.BOTH, track = Track.INSTRUMENT, module = Module.TRACK_EFFECT, followsTrackOnline = false))
        add(LineSpec(id = "logic.scaling_to_accompaniment", points = floatArrayOf(4_716.5f, 2_171f, 4_499f, 2_171f, 4_501f, 3_147f, 4_710f, 3_147f, 4_710f, 3_217f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, track = Track.ACCOMPANIMENT, module = Module.TRACK_EFFECT, followsTrackOnline = false))
        add(LineSpec(id = "logic.scaling_to_hall_return", points = floatArrayOf(4_910.5f, 1_950f, 6_553.5f, 1_950f, 6_553.5f, 1_995f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, module = Module.SPACE, followsTrackOnline = false))
        add(LineSpec(id = "logic.scaling_to_delay_return", points = floatArrayOf(5_106.5f, 1_943f, 5_106.5f, 1_836.5f, 6_555.5f, 1_836.5f, 6_555.5f, 1_675f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, module = Module.SPACE, followsTrackOnline = false))
        add(LineSpec(id = "logic.vocal2_limiter_to_reverb_side_chain", points = floatArrayOf(4_818f, 1_142f, 6_289f, 1_142f), kind = LineKind.DASHED, module = Module.SPACE, followsTrackOnline = false))
        add(LineSpec(id = "logic.reverb_side_chain_to_side_bus", points = floatArrayOf(6_728f, 1_139.5f, 7_906f, 1_139.5f), kind = LineKind.DASHED, module = Module.SPACE, followsTrackOnline = false))
    }

    /**
     * Space lines follow the reverb chain at y 1,847. Both return paths end on the same segment
     * (6,727, 1,847) to (6,778, 1,847), so they merge before the bus node.
     */
    private fun MutableList<LineSpec>.addSpaceLines() {
        add(LineSpec(id = "space.delay_to_return", points = floatArrayOf(6_388f, 1_582f, 6_424f, 1_582f), arrow = ArrowKind.SINGLE, module = Module.SPACE))
        add(LineSpec(id = "space.hall_to_return", points = floatArrayOf(6_388f, 2_084f, 6_424f, 2_084f), arrow = ArrowKind.SINGLE, module = Module.SPACE))
        add(LineSpec(id = "space.delay_return_to_bus", points = floatArrayOf(6_682f, 1_582f, 6_727f, 1_582f, 6_727f, 1_847f, 6_778f, 1_847f), arrow = ArrowKind.SINGLE, module = Module.SPACE))
        add(LineSpec(id = "space.hall_return_to_bus", points = floatArrayOf(6_682f, 2_084f, 6_727f, 2_084f, 6_727f, 1_847f, 6_778f, 1_847f), arrow = ArrowKind.SINGLE, module = Module.SPACE))
        add(LineSpec(id = "space.bus_to_eq", points = floatArrayOf(7_037f, 1_847f, 7_073f, 1_847f), arrow = ArrowKind.SINGLE, module = Module.SPACE))
        add(LineSpec(id = "space.eq_to_deesser", points = floatArrayOf(7_232f, 1_847f, 7_268f, 1_847f), arrow = ArrowKind.SINGLE, module = Module.SPACE))
        add(LineSpec(id = "space.deesser_to_compress", points = floatArrayOf(7_494f, 1_847f, 7_530f, 1_847f), arrow = ArrowKind.SINGLE, module = Module.SPACE))
        add(LineSpec(id = "space.compress_to_side", points = floatArrayOf(7_776f, 1_847f, 7_812f, 1_847f), arrow = ArrowKind.SINGLE, module = Module.SPACE))
        add(LineSpec(id = "space.side_to_level", points = floatArrayOf(8_038f, 1_847f, 8_074f, 1_847f), arrow = ArrowKind.SINGLE, module = Module.SPACE))
        // Tagged Module.BUS although it leaves the space chain. It ends at 8,539, just left of the
        // bus area edge at 8,552.
        add(LineSpec(id = "space_to_bus_mix", points = floatArrayOf(8_291f, 1_851f, 8_539f, 1_851f), arrow = ArrowKind.SINGLE, module = Module.BUS))
        // These two dashed side-chain lines carry no track, so followsTrackOnline stays false.
        add(LineSpec("space.vocal1_delay_side_chain", floatArrayOf(5_611f, 553f, 7_919f, 553f, 7_919f, 1_761f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, module = Module.SPACE))
        add(LineSpec("space.vocal1_delay_side_chain_drop", floatArrayOf(6_219f, 572f, 6_219f, 1_492f), kind = LineKind.DASHED, arrow = ArrowKind.SINGLE, module = Module.SPACE))
        // These four feeds carry a track and no explicit flag, so followsTrackOnline defaults to
        // true. Each ends near x 8,836 to 8,846, around the bus area's center at 8,839.
        add(LineSpec("space.vocal1_hall_to_bus_mix", floatArrayOf(5_456.5f, 427f, 5_456.5f, 216.5f, 8_846f, 216.5f, 8_846f, 1_521f), arrow = ArrowKind.SINGLE, track = Track.VOCAL1, module = Module.BUS))
        add(LineSpec("space.vocal2_to_bus_mix", floatArrayOf(4_679f, 1_079.5f, 4_679f, 994f, 8_838f, 994f), arrow = ArrowKind.SINGLE, track = Track.VOCAL2, module = Module.BUS))
        add(LineSpec("space.instrument_send_to_bus_mix", floatArrayOf(4_710.5f, 2_993.5f, 4_710.5f, 3_091.5f, 8_837f, 3_091.5f, 8_837f, 2_151f), arrow = ArrowKind.SINGLE, track = Track.INSTRUMENT, module = Module.BUS))
        add(LineSpec("space.accompaniment_limiter_to_bus_mix", floatArrayOf(5_154f, 3_327f, 8_836f, 3_327f, 8_836f, 3_093f), arrow = ArrowKind.SINGLE, track = Track.ACCOMPANIMENT, module = Module.BUS))
    }

    /**
     * The main chain runs at y 1,847, then 1,846 from the distortion stage on. The output rows sit
     * at 1,614, 1,846 and 2,078, which are the centers of the 82-tall level boxes: 1,573 + 41 =
     * 1,614.
     */
    private fun MutableList<LineSpec>.addBusLines() {
        add(LineSpec(id = "bus_mix_to_compress", points = floatArrayOf(9_136f, 1_847f, 9_260f, 1_847f), arrow = ArrowKind.SINGLE, module = Module.BUS))
        add(LineSpec(id = "bus_compress_to_eq", points = floatArrayOf(9_508f, 1_847f, 9_544f, 1_847f), arrow = ArrowKind.SINGLE, module = Module.BUS))
        add(LineSpec(id = "bus_eq_to_distortion", points = floatArrayOf(9_683f, 1_847f, 9_719f, 1_847f), arrow = ArrowKind.SINGLE, module = Module.BUS))
        add(LineSpec(id = "bus_distortion_to_ms_eq", points = floatArrayOf(9_935f, 1_846f, 9_971f, 1_846f), arrow = ArrowKind.SINGLE, module = Module.BUS))
        add(LineSpec(id = "bus_ms_eq_to_wired_level", points = floatArrayOf(10_181f, 1_846f, 10_258f, 1_846f), arrow = ArrowKind.SINGLE, module = Module.BUS))
        // The USB and wireless branches leave the wired row at x 10,204.5, about halfway along the
        // ms_eq-to-wired-level segment, and turn into their own rows.
        add(LineSpec("bus.level_row_to_usb", floatArrayOf(10_204.5f, 1_846f, 10_204.5f, 1_614f, 10_264.5f, 1_614f), arrow = ArrowKind.SINGLE, module = Module.BUS))
        add(LineSpec("bus.level_row_to_wireless", floatArrayOf(10_205f, 1_846f, 10_205f, 2_078f, 10_265f, 2_078f), arrow = ArrowKind.SINGLE, module = Module.BUS))
        add(LineSpec("bus.usb_level_to_limiter", floatArrayOf(10_473f, 1_614f, 10_509f, 1_614f), arrow = ArrowKind.SINGLE, module = Module.BUS))
        add(LineSpec("bus.wired_level_to_limiter", floatArrayOf(10_473f, 1_846f, 10_509f, 1_846f), arrow = ArrowKind.SINGLE, module = Module.BUS))
        add(LineSpec("bus.wireless_level_to_limiter", floatArrayOf(10_473f, 2_078f, 10_509f, 2_078f), arrow = ArrowKind.SINGLE, module = Module.BUS))
        add(LineSpec("bus.usb_limiter_to_output", floatArrayOf(10_817f, 1_614f, 10_853f, 1_614f), arrow = ArrowKind.SINGLE, module = Module.BUS))
        add(LineSpec("bus.wired_limiter_to_output", floatArrayOf(10_817f, 1_846f, 10_853f, 1_846f), arrow = ArrowKind.SINGLE, module = Module.BUS))
        add(LineSpec("bus.wireless_limiter_to_output", floatArrayOf(10_817f, 2_078f, 10_853f, 2_078f), arrow = ArrowKind.SINGLE, module = Module.BUS))
    }

    /**
     * One line of text in an area. In both uses, x is the center of the area's bounds, and the
     * second title of an area sits lower with a smaller fontSize.
     */
    data class AreaTitle(
        @StringRes val textRes: Int,
        val x: Float,
        val y: Float,
        val fontSize: Float
    )

    /**
     * A rounded background block. fillAlpha is a Float (0.20 in both entries), unlike
     * ModuleRegion's Int alphas.
     */
    data class AreaSpec(
        val id: String,
        val bounds: RectF,
        val cornerRadius: Float,
        val fillAlpha: Float,
        val titles: List<AreaTitle>
    )
}
