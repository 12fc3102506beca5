/*
 * Comparators that order timelines by descending id.
 */
package com.alnolin.moviemaker.bl

import com.alnolin.moviemaker.model.table.Timeline

/**
 * The library's order: the newest movie (the highest id) first.
 */
class FinalisedVideosSortComparator : Comparator<Timeline> {
    /**
     * The arguments are swapped: ids 3 and 7 sort as 7, then 3; equal ids compare as 0.
     */
    override fun compare(first: Timeline, second: Timeline): Int = second.id.compareTo(first.id)
}

/**
 * Movies refreshed by video id keep the library's order.
 */
class AsyncVideosSortComparator : Comparator<Timeline> by FinalisedVideosSortComparator()
