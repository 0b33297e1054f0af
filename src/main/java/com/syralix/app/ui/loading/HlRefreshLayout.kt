/*
 * Wraps scrollable content in a column with a pull-to-refresh header above it and an animated
 * load-more footer below it. Pulling down drives the Material3 pull-to-refresh state, and that
 * state's distance fraction sizes the header. An upward scroll that the content leaves unconsumed
 * calls onLoadMore through a nested-scroll connection. The footer's height animates between zero
 * and indicatorHeight as isLoadingMore changes. Refresh is disabled while more is loading, and
 * load-more is refused while a refresh runs.
 */
package com.syralix.app.ui.loading

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.theme.HlThemeData

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HlRefreshLayout(
    modifier: Modifier = Modifier,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    isLoadingMore: Boolean = false,
    onLoadMore: (() -> Unit)? = null,
    refreshEnabled: Boolean = true,
    loadMoreEnabled: Boolean = true,
    indicatorHeight: Dp = 64.dp,
    refreshIndicator: @Composable BoxScope.() -> Unit = { CircularProgressIndicator() },
    loadMoreIndicator: @Composable BoxScope.() -> Unit = { CircularProgressIndicator() },
    loadMoreContent: (@Composable BoxScope.() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // Throws IllegalArgumentException unless the height is a positive finite Dp, since the same
    // value serves as the pull threshold and the full footer height.
    require(indicatorHeight.value.isFinite() && indicatorHeight > 0.dp)

    val state = rememberPullToRefreshState()

    // Load-more is allowed only when it is enabled and neither a refresh nor an earlier load-more
    // is in progress.
    fun canLoadMore() = loadMoreEnabled && !isRefreshing && !isLoadingMore

    // The connection below is remembered once, so it reads these updated-state holders to see the
    // latest flag and callback rather than the values from the first composition.
    val currentCanLoadMore by rememberUpdatedState(canLoadMore())
    val currentLoadMore by rememberUpdatedState(onLoadMore)

    val nestedScroll = remember {
        object : NestedScrollConnection {
            /**
             * Keeps one gesture from calling onLoadMore on every scroll frame; it stays set until
             * the fling that ends the gesture.
             */
            var requested = false

            // Upward user scroll left unconsumed means the end was reached; request more once per gesture.
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // A negative available.y means the user pushed the content upward and the child
                // could not consume the movement, so the content is already at its end.
                val currentRequestingLoadMore =
                    source == NestedScrollSource.UserInput && available.y < 0f && !requested
                if (currentRequestingLoadMore && currentCanLoadMore && currentLoadMore != null) {
                    requested = true
                    currentLoadMore?.invoke()
                }
                // Consumes nothing, which leaves the leftover scroll to any outer nested-scroll
                // parent.
                return Offset.Zero
            }

            /**
             * Clears the guard once the gesture's fling phase finishes, so the next drag may
             * request more again.
             */
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                requested = false
                return Velocity.Zero
            }
        }
    }

    // With the default 64.dp, starting a load animates the footer from 0 to 64.dp, and finishing
    // it animates the footer back to 0.
    val loadMoreHeight by animateDpAsState(
        targetValue = if (isLoadingMore) indicatorHeight else 0.dp,
        label = "loadMoreHeight"
    )

    Column(
        modifier = modifier
            .clipToBounds()
            .nestedScroll(nestedScroll)
            .pullToRefresh(
                isRefreshing = isRefreshing,
                state = state,
                enabled = refreshEnabled && !isLoadingMore,
                threshold = indicatorHeight,
                onRefresh = onRefresh
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header height is indicatorHeight times the pull progress: half the threshold gives a
        // fraction of 0.5 and a 32.dp header by default. Past the threshold the fraction exceeds
        // 1, and clipToBounds hides whatever does not fit.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(indicatorHeight * state.distanceFraction)
                .clipToBounds(),
            contentAlignment = Alignment.Center
        ) {
            if (state.distanceFraction > 0) {
                refreshIndicator()
            }
        }

        // Weight gives the content the remaining height, so the header and footer shrink it rather
        // than overlap it.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(loadMoreHeight)
                .clipToBounds(),
            contentAlignment = Alignment.Center
        ) {
            // Testing the animated height instead of isLoadingMore keeps the footer drawn during
            // its collapse animation.
            if (loadMoreHeight > 0.dp) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier,
                        contentAlignment = Alignment.TopStart
                    ) {
                        loadMoreIndicator()
                    }
                    // The secondary text colour and bodyMedium style apply to both the default
                    // label and any custom loadMoreContent.
                    CompositionLocalProvider(
                        LocalContentColor provides HlThemeData.colors.textSecondary
                    ) {
                        ProvideTextStyle(value = HlThemeData.textStyles.bodyMedium) {
                            Box(
                                modifier = Modifier.weight(1f),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // Without custom content, a one-line default label is shown and
                                // ellipsized when space is short.
                                if (loadMoreContent == null) {
                                    Text(
                                        text = "加载中…",
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                } else {
                                    loadMoreContent()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
