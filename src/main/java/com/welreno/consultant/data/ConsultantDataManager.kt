package com.welreno.consultant.data

import com.welreno.consultant.model.bean.Keyworks

/**
 * The consultant module's in-memory data: the hot search words the home page hands over.
 */
object ConsultantDataManager {
    private val ram = ConsultantRam()

    fun getRam(): ConsultantRam = ram

    class ConsultantRam {
        private var hotSearch: List<Keyworks>? = null

        fun setHotSearch(words: List<Keyworks>?) {
            hotSearch = words
        }

        fun getHotSearch(): List<Keyworks>? = hotSearch
    }
}
