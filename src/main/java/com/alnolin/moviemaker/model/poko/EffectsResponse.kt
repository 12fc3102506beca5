package com.alnolin.moviemaker.model.poko

import com.alnolin.moviemaker.model.table.Effect

/**
 * The effect service's answer: the effects, and the timestamp to ask with next time.
 */
data class EffectsResponse(val timestamp: String?, val effects: List<Effect>?)
