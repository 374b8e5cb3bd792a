/*
 * Pins the text formats of VideoAdapter's two static helpers, which take plain numbers and so run
 * without Robolectric.
 */
package com.solneza.dpplayer;

import static org.junit.Assert.assertEquals;

import com.VideoAdapter;

import org.junit.Test;

public class VideoAdapterTest {

    @Test
    public void durationsShowTwoDigitMinutesAndSecondsAndHoursOnlyWhenThereAreAny() {
        assertEquals("00:00", VideoAdapter.formatDuration(0));
        // Partial seconds are dropped, not rounded: 59,999 ms shows 00:59.
        assertEquals("00:59", VideoAdapter.formatDuration(59_999));
        assertEquals("01:05", VideoAdapter.formatDuration(65_000));
        assertEquals("59:59", VideoAdapter.formatDuration(3_599_999));
        // Hours appear only from 3,600,000 ms on and are not padded, while minutes stay two
        // digits: 3,725,000 gives 1:02:05.
        assertEquals("1:00:00", VideoAdapter.formatDuration(3_600_000));
        assertEquals("1:02:05", VideoAdapter.formatDuration(3_725_000));
        assertEquals("12:00:01", VideoAdapter.formatDuration(43_201_000));
    }

    @Test
    public void sizesStepUpByPowersOf1024WithAtMostTwoDecimals() {
        assertEquals("0", VideoAdapter.formatSize(0));
        // Zero and negative sizes both give a bare "0" with no unit.
        assertEquals("0", VideoAdapter.formatSize(-1536));
        assertEquals("1 B", VideoAdapter.formatSize(1));
        assertEquals("1023 B", VideoAdapter.formatSize(1023));
        assertEquals("1 KB", VideoAdapter.formatSize(1024));
        assertEquals("1.5 KB", VideoAdapter.formatSize(1536));
        // 1,234,567 / 1024² ≈ 1.177, shown as 1.18 MB; trailing zeros go, so 1536 gives 1.5 KB and
        // 1024 gives 1 KB.
        assertEquals("1.18 MB", VideoAdapter.formatSize(1_234_567));
        assertEquals("1 GB", VideoAdapter.formatSize(1L << 30));
        assertEquals("2 TB", VideoAdapter.formatSize(2L << 40));
    }
}
